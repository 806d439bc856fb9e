/*
 * Shows the user's conversation list in a ListView backed by MsgAdapter and reloads it from a
 * conversation-list HTTP endpoint. The @AfterViews onCreate registers a peer-to-peer push listener
 * on the shared IM kit. For each pushed message, the conversation id with a fixed substring
 * removed is sent to an update endpoint, and a success reply triggers mobListConversation again.
 * Returning from CommentActivity_, opened by jumpComment, sets the launcher badge to the IM unread
 * count and reloads the list. onDestroy removes the push listener.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.adapter.MsgAdapter;
import com.lanlanix.meetos.entity.MsgEntity;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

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
import org.json.JSONObject;

/**
 * 消息列表Activity
 */
@EActivity(R.layout.activity_msg)
public class MsgActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate. The network callbacks use it for their toasts.
     */
    Context context;
    @Bean
    MsgAdapter adapter;
    @ViewById
    ListView listView;
    /**
     * Static, so it is shared by every instance and outlives the activity. before() clears it,
     * onCreate replaces it with a fresh list, and each successful load replaces it again.
     */
    public static List<MsgEntity> objects = new ArrayList<>();
    /**
     * Kept in a field so onDestroy can remove the exact instance that was added.
     */
    IYWP2PPushListener iywp2PPushListener;

    @AfterInject
    void before() {
        // Runs after bean injection and before views are bound.
        objects.clear();
    }


    @AfterViews
    void onCreate() {
        context = this;
        StatusBarUtil.setColor(this, Color.parseColor("#0e202e"));
        objects = new ArrayList<>();
        //监听处理类
        iywp2PPushListener = new IYWP2PPushListener() {
            @Override
            public void onPushMessage(IYWContact iywContact, List<YWMessage> list) {
                // Every message in a batch triggers its own update request. A batch of three
                // messages for one conversation sends three requests and can cause up to three
                // list reloads.
                for (int i = 0; i < list.size(); i++) {
                    YWMessage ywMessage = list.get(i);
                    // Stripping the fixed substring from the IM conversation id yields the
                    // usEncoded value sent to the update endpoint.
                    String usEncoded=ywMessage.getConversationId().replace("i0dgmhqm","");
                    mobUpdateConversation(usEncoded);
                }

            }
        };
        //添加监听，更新会话列表
        QuanStatic.imkit.getConversationService().addP2PPushListener(iywp2PPushListener);
        listView.setAdapter(adapter);
        mobListConversation();
    }

    //激活会话
    public void mobUpdateConversation(final String usEncoded){
        Map map = new HashMap();
        map.put("token", QuanStatic.token);
        map.put("usEncoded", usEncoded);
        PublicUtil.logd("https://api.chatservice.example/mob/conversation_mobUpdateConversation");
        // PublicUtil.mapToString builds the query string that follows "?". The token and usEncoded
        // are sent in the URL of a GET request.
        Request.Builder requestBuilder = new Request.Builder().
                url("https://api.chatservice.example/mob/conversation_mobUpdateConversation" + "?" + PublicUtil.mapToString(map))
                .get();
        PublicUtil.okHttpClient.newCall(requestBuilder.build()).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp invokes callbacks on a worker thread, so any toast is posted to
                        // the main thread.
                        MsgActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PublicUtil.toast(context, "");
                            }
                        });
                        PublicUtil.logd(e.toString());
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // The body can be read only once, so it is read here on the worker thread
                        // and captured as a string for the UI runnable.
                        final String body = response.body().string();

                        MsgActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject json = new JSONObject(body);
                                    String state = json.getString("state");
                                    // Only a state of "success" triggers a reload. Any other state
                                    // shows the server's msg field. A missing field or malformed
                                    // JSON throws and is only printed.
                                    if (state.equals("success")) {
                                        mobListConversation();
                                    } else {
                                        PublicUtil.toast(context, json.getString("msg"));
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                });
    }
    //点击跳转
    public void jumpComment(String usEncoded){
        // startActivityForResult makes onActivityResult run on return. That method reloads the
        // list regardless of the request or result code.
        Intent intent = new Intent(this,CommentActivity_.class);
        intent.putExtra("usEncoded",usEncoded);
        intent.putExtra("tyEncoded", "");
        this.startActivityForResult(intent,1024);
    }
    //查询会话列表
    void mobListConversation() {
        Map map = new HashMap();
        map.put("token", QuanStatic.token);
        PublicUtil.logd("https://api.chatservice.example/mob/conversation_mobListConversation");
        Request.Builder requestBuilder = new Request.Builder().
                url("https://api.chatservice.example/mob/conversation_mobListConversation?" + PublicUtil.mapToString(map)).get();
        PublicUtil.okHttpClient.newCall(requestBuilder.build()).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        MsgActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PublicUtil.toast(context, "连接超时");
                            }
                        });
                        PublicUtil.logd(e.toString());
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        final String body = response.body().string();
                        MsgActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is cleared before parsing. After an error state or a
                                // parse failure it stays empty.
                                objects.clear();
                                try {
                                    JSONObject json = new JSONObject(body);
                                    String state = json.getString("state");
                                    if (state.equals("success")) {
                                        // fastjson parses the data field into a new List of
                                        // MsgEntity, which replaces the static list before the
                                        // adapter is notified.
                                        objects = JSON.parseObject(json.getString("data"), new TypeReference<List<MsgEntity>>() {
                                        });
                                        adapter.notifyDataSetChanged();

                                    } else {
                                        PublicUtil.toast(context, json.getString("msg"));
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

    @Override
    protected void onDestroy() {
        // the IM kit outlives the screen: its push listener goes with it
        QuanStatic.imkit.getConversationService().removeP2PPushListener(iywp2PPushListener);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PublicUtil.logd("执行回调,执行回调");
        // The badge count comes from the IM kit's total unread count, not from the server's
        // conversation list.
        int unreadCount = QuanStatic.imkit.getConversationService().getAllUnreadCount();
        ShortcutBadger.applyCount(context, unreadCount);
        mobListConversation();
    }



    @Click
    void back() {
        PublicUtil.logd("删除监听");
        this.finish();
    }
    @Override
    public void onBackPressed() {
        // The hardware back key and the back view both go through back(), so they share one exit
        // path.
        back();
    }
}
