/*
 * Lists the ranking for the activity whose key arrives as the "encoded" extra. The entries live in
 * the static objects list: before() clears it after injection, and mobListActivitySort() fills it
 * from the server and notifies rankingAdapter once items are added. The request finishes on
 * OkHttp's callback thread, and all parsing and view updates happen inside runOnUiThread.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.adapter.RankingAdapter;
import com.lanlanix.meetos.entity.ActivitySort;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

@EActivity(R.layout.activity_ranking)
public class RankingActivity extends AppCompatActivity {

    /**
     * Static list of ActivitySort entries. The response handler only appends to it, so the clear
     * in before() is what stops a reopened screen from repeating the previous ranking.
     */
    public static List<Object> objects = new ArrayList<>();
    @Bean
    RankingAdapter rankingAdapter;
    @ViewById
    ListView listARan;
    Context context;
    String encoded;

    /**
     * Runs after injection and before views are bound, so the list is empty before the request
     * starts.
     */
    @AfterInject
    void before() {
        objects.clear();
    }

    @AfterViews
    void onCreate() {
        context = this;
        StatusBarUtil.setColor(this, Color.parseColor("#0E202E"));
        encoded = getIntent().getStringExtra("encoded");
        listARan.setAdapter(rankingAdapter);
        mobListActivitySort();
    }

    /**
     * Fetches the ranking for encoded; each data element is parsed by fastjson into an
     * ActivitySort and appended. An empty array leaves the list and adapter as they were, and a
     * non-success state shows the server's msg. Any exception while parsing prints the trace and
     * shows a generic data-error toast.
     */
    void mobListActivitySort() {
        Map<String, String> map = new HashMap<>();
        map.put("token", QuanStatic.token);
        map.put("ayEncoded", encoded);
        // the query carries the token, so only the endpoint is logged
        PublicUtil.logd("https://app-server.example/mob/activity_mobListActivitySort");
        Request.Builder builder = new Request.Builder().url("https://app-server.example/mob/activity_mobListActivitySort?" + PublicUtil.mapToString(map)).get();
        PublicUtil.okHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PublicUtil.toast(context, "连接超时");
                    }
                });
                PublicUtil.logd(e.toString());
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getString("state").equals("success")) {
                                JSONArray array = object.getJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        objects.add(JSON.parseObject(array.getJSONObject(i).toString(), ActivitySort.class));
                                    }
                                    rankingAdapter.notifyDataSetChanged();
                                }
                            } else {
                                PublicUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            PublicUtil.toast(context, "数据出现问题");
                        }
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
