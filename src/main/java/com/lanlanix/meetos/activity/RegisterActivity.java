/*
 * Registers a user with a phone number, an SMS code and a password. One button first requests the
 * code and later, once the fields are valid, submits the registration. A one-second handler loop
 * drives a 60-second resend countdown through the shared fields time, isStart and isGetAuthSms,
 * and passAllCheck recolours the button label on every edit. Both network calls complete on
 * OkHttp's callback thread and hop to the UI thread before touching views or toasts. A successful
 * registration stores the user in QuanStatic and in the local user table, then opens
 * IndexActivity_.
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

@EActivity(R.layout.activity_register)
public class RegisterActivity extends AppCompatActivity {

    private static final String TAG = "RegisterActivity";

    Context context;

    @ViewById EditText etARegPhone;
    @ViewById EditText etARegVcode;
    @ViewById TextView tvARegGetAuthSms;
    @ViewById EditText etARegPassword;
    @ViewById EditText etARegTruePassword;
    @ViewById LinearLayout outAReg;

    /**
     * Called from RegisterActivity_ once the views are bound. It starts the ticker, which keeps
     * rescheduling itself until onDestroy removes it.
     */
    @AfterViews void onCreate(){
        context=this;

        StatusBarUtil.setColor(this, Color.parseColor("#0e202e"));

        handler.postDelayed(runnable,1000);
    }


    @Click void outAReg(){
        // time==60 means no countdown is running. If PublicUtil.ckSt also rejects the code field's
        // text, the press requests an SMS and starts the countdown at once. Otherwise it validates
        // the code and the password and submits.
        if (checkPhone()){
            if (time==60&&!PublicUtil.ckSt(etARegVcode.getText().toString())){
                isStart=true;
                isGetAuthSms=true;
                mobGetAuthSmsJson();
            }else if (checkVcode()&&checkPwd()){
                mobAddUsers();
            }
        }
    }

    @Click void jumpPrivacyProtocol(){
        PrivacyProtocolActivity_.intent(context).start();
    }

    /**
     * Seconds left in the resend countdown; 60 doubles as the idle value that outAReg tests.
     */
    private int time=60;
    boolean isGetAuthSms=false;
    boolean isStart=false;
    Handler handler=new Handler();
    /**
     * Ticks every second for the activity's whole life, but counts down and rewrites the label
     * only while isStart is true. The first tick after a request turns 60 into 59 and shows the
     * 59-second resend text; the sixtieth tick reaches 0, resets time to 60 and clears isStart.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if (isStart){
                time--;
                // Once ckSt accepts the code field's text, the label shows the submit text instead
                // of the countdown.
                if (!PublicUtil.ckSt(etARegVcode.getText().toString())){
                    tvARegGetAuthSms.setText(time+"秒后重新发送");
                }else {
                    tvARegGetAuthSms.setText("提交注册");
                }
                if (time==0){
                    time=60;
                    isStart=false;
                    if (!PublicUtil.ckSt(etARegVcode.getText().toString()))
                        tvARegGetAuthSms.setText("重新发送");

                }
            }handler.postDelayed(this,1000);
        }
    };

    /**
     * Requests an SMS code for the entered phone with a GET whose query is built by
     * PublicUtil.mapToString. The caller has already set isStart, so the countdown runs while the
     * request is in flight.
     */
    void mobGetAuthSmsJson(){
        Map<String,String> map=new HashMap<>();
        map.put("phone",etARegPhone.getText().toString());
        PublicUtil.logd("https://api.example/mob/sms_mobSendSmsCheckPhone?"+PublicUtil.mapToString(map));
        Request.Builder builder=new Request.Builder()
                .url("https://api.example/mob/sms_mobSendSmsCheckPhone?"+PublicUtil.mapToString(map))
                .get();
        PublicUtil.okHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure runs on OkHttp's thread, so the toast is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PublicUtil.toast(context,"连接超时");
                    }
                });
                PublicUtil.logd(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread because it is network I/O and can be
                // consumed only once; only the resulting string is passed to the UI thread.
                final String body=response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jo=new JSONObject(body);
                            // Any state other than success, like an unparsable body in the catch
                            // below, puts the countdown fields back to their idle values so the
                            // next press can request again. This branch also shows the server's
                            // msg.
                            if (jo.getString("state").equals("success")){
                                PublicUtil.toast(context,"短信已发送");
                            }else{
                                time=60;
                                isStart=false;
                                isGetAuthSms=false;
                                tvARegGetAuthSms.setText("重新发送");
                                PublicUtil.toast(context,jo.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            time=60;
                            isStart=false;
                            isGetAuthSms=false;
                            tvARegGetAuthSms.setText("重新发送");
                            PublicUtil.toast(context,"数据出现问题");
                        }
                    }
                });
            }
        });
    }

    /**
     * Submits the registration as a GET carrying the password, phone, code, an empty openid and
     * platform 0. The progress dialog shown first is dismissed on every outcome below.
     */
    void mobAddUsers(){
        PublicUtil.showDialogProgress(context);
        Map<String,String> map=new HashMap<>();
        map.put("password",etARegPassword.getText().toString());
        map.put("phone",etARegPhone.getText().toString());
        map.put("openid","");
        map.put("code",etARegVcode.getText().toString());
        map.put("platform","0");
        // the query carries the password, so only the endpoint is logged
        PublicUtil.logd("https://api.example/mob/users_mobPhoneAddUsers");
        Request.Builder builder=new Request.Builder()
                .url("https://api.example/mob/users_mobPhoneAddUsers?"+PublicUtil.mapToString(map))
                .get();
        PublicUtil.okHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PublicUtil.dismissDialogProgress();
                        PublicUtil.toast(context,"连接超时");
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
                        try {
                            JSONObject jo=new JSONObject(body);
                            if (jo.getString("state").equals("success")){
                                // data is parsed into a UserEntity held in QuanStatic, and its
                                // token is copied into QuanStatic.token.
                                QuanStatic.user= JSON.parseObject(jo.getString("data"),UserEntity.class);
                                QuanStatic.token=QuanStatic.user.getToken();

                                // quotes are doubled so the values stay inside their SQL literals
                                String sql="insert into user (token,phone) values ('"+String.valueOf(QuanStatic.token).replace("'","''")+"',";
                                sql+="'"+etARegPhone.getText().toString().replace("'","''")+"')";
                                // Writes the new row through SqlUtil.sucrDataBase, the same
                                // raw-SQL helper ReferralActivity uses.
                                SqlUtil.sucrDataBase(context,sql);

                                // Both IndexActivity lists are emptied before it opens, so the
                                // index screen does not keep entries held from before this
                                // registration.
                                IndexActivity.yuanfks.clear();
                                IndexActivity.yuanfksMold.clear();
                                PublicUtil.dismissDialogProgress();
                                IndexActivity_.intent(context).start();
                            }else{
                                PublicUtil.dismissDialogProgress();
                                PublicUtil.toast(context,jo.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            PublicUtil.dismissDialogProgress();
                            PublicUtil.toast(context,"数据出现问题");
                        }
                    }
                });
            }
        });
    }

    /**
     * Accepts phone text of 11 or more characters; shorter text, or text ckSt rejects, shows a
     * toast and returns false.
     */
    boolean checkPhone(){
        if (!PublicUtil.ckSt(etARegPhone.getText())){
            PublicUtil.toast(context,"电话号码不能为空");
        }else if (etARegPhone.getText().toString().length()<11){
            PublicUtil.toast(context,"电话号码长度不正确");
        }else{
            return true;
        }
        return false;
    }

    /**
     * Needs a password of at least 6 characters that equals the confirmation field; "abc123"
     * against "abc124" passes the length check and fails the second one.
     */
    boolean checkPwd(){
        if (etARegPassword.getText().toString().length()<6){
            PublicUtil.toast(context,"密码长度不能少于6位");
        }else if (!etARegPassword.getText().toString().equals(etARegTruePassword.getText().toString())){
            PublicUtil.toast(context,"两次输入的密码不一致");
        }else{
            return true;
        }
        return false;
    }

    /**
     * Accepts a code of exactly 6 characters; 5 or 7 characters both show the length toast.
     */
    boolean checkVcode(){
        if (!PublicUtil.ckSt(etARegVcode.getText())){
            PublicUtil.toast(context,"验证码不能为空");
        }else if (etARegVcode.getText().toString().length()!=6){
            PublicUtil.toast(context,"验证码长度不正确");
        }else{
            return true;
        }
        return false;
    }

    /**
     * Runs on every edit of the four fields, wired by the text watchers in RegisterActivity_. The
     * label turns white and shows the submit text only when the phone has exactly 11 characters,
     * the code has 6, and both passwords have at least 6 and match; otherwise it is dimmed. It is
     * whitened anyway when the phone has 11 characters and the label still reads the send-code
     * text, so that rule overrides the dimming.
     */
    @TextChange({R.id.etARegPassword,R.id.etARegTruePassword,R.id.etARegPhone,R.id.etARegVcode})
    void passAllCheck(){
        boolean passCheck=true;
        boolean passPhone=etARegPhone.getText().toString().length()==11?true:false;
        if (!passPhone){passCheck=false;}
        boolean canGetAut=tvARegGetAuthSms.getText().toString().equals("发送验证码")?true:false;
        if (!passPhone){canGetAut=false;}

        boolean passVcode=etARegVcode.getText().toString().length()==6?true:false;
        if(!passVcode){passCheck=false;}
        boolean passPwdInt=etARegPassword.getText().toString().length()>=6?true:false;
        if (!passPwdInt){passCheck=false;}
        boolean passPwdTure=etARegTruePassword.getText().toString().length()>=6?true:false;
        if (!passPwdTure){passCheck=false;}
        if (!etARegPassword.getText().toString().equals(etARegTruePassword.getText().toString())){
            passCheck=false;
        }
        if (passCheck){
            tvARegGetAuthSms.setTextColor(Color.parseColor("#ffffff"));
            tvARegGetAuthSms.setText("提交注册");
        }else{
            tvARegGetAuthSms.setTextColor(Color.parseColor("#a0e0e5"));
        }
        if (canGetAut){
            tvARegGetAuthSms.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Click void jumpLogin(){
        LoginActivity_.intent(context).start();
    }

    @Click void back(){
        finish();
    }

    @Override
    protected void onDestroy(){
        // Removing the pending runnable ends the self-rescheduling loop; without it the ticker
        // would keep touching this activity's views after destruction.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Empty hook that RegisterActivity_.init_ calls before super.onCreate, while no views exist
     * yet.
     */
    @AfterInject void before(){}

}
