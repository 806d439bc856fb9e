/*
 * Shows the signed-in user held in QuanStatic.user and sends each edit to the server as its own
 * request. Text fields open MineSucrItemActivity_ (or LineActivity_ for the job) under request
 * code 1024. Birthday, sex and emotion are picked in dialogs, and the head image comes from the
 * image picker under code 1025. Every path ends in mobUpdateUsers or uploadPic; both hand the
 * reply to UserCallback, which replaces QuanStatic.user, rewrites the stored UserEntity row and
 * redraws through showUser.
 */
package com.lanlanix.meetos.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.entity.UserEntity;
import com.lanlanix.meetos.item.MineSucrItemActivity_;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 修改个人资料: 每项修改都保存到服务器, 并更新 QuanStatic.user 和数据库
 */
@EActivity(R.layout.activity_mine_sucr)
public class MineSucrActivity extends AppCompatActivity {
    // MineSucrItemActivity / LineActivity 返回的 i 对应的字段
    static final String[] keys = {"nickname", "signature", "party", "habitat", "company", "job", "custom"};
    /**
     * Titles line up with keys by index, so jumpItem(3, …) shows 居住地 and a returned i of 3 saves
     * under habitat; index 5 is reached only through outJumpLine.
     */
    static final String[] titles = {"昵称", "签名", "派对", "居住地", "公司", "行业", "自定义"};
    /**
     * The stored emotion is an index into this array, used both to label the current value in
     * showUser and as the value the picker dialog sends, so the order must not change.
     */
    static final String[] emotions = {"单身", "恋爱", "已婚", "分居", "离异"};

    @ViewById
    ProgressBar pbAMinHeadImgLoader;
    @ViewById
    CircleImageView civAMesrHeadImg;
    @ViewById
    TextView tvAMesrName, tvAMesrBirthday, tvAMesrConstellation, tvAMesrSex, tvAMesrParty, tvAMesrHabitat,
            tvAMesrCompany, tvAMesrLine, tvAMesrEmotion, tvAMesrCustom, signature;
    /**
     * Set to this activity in onCreate() and used for dialogs, intents, Glide and toasts.
     */
    Context context;

    @AfterInject
    void before() {
    }

    @AfterViews
    void onCreate() {
        context = this;
        StatusBarUtil.setColor(this, Color.parseColor("#0E202E"));
        showUser();
    }

    void showUser() {
        UserEntity user = QuanStatic.user;
        // The image is loaded only when the head image string passes PublicUtil.ckSt and does not
        // contain defaultHeadImg; otherwise the view keeps what the layout gives it.
        if (PublicUtil.ckSt(user.getHeadImg()) && user.getHeadImg().indexOf("defaultHeadImg") == -1) {
            Glide.with(context).load(PublicUtil.imgurl(user.getHeadImg())).into(civAMesrHeadImg);
        }
        tvAMesrName.setText(PublicUtil.cnSt(user.getNickname(), "～"));
        if (PublicUtil.cnIt(user.getBirthday()) > 0) {
            // The birthday is a timestamp string in seconds, and only the first ten characters of
            // the formatted date are shown; the constellation appears only when a positive
            // birthday exists, since both come from the same date pick.
            tvAMesrBirthday.setText(PublicUtil.stampToDate(user.getBirthday()).substring(0, 10));
            tvAMesrConstellation.setText(PublicUtil.cnSt(user.getConstellation(), "～"));
        } else {
            tvAMesrBirthday.setText("～");
            tvAMesrConstellation.setText("～");
        }
        // 1 shows 男 and any other non-null value shows 女, matching outAMesrSex, which sends
        // position + 1.
        tvAMesrSex.setText(user.getSex() == null ? "～" : user.getSex() == 1 ? "男" : "女");
        tvAMesrParty.setText(PublicUtil.cnSt(user.getParty(), "～"));
        tvAMesrHabitat.setText(PublicUtil.cnSt(user.getHabitat(), "～"));
        tvAMesrCompany.setText(PublicUtil.cnSt(user.getCompany(), "～"));
        tvAMesrLine.setText(PublicUtil.cnSt(user.getJob(), "～"));
        tvAMesrEmotion.setText(user.getEmotion() == null ? "～" : emotions[user.getEmotion()]);
        // Only the shown text goes through PublicUtil.truncated with 15; outAMesrCustom still
        // passes the full value to the editor.
        tvAMesrCustom.setText(PublicUtil.cnSt(PublicUtil.truncated(user.getCustom(), 15), "～"));
        signature.setText(PublicUtil.cnSt(user.getSignature(), "什么也没写啊..."));
    }

    /* 跳转至单项修改 */
    void jumpItem(int i, String value) {
        Intent intent = new Intent(context, MineSucrItemActivity_.class);
        intent.putExtra("i", i);
        intent.putExtra("title", titles[i]);
        intent.putExtra("value", PublicUtil.cnSt(value, ""));
        // The editor's result returns under 1024 and must carry the same i, because
        // onActivityResult uses keys[i] to pick the field to save.
        startActivityForResult(intent, 1024);
    }

    @Click
    void outAMesrName() {
        jumpItem(0, QuanStatic.user.getNickname());
    }

    @Click
    void outAMesrSignature() {
        jumpItem(1, QuanStatic.user.getSignature());
    }

    @Click
    void outAMesrParty() {
        jumpItem(2, QuanStatic.user.getParty());
    }

    @Click
    void outAMesrHabitat() {
        jumpItem(3, QuanStatic.user.getHabitat());
    }

    @Click
    void outAMesrCompany() {
        jumpItem(4, QuanStatic.user.getCompany());
    }

    @Click
    void outJumpLine() {
        Intent intent = new Intent(context, LineActivity_.class);
        // Only i=5 is sent, with no title or value, so the result saves under keys[5], job.
        intent.putExtra("i", 5);
        startActivityForResult(intent, 1024);
    }

    @Click
    void outAMesrCustom() {
        jumpItem(6, QuanStatic.user.getCustom());
    }

    @Click
    void outAMesrBirthday() {
        Calendar calendar = Calendar.getInstance();
        if (PublicUtil.cnIt(QuanStatic.user.getBirthday()) > 0) {
            // The stored birthday is in seconds, so it is scaled to milliseconds for Calendar,
            // e.g. 86400 becomes 86400000; without a birthday the picker opens on today.
            calendar.setTimeInMillis(Long.parseLong(QuanStatic.user.getBirthday()) * 1000L);
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar birthday = Calendar.getInstance();
                // set() does not clear milliseconds, which remain from getInstance() until the
                // division by 1000 drops them, so the result is local midnight in whole seconds.
                birthday.set(year, month, dayOfMonth, 0, 0, 0);
                Map<String, String> map = new HashMap<>();
                map.put("birthday", PublicUtil.cnSt(birthday.getTimeInMillis() / 1000L));
                // DatePicker months are zero-based, so month + 1 is passed: picking 21 March gives
                // month 2 and getConstellation(3, 21). Birthday and constellation go in one
                // request.
                map.put("constellation", PublicUtil.getConstellation(month + 1, dayOfMonth));
                mobUpdateUsers(map);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Click
    void outAMesrSex() {
        new MaterialDialog.Builder(context).title("性别").items("男", "女")
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Positions 0 and 1 are sent as "1" and "2"; showUser reads 1 as 男.
                        mobUpdateUsers("sex", PublicUtil.cnSt(position + 1));
                    }
                }).show();
    }

    @Click
    void outAMesrEmotion() {
        new MaterialDialog.Builder(context).title("情感状态").items(emotions)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Unlike sex, the position is sent unchanged, so 单身 is stored as 0.
                        mobUpdateUsers("emotion", PublicUtil.cnSt(position));
                    }
                }).show();
    }

    /* 选择头像 */
    @Click
    void outAMesrHeadImg() {
        // Limits the shared ImagePicker singleton to one image, which onActivityResult relies on
        // by reading only the first item.
        ImagePicker.getInstance().setSelectLimit(1);
        startActivityForResult(new Intent(this, ImageGridActivity.class), 1025);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1025 is handled whenever data is present, whatever the resultCode, reading the
        // picked images from the extra_result_items list.
        if (data != null && requestCode == 1025) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            uploadPic(images.get(0).path);
        } else if (data != null && requestCode == 1024 && resultCode == 1024) {
            // Edits count only with resultCode 1024; the returned i picks the server field name
            // and defaults to 0, nickname, when the extra is missing.
            mobUpdateUsers(keys[data.getIntExtra("i", 0)], data.getStringExtra("returnValue"));
        }
    }

    @UiThread
    void showLoading() {
        pbAMinHeadImgLoader.setVisibility(View.VISIBLE);
    }

    /* 上传头像 */
    @UiThread
    void uploadPic(String str) {
        // Marked @UiThread, so the progress bar is shown on the main thread before the upload is
        // enqueued; OkHttp then runs the request off that thread.
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", QuanStatic.token);
        map.put("platform", "0");
        PublicUtil.logd("https://server.example/mob/users_mobUpdateHeadImg");
        Request request = PublicUtil.getFileRequest("https://server.example/mob/users_mobUpdateHeadImg", new File(str), map);
        PublicUtil.okHttpClient.newCall(request).enqueue(new UserCallback());
    }

    /* 保存一项资料 */
    void mobUpdateUsers(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        mobUpdateUsers(map);
    }

    /* 保存资料 */
    void mobUpdateUsers(Map<String, String> map) {
        // 日志中不输出token
        PublicUtil.logd("https://api.example/mob/users_mobUpdateUsers?" + PublicUtil.mapToString(map));
        // The token and platform are added to the caller's map itself; the request is a GET with
        // every field in the query string built by PublicUtil.mapToString.
        map.put("token", QuanStatic.token);
        map.put("platform", "0");
        Request request = new Request.Builder()
                .url("https://api.example/mob/users_mobUpdateUsers?" + PublicUtil.mapToString(map)).get().build();
        PublicUtil.okHttpClient.newCall(request).enqueue(new UserCallback());
    }

    /**
     * 服务器返回修改后的用户: 存入 QuanStatic.user 和数据库并显示
     */
    class UserCallback implements Callback {

        @Override
        public void onFailure(Call call, IOException e) {
            // OkHttp calls both callbacks on a worker thread, so view changes are posted with
            // runOnUiThread, and the progress bar is hidden on failure as well as on a reply.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pbAMinHeadImgLoader.setVisibility(View.GONE);
                    PublicUtil.toast(context, "连接超时");
                }
            });
            PublicUtil.logd(e.toString());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Read here on the worker thread and handed to the UI runnable as a final string.
            final String body = response.body().string();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pbAMinHeadImgLoader.setVisibility(View.GONE);
                    try {
                        JSONObject jo = JSON.parseObject(body);
                        // Only a success state updates the user; any other state shows the
                        // server's msg as a toast, while parse errors are only printed.
                        if (jo.getString("state").equals("success")) {
                            QuanStatic.user = JSON.parseObject(jo.getString("data"), UserEntity.class);
                            // Deleting every UserEntity row before inserting leaves the table with
                            // just the current user.
                            QuanStatic.dataHelper.getDao(UserEntity.class).deleteBuilder().delete();
                            QuanStatic.dataHelper.getDao(UserEntity.class).create(QuanStatic.user);
                            showUser();
                        } else {
                            PublicUtil.toast(context, jo.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Click
    void back() {
        finish();
    }
}
