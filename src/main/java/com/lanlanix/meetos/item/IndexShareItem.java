/*
 * Shows a fixed layout with no bound views. Its only logic is init, which may start a move
 * animation depending on the item's position.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lanlanix.meetos.R;
import com.lanlanix.meetos.activity.IndexActivity;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;

import org.androidannotations.annotations.EViewGroup;

/**
 * 首页第一页风景卡之后的一页 (mold 6)
 */
@EViewGroup(R.layout.item_index_share)
public class IndexShareItem extends LinearLayout {

    public IndexShareItem(Context context) {
        super(context);
    }

    public void init(Context context, Integer position) {
        // Throws ClassCastException unless the context is an IndexActivity, so this item must be
        // created with that activity as its context.
        IndexActivity activity = (IndexActivity) context;

        // 紧跟在展开的卡片之后时, 与 IndexMineItem 一样移开
        if (PublicUtil.cnIt(position) - PublicUtil.cnIt(activity.otherMeetDataPosition) == 1) {
            View rootView = getRootView();
            // Stored on the activity so it keeps a reference to the view that was moved.
            activity.itemThrView = rootView;
            PublicUtil.moveAnimation(rootView, QuanStatic.offsetX, QuanStatic.offsetY, 1500);
        }
    }
}
