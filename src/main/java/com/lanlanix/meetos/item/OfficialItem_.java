/*
 * Wires OfficialItem's views: build makes an instance and calls onFinishInflate, which inflates
 * item_official into the row and triggers onViewChanged to fill the four view fields by id. The
 * constructor registers the row with its own notifier first, so that trigger reaches it; there is
 * no click handling.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanlanix.meetos.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfficialItem_
    extends OfficialItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so later calls skip inflating and notifying.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OfficialItem_(Context context) {
        super(context);
        init_();
    }

    public static OfficialItem build(Context context) {
        OfficialItem_ instance = new OfficialItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_official, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The register call binds to the current notifier, so this row's notifier is swapped in
        // for it and the old one restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's target type decides what is expected.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        civIOffHeadImg = ((CircleImageView) hasViews.internalFindViewById(R.id.civIOffHeadImg));
        tvIOffName = ((TextView) hasViews.internalFindViewById(R.id.tvIOffName));
        tvIOffTime = ((TextView) hasViews.internalFindViewById(R.id.tvIOffTime));
        tvIOffContent = ((TextView) hasViews.internalFindViewById(R.id.tvIOffContent));
    }

}
