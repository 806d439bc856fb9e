/*
 * A list row view that shows one comment's text and, as a circular avatar loaded with Glide, its
 * usersImg. CommentMeItem_.build inflates the layout and binds both view fields.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.entity.CommentEntity;
import com.lanlanix.meetos.util.PublicUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 我的评论的item
 */

@EViewGroup(R.layout.item_comment_me)
public class CommentMeItem extends LinearLayout {

    @ViewById
    TextView tvICtmeMsg;
    @ViewById
    CircleImageView civICtmeHeadImg;

    private Context context;
    private CommentEntity entity;

    public CommentMeItem(Context context) {
        super(context);
    }

    /**
     * Must run after the view fields are bound, for example after build; otherwise tvICtmeMsg and
     * civICtmeHeadImg are still null and the calls throw NullPointerException.
     */
    public void init(Context context, CommentEntity comment) {
        this.context = context;
        this.entity = comment;

        tvICtmeMsg.setText(comment.getContent());

        Glide.with(context).load(PublicUtil.imgurl(comment.getUsersImg())).into(civICtmeHeadImg);
    }
}
