/*
 * Screen for editing one profile value. It reads the index i, a title and the current value from
 * the launching Intent, and returns i and the edited text with result code 1024 on submit. back
 * closes it without a result.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * description: 修改单条个人信息
 **/
@EActivity(R.layout.activity_mine_sucr_item)
public class MineSucrItemActivity extends AppCompatActivity {
    private static final String TAG = "MineSucrItemActivity";
    Context context;
    @ViewById
    EditText etAMesrim;
    @ViewById
    TextView title;
    int i; // 哪一条

    @AfterViews
    void onCreate() {
        this.context = this;
        StatusBarUtil.setColor(this, Color.parseColor("#0e202e"));

        Intent intent = getIntent();
        // Defaults to 1 when the caller sends no "i" extra.
        i = intent.getIntExtra("i",1);
        title.setText("修改"+intent.getStringExtra("title"));
        String value = intent.getStringExtra("value");
        // The caller must send a "value" extra; a missing one is null and isEmpty throws. A
        // non-empty value puts the cursor at the end of the text.
        if (!value.isEmpty()) {
            etAMesrim.setText(value);
            etAMesrim.setSelection(value.length());
        }
    }


    @AfterInject
    void before() {

    }

    @Click
    void submit() {
        Intent intent = new Intent();
        intent.putExtra("i",i);   // 哪一条
        intent.putExtra("returnValue",etAMesrim.getText().toString()); // 返回值
        // The result carries the index i and the field's text, including an empty string, under
        // code 1024.
        setResult(1024,intent);
        finish();
    }

    @Click
    void back() {
        finish();
    }



}
