/*
 * Collects a feedback email and message and submits them in one GET request, with
 * QuanStatic.token, fb.email and fb.content built into the query by PublicUtil.mapToString. The
 * submit handler only checks that the message is non-empty, enqueues the request on the shared
 * OkHttp client, and reports the server's answer with a toast on the UI thread. The screen stays
 * open after a submission.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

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

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_feedback)
public class FeedbackActivity extends AppCompatActivity {


    @ViewById EditText etAFeeEmail, etAFeeContent;
    Context context;

    @AfterViews void onCreate(){
        context = this;
        StatusBarUtil.setColor(this, Color.parseColor("#0e202e"));
    }

    @AfterInject void before(){

    }

    // 返回
    @Click void back(){
        finish();
    }

    //  完成
    @Click void outAFeeFinish(){
        // Only the message is required; an empty email is still sent, as an empty parameter.
        if (!etAFeeContent.getText().toString().isEmpty()){
            Map<String, String> params = new HashMap<>();
            params.put("token", QuanStatic.token);
            // The dotted keys are sent literally as the query parameter names.
            params.put("fb.email", etAFeeEmail.getText().toString());
            params.put("fb.content", etAFeeContent.getText().toString());
            PublicUtil.logd("https://api.server.example/mob/feedback_mobAddFeedback");

            Request.Builder builder = new Request.Builder()
                    .url("https://api.server.example/mob/feedback_mobAddFeedback?" + PublicUtil.mapToString(params))
                    .get();

            Call call = PublicUtil.okHttpClient.newCall(builder.build());
            // Callbacks run off the main thread, so every toast is posted through runOnUiThread.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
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
                    // The body is read on the worker thread before switching threads, because
                    // string() blocks on the network.
                    final String body = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final JSONObject jsonObject = new JSONObject(body);
                                // Success only shows a thank-you toast; the fields are not cleared
                                // and the activity is not finished, so another tap submits again.
                                if (jsonObject.getString("state").equals("success")){
                                    PublicUtil.toast(context, "反馈成功,感谢你的意见.");
                                } else {
                                    PublicUtil.toast(context, jsonObject.getString("msg"));
                                }
                            } catch (Exception ex){
                                // Parse errors are only printed, and the user sees no message in
                                // that case.
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            });
        } else {
            PublicUtil.toast(context, "内容不能为空哦!");
        }
    }
}
