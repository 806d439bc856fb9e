/*
 * Fills one list row for the activity entry stored at the given position of IndexActivity.yuanfks.
 * It loads that entry's image, and takes the logo, side text and jump-button text from
 * QuanStatic.appWords entries, using each entry's dataValue as content and its description as a
 * colour string. The IndexOfficialItem_ subclass binds the views, so init must run after that
 * subclass has inflated the row. When the row sits one place before the activity's
 * otherMeetDataPosition, its root view is handed to the activity and animated. Tapping the jump
 * button opens OfficialActivity_ for the entry's encoded id with request code 1024.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.activity.IndexActivity;
import com.lanlanix.meetos.activity.OfficialActivity_;
import com.lanlanix.meetos.entity.HuoDEntity;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_index_official)
public class IndexOfficialItem extends LinearLayout {

    @ViewById
    RoundedImageView imgIIndImg;
    @ViewById
    CircleImageView logo;

    @ViewById
    TextView logoSideText;

    @ViewById
    TextView jumpOfficial;

    /**
     * Set by init and read later by the click handler, so jumpOfficial only works after init has
     * run.
     */
    Context context;
    IndexActivity activity;
    HuoDEntity entity;

    public IndexOfficialItem(Context context) {
        super(context);
    }

    public void init(Context context, Integer position) {
        this.context = context;
        activity = (IndexActivity) context;
        // The cast assumes the shared yuanfks list holds a HuoDEntity at this position; any other
        // element type throws ClassCastException.
        entity = (HuoDEntity) IndexActivity.yuanfks.get(position);

        Glide.with(this).load(entity.getImg()).into(imgIIndImg);
        Glide.with(this).load(QuanStatic.appWords.getJSONObject("fce31284e5da4b56b362339315c5dbd3").getString("dataValue")).into(logo);
        logoSideText.setText(QuanStatic.appWords.getJSONObject("16bc0dccccf74f79b467ee31099fbc03").getString("dataValue"));
        // Color.parseColor throws IllegalArgumentException if the description field is not a valid
        // colour string.
        logoSideText.setTextColor(Color.parseColor(QuanStatic.appWords.getJSONObject("16bc0dccccf74f79b467ee31099fbc03").getString("description")));

        jumpOfficial.setText(QuanStatic.appWords.getJSONObject("414ae3ccbc184e3b862508126700d6f0").getString("dataValue"));
        jumpOfficial.setTextColor(Color.parseColor(QuanStatic.appWords.getJSONObject("414ae3ccbc184e3b862508126700d6f0").getString("description")));
        // Both sides go through PublicUtil.cnIt before comparing; for example, with
        // otherMeetDataPosition 5 only row 4 takes this branch.
        if (PublicUtil.cnIt(position) == PublicUtil.cnIt(activity.otherMeetDataPosition) - 1) {
            activity.itemOneView = getRootView();
            // Moves the row by the negated shared offsets over 1500, and keeps a reference on the
            // activity as itemOneView.
            PublicUtil.moveAnimation(activity.itemOneView, -1.0F * QuanStatic.offsetX, -1.0F * QuanStatic.offsetY, 1500);
        }
    }

    @Click
    void jumpOfficial() {
        Intent intent = new Intent(context, OfficialActivity_.class);
        intent.putExtra("encoded", entity.getEncoded());
        activity.startActivityForResult(intent, 1024);
    }
}
