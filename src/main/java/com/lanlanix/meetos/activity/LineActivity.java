/*
 * Shows a fixed list of industry labels as rows, offers LineSucrActivity for a custom entry, and
 * returns the chosen value to whichever activity started this one. The caller's "i" extra is kept
 * in lineIndex, and submit sends it back with the value under "returnValue" and result code 1024.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.jaeger.library.StatusBarUtil;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.item.LineItem;
import com.lanlanix.meetos.item.LineItem_;
import com.lanlanix.meetos.util.PublicUtil;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_line)
public class LineActivity extends AppCompatActivity {
    /**
     * Eleven labels, one row each; LineSucrActivity also compares the user's job against this
     * array to decide whether the job is a custom one.
     */
    public static final String[] lines = {"学生", "文化/艺术", "影视/娱乐", "金融", "医药/健康", "工业/制造业",
            "IT/互联网/通信", "媒体/公关", "零售", "教育/科研", "其它"};
    @ViewById
    LinearLayout outALinList;
    Context context;
    int lineIndex;

    @AfterViews
    void onCreate() {
        context = this;
        StatusBarUtil.setColor(this, Color.parseColor("#0E202E"));
        // Without an "i" extra the index defaults to 1.
        lineIndex = getIntent().getIntExtra("i", 1);
        loadLine();
    }

    void loadLine() {
        LineItem lineItem;
        // Each call appends a new row per label, so calling this a second time would list every
        // label twice.
        for (int i = 0; i < lines.length; i++) {
            lineItem = LineItem_.build(context);
            lineItem.init(context, lines[i]);
            outALinList.addView(lineItem);
        }
    }

    @Click
    void jumpLineSucr() {
        Intent intent = new Intent();
        intent.putExtra("i", 9);
        intent.setClass(context, LineSucrActivity_.class);
        startActivityForResult(intent, 1024);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled the same way for any request code. A system back press in
        // LineSucrActivity returns null data and its back button returns an empty string, and both
        // are checked here before submit.
        if (data != null && PublicUtil.ckSt(data.getStringExtra("returnValue"))) {
            submit(data.getStringExtra("returnValue"));
        }
    }

    @Click
    void jumpLogin() {
        LoginActivity_.intent(context).start();
    }

    public void submit(String job) {
        Intent intent = new Intent();
        intent.putExtra("i", lineIndex);
        intent.putExtra("returnValue", job);
        setResult(1024, intent);
        finish();
    }

    @Click
    void back() {
        finish();
    }

    @AfterInject
    void before() {
    }

}
