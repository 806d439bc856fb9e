/*
 * Declares an empty activity screen with no layout or behaviour of its own.
 */
package com.lanlanix.meetos.activity;

import android.support.v7.app.AppCompatActivity;

public class ChoseImgActivity extends AppCompatActivity {
}
