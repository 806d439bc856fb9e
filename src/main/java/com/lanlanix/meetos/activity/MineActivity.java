/*
 * Shows the signed-in user's profile page (avatar, nickname, sex icon, age, star sign, signature,
 * bean count and app version) from the shared session object QuanStatic.user, and routes taps to
 * other pages. The profile is painted once in mobInfoUsers after the views are bound, and
 * repainted in onActivityResult whenever a page started with request code 1024 returns. Logging
 * out clears the stored UserEntity rows and the session fields in QuanStatic before opening the
 * login page. Click methods are tied to views of the same id by the AndroidAnnotations subclass.
 */
package com.lanlanix.meetos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.entity.UserEntity;
import com.lanlanix.meetos.util.OtherUtil;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;
import com.suke.widget.SwitchButton;
import com.tencent.bugly.beta.Beta;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mine)
public class MineActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate; the click handlers, Glide calls and dialog builder use it, so it is
     * null until the views are bound.
     */
    Context context;

    @ViewById
    TextView douNum;
    @ViewById
    ImageView imgAMinHeadImg;
    @ViewById
    ImageView imgAMinSex;
    @ViewById
    SwitchButton sbAMinReveMsg;
    @ViewById
    TextView tvAMinAge;
    @ViewById
    TextView tvAMinConstellation;
    @ViewById
    TextView tvAMinName;
    @ViewById
    TextView tvAMinSignature;
    @ViewById
    TextView version;    //版本号

    /**
     * Empty hook; the subclass calls it from init_ before super.onCreate, before any view field is
     * bound.
     */
    @AfterInject
    void before() {

    }

    @AfterViews
    void onCreate() {
        context = this;
        StatusBarUtil.setColor(this, Color.parseColor("#0E202E"));

        // Fills all profile views; must stay after the view binding, since it writes to the view
        // fields.
        mobInfoUsers();
        version.setText("v" + PublicUtil.getVersionName(context));
    }

    /* 跳转至我的封面 */
    @Click
    void jumpMinSucr() {
        // Request code 1024 is not checked on return; any result triggers the repaint in
        // onActivityResult.
        Intent intent = new Intent();
        intent.setClass(context, MineSucrActivity_.class);
        startActivityForResult(intent, 1024);
    }

    /* 跳转至奇妙豆 */
    @Click
    void jumpDou() {
        DouActivity_.intent(context).start();
    }

    @Click
    void jumpSendHistory(){
        Intent intent = new Intent(this, SendHistoryActivity_.class);
        // The send-history page receives the current user's encoded value under the extra key
        // "encoded".
        intent.putExtra("encoded", QuanStatic.user.getEncoded());
        startActivityForResult(intent, 1024);
    }

    /* 信息 */
    private void mobInfoUsers() {
        // The whole fill runs in one try, so an exception at any step (such as a birthday that
        // fails to parse) leaves every later field, including the signature and bean count, at its
        // layout default.
        try {

            // With a birthday present, the star sign is worked out and stored on the shared user,
            // so onActivityResult can show it later without recomputing it.
            if (PublicUtil.ckSt(QuanStatic.user.getBirthday())) {
                String birthdayDate = PublicUtil.stampToDate(QuanStatic.user.getBirthday());
                Date date = PublicUtil.getSdf("S").parse(birthdayDate);
                // Calendar.MONTH counts from zero, so a birthday in March gives 2 here and 3 is
                // passed on.
                Integer birthdayMonthInt = PublicUtil.cnIt(PublicUtil.getCalendar(date, Calendar.MONTH));
                String constellation = PublicUtil.getConstellation(birthdayMonthInt + 1, PublicUtil.getCalendar(date, Calendar.DAY_OF_MONTH));
                QuanStatic.user.setConstellation(constellation);
            } else {
                tvAMinAge.setText("未知");
                // Storing "0" makes the age check further down take its unknown branch, because
                // cnIt of "0" is not above zero.
                QuanStatic.user.setBirthday("0");
            }


            /* 头像url */
            if (PublicUtil.ckSt(QuanStatic.user.getHeadImg()) && QuanStatic.user.getHeadImg().indexOf("defaultHeadImg") == -1) {
                // An empty URL or one containing "defaultHeadImg" is skipped, leaving the avatar
                // image from the layout.
                Glide
                        .with(context)
                        .load(PublicUtil.imgurl(QuanStatic.user.getHeadImg()))
                        .into(imgAMinHeadImg);
            }
            /* 昵称 */
            if (PublicUtil.ckSt(QuanStatic.user.getNickname())) {
                tvAMinName.setText(QuanStatic.user.getNickname());
            } else {
                tvAMinName.setText("卡米");
            }
            /* 头像性别 */
            if (QuanStatic.user != null) {
                // Only a sex value of 1 shows the male icon; a null or any other value shows the
                // female icon.
                if (QuanStatic.user.getSex() != null && QuanStatic.user.getSex().intValue() == 1) {
                    imgAMinSex.setImageResource(R.mipmap.mine_sex_man);
                } else {
                    imgAMinSex.setImageResource(R.mipmap.mine_sex_women);
                }
            }
            /* 年龄星座 */
            if ((PublicUtil.cnIt(QuanStatic.user.getBirthday())) > 0) {
                // Age is computed afresh from the birthday timestamp on each call; the star sign
                // is the value stored earlier on the user.
                tvAMinAge.setText(PublicUtil.cnSt(PublicUtil.getAge(PublicUtil.stampToDate(QuanStatic.user.getBirthday()))));
                tvAMinConstellation.setText(QuanStatic.user.getConstellation());
            } else {
                tvAMinAge.setText("未知");
                tvAMinConstellation.setText("～");
            }
            /* 签名 */
            if (PublicUtil.ckSt(QuanStatic.user.getSignature())) {
                tvAMinSignature.setText(QuanStatic.user.getSignature());
            } else {
                tvAMinSignature.setText("什么也没写啊...");
            }
            // The bean count is filled only here, so it is not refreshed when another page
            // returns.
            douNum.setText("奇妙豆 " + QuanStatic.user.getWjd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 查看头像图 */
    @Click
    void imgAMinHeadImg() {
        // With a real avatar, tapping opens it in a viewer dialog; with the default avatar, it
        // opens the same cover page as jumpMinSucr, with request code 1024.
        if (QuanStatic.user.getHeadImg().indexOf("defaultHeadImg") == -1) {
            OtherUtil.showImageDialog((Activity) context, QuanStatic.user.getHeadImg());
        } else {
            Intent intent = new Intent();
            intent.setClass(context, MineSucrActivity_.class);
            startActivityForResult(intent, 1024);
        }
    }

    /* 退出登录 */
    @Click
    void outAMinExit() {
        // The session is cleared only if the user presses the positive button; the negative button
        // just closes the dialog.
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title("退出登录");
        builder.content("退出登录后,会跳转至登录页");
        builder.negativeText("取消");
        builder.negativeColor(Color.parseColor("#CCCCCC"));
        builder.positiveText("退出登录").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                try {
                    // Deletes every UserEntity row. If this throws SQLException, none of the
                    // session fields below are reset and no login page opens.
                    QuanStatic.dataHelper.getDao(UserEntity.class).deleteBuilder().delete();
                    QuanStatic.token = "";
                    // A new empty UserEntity, so QuanStatic.user is not null after logout.
                    QuanStatic.user = new UserEntity();
                    QuanStatic.ctTuyuan = 0;
                    QuanStatic.code = "";
                    QuanStatic.isClickWexLoginBtn = 0;
                    LoginActivity_.intent(context).start();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Repaints the avatar, name, sex, age and signature from QuanStatic.user for any request and
     * result code. The star sign is not recomputed, and the bean count is not refreshed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /* 头像url */
        if (QuanStatic.user.getHeadImg().indexOf("defaultHeadImg") == -1 && PublicUtil.ckSt(QuanStatic.user.getHeadImg())) {
            Glide
                    .with(context)
                    .load(PublicUtil.imgurl(QuanStatic.user.getHeadImg()))
                    .into(imgAMinHeadImg);
        }
        /* 昵称 */
        if (PublicUtil.ckSt(QuanStatic.user.getNickname())) {
            tvAMinName.setText(QuanStatic.user.getNickname());
        } else {
            tvAMinName.setText("卡米");
        }
        /* 头像性别 */
        if (QuanStatic.user != null && QuanStatic.user.getSex() != null) {
            if (QuanStatic.user.getSex().intValue() == 1) {
                imgAMinSex.setImageResource(R.mipmap.mine_sex_man);
            } else {
                imgAMinSex.setImageResource(R.mipmap.mine_sex_women);
            }
        }
        /* 年龄星座 */
        try {
            // Only the age step is wrapped, so a bad birthday still lets the signature below
            // refresh.
            if ((PublicUtil.cnIt(QuanStatic.user.getBirthday())) > 0) {
                tvAMinAge.setText(PublicUtil.cnSt(PublicUtil.getAge(PublicUtil.stampToDate(QuanStatic.user.getBirthday()))));
                tvAMinConstellation.setText(QuanStatic.user.getConstellation());
            } else {
                tvAMinAge.setText("未知");
                tvAMinConstellation.setText("～");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* 签名 */
        if (PublicUtil.ckSt(QuanStatic.user.getSignature())) {
            tvAMinSignature.setText(QuanStatic.user.getSignature());
        } else {
            tvAMinSignature.setText("什么也没写啊...");
        }
    }

    /* 跳转至反馈页面 */
    @Click
    void jumpFeedback() {
        FeedbackActivity_.intent(context).start();
    }

    @Click
    void back() {
        finish();
    }

    @Click
    void checkUpdate(){
        // Asks the Bugly upgrade module to check for a newer app version.
        Beta.checkUpgrade();
    }

}
