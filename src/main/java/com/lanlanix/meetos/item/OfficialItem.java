/*
 * Binds one comment on an official activity: init loads the commenter's avatar and fills name,
 * time and content from an ActivityComment into views that OfficialItem_.build has already found
 * from item_official. Nothing is clickable and no state is kept after init.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.entity.ActivityComment;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 官方活动的评论: 头像、昵称、时间、内容
 */
@EViewGroup(R.layout.item_official)
public class OfficialItem extends LinearLayout {

    @ViewById
    CircleImageView civIOffHeadImg;
    @ViewById
    TextView tvIOffName, tvIOffTime, tvIOffContent;

    public OfficialItem(Context context) {
        super(context);
    }

    public void init(Context context, ActivityComment entity) {
        Glide.with(context).load(PublicUtil.imgurl(entity.getHeadImg())).into(civIOffHeadImg);
        tvIOffName.setText(PublicUtil.cnSt(entity.getUsersName(), "未知"));
        // createTime must be numeric text, or parseLong throws NumberFormatException.
        tvIOffTime.setText(TimeUtil.getSpaceThisTime(Long.parseLong(entity.getCreateTime())));
        // Unlike the name, the content gets no fallback text.
        tvIOffContent.setText(entity.getContent());
    }
}
