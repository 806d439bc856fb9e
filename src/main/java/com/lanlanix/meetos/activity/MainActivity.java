/*
 * Startup screen logic. After the layout is bound, it records screen properties, publishes the
 * database helper through QuanStatic, and on API 23 and up asks for location and storage
 * permissions. checkIsFirst runs only once every one of them is granted, or at once on older
 * releases. It caches the notification ringtone and reads the "isfirst" setting, which picks
 * between the referral screen and the signed-in flow. In the signed-in flow the newest stored
 * user's token is checked against the server before the index or login screen opens. Navigation to
 * index and referral is posted to the UI thread one second later.
 */
package com.lanlanix.meetos.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.dao.Dao;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.entity.BaseEntity;
import com.lanlanix.meetos.entity.UserEntity;
import com.lanlanix.meetos.util.DBHelper;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and used later by the network callbacks and the delayed
     * jumps.
     */
    Context context;
    @ViewById
    ImageView image;

    /**
     * Runs after view injection. QuanStatic.dataHelper must be assigned before
     * addProjectPermission, because that call can reach checkIsFirst synchronously, and
     * checkIsFirst reads the helper.
     */
    @AfterViews
    void onCreate() {
        context = this;
        PublicUtil.getAndroiodScreenProperty(this);
        QuanStatic.dataHelper = DBHelper.getHelper(context);
        addProjectPermission();
    }

    /**
     * Collects every permission not yet granted and requests them together. When any is missing,
     * checkIsFirst is not run here but left to onRequestPermissionsResult, so startup goes on only
     * after the user answers the system dialog.
     */
    public void addProjectPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<>();
            boolean hasAllGranted = true;
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                hasAllGranted = false;
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                hasAllGranted = false;
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                hasAllGranted = false;
            }
            if (permissionsList.size() > 0) {
                // 127 is passed as the request code; onRequestPermissionsResult below handles
                // every result the same way without looking at it.
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 127);
            }
            if (hasAllGranted) {
                checkIsFirst();
            }
        } else {
            // Below API 23 permissions are granted at install, so the check goes straight on.
            checkIsFirst();
        }
    }

    /**
     * 判断是否是第一次打开
     * 用户数据
     */
    void checkIsFirst() {
        // Stored in QuanStatic.ringtone; when getDefaultUri returns null the field is left
        // unchanged.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (uri != null) {
            QuanStatic.ringtone = RingtoneManager.getRingtone(this, uri);
        }
        try {
            // Reads the first base row with type "def" and code "isfirst". If PublicUtil.cnIt of
            // its value equals 1, the signed-in path runs; any other result opens the referral
            // screen.
            BaseEntity baseEntity = QuanStatic.dataHelper.getDao(BaseEntity.class).queryBuilder().where().eq("type", "def").and().eq("code", "isfirst").queryForFirst();
            if (PublicUtil.cnIt(baseEntity.getValue()) == 1) {
                final Dao userDao = QuanStatic.dataHelper.getDao(UserEntity.class);
                // Sorted on column "i" descending, so element 0 is the row with the largest "i",
                // and its token becomes QuanStatic.token.
                final List userEntities = userDao.queryBuilder().orderBy("i", false).query();
                if (PublicUtil.ckLt(userEntities)) {
                    QuanStatic.token = ((UserEntity) userEntities.get(0)).getToken();
                    final Map<String, String> map = new HashMap<>();
                    map.put("token", QuanStatic.token);
                    map.put("platform", "0");
                    PublicUtil.logd("https://api.example/mob/users_mobInfoUsers");
                    // The token and platform "0" travel as query parameters built by
                    // PublicUtil.mapToString; the log line above prints only the bare endpoint.
                    final Request.Builder builder = new Request.Builder()
                            .url("https://api.example/mob/users_mobInfoUsers?" + PublicUtil.mapToString(map))
                            .get();
                    // OkHttp runs these callbacks on a worker thread, which is why each UI action
                    // is wrapped in runOnUiThread.
                    PublicUtil.okHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {

                        @Override
                        public void onFailure(Call call, final IOException e) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // A network failure only shows a toast and opens no screen, so
                                    // the user stays here.
                                    PublicUtil.toast(MainActivity.this.context, "连接超时");
                                }
                            });
                            PublicUtil.logd(e.toString());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read on the worker thread because string() does blocking
                            // I/O; only the finished text is handed to the UI thread.
                            final String responseStr = response.body().string();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        JSONObject obj = JSONObject.parseObject(responseStr);
                                        if (obj.getString("state").equals("success")) {
                                            QuanStatic.user = JSON.parseObject(obj.getString("data"), UserEntity.class);
                                            // The old rows are removed before the server's copy is
                                            // inserted, so the table is left holding just that one
                                            // user.
                                            userDao.delete(userEntities);
                                            userDao.create(QuanStatic.user);
                                            jumpIndex();
                                        } else {
                                            // Any state other than "success", and any parse or
                                            // database error caught below, sends the user to the
                                            // login screen.
                                            LoginActivity_.intent(MainActivity.this.context).start();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LoginActivity_.intent(MainActivity.this.context).start();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // When the user list does not pass PublicUtil.ckLt, the index screen opens
                    // without a server check.
                    jumpIndex();
                }
            } else {
                jumpReferral();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // A database error falls back to the index screen.
            jumpIndex();
        }
    }

    /**
     * AndroidAnnotations posts the call to the main thread after 1000 ms, keeping this screen
     * visible for one second.
     */
    @UiThread(delay = 1000)
    void jumpIndex() {
        IndexActivity_.intent(context).start();
    }

    @UiThread(delay = 1000)
    void jumpReferral() {
        ReferralActivity_.intent(context).start();
    }

    /**
     * Any single denied entry clears hasAllGranted; an empty grantResults array counts as all
     * granted. On denial a non-cancelable dialog offers only a button that reruns
     * addProjectPermission, so the only way forward from the dialog is another permission request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PublicUtil.logd("grantResults: " + JSONObject.toJSONString(grantResults));
        boolean hasAllGranted = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                hasAllGranted = false;
            }
        }
        if (hasAllGranted) {
            checkIsFirst();
        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title("请求开启定位权限")
                    .cancelable(false)
                    .content("只有开启定位权限才能发布风景卡哦.")
                    .positiveText("开启")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            addProjectPermission();
                        }
                    })
                    .build().show();
        }
    }
}
