/*
 * Resets a password through SMS verification, using one button for both sending the code and
 * changing the password. A Handler runs a Runnable every second for the whole life of the
 * activity. The tick only counts down while isStart is set, and a time of 60 marks the idle state.
 * A tap while idle with an empty code field requests an SMS and starts the countdown; any other
 * tap validates the code and passwords and submits the reset. On success the returned user and
 * token go into QuanStatic, a token/phone row is written to the local database, and the index
 * screen opens.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.entity.UserEntity;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;
import com.lanlanix.meetos.util.SqlUtil;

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
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_forget_password)
public class ForgetPasswordActivity extends AppCompatActivity {

    private static final String TAG = "ForgetPasswordActivity";

    @ViewById LinearLayout outAFtpwd;
    @ViewById EditText etAFtpwdPhone, etAFtpwdVcode, etAFtpwdPassword, etAFtpwdTruePassword;
    @ViewById TextView tvAFtpwdGetAuthSms;

    Context context;

    /**
     * Seconds left in the resend countdown; 60 means no countdown is running, and outAFtpwd uses
     * this to pick the action for a tap.
     */
    private int time = 60;
    boolean isGetAuthSms = false;

    @AfterViews void onCreate(){
        context = this;
        StatusBarUtil.setColor(this, Color.parseColor("#0E202E"));
        // Starts the repeating tick once; it reschedules itself until onDestroy removes it.
        handler.postDelayed(runnable,1000); // 开启验证码倒计时
    }

    @AfterInject
    void before(){

    }

    /**
     * Set when an SMS request starts; cleared when the count reaches zero or when the send fails.
     */
    boolean isStart = false;

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Example: after the SMS tap the ticks give 59, 58 ... 0; at 0 time goes back to 60
            // and isStart drops, so the next tap with an empty code sends again.
            if (isStart){
                time = time - 1;
                // Once a code has been typed, the label shows the submit text instead of the
                // countdown.
                if (!PublicUtil.ckSt(etAFtpwdVcode.getText().toString())){
                    tvAFtpwdGetAuthSms.setText(time + "秒后重新发送");
                } else {
                    tvAFtpwdGetAuthSms.setText("修改密码");
                }
                if (time == 0){
                    time = 60;
                    isStart = false;
                    if (!PublicUtil.ckSt(etAFtpwdVcode.getText().toString())) {
                        tvAFtpwdGetAuthSms.setText("重新发送");
                    }
                }
            }
            // Rescheduled on every tick, counting or not, so the loop never stops by itself.
            handler.postDelayed(this,1000);
        }
    };

    @Click void outAFtpwd(){
        if (checkPhone()){
            // A running countdown (time below 60) or a filled code field sends the tap to the
            // reset branch instead, so this button cannot request a second SMS within 60 seconds.
            if (time == 60 && !PublicUtil.ckSt(etAFtpwdVcode.getText().toString())){ // 获取-验证码-接口
                isStart = true;
                isGetAuthSms = true;
                mobGetAuthSmsJson(); // 发送短信
            } else if (checkVcode() && checkPwd()) { // 修改密码
                mobForgetPassword();
            }
        }
    }

    void mobGetAuthSmsJson(){
        Map<String, String> params = new HashMap<>();
        // Only the phone number is sent; the code itself arrives by SMS.
        params.put("phone", etAFtpwdPhone.getText().toString());
        PublicUtil.logd("https://api.server.example/mob/sms_mobForgetPassword?" + PublicUtil.mapToString(params));

        Request.Builder builder = new Request.Builder()
                .url("https://api.server.example/mob/sms_mobForgetPassword?" + PublicUtil.mapToString(params))
                .get();

        Call call = PublicUtil.okHttpClient.newCall(builder.build());
        call.enqueue(new okhttp3.Callback() {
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.getString("state").equals("success")){
                                PublicUtil.toast(context, "短信已发送");
                            } else {
                                // A rejected send resets the countdown state so the button can
                                // request a code again at once.
                                time = 60;
                                isStart = false;
                                isGetAuthSms = false;
                                tvAFtpwdGetAuthSms.setText("重新发送");
                                PublicUtil.toast(context, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply gets the same reset as a rejection.
                            time = 60;
                            isStart = false;
                            isGetAuthSms = false;
                            tvAFtpwdGetAuthSms.setText("重新发送");
                            PublicUtil.toast(context, "数据出现问题");
                        }
                    }
                });
            }
        });
    }

    void mobForgetPassword(){
        Map<String, String> params = new HashMap<>();
        params.put("password", etAFtpwdPassword.getText().toString());
        params.put("phone", etAFtpwdPhone.getText().toString());
        // openid is always sent empty, alongside the new password, phone and code.
        params.put("openid", "");
        params.put("code", etAFtpwdVcode.getText().toString());
        PublicUtil.logd("https://api.server.example/mob/users_mobForgetPassword");

        Request.Builder builder = new Request.Builder()
                .url("https://api.server.example/mob/users_mobForgetPassword?" + PublicUtil.mapToString(params))
                .get();

        Call call = PublicUtil.okHttpClient.newCall(builder.build());
        call.enqueue(new okhttp3.Callback() {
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.getString("state").equals("success")){
                                QuanStatic.user = JSON.parseObject(jsonObject.getString("data"), UserEntity.class);
                                // The token from the returned user becomes the session token for
                                // later requests that read QuanStatic.token.
                                QuanStatic.token = QuanStatic.user.getToken();
                                // 单引号转义,防止拼接SQL被注入
                                String sql = "insert into user (token,phone) values ('"+String.valueOf(QuanStatic.token).replace("'", "''")+"',";
                                sql += "'"+etAFtpwdPhone.getText().toString().replace("'", "''")+"')";
                                // Stores the session locally through SqlUtil; the row holds only
                                // the token and phone, not the password.
                                SqlUtil.sucrDataBase(context, sql);
                                // Opens the index screen through the generated builder without
                                // finishing this activity.
                                IndexActivity_.intent(context).start();
                            } else {
                                // Server rejections, such as a wrong code, show its msg field.
                                PublicUtil.toast(context, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    // 验证电话号码
    boolean checkPhone(){
        boolean isFinish = false;
        if (!PublicUtil.ckSt(etAFtpwdPhone.getText())){
            PublicUtil.toast(context, "电话号码不能为空");
        } else if (etAFtpwdPhone.getText().toString().length() < 11){
            PublicUtil.toast(context, "电话号码长度不正确");
        } else {
            isFinish = true;
        }
        return isFinish;
    }

    // 验证验证码
    boolean checkVcode(){
        boolean isFinish = false;
        if (!PublicUtil.ckSt(etAFtpwdVcode.getText())){
            PublicUtil.toast(context, "验证码不能为空");
        } else if (etAFtpwdVcode.getText().toString().length() != 6){
            PublicUtil.toast(context, "验证码长度不正确");
        } else {
            isFinish = true;
        }
        return isFinish;
    }

    // 验证密码
    boolean checkPwd(){
        boolean isFinish = false;
        // Requires at least 6 characters and an exact match with the confirmation field; equality
        // also covers the confirmation's length.
        if (etAFtpwdPassword.getText().toString().length() < 6){
            PublicUtil.toast(context, "密码长度不能少于6位");
        } else if (!etAFtpwdPassword.getText().toString().equals(etAFtpwdTruePassword.getText().toString())){
            PublicUtil.toast(context, "两次输入的密码不一致");
        } else {
            isFinish = true;
        }
        return isFinish;
    }

    // 输入变化监听
    @TextChange({R.id.etAFtpwdPhone, R.id.etAFtpwdVcode, R.id.etAFtpwdPassword, R.id.etAFtpwdTruePassword})
    void passAllCheck(){
        // Recomputed on each edit of any of the four fields.
        boolean isFinish = true;

        // 电话
        isFinish = etAFtpwdPhone.getText().toString().length() == 11;
        // Example: an 11-character phone, a 6-character code and two identical 8-character
        // passwords give true; a 5-character password gives false.
        isFinish = isFinish && etAFtpwdVcode.getText().toString().length() == 6;
        isFinish = isFinish && etAFtpwdPassword.getText().toString().length() >= 6;
        isFinish = isFinish && etAFtpwdTruePassword.getText().toString().length() >= 6;
        isFinish = isFinish && etAFtpwdPassword.getText().toString().equals(etAFtpwdTruePassword.getText().toString());

        // Only the passing case changes the label; a false result leaves its colour and text as
        // they were.
        if (isFinish){
            tvAFtpwdGetAuthSms.setTextColor(Color.parseColor("#FFFFFF"));
            tvAFtpwdGetAuthSms.setText("修改密码");
        }
    }

    // 跳转-登录
    @Click void jumpLogin(){
        // Opens the login screen through the generated LoginActivity_ builder; this screen stays
        // on the stack.
        LoginActivity_.intent(context).start();
    }

    // 返回
    @Click void back(){
        finish();
    }

    // 停止验证码倒计时
    @Override
    protected void onDestroy(){
        // Removing the pending runnable stops the self-rescheduling tick, which would otherwise
        // keep firing and touching this activity's views after it is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
