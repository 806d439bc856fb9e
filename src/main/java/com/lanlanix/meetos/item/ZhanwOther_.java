/*
 * Builds a ZhanwOther in code: build creates the instance and calls onFinishInflate, which
 * inflates other_zhanw once and notifies the instance notifier, on which no listener is
 * registered.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.view.View;

import com.lanlanix.meetos.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZhanwOther_
    extends ZhanwOther
    implements HasViews
{

    /**
     * Set on the first onFinishInflate so that a later call from the framework does not inflate
     * the layout a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ZhanwOther_(Context context) {
        super(context);
        init_();
    }

    public static ZhanwOther build(Context context) {
        ZhanwOther_ instance = new ZhanwOther_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.other_zhanw, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // With no listener to register, this only swaps in the instance notifier and puts the
        // previous one straight back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
