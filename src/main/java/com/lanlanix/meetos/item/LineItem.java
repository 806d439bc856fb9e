/*
 * Shows one line of text and, when it is tapped, passes that same string to the LineActivity given
 * in init.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlanix.meetos.R;
import com.lanlanix.meetos.activity.LineActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 行业列表的一行, 点击即选中
 */
@EViewGroup(R.layout.item_line)
public class LineItem extends LinearLayout {

    @ViewById
    TextView tvILinName;

    Context context;
    String line;

    public LineItem(Context context) {
        super(context);
    }

    /**
     * Must run after build, since tvILinName is bound only during inflation and is null before it.
     */
    public void init(Context context, String line) {
        this.context = context;
        this.line = line;
        tvILinName.setText(line);
    }

    /**
     * Casts the context from init to LineActivity, so that must be the context passed; a tap
     * before init fails on the null context.
     */
    @Click
    void tvILinName() {
        ((LineActivity) context).submit(line);
    }
}
