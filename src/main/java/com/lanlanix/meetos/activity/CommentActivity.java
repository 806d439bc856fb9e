/*
 * Shows one shared post with its comment thread and lets the user add comments. After views are
 * bound, onCreate reads the user and post codes from the intent and fetches the post card with
 * mobInfoTuYuan. Only on success does it chain into mobInfoComment, which rebuilds the rows in
 * QuanStatic.objects and refreshes the adapter. outAComSend appends the new comment locally at
 * once, then reports it to the server. A broadcast carrying MESSAGE_RECEIVED_ACTION reloads the
 * comments, and returning from another screen reruns the whole setup.
 */
package com.lanlanix.meetos.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.adapter.CommentAdapter;
import com.lanlanix.meetos.entity.CommentEntity;
import com.lanlanix.meetos.entity.Yuanfk;
import com.lanlanix.meetos.util.OtherUtil;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;
import com.lanlanix.meetos.util.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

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

@EActivity(R.layout.activity_comment)
public class CommentActivity extends AppCompatActivity {
    private static final String TAG = "CommentActivity";

    /**
     * Injected before views are bound; the list view receives it in onCreate, and each change to
     * QuanStatic.objects below is followed by its notifyDataSetChanged.
     */
    @Bean
    CommentAdapter commentAdapter;

    @ViewById
    ListView lvAComContext;
    @ViewById
    CircleImageView imgAComHeadImg;
    @ViewById
    TextView tvAComName;
    @ViewById
    TextView tvAComTime;
    @ViewById
    TextView tvAComItem;
    @ViewById
    ImageView imgAComImg;
    @ViewById
    EditText etACom;

    /**
     * True between onResume and onPause; being static, it reflects whichever instance last went
     * through those calls.
     */
    public static boolean isForeground = false;
    private MessageReceiver mMessageReceiver;
    public static final String MESSAGE_RECEIVED_ACTION = "com.lanlanix.meetos.activity.CommentActivity";
    Context context;
    /**
     * Read from the intent in onCreate; being static, a newer instance of this screen overwrites
     * the value every instance sees.
     */
    public static String usEncoded;
    /**
     * Starts as the intent's post code and is replaced by the code in the fetched card, which
     * later comment calls send.
     */
    private String tyEncoded;
    public static List<CommentEntity> commentEntities = new ArrayList<>();
    private Yuanfk yuanfk;
    public String headImg;

    @AfterInject
    void before() {
        // Runs before the views exist, so rows left in the shared list by an earlier screen are
        // gone before the adapter is attached.
        QuanStatic.objects.clear();
    }

    @AfterViews
    void onCreate() {
        context = this;
        StatusBarUtil.setColor(this, Color.parseColor("#0e202e"));
        Intent intent = getIntent();
        usEncoded = intent.getStringExtra("usEncoded");
        tyEncoded = intent.getStringExtra("tyEncoded");
        commentEntities = new ArrayList<>();
        lvAComContext.setAdapter(commentAdapter);

        mobInfoTuYuan();
        // onActivityResult runs onCreate again: one receiver for the screen
        if (mMessageReceiver == null) {
            registerMessageReceiver();  // used for receive msg
        }

        etACom.setSingleLine();
        // Send on the keyboard posts the comment; returning false still lets the editor apply its
        // default action.
        etACom.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    outAComSend();
                }
                return false;
            }
        });

        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
            }
        });
    }

    @Click
    void imgAComHeadImg() {
        // the card is there once mobInfoTuYuan's answer came
        if (yuanfk != null) {
            // Request code 1024 comes back through onActivityResult, which reloads this screen
            // whatever the result.
            Intent intent = new Intent(context, MineOtherActivity_.class);
            intent.putExtra("encoded", yuanfk.getUsEncoded());
            startActivityForResult(intent, 1024);
        }
    }

    @Click
    void imgAComImg() {
        // Before the card loads there is no image to show, so the tap is ignored.
        if (yuanfk != null) {
            OtherUtil.showImageDialog((Activity) context, yuanfk.getImg());
        }
    }

    /***************************************
     * 根据分享文章编号获取文章信息
     ***************************************/
    void mobInfoTuYuan() {
        // Parameters go into the query string of a GET request; the call completes on OkHttp's
        // thread and each UI change is posted back with runOnUiThread.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("token", QuanStatic.token);
        postParams.put("usEncoded", usEncoded);
        postParams.put("tyEncoded", tyEncoded);
        PublicUtil.logd("https://server.example/mob/tuYuan_mobInfoTuYuan");
        Request.Builder requestBuilder = new Request.Builder().url("https://server.example/mob/tuYuan_mobInfoTuYuan?" + PublicUtil.mapToString(postParams)).get();
        PublicUtil.okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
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
                // The body is read here on the callback thread, so the UI runnable only parses the
                // already-fetched text.
                final String body = response.body().string();
                CommentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // A reply whose state is not success shows its msg; a body that isn't
                            // JSON or lacks state throws, and the error is only printed.
                            if (jsonObject.getString("state").equals("success")) {
                                yuanfk = JSON.parseObject(jsonObject.getString("data"), Yuanfk.class);
                                headImg = yuanfk.getHeadImg();
                                // Later comment fetches and posts use the server's post code
                                // rather than the one from the intent.
                                tyEncoded = yuanfk.getEncoded();
                                tvAComName.setText(yuanfk.getNickname());
                                // createTime must be a number string; otherwise parseLong throws,
                                // the catch prints it, and the labels, images and comment load
                                // below are skipped while the name already shows.
                                tvAComTime.setText(TimeUtil.getSpaceThisTime(Long.parseLong(yuanfk.getCreateTime())));
                                StringBuffer buffer = new StringBuffer();
                                // Each label is prefixed with a space: labels "run" and "read"
                                // give " run read", shown as "关注:# run read"; an empty label list
                                // gives "关注:#".
                                for (int i = 0; i < yuanfk.getTylList().size(); i++) {
                                    buffer.append(" " + yuanfk.getTylList().get(i).getLabelName());
                                }
                                yuanfk.setItems(buffer.toString());
                                tvAComItem.setText("关注:#" + yuanfk.getItems());
                                Glide.with(context).load(PublicUtil.imgurl(yuanfk.getHeadImg())).into(imgAComHeadImg);
                                Glide.with(context).load(PublicUtil.imgurl(yuanfk.getImg())).into(imgAComImg);
                                // Comments load only after the card succeeds, so they are fetched
                                // with the card's post code.
                                mobInfoComment();
                            } else {
                                PublicUtil.toast(context, jsonObject.getString("msg"));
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
    void outAComSend() {
        // When PublicUtil.ckSt rejects the text, nothing is sent and only the empty-content toast
        // is shown.
        if (PublicUtil.ckSt(etACom.getText().toString())) {
            final String content = etACom.getText().toString();
            // The comment is added with state 0 before the server answers; a failed or rejected
            // post shows a toast but leaves the row in place until the next reload replaces the
            // list.
            CommentEntity commentEntity = new CommentEntity();
            commentEntity.setUsEncoded(QuanStatic.user.getEncoded());
            commentEntity.setUsersImg(QuanStatic.user.getHeadImg());
            commentEntity.setContent(etACom.getText().toString());
            commentEntity.setState((short) 0);
            QuanStatic.objects.add(commentEntity);
            commentAdapter.notifyDataSetChanged();
            lvAComContext.setSelection(commentAdapter.getCount() - 1);
            // content was captured above, so clearing the box does not empty the text sent below.
            etACom.setText("");

            Map<String, String> postParams = new HashMap<>();
            postParams.put("token", QuanStatic.token);
            postParams.put("usEncoded", usEncoded);
            // This endpoint takes the post code under comment.tyEncoded rather than tyEncoded.
            postParams.put("comment.tyEncoded", tyEncoded);
            postParams.put("comment.content", content);
            PublicUtil.logd("https://server.example/mob/comment_mobAddComment");
            Request.Builder requestBuilder = new Request.Builder().url("https://server.example/mob/comment_mobAddComment?" + PublicUtil.mapToString(postParams)).get();
            PublicUtil.okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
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
                    CommentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                // On success nothing changes, since the row is already shown.
                                if (!jsonObject.getString("state").equals("success")) {
                                    PublicUtil.toast(context, jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } else {
            PublicUtil.toast(context, "内容不能为空");
        }
    }

    /***************************************
     * 根据分享文章编号显示说说评论
     ***************************************/
    void mobInfoComment() {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("token", QuanStatic.token);
        postParams.put("usEncoded", usEncoded);
        postParams.put("tyEncoded", tyEncoded);
        PublicUtil.logd("https://server.example/mob/comment_mobInfoComment");
        Request.Builder requestBuilder = new Request.Builder().url("https://server.example/mob/comment_mobInfoComment?" + PublicUtil.mapToString(postParams)).get();
        PublicUtil.okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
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
                CommentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first makes each reload replace the rows instead of appending
                        // them; because it runs before parsing, a failed reply leaves
                        // QuanStatic.objects empty without notifying the adapter.
                        QuanStatic.objects.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.getString("state").equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // An empty data array still refreshes the adapter, and the
                                // selection index below is then -1.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        QuanStatic.objects.add(JSON.parseObject(object.toString(), CommentEntity.class));
                                    }
                                }
                                commentAdapter.notifyDataSetChanged();
                                lvAComContext.setSelection(commentAdapter.getCount() - 1);
                            } else {
                                PublicUtil.toast(context, jsonObject.getString("msg"));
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
     * Registers the receiver for this screen's action at high priority; the priority only orders
     * delivery of ordered broadcasts.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning screen, whatever its request code or result, reruns the full setup and
        // refetches the card and comments.
        onCreate();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mMessageReceiver is set only once onCreate has run, so the check covers a screen closed
        // before its views were bound.
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
    }

    @Click
    void back() {
        finish();
    }

    /**
     * Runs on the main thread for each matching broadcast and reloads only the comment rows,
     * keeping the card as it is.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                mobInfoComment();
            }
        }
    }
}
