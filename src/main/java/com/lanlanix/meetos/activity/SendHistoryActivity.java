/*
 * Shows the list of items tied to the "encoded" value passed in the intent, and deletes an item on
 * request. After injection the shared QuanStatic.objects list is emptied. Once the views exist,
 * the adapter is bound and mobListTuYuan sends a GET with that value as usEncoded. Its callback,
 * on the UI thread, refills QuanStatic.objects with one Yuanfk per element of the response's data
 * array, then notifies the adapter. mobDelTuYuan posts the token and a tyEncoded, and on success
 * calls mobListTuYuan again, so the screen always shows the server's list rather than a locally
 * edited one.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.adapter.SendHistoryAdapter;
import com.lanlanix.meetos.entity.Yuanfk;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("all")
@EActivity(R.layout.activity_send_history)

public class SendHistoryActivity extends AppCompatActivity {

    //----系统----
    Context context;//上下文


    //----其他----
    @Bean
    SendHistoryAdapter sendHistoryAdapter;
    /**
     * Read from the intent's "encoded" extra in onCreate and sent as usEncoded on every list
     * request, so it stays null if the extra is absent.
     */
    String encoded;

    //----组件----

    @ViewById ListView listView;

    //----系统方法----

    @AfterInject
    void before() {//注入后
        // Runs before the views are bound, so the list starts empty instead of showing whatever
        // the static list held from earlier use.
        QuanStatic.objects.clear();
    }


    @AfterViews
    void onCreate() {
        // Kept for the toasts shown from the network callbacks, where this would name the
        // anonymous callback instead of the activity.
        context = this;

        //状态栏沉浸自定义
        StatusBarUtil.setColor(this, Color.parseColor("#0E202E"));

        // Bound before the request starts, so the notifyDataSetChanged in the response reaches
        // this list.
        listView.setAdapter(sendHistoryAdapter);

        //获取传递参数
        encoded = getIntent().getStringExtra("encoded");

        // Called only after encoded is read, because the request needs it as a query parameter.
        mobListTuYuan();


    }


//    用户接口
    void mobListTuYuan() {
        Map<String, String> map = new HashMap<>();
        map.put("usEncoded",encoded);


        PublicUtil.logd("https://api.example/mob/tuYuan_mobListTuYuanUs?" + PublicUtil.mapToString(map));
        Request.Builder builder = new Request.Builder().url("https://api.example/mob/tuYuan_mobListTuYuanUs?" + PublicUtil.mapToString(map)).get();
        // enqueue returns at once and runs both callbacks on an OkHttp worker thread, which is why
        // every toast and list change below is wrapped in runOnUiThread.
        PublicUtil.okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            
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
                // The body is read here on the worker thread; string() consumes the body, so it is
                // read once and handed to the UI runnable as a final local.
                final String body=response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared when each response arrives, so the reload that follows a delete
                        // replaces the list rather than appending to it.
                        QuanStatic.objects.clear();

                        try {

                            JSONObject json= JSONObject.parseObject(body);
                            // A body without "state" gives null here, and the equals call then
                            // throws, which the catch below reports as a data problem.
                            String state = json.getString("state");


                            if (state.equals("success")) {//成功

                                JSONArray jsonArray=json.getJSONArray("data");

                                // A null or empty data array leaves the list empty, but the
                                // adapter is still notified below so the old rows disappear.
                                if (null != jsonArray && jsonArray.size() > 0) {

                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        // Each element goes back to a JSON string and is then
                                        // mapped onto a Yuanfk.
                                        QuanStatic.objects.add(JSON.parseObject(jsonArray.getJSONObject(i).toString(), Yuanfk.class));
                                    }


                                }
                                sendHistoryAdapter.notifyDataSetChanged();

                            }else{//失败
                                PublicUtil.toast(context,json.getString("msg"));
                            }



                        }catch (Exception e){
                            // Any failure while parsing, including a body that is not JSON, ends
                            // here with the generic data-error toast.
                            e.printStackTrace();
                            PublicUtil.toast(context,"数据出现问题");
                        }
                    }
                });
            }
        });

    }




    /**
     * Sends the token and the item's tyEncoded as query parameters; nothing is removed locally,
     * and the list changes only through the reload on success.
     */
    public void mobDelTuYuan(String tyEncoded){
        Map<String, String> map = new HashMap<>();
        map.put("token",QuanStatic.token);
        map.put("tyEncoded", tyEncoded);
        String url="https://api.example/mob/tuYuan_mobDelTuYuan?" + PublicUtil.mapToString(map);
        // Only the path is logged, so the token in the query string does not reach the log.
        PublicUtil.logd("https://api.example/mob/tuYuan_mobDelTuYuan");
        Request.Builder builder=new Request.Builder().url(url).get();
        PublicUtil.okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PublicUtil.toast(context,"连接超时");
                    }
                });
                PublicUtil.logd(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body=response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            JSONObject json=JSON.parseObject(body);
                            String state=json.getString("state");

                            if(state.equals("success")){//成功

                                // Reloads the whole list, which clears and refills
                                // QuanStatic.objects with the server's current items.
                                mobListTuYuan();

                            }else{//异常
                                // Unlike the list request, a failed state here shows the generic
                                // message and not the server's msg.
                                PublicUtil.toast(context,"数据出现问题");
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            PublicUtil.toast(context,"数据出现问题");
                        }
                    }
                });
            }
        });
    }

    //----按键----
    @Click
    void back() {
        finish();
    }

}
