/*
 * Shows one activity's page, picked by the "encoded" intent extra: a header with a logo and texts
 * from app-wide settings, details and a comment list fetched from the server, and a box for
 * posting comments. Once views are bound, onCreate clears the shared comment list in
 * QuanStatic.objects, attaches the adapter and fills the header, then fires the info request and
 * the comment-list request. Each request finishes on OkHttp's callback thread and hands its parsed
 * result to the UI thread with runOnUiThread. Posting a comment appends it to QuanStatic.objects
 * and updates the count and list at once, then sends it to the server; the server reply only
 * decides between scrolling down and showing its message.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.adapter.OfficialAdapter;
import com.lanlanix.meetos.entity.ActivityComment;
import com.lanlanix.meetos.entity.HuoDEntity;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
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

@EActivity(R.layout.activity_official)
public class OfficialActivity extends AppCompatActivity {

    @ViewById
    ListView listView;
    @Bean
    OfficialAdapter adapter;
    @ViewById
    EditText etAOffMsg;
    /**
     * Set to this activity in onCreate; the network callbacks and the login dialog use it for
     * toasts and for starting the login screen.
     */
    Context context;
    @ViewById
    TextView tvComSum;
    @ViewById
    ScrollView scrollView;
    @ViewById
    CircleImageView logo;
    @ViewById
    TextView logoSideText;
    @ViewById
    TextView intime;

    /**
     * Key of the activity being shown, read from the "encoded" intent extra in onCreate; it is
     * sent as ayEncoded with every request and passed on to the ranking screen.
     */
    private String encoded;
    /**
     * Activity details parsed from the info response; it stays null until that request succeeds.
     */
    HuoDEntity entity;

    /**
     * Runs after bean injection and before views are bound; nothing is needed at that point.
     */
    @AfterInject
    void before() {

    }

    /**
     * Runs once views are bound. Clearing QuanStatic.objects first keeps comments from an earlier
     * page out of this list while the new list loads. The adapter is attached before the list
     * height is computed from its children.
     */
    @AfterViews
    void onCreate() {
        QuanStatic.objects.clear();
        context = this;
        StatusBarUtil.setColor(this, Color.parseColor("#0e202e"));
        encoded = getIntent().getStringExtra("encoded");
        listView.setAdapter(adapter);
        PublicUtil.setListViewHeightBasedOnChildren(listView);
        setDefAppWords();
        mobInfoActivity();
        mobListActivityComment();
    }

    /**
     * Each QuanStatic.appWords entry, looked up by its id key, holds the image URL or text in
     * dataValue and, for the two text views, a colour string in description. Color.parseColor
     * throws IllegalArgumentException on a colour it cannot parse, which would stop onCreate
     * before either request is sent.
     */
    void setDefAppWords() {
        Glide.with(this).load(QuanStatic.appWords.getJSONObject("fce31284e5da4b56b362339315c5dbd3").getString("dataValue")).into(logo);
        logoSideText.setText(QuanStatic.appWords.getJSONObject("16bc0dccccf74f79b467ee31099fbc03").getString("dataValue"));
        logoSideText.setTextColor(Color.parseColor(QuanStatic.appWords.getJSONObject("16bc0dccccf74f79b467ee31099fbc03").getString("description")));
        intime.setText(QuanStatic.appWords.getJSONObject("414ae3ccbc184e3b862508126700d6f0").getString("dataValue"));
        intime.setTextColor(Color.parseColor(QuanStatic.appWords.getJSONObject("414ae3ccbc184e3b862508126700d6f0").getString("description")));
    }

    /**
     * Opens the ranking screen for the same activity by passing encoded, with request code 1024.
     */
    @Click
    void jumpRanking() {
        Intent intent = new Intent(this, RankingActivity_.class);
        intent.putExtra("encoded", encoded);
        startActivityForResult(intent, 1024);
    }

    /**
     * A click on the input box shows the login dialog only while PublicUtil.ckSt rejects the
     * token. With a token that passes, the click adds nothing and the box takes input as usual.
     */
    @Click
    void etAOffMsg() {
        if (!PublicUtil.ckSt(QuanStatic.token)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("消息提示");
            builder.content("只有登录后才能发送评论哦");
            builder.negativeText("取消");
            builder.negativeColor(Color.parseColor("#CCCCCC"));
            builder.positiveText("去登录").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Only starts the login screen; this page stays underneath and is not reloaded
                    // here.
                    LoginActivity_.intent(context).start();
                }
            });
            builder.build().show();
        }
    }

    /**
     * Posts optimistically. The new comment is built from the current user's head image and
     * nickname, added to the list and counted before the server answers, and it stays there even
     * if the server call fails.
     */
    @Click
    void send() {
        if (PublicUtil.ckSt(etAOffMsg.getText().toString())) {
            ActivityComment ac = new ActivityComment();
            ac.setHeadImg(QuanStatic.user.getHeadImg());
            ac.setUsersName(QuanStatic.user.getNickname());
            // Creation time is in whole seconds since the epoch: 1700000000123 ms becomes
            // 1700000000.
            ac.setCreateTime(PublicUtil.cnSt(new Date().getTime() / 1000L));
            ac.setContent(etAOffMsg.getText().toString());
            QuanStatic.objects.add(ac);
            tvComSum.setText(PublicUtil.cnSt(QuanStatic.objects.size()));
            adapter.notifyDataSetChanged();
            PublicUtil.setListViewHeightBasedOnChildren(listView);
            // The text is read again for the request before the box is cleared on the next line;
            // swapping these two lines would send an empty comment.
            mobAddActivityComment(etAOffMsg.getText().toString());
            etAOffMsg.setText("");
        } else {
            PublicUtil.toast(context, "评论不能为空");
        }
    }

    /**
     * Fetches details for encoded into entity. A non-success state shows the server's msg, and a
     * body that is not valid JSON only prints a stack trace.
     */
    void mobInfoActivity() {
        Map<String, String> map = new HashMap<>();
        map.put("token", QuanStatic.token);
        map.put("ayEncoded", encoded);
        // the query carries the token, so only the endpoint is logged
        PublicUtil.logd("https://app-server.example/mob/activity_mobInfoActivity");
        Request.Builder builder = new Request.Builder()
                .url("https://app-server.example/mob/activity_mobInfoActivity?" + PublicUtil.mapToString(map))
                .get();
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
                // The body is read here on the callback thread, because views may only be touched
                // inside the runOnUiThread block.
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getString("state").equals("success")) {
                                entity = JSON.parseObject(object.getString("data"), HuoDEntity.class);
                            } else {
                                PublicUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the comment list from the server and replaces QuanStatic.objects with it, dropping any
     * comments that send added locally.
     */
    void mobListActivityComment() {
        Map<String, String> map = new HashMap<>();
        map.put("token", QuanStatic.token);
        map.put("ayEncoded", encoded);
        // the query carries the token, so only the endpoint is logged
        PublicUtil.logd("https://app-server.example/mob/activityComment_mobListActivityComment");
        Request.Builder builder = new Request.Builder()
                .url("https://app-server.example/mob/activityComment_mobListActivityComment?" + PublicUtil.mapToString(map))
                .get();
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
                        // The list is emptied and the adapter notified before parsing, so a
                        // failure state or an empty data array leaves an empty list. tvComSum is
                        // rewritten only when at least one comment arrives, so in those cases it
                        // keeps its earlier text.
                        QuanStatic.objects.clear();
                        adapter.notifyDataSetChanged();
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getString("state").equals("success")) {
                                JSONArray array = object.getJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        // Each element is serialised again and parsed by fastjson
                                        // into an ActivityComment.
                                        QuanStatic.objects.add(JSON.parseObject(array.getJSONObject(i).toString(), ActivityComment.class));
                                    }
                                    adapter.notifyDataSetChanged();
                                    PublicUtil.setListViewHeightBasedOnChildren(listView);
                                    tvComSum.setText(PublicUtil.cnSt(QuanStatic.objects.size()));
                                }
                            } else {
                                PublicUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends one comment for encoded as the content query parameter. send has already shown the
     * comment, so success only scrolls the page to the bottom and a non-success state only shows
     * the server's msg.
     */
    void mobAddActivityComment(final String content) {
        Map<String, String> map = new HashMap<>();
        map.put("token", QuanStatic.token);
        map.put("ayEncoded", encoded);
        map.put("content", content);
        // the query carries the token, so only the endpoint is logged
        PublicUtil.logd("https://app-server.example/mob/activityComment_mobAddActivityComment");
        Request.Builder builder = new Request.Builder()
                .url("https://app-server.example/mob/activityComment_mobAddActivityComment?" + PublicUtil.mapToString(map))
                .get();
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
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            } else {
                                PublicUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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
