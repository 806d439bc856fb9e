/*
 * A StaggeredGridLayoutManager that scales horizontal scroll distance by speedRatio before passing
 * it on; vertical scrolling is unchanged.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

public class CustomItem extends StaggeredGridLayoutManager {

    private double speedRatio;

    public CustomItem(
            Context context,
            AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomItem(int orientation, int spanCount) {
        super(spanCount, orientation);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: dx 10 with speedRatio 0.5 asks the parent for 5; if all 5 are consumed, 10 is
        // reported, otherwise the smaller moved amount is. speedRatio starts at 0.0, so until
        // setSpeedRatio runs the parent is asked for 0 and dx is reported as consumed.
        int value = super.scrollHorizontallyBy((int) (dx * speedRatio), recycler, state);
        if (value == (int) (dx * speedRatio))
            return dx;
        else
            return value;
    }

    public void setSpeedRatio(double speedRatio) {
        this.speedRatio = speedRatio;
    }
}
