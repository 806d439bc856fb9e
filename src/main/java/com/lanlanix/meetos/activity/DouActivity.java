/*
 * Shows a points balance and a list of integral records. Once the views are bound, it clears the
 * shared QuanStatic.objects list and attaches the adapter. It then starts two independent
 * asynchronous GETs on PublicUtil.okHttpClient, each carrying QuanStatic.token in the query
 * string. One refills QuanStatic.objects from the list response and refreshes the adapter; the
 * other replaces QuanStatic.user and writes its wjd value into tvADouNum. Both callbacks move to
 * the UI thread before touching views or shared state, and the two can finish in either order.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.adapter.DouAdapter;
import com.lanlanix.meetos.entity.IntegralEntity;
import com.lanlanix.meetos.entity.UserEntity;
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
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.activity_dou)
public class DouActivity extends AppCompatActivity {

    @Bean DouAdapter adapter;

    @ViewById ListView listView;
    @ViewById TextView tvADouNum;

    Context context;

    @AfterViews void onCreate(){
        // Emptied at once so entries left from earlier use are not listed while the request is
        // pending.
        QuanStatic.objects.clear();

        context = this;
        StatusBarUtil.setColor(this, Color.parseColor("#0E202E"));

        listView.setAdapter(adapter);

        // Both requests are enqueued back to back and run concurrently; neither waits for or uses
        // the other's result.
        mobListIntegral();
        loadData();
    }

    @AfterInject void before(){

    }

    // 跳出-获取斗券方法
    @Click void jumpDouGetInfo(){
        DouGetInfoActivity_.intent(context).start();
    }


    void loadData(){
        Map<String, String> params = new HashMap<>();
        params.put("token", QuanStatic.token);
        params.put("platform", "0");
        PublicUtil.logd("https://api.server.example/mob/users_mobInfoUsers");

        Request.Builder builder = new Request.Builder()
                .url("https://api.server.example/mob/users_mobInfoUsers?" + PublicUtil.mapToString(params))
                .get();

        Call call = PublicUtil.okHttpClient.newCall(builder.build());
        // enqueue returns immediately and the callbacks arrive on an OkHttp worker thread, hence
        // the runOnUiThread wrappers below.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException, not only a timeout, ends in this same toast.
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
                // The body is read here on the worker thread because string() does network I/O;
                // only the finished text is handed to the UI thread.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final JSONObject jsonObject = new JSONObject(body);
                            // A non-success state is ignored, leaving tvADouNum unchanged; parse
                            // errors are only printed.
                            if (jsonObject.getString("state").equals("success")){
                                // Replaces the shared user held in QuanStatic, so later readers
                                // see this refreshed copy.
                                QuanStatic.user = JSON.parseObject(jsonObject.getString("data"), UserEntity.class);
                                tvADouNum.setText(PublicUtil.cnSt(QuanStatic.user.getWjd()));
                            }
                        } catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    void mobListIntegral(){
        Map<String, String> params = new HashMap<>();
        params.put("token", QuanStatic.token);
        PublicUtil.logd("https://api.server.example/mob/integral_mobListIntegral");

        Request.Builder builder = new Request.Builder()
                .url("https://api.server.example/mob/integral_mobListIntegral?" + PublicUtil.mapToString(params))
                .get();

        Call call = PublicUtil.okHttpClient.newCall(builder.build());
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
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared again on the UI thread just before refilling, so old and new
                        // records are never mixed in the list.
                        QuanStatic.objects.clear();
                        try {
                            final JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.getString("state").equals("success")){
                                JSONArray list = jsonObject.getJSONArray("data");
                                if (list != null && list.length() > 0){
                                    for (int i = 0; i < list.length(); i++) {
                                        // Each element is turned back into text and parsed by
                                        // fastjson into an IntegralEntity, keeping the server's
                                        // order.
                                        QuanStatic.objects.add(JSON.parseObject(list.getJSONObject(i).toString(), IntegralEntity.class));
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // On a failed state the server's msg field is shown as given.
                                PublicUtil.toast(context, jsonObject.getString("msg"));
                            }
                        } catch (Exception ex){
                            ex.printStackTrace();
                            // A malformed body or a missing key lands here and shows a generic
                            // data-error toast.
                            PublicUtil.toast(context, "数据出现问题");
                        }
                    }
                });
            }
        });
    }

    // 返回
    @Click void back(){
        finish();
    }
}
