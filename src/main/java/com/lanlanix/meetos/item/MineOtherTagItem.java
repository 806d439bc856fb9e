/*
 * Empty LinearLayout for one tag entry; MineOtherTagItem_ inflates item_mine_other_tag, so create
 * instances through MineOtherTagItem_.build.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.widget.LinearLayout;

import com.lanlanix.meetos.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.item_mine_other_tag)
public class MineOtherTagItem extends LinearLayout {
    public MineOtherTagItem(Context context) {
        super(context);
    }
}
