/*
 * Shows the privacy protocol text. Once views are bound, it requests a text file from the server
 * with the token as a query parameter and puts the whole response body into the value TextView.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.acivity_privacy_protocol)
public class PrivacyProtocolActivity extends AppCompatActivity {

    Context context;
    @ViewById
    TextView value;

    @AfterViews
    void onCreate() {
        context = this;
        // The status bar colour comes from QuanStatic.background, which Color.parseColor must be
        // able to parse.
        StatusBarUtil.setColor(PrivacyProtocolActivity.this, Color.parseColor(QuanStatic.background));
        Map<String, String> map = new HashMap<>();
        map.put("token", QuanStatic.token);
        String urlStr = "https://app-server.example/file/other/privacyProtocol.txt?" + PublicUtil.mapToString(map);
        // the query carries the token, so only the endpoint is logged
        PublicUtil.logd("https://app-server.example/file/other/privacyProtocol.txt");
        Request.Builder builder = new Request.Builder().url(urlStr).get();
        PublicUtil.okHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only shows a toast and leaves value unchanged.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PublicUtil.toast(context, "连接超时");
                    }
                });
                PublicUtil.logd(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread and shown as it is, without checking the
                // HTTP status or format; the TextView is updated only on the UI thread.
                final String text = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        value.setText(text);
                    }
                });
            }
        });
    }

    @Click
    void back() {
        finish();
    }
}
