/*
 * Binds one ranking row for a position: init reads the entry from RankingActivity's shared objects
 * list and shows the rank, both members' avatars and names, and the score in views that
 * RankingItem_.build has found from item_ranking.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.activity.RankingActivity;
import com.lanlanix.meetos.entity.ActivitySort;
import com.lanlanix.meetos.util.PublicUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 排行榜的一行: 名次、两人头像和昵称、分数
 */
@EViewGroup(R.layout.item_ranking)
public class RankingItem extends LinearLayout {

    @ViewById
    TextView tvIRanSort, tvIRanOneName, tvIRanTwoName, tvIRanScore;
    @ViewById
    CircleImageView civIRanOneImg, civIRanTwoImg;

    public RankingItem(Context context) {
        super(context);
    }

    /**
     * position must be a valid index into RankingActivity.objects holding an ActivitySort, or get
     * or the cast throws.
     */
    public void init(Context context, int position) {
        ActivitySort entity = (ActivitySort) RankingActivity.objects.get(position);

        // Ranks are 1-based: position 0 shows 1, position 4 shows 5.
        tvIRanSort.setText(PublicUtil.cnSt(position + 1));
        Glide.with(context).load(PublicUtil.imgurl(entity.getUsoneImg())).into(civIRanOneImg);
        Glide.with(context).load(PublicUtil.imgurl(entity.getUstwoImg())).into(civIRanTwoImg);
        tvIRanOneName.setText(PublicUtil.cnSt(entity.getUsoneNkne(), "未知"));
        tvIRanTwoName.setText(PublicUtil.cnSt(entity.getUstwoNkne(), "未知"));
        // A null score shows as empty text.
        tvIRanScore.setText(PublicUtil.cnSt(entity.getScore()));
    }
}
