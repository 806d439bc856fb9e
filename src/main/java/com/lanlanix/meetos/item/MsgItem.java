/*
 * Binds one conversation row: init copies a MsgEntity's avatar, name, content, time and read flag
 * into views found from the item_msg layout, and a tap on the row hands the entry's usEncoded
 * value to the hosting MsgActivity. Instances come from MsgItem_.build, which fills the view
 * fields, so init must run after building.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.activity.MsgActivity;
import com.lanlanix.meetos.entity.MsgEntity;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 会话列表的一行: 对方头像、昵称、最后一条消息、时间、未读标记
 */
@EViewGroup(R.layout.item_msg)
public class MsgItem extends LinearLayout {

    @ViewById
    CircleImageView civIMsgHeadImg;
    @ViewById
    TextView tvIMsgName, tvIMsgContent, tvIMsgTime, tvIMsgRead;

    Context context;
    MsgEntity entity;

    public MsgItem(Context context) {
        super(context);
    }

    public void init(Context context, MsgEntity entity) {
        this.context = context;
        this.entity = entity;

        Glide.with(context).load(PublicUtil.imgurl(entity.getImg())).into(civIMsgHeadImg);
        tvIMsgName.setText(PublicUtil.cnSt(entity.getName(), "未知"));
        tvIMsgContent.setText(PublicUtil.cnSt(entity.getContent()));
        // updateTime must be numeric text; null or other text makes parseLong throw
        // NumberFormatException.
        tvIMsgTime.setText(TimeUtil.getSpaceThisTime(Long.parseLong(entity.getUpdateTime())));
        // read 为 0 表示有未读消息
        tvIMsgRead.setVisibility(PublicUtil.cnIt(entity.getRead()) == 0 ? VISIBLE : INVISIBLE);
    }

    /**
     * The context given to init must be a MsgActivity, or the cast throws ClassCastException.
     */
    @Click
    void outIMsg() {
        ((MsgActivity) context).jumpComment(entity.getUsEncoded());
    }
}
