/*
 * Shows another user's profile: once the views are bound it reads the target user's encoded id
 * from the launching intent, requests that user's data over HTTP with the session token, and fills
 * the labels on the UI thread. The parsed UserEntity is kept in a field so the click handlers can
 * later open SendHistoryActivity_ for that user or block them. Blocking appends the user's id to a
 * comma-joined list stored in the local database and then finishes with result code 1024. The view
 * fields must be bound before onCreate runs, because loadData's callback writes to them.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.j256.ormlite.dao.Dao;
import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.entity.BaseEntity;
import com.lanlanix.meetos.entity.UserEntity;
import com.lanlanix.meetos.util.DBHelper;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_mine_other)
public class MineOtherActivity extends AppCompatActivity {
    @ViewById
    ImageView heardImag;
    @ViewById
    TextView nickName;
    @ViewById
    TextView age;
    @ViewById
    TextView constellation;
    @ViewById
    TextView signature;
    @ViewById
    TextView birthday;
    @ViewById
    TextView party;
    @ViewById
    ImageView sex;
    @ViewById
    TextView habitat;
    @ViewById
    TextView company;
    @ViewById
    TextView job;
    @ViewById
    TextView emotion;
    @ViewById
    TextView custom;
    @ViewById
    TextView titleText;
    @ViewById
    LinearLayout outLah;
    /**
     * Holds the activity itself so the anonymous callbacks can pass it to toasts, Glide and the
     * dialog builder.
     */
    Context context;
    /**
     * Encoded id of the profile being shown, read in onCreate from the "encoded" intent extra and
     * sent as the usEncoded parameter.
     */
    private String encoded;
    /**
     * Assigned only inside the response runnable, so it stays null until a response arrives.
     */
    private UserEntity userEntity;

    @AfterInject
    void before() {
    }

    /**
     * Runs only after the layout's views are bound (the subclass calls it at the end of
     * onViewChanged), so every view exists before loadData's callback touches it.
     */
    @AfterViews
    void onCreate() {
        this.context = this;
        // The helper is kept in a shared static so the block dialog can fetch a DAO from it later.
        QuanStatic.dataHelper = DBHelper.getHelper(context);// 启用DB辅助类
        StatusBarUtil.setColor(this, Color.parseColor("#0E202E"));
        encoded = getIntent().getStringExtra("encoded");
        loadData();
    }

    /**
     * Sends one asynchronous GET with token and usEncoded as query parameters; views are updated
     * only inside onResponse.
     */
    void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", QuanStatic.token);
        params.put("usEncoded", encoded);
        // 日志中不输出token
        PublicUtil.logd("https://app-server.example/mob/users_mobInfoOUsers?usEncoded=" + encoded);
        Request.Builder builder = new Request.Builder();
        Request request = builder.url("https://app-server.example/mob/users_mobInfoOUsers?" + PublicUtil.mapToString(params)).get().build();
        // enqueue returns at once and both callbacks run on an OkHttp worker thread, which is why
        // every toast and view update is posted with runOnUiThread.
        PublicUtil.okHttpClient.newCall(request).enqueue(new Callback() {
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
                // The body is read here on the worker thread before posting, because reading it
                // does network I/O and it can be consumed only once.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before parsing, so a response whose state is not "success" still
                        // leaves a non-null entity for the click handlers.
                        userEntity = new UserEntity();
                        try {
                            JSONObject jo = new JSONObject(body);
                            // Only a "success" state is parsed from the data field; any other
                            // state shows the server's msg as a toast.
                            if (jo.getString("state").equals("success")) {
                                userEntity = JSON.parseObject(jo.getString("data"), UserEntity.class);

                                // Images whose path contains "defaultHeadImg" are not loaded, so
                                // the layout's own image stays in place.
                                if (PublicUtil.ckSt(userEntity.getHeadImg()) && userEntity.getHeadImg().indexOf("defaultHeadImg") == -1) {
                                    Glide.with(context).load(PublicUtil.imgurl(userEntity.getHeadImg())).into(heardImag);
                                }
                                nickName.setText(userEntity.getNickname());
                                if (PublicUtil.ckSt(userEntity.getBirthday())) {
                                    // The birthday is a timestamp string; it is formatted to a
                                    // date string and parsed back into a Date to read its calendar
                                    // fields.
                                    Date date = PublicUtil.getSdf("S").parse(PublicUtil.stampToDate(userEntity.getBirthday()));
                                    // Calendar.MONTH is zero-based, so a March birthday gives 2
                                    // here and 3 is passed to getConstellation.
                                    final Integer month = PublicUtil.cnIt(PublicUtil.getCalendar(date, Calendar.MONTH));
                                    userEntity.setConstellation(PublicUtil.getConstellation(month + 1, PublicUtil.getCalendar(date, Calendar.DAY_OF_MONTH)));//计算星座
                                    // Shows only the first ten characters of the formatted
                                    // birthday.
                                    birthday.setText(PublicUtil.stampToDate(userEntity.getBirthday()).substring(0, 10));
                                } else {
                                    age.setText("未知");
                                    // Setting the birthday to "0" makes the cnIt(...) > 0 test
                                    // below take the unknown branch instead of converting a
                                    // missing value.
                                    userEntity.setBirthday("0");
                                }
                                // A sex value of 1 shows the male icon; every other value, 0
                                // included, shows the female icon.
                                if (userEntity.getSex() == 1) {
                                    sex.setImageResource(R.mipmap.mine_sex_man);
                                } else {
                                    sex.setImageResource(R.mipmap.mine_sex_women);
                                }

                                // Age and constellation are shown only for a positive birthday
                                // stamp; otherwise both get placeholders.
                                if (PublicUtil.cnIt(userEntity.getBirthday()) > 0) {
                                    age.setText(PublicUtil.cnSt(PublicUtil.getAge(PublicUtil.stampToDate(userEntity.getBirthday()))));
                                    constellation.setText(userEntity.getConstellation());
                                } else {
                                    age.setText("未知");
                                    constellation.setText("～");
                                }
                                signature.setText(PublicUtil.cnSt(userEntity.getSignature(), "什么也没写啊..."));
                                party.setText(PublicUtil.cnSt(userEntity.getParty(), "～"));
                                habitat.setText(PublicUtil.cnSt(userEntity.getHabitat(), "～"));
                                company.setText(PublicUtil.cnSt(userEntity.getCompany(), "～"));
                                job.setText(PublicUtil.cnSt(userEntity.getJob(), "～"));

                                // The raw emotion value is set first as a fallback and is replaced
                                // by a label when ckSt accepts it.
                                emotion.setText(PublicUtil.cnSt(userEntity.getEmotion(), "～"));
                                if (PublicUtil.ckSt(userEntity.getEmotion())) {
                                    // Codes 0 to 3 map to fixed labels; any other value, for
                                    // example 7, falls through to the last label.
                                    String cate = userEntity.getEmotion() == 0 ? "单身"
                                            : userEntity.getEmotion() == 1 ? "恋爱" : userEntity.getEmotion() == 2
                                            ? "已婚" : userEntity.getEmotion() == 3 ? "分居" : "离异";
                                    emotion.setText(cate);
                                }
                                custom.setText(PublicUtil.cnSt(PublicUtil.truncated(userEntity.getCustom(), 15), "～"));
                                // When the profile is the signed-in user's own, the block button
                                // is hidden.
                                if (userEntity.getEncoded().equals(QuanStatic.user.getEncoded())) {
                                    outLah.setVisibility(View.GONE);
                                }
                            } else {
                                PublicUtil.toast(context, jo.getString("msg"));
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
    void jumpOtherImage() {
        // the user is there once loadData's answer came
        if (userEntity != null) {
            Intent intent = new Intent(MineOtherActivity.this, SendHistoryActivity_.class);
            intent.putExtra("encoded", userEntity.getEncoded());
            // Started for a result with request code 1024, carrying the shown user's encoded id.
            startActivityForResult(intent, 1024);
        }
    }

    @Click
    void outLah() {
        // An empty token means no one is signed in, so the dialog is skipped and a toast is shown
        // instead.
        if (!QuanStatic.token.isEmpty()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title("你确定要拉黑此用户?");
            builder.content("拉黑后将不在显示此用户发布的风景卡");
            builder.negativeText("取消");
            builder.negativeColor(Color.parseColor("#CCCCCC"));
            builder.positiveText("确定");
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    try {
                        // Blocked ids are kept in the value of the one BaseEntity row with type
                        // "def" and code "report".
                        Dao<BaseEntity, Integer> baseDao = QuanStatic.dataHelper.getDao(BaseEntity.class);
                        BaseEntity baseEntity = baseDao.queryBuilder().where().eq("type", "def").and().eq("code", "report").queryForFirst();
                        // The id is appended after a comma: a value of "a" with id "b" becomes
                        // "a,b".
                        baseEntity.setValue(baseEntity.getValue() + "," + userEntity.getEncoded());
                        baseDao.update(baseEntity);
                        // Leaves the screen only after the update has succeeded; a SQLException
                        // keeps the activity open.
                        backIndex();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.build().show();
        } else {
            PublicUtil.toast(context, "请登录后进行此操作");
        }
    }

    /**
     * Returns result code 1024 with an empty intent and closes; it is called only after a block
     * has been saved.
     */
    void backIndex() {
        setResult(1024, new Intent());
        finish();
    }

    @Click
    void back() {
        // Closes without setting a result.
        finish();
    }
}
