/*
 * ViewPager whose swiping can be switched off at runtime: while the flag is off, both touch entry
 * points return false, so the pager neither intercepts nor consumes drags.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的 ViewPager: setScroll(false) 时不响应滑动
 */
public class CanotSlidingViewpager extends ViewPager {

    /**
     * Starts true, so a freshly inflated pager swipes normally until setScroll(false) is called.
     */
    private boolean isCanScroll = true;

    public CanotSlidingViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        isCanScroll = scroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The short-circuit skips super entirely while disabled, so no drag handling is started at
        // all.
        return isCanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }
}
