/*
 * Shows the user's system messages under a header time. After injection the static objects list is
 * made new. After the views exist, the adapter is bound and the header is filled from the
 * "dateTime" extra when present, otherwise from the current time. loadData then sends the token as
 * a GET and appends one SysmsgEntity per element of the response's data array to objects before
 * notifying the adapter. jumpMeetData opens MeetDataActivity_ with two encoded values and waits
 * for its result.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.adapter.SysMsgAdapter;
import com.lanlanix.meetos.entity.SysmsgEntity;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;
import com.lanlanix.meetos.util.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("all")
@EActivity(R.layout.activity_sysmsg)

public class SysMsgActivity extends AppCompatActivity {

    //----系统----
    Context context;//上下文

    /**
     * Static and public, and replaced with a new list in before() each time this activity is
     * created; loadData only appends, so each new instance starts from an empty list.
     */
    public static List<SysmsgEntity> objects;

    //----其他----
    @Bean
    SysMsgAdapter adapter;


    //----组件----
    @ViewById
    TextView dateTime;
    @ViewById
    ListView listView;

    //----系统方法----
    @AfterInject
    void before() {//注入后

       objects=new ArrayList<>();

    }

    @AfterViews
    void onCreate() {
        context = this;
        //状态栏沉浸自定义
        StatusBarUtil.setColor(this, Color.parseColor("#0E202E"));

        // Bound before loadData runs, so the notify in the response reaches this list.
        listView.setAdapter(adapter);

        Intent intent=getIntent();

        // The extra is used only when the intent exists and PublicUtil.ckSt accepts the extra's
        // value; otherwise the current time is shown.
        if(null!=intent&&PublicUtil.ckSt(intent.getStringExtra("dateTime"))){//传递不为空

            // The extra is parsed as a long number and formatted by TimeUtil.getSpaceThisTime;
            // results longer than ten characters go through substring(0,16).
            String str=TimeUtil.getSpaceThisTime(Long.parseLong(intent.getStringExtra("dateTime")));
            if(str.length()>10){
                dateTime.setText(str.substring(0,16));
            }else{
                dateTime.setText(str);
            }

        }else{//传递为空

            // The current time is formatted with the "L" pattern from PublicUtil.getSdf and cut to
            // its first sixteen characters.
            dateTime.setText(PublicUtil.getSdf("L").format(new Date()).substring(0,16));
        }

        loadData();


    }


//    用户接口
    void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", QuanStatic.token);

        PublicUtil.logd("https://api.example/mob/sysmsg_mobListSysmsg");
        // The token travels in the query string, while only the bare path is logged above.
        Request.Builder builder = new Request.Builder().url("https://api.example/mob/sysmsg_mobListSysmsg?" + PublicUtil.mapToString(map)).get();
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
                final String body=response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{

                            // Parsed with org.json here, and each element is then passed as a
                            // string to fastjson to build a SysmsgEntity.
                            JSONObject jsonObject=new JSONObject(body);
                            // getString throws when "state" is missing, and the catch below turns
                            // that into the data-error toast.
                            String state=jsonObject.getString("state");

                            if(state.equals("success")){
                                JSONArray array=jsonObject.getJSONArray("data");

                                // A null or empty array leaves the list as it was and skips the
                                // notify.
                                if(null!=array&&array.length()>0){
                                    for(int i=0;i<array.length();i++){
                                        objects.add(JSON.parseObject(array.getJSONObject(i).toString(),SysmsgEntity.class));
                                    }

                                    adapter.notifyDataSetChanged();

                                }

                            }else{

                                // On a non-success state the server's own msg text is shown.
                                PublicUtil.toast(context,jsonObject.getString("msg"));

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

    public void jumpMeetData(String mtEncoded,String tyEncoded){
        Intent intent=new Intent(context,MeetDataActivity_.class);
        // The key is spelled "orgin" and carries the value "sysMsg" to MeetDataActivity_.
        intent.putExtra("orgin","sysMsg");
        intent.putExtra("mtEncoded",mtEncoded);
        intent.putExtra("tyEncoded",tyEncoded);
        // The result of MeetDataActivity_ comes back to this activity under request code 1024.
        startActivityForResult(intent,1024);
    }

    @Click
    void back() {
        finish();
    }

}
