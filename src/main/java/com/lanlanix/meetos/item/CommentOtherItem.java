/*
 * A list row view for a comment that shows its content text and a Glide-loaded circular avatar
 * from usersImg. CommentOtherItem_ inflates item_comment_other and binds civICoHeadImg and
 * tvICoMsg.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.activity.CommentActivity;
import com.lanlanix.meetos.entity.CommentEntity;
import com.lanlanix.meetos.util.PublicUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 他人评论我的item
 */

@EViewGroup(R.layout.item_comment_other)
public class CommentOtherItem extends LinearLayout {

    @ViewById
    CircleImageView civICoHeadImg;
    @ViewById
    TextView tvICoMsg;

    private Context context;
    private CommentEntity entity;

    public CommentOtherItem(Context context) {
        super(context);
    }

    /**
     * Relies on both view fields being bound already; on an instance that has not been through
     * build, it throws NullPointerException at the first view access.
     */
    public void init(Context context, CommentEntity comment) {
        this.context = context;
        this.entity = comment;
        CommentActivity activity = (CommentActivity) context;

        tvICoMsg.setText(comment.getContent());

        Glide.with(context).load(PublicUtil.imgurl(comment.getUsersImg())).into(civICoHeadImg);
    }
}
