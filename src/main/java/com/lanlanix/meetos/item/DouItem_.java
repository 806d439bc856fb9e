/*
 * Extends DouItem to inflate item_dou into itself and assign tvActTypeStr, tvNum and tvIDouTime
 * from that layout. The constructor registers this view as a listener and build calls
 * onFinishInflate. The inflation then notifies onViewChanged, which fills the fields, and
 * DouItem.init works only after this chain.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanlanix.meetos.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DouItem_ extends DouItem
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DouItem_(Context context) {
        super(context);
        init_();
    }

    public static DouItem build(Context context) {
        DouItem_ instance = new DouItem_(context);
        // Views made with new never receive onFinishInflate from Android, so build calls it to
        // inflate and bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_dou, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration targets the current notifier, so this instance's notifier is
        // installed briefly and the old one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvActTypeStr = (TextView) hasViews.internalFindViewById(R.id.tvActTypeStr);
        tvNum = (TextView) hasViews.internalFindViewById(R.id.tvNum);
        tvIDouTime = (TextView) hasViews.internalFindViewById(R.id.tvIDouTime);
    }
}
