/*
 * A list row that shows one IntegralEntity: its action type text, its integral value via
 * PublicUtil.cnSt, and its createTime as a relative time from TimeUtil. DouItem_ inflates item_dou
 * and binds the three TextViews before init is used.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlanix.meetos.R;
import com.lanlanix.meetos.entity.IntegralEntity;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.TimeUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_dou)
public class DouItem extends LinearLayout {

    @ViewById
    TextView tvActTypeStr, tvNum, tvIDouTime;
    Context context;
    IntegralEntity entity;


    public DouItem(Context context) {
        super(context);
    }

    public void init(Context context, IntegralEntity integralEntity) {
        this.context = context;
        this.entity = integralEntity;
        tvActTypeStr.setText(integralEntity.getActTypeStr());
        tvNum.setText(PublicUtil.cnSt(integralEntity.getIntegral()));
        // createTime must hold a decimal number string; Long.parseLong throws
        // NumberFormatException on null or on any other text.
        tvIDouTime.setText(TimeUtil.getSpaceThisTime(Long.parseLong(integralEntity.getCreateTime())));
    }
}
