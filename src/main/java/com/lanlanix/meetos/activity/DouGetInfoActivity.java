/*
 * A static info screen that only tints the status bar after its views are set up and closes on the
 * back click.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_dou_get_info)
public class DouGetInfoActivity extends AppCompatActivity {

    Context context;

    /**
     * Sets the same dark status-bar colour that DouActivity uses.
     */
    @AfterViews void onCreate(){
        context = this;
        StatusBarUtil.setColor(this, Color.parseColor("#0e202e"));


    }

    @AfterInject void before(){

    }

    // 返回
    @Click void back(){
        finish();
    }
}
