/*
 * Binds one sent-card row: init loads the card image, joins its label names, shows its time and
 * shows the delete action only for cards whose usEncoded matches the signed-in user's encoded
 * value. A tap on delete passes the card's encoded value to the hosting SendHistoryActivity. Views
 * come from SendHistoryItem_.build, so init runs after building.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.activity.SendHistoryActivity;
import com.lanlanix.meetos.entity.Yuanfk;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;
import com.lanlanix.meetos.util.TimeUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 发卡历史的一行: 风景卡图片、标签、时间; 自己的卡可删除
 */
@EViewGroup(R.layout.item_send_history)
public class SendHistoryItem extends LinearLayout {

    @ViewById
    ImageView imgISehImg;
    @ViewById
    TextView tvISehLabels, tvISehTime, tvISehDel;

    Context context;
    Yuanfk yuanfk;

    public SendHistoryItem(Context context) {
        super(context);
    }

    public void init(Context context, Yuanfk yuanfk) {
        this.context = context;
        this.yuanfk = yuanfk;

        Glide.with(context).load(PublicUtil.imgurl(yuanfk.getImg())).into(imgISehImg);

        // Each name gets a leading space and the result is trimmed: labels sea and sun give "sea
        // sun"; a null or empty list gives "".
        StringBuffer labels = new StringBuffer();
        if (PublicUtil.ckLt(yuanfk.getTylList())) {
            for (int i = 0; i < yuanfk.getTylList().size(); i++) {
                labels.append(" " + yuanfk.getTylList().get(i).getLabelName());
            }
        }
        tvISehLabels.setText(labels.toString().trim());
        // createTime must be numeric text, or parseLong throws.
        tvISehTime.setText(TimeUtil.getSpaceThisTime(Long.parseLong(yuanfk.getCreateTime())));

        // 只有自己发的卡才显示删除
        if (yuanfk.getUsEncoded().equals(QuanStatic.user.getEncoded())) {
            tvISehDel.setVisibility(VISIBLE);
        } else {
            tvISehDel.setVisibility(GONE);
        }
    }

    /**
     * The context from init must be a SendHistoryActivity, or the cast throws.
     */
    @Click
    void tvISehDel() {
        ((SendHistoryActivity) context).mobDelTuYuan(yuanfk.getEncoded());
    }
}
