/*
 * Holds the last index item, a LinearLayout whose R.layout.item_index_last supplies the loadMore
 * indicator.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.widget.LinearLayout;

import com.lanlanix.meetos.R;
import com.lanlanix.meetos.activity.IndexActivity;
import com.wang.avi.AVLoadingIndicatorView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_index_last)
public class IndexLastItem extends LinearLayout {

    IndexActivity activity;
    Context context;

    @ViewById
    AVLoadingIndicatorView loadMore;

    public IndexLastItem(Context context) {
        super(context);
    }

    /**
     * The context must be an IndexActivity, or the cast throws ClassCastException; both fields
     * stay null until this is called.
     */
    public void initView(Context context){
        this.context = context;
        activity = (IndexActivity) context;
    }
}
