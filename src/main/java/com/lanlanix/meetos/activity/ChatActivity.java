/*
 * Shows a one-to-one chat screen. Once views are bound, it titles the page with the other user's
 * name from the launching intent. It then fills the frame layout with a chatting fragment taken
 * from the shared IM kit for the other user's code and the app key. Tapping the back view closes
 * the screen.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.util.QuanStatic;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_chat)
public class ChatActivity extends AppCompatActivity {
    Context context;
    @ViewById
    TextView title;
    @ViewById
    FrameLayout frameLayout;

    FragmentManager fragmentManager;

    @AfterInject
    void before() {
    }

    @AfterViews
    void onCreate() {
        context = this;
        StatusBarUtil.setColor(this, Color.parseColor("#0e202e"));
        Intent intent = getIntent();
        // Both values come from extras on the launching intent, and a missing extra yields null.
        title.setText(intent.getStringExtra("otherUserName"));
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //单聊界面
        transaction.replace(R.id.frameLayout, QuanStatic.imkit.getChattingFragment(intent.getStringExtra("otherEncoded"), QuanStatic.imAppKey));
        // replace drops any fragment already in frameLayout, so running this again does not stack
        // chat views.
        transaction.commit();
    }

    @Click
    void back() {
        finish();
    }

}
