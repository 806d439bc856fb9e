/*
 * Shows a three-page image guide in a full-screen banner. Tapping the banner's enter or skip
 * control records in the local database that the guide was seen, then opens IndexActivity_. Back
 * needs two presses within two seconds, and the second press sends the user to the home screen
 * rather than finishing this activity.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGABannerUtil;

import com.lanlanix.meetos.R;
import com.lanlanix.meetos.entity.BaseEntity;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;
import com.lanlanix.meetos.util.SqlUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_referral)
public class ReferralActivity extends AppCompatActivity {

    private static final String TAG = "ReferralActivity";

    Context context;

    @ViewById BGABanner mContentBanner;

    /**
     * Runs after the annotated views are bound, so mContentBanner is already set when the delegate
     * and the pages are attached.
     */
    @AfterViews void onCreate(){
        context=this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        PublicUtil.addProjectPermission(this);

        mContentBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                // The guide is recorded twice: as a row of type 1 in the other table, and by
                // setting base's isfirst flag under type def to "1". A SQLException from the
                // update is only printed, so navigation still happens.
                SqlUtil.sucrDataBase(context,"insert into other (type) values (1)");
                try {
                    QuanStatic.dataHelper.getDao(BaseEntity.class).updateRaw("update base set value = ? where type = ? and code = ?", "1", "def", "isfirst");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                IndexActivity_.intent(context).start();
                // Finishing removes the guide from the back stack, so Back from the index screen
                // does not return here.
                finish();
            }
        });
        // Page order follows list order, so referral_01 is the first page shown.
        List<View> views = new ArrayList<>();
        views.add(BGABannerUtil.getItemImageView(this, R.mipmap.referral_01));
        views.add(BGABannerUtil.getItemImageView(this, R.mipmap.referral_02));
        views.add(BGABannerUtil.getItemImageView(this, R.mipmap.referral_03));
        mContentBanner.setData(views);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mContentBanner.setBackgroundResource(android.R.color.white);
    }


    private long exitTime = 0;
    @Override
    public void onBackPressed() {
        // exitTime starts at 0, so the first press always lands here. For example, presses at
        // 10000 ms and 11500 ms differ by 1500, so the second one goes home; a gap of 2500 shows
        // the toast again.
        if ((System.currentTimeMillis()-exitTime) > 2000){
            PublicUtil.toast(getApplicationContext(),"再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            // Launching the home category moves the task to the background; this activity is not
            // finished.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }
}
