/*
 * Lets the user type a free-text job and returns it to LineActivity under "returnValue" with
 * result code 1024; the back button returns an empty value instead.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_line_sucr)
public class LineSucrActivity extends AppCompatActivity {
    @ViewById
    EditText etALesr;
    Context context;

    @AfterViews
    void onCreate() {
        context = this;
        StatusBarUtil.setColor(this, Color.parseColor("#0e202e"));
        // The field is prefilled only when the current job matches none of LineActivity.lines.
        // This needs QuanStatic.user and its job to be non-null, since equals is called on the
        // job.
        boolean isCustomJob = true;
        for (int i = 0; i < LineActivity.lines.length; i++) {
            if (QuanStatic.user.getJob().equals(LineActivity.lines[i])) {
                isCustomJob = false;
            }
        }
        if (isCustomJob) {
            etALesr.setText(QuanStatic.user.getJob());
        }
    }

    @Click
    void outALesrFinish() {
        // isEmpty does not trim, so text made only of spaces passes and is returned as the job.
        if (!etALesr.getText().toString().isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("returnValue", etALesr.getText().toString());
            setResult(1024, intent);
            finish();
        } else {
            PublicUtil.toast(context, "自定义职业不能为空");
        }
    }

    @Click
    void back() {
        Intent intent = new Intent();
        // The empty string means no choice was made; LineActivity checks it with PublicUtil.ckSt
        // before it submits anything.
        intent.putExtra("returnValue", "");
        setResult(1024, intent);
        finish();
    }

    @AfterInject
    void before() {

    }

}
