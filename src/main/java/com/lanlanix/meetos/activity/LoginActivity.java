/*
 * Signs a user in either with phone and password or through WeChat authorization, then stores the
 * returned user and opens IndexActivity. Phone login sends both fields as query parameters of a
 * GET request. WeChat login sends an auth request, and when the activity resumes with
 * QuanStatic.code filled in, mobWexLogin exchanges that code two seconds later. Both requests call
 * back on OkHttp's worker thread and post their UI work with runOnUiThread, and both success paths
 * end in jumpIndex. Shared static state lives in QuanStatic: dataHelper, token, code,
 * isClickWexLoginBtn and user.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.entity.UserEntity;
import com.lanlanix.meetos.util.DBHelper;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends AppCompatActivity {
    @ViewById
    EditText etALogPhone, etALogPwd;
    @ViewById
    ImageView imgALogRight;
    Context context;
    private IWXAPI api;

    @AfterViews
    void onCreate() {
        context = this;
        // dataHelper must be set here, because jumpIndex uses it to save the user.
        QuanStatic.dataHelper = DBHelper.getHelper(context);
        StatusBarUtil.setColor(this, Color.parseColor("#0E202E"));
        // Opening the login screen clears the session token and resets screenHeight to 0.
        QuanStatic.token = "";
        QuanStatic.screenHeight = 0;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Click
    void jumpRegister() {
        RegisterActivity_.intent(context).start();
    }

    @Click
    void jumpLogin() {
        // The checks stop at the first failing field, so only one toast is shown at a time.
        if (!checkPhone()) {
            return;
        }
        if (!checkPwd()) {
            return;
        }
        mobPhoneLogin();
    }

    @Click
    void jumpForgetPassword() {
        ForgetPasswordActivity_.intent(context).start();
    }

    @Click
    void outWexLogin() {
        // Clearing the old code and raising the flag lets the next onResume start exactly one
        // WeChat login, using the new code.
        QuanStatic.code = "";
        QuanStatic.isClickWexLoginBtn = 1;
        PublicUtil.showDialogProgress(context);
        PublicUtil.logd("outWexLogin: " + "微信登录");
        // If onCreate has not set api, a new one is created here with signature checking turned
        // off.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        }
        // When WeChat is not installed, the dialog shown above is closed here and no request is
        // sent.
        if (!api.isWXAppInstalled()) {
            PublicUtil.dismissDialogProgress();
            PublicUtil.toast(context, "请先安装微信");
        } else {
            api.registerApp("YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope requests a code with profile access; onResume later picks
            // it up from QuanStatic.code.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            api.sendReq(req);
        }
    }

    boolean checkPhone() {
        boolean step = true;
        // Fails when PublicUtil.ckSt rejects the text, and otherwise when the length is not
        // exactly 11 (10 or 12 both fail); the characters themselves are not checked.
        if (!PublicUtil.ckSt(etALogPhone.getText())) {
            step = false;
            PublicUtil.toast(context, "电话号码不能为空");
        } else if (etALogPhone.getText().toString().length() != 11) {
            step = false;
            PublicUtil.toast(context, "电话号码不正确");
        }
        return step;
    }

    boolean checkPwd() {
        boolean step = true;
        // Only PublicUtil.ckSt is applied here. The six-character length in passAllCheck changes
        // the arrow icon but does not block login.
        if (!PublicUtil.ckSt(etALogPwd.getText())) {
            step = false;
            PublicUtil.toast(context, "密码不能为空");
        }
        return step;
    }

    /**
     * Runs on every edit of either field. With an 11-character phone and a 6-character password
     * the white arrow shows; deleting one password character switches it back to login_right.
     */
    @TextChange({R.id.etALogPhone, R.id.etALogPwd})
    void passAllCheck() {
        boolean passCheck = true;
        if (!(etALogPhone.getText().toString().length() == 11)) {
            passCheck = false;
        }
        if (!(etALogPwd.getText().toString().length() >= 6)) {
            passCheck = false;
        }
        if (passCheck) {
            imgALogRight.setImageResource(R.mipmap.login_right_white);
        } else {
            imgALogRight.setImageResource(R.mipmap.login_right);
        }
    }

    /**
     * Tapping the surrounding row makes the password field focusable and moves focus to it;
     * outALogLogin does the same for the phone field.
     */
    @Click
    void outALogPwd() {
        etALogPwd.setFocusable(true);
        etALogPwd.setFocusableInTouchMode(true);
        etALogPwd.requestFocus();
    }

    @Click
    void outALogLogin() {
        etALogPhone.setFocusable(true);
        etALogPhone.setFocusableInTouchMode(true);
        etALogPhone.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    void mobPhoneLogin() {
        PublicUtil.logd("手机端登录");
        PublicUtil.showDialogProgress(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", etALogPhone.getText().toString());
        params.put("password", etALogPwd.getText().toString());
        params.put("platform", "0");
        // the query carries the password, so only the endpoint is logged
        PublicUtil.logd("https://service.example/mob/users_mobPhoneLogin");
        // PublicUtil.mapToString builds the query from params, and the request is a GET, so phone
        // and password travel in the URL.
        Request.Builder builder = new Request.Builder().url("https://service.example/mob/users_mobPhoneLogin?" + PublicUtil.mapToString(params)).get();
        Call call = PublicUtil.okHttpClient.newCall(builder.build());
        // enqueue returns at once, and the callbacks run on OkHttp's worker thread.
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        PublicUtil.dismissDialogProgress();
                        PublicUtil.toast(context, "连接超时");
                    }
                });
                PublicUtil.logd(e.toString());
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, here on the worker thread, because a response body can be
                // consumed only a single time and reading it may block.
                final String body = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PublicUtil.dismissDialogProgress();
                            // Every HTTP status reaches onResponse. A body that is not JSON or has
                            // no "state" throws, and the catch shows the generic data-error toast.
                            JSONObject bodyJson = JSONObject.parseObject(body);
                            if (bodyJson.getString("state").equals("success")) {
                                jumpIndex(bodyJson.getString("data"));
                            } else {
                                PublicUtil.logd("执行错误提示");
                                PublicUtil.toast(context, bodyJson.getString("msg"));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            PublicUtil.toast(context, "数据出现问题");
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs two seconds after it is called, on the UI thread, through the LoginActivity_ override.
     */
    @UiThread(delay = 2000)
    void mobWexLogin() {
        PublicUtil.logd("QuanStatic.isClickWexLoginBtn: " + QuanStatic.isClickWexLoginBtn);
        // Needs both a code and the flag set by outWexLogin. The flag is reset at once, so if
        // onResume schedules this twice, only the first run sends a request and the second sees 0.
        if (PublicUtil.ckSt(QuanStatic.code) && QuanStatic.isClickWexLoginBtn == 1) {
            PublicUtil.logd("微信端登录");
            QuanStatic.isClickWexLoginBtn = 0;
            PublicUtil.showDialogProgress(context);
            Map<String, String> params = new HashMap<String, String>();
            params.put("code", QuanStatic.code);
            params.put("platform", "0");
            // the query carries the authorization code, so only the endpoint is logged
            PublicUtil.logd("https://service.example/mob/users_mobWexLogin");
            Request.Builder builder = new Request.Builder().url("https://service.example/mob/users_mobWexLogin?" + PublicUtil.mapToString(params)).get();
            Call call = PublicUtil.okHttpClient.newCall(builder.build());
            call.enqueue(new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            PublicUtil.dismissDialogProgress();
                            PublicUtil.toast(context, "连接超时");
                        }
                    });
                    PublicUtil.logd(e.toString());
                }


                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Unlike the phone path, the dialog stays up on success and jumpIndex closes
                    // it; each failure branch closes it itself.
                    final String body = response.body().string();
                    PublicUtil.logd("body: " + body);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject bodyJson = JSONObject.parseObject(body);
                                if (bodyJson.getString("state").equals("success")) {
                                    jumpIndex(bodyJson.getString("data"));
                                } else {
                                    PublicUtil.dismissDialogProgress();
                                    PublicUtil.toast(context, bodyJson.getString("msg"));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                PublicUtil.dismissDialogProgress();
                                PublicUtil.toast(context, "数据出现问题");
                            }
                        }
                    });
                }
            });


        }

    }

    /**
     * Opens BindPhoneActivity_ with the WeChat openid and access token, under request code 1003.
     */
    void jumpBindPhone(String openid, String accessToken) {
        Intent intent = new Intent(this, BindPhoneActivity_.class);
        intent.putExtra("openid", openid);
        intent.putExtra("accessToken", accessToken);
        startActivityForResult(intent, 1003);
    }


    /**
     * Clears IndexActivity.yuanfks and yuanfksMold and sets QuanStatic.user and token. It then
     * deletes every UserEntity row and stores the new user, so the table holds one user. Any
     * exception is printed and swallowed: the screen stays on login, and whatever was already
     * assigned, such as the token, keeps its new value.
     */
    private void jumpIndex(String bodyJsonData) {
        try {
            PublicUtil.dismissDialogProgress();
            IndexActivity.yuanfks.clear();
            IndexActivity.yuanfksMold.clear();
            QuanStatic.user = JSON.parseObject(bodyJsonData, UserEntity.class);
            QuanStatic.token = QuanStatic.user.getToken();
            QuanStatic.dataHelper.getDao(UserEntity.class).deleteBuilder().delete();
            QuanStatic.dataHelper.getDao(UserEntity.class).create(QuanStatic.user);
            IndexActivity_.intent(context).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both the first start and the return from WeChat pass through here; only a code that
        // PublicUtil.ckSt accepts leads to mobWexLogin.
        if (PublicUtil.ckSt(QuanStatic.code)) {
            mobWexLogin();
        } else {
            // back from WeChat without a code (cancelled or refused): the dialog of outWexLogin goes
            PublicUtil.dismissDialogProgress();
        }
    }


    @Override
    public void onBackPressed() {
        back();
    }

    @Click
    void back() {
        IndexActivity_.intent(context).start();
    }

    @AfterInject
    void before() {
    }

}
