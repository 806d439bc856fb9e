/*
 * Empty AppCompat activity marked @EActivity, with no layout or behavior of its own.
 */
package com.lanlanix.meetos.activity;

import android.support.v7.app.AppCompatActivity;

import org.androidannotations.annotations.EActivity;

@EActivity
public class BindPhoneActivity extends AppCompatActivity {
}
