/*
 * Builds the first index item view. The constructor registers this instance with its own
 * view-change notifier. build() then calls onFinishInflate, which inflates
 * R.layout.item_index_first into this view once and notifies the listener. onViewChanged looks up
 * imageView, linearLayout and roundLinearLayout by id and stores them in the inherited fields, so
 * those fields can be used as soon as build returns.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.roundview.RoundLinearLayout;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.lanlanix.meetos.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IndexFirstItem_
    extends IndexFirstItem
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IndexFirstItem_(Context context) {
        super(context);
        init_();
    }

    public static IndexFirstItem build(Context context) {
        IndexFirstItem_ instance = new IndexFirstItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // alreadyInflated_ keeps the layout from being inflated a second time when onFinishInflate
        // is called again; super.onFinishInflate still runs on every call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_index_first, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is made current only while registering and the previous one is
        // put back, so the registration lands on onViewChangedNotifier_ and leaves the shared
        // current notifier unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = ((RoundedImageView) hasViews.internalFindViewById(R.id.imageView));
        linearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.linearLayout));
        roundLinearLayout = ((RoundLinearLayout) hasViews.internalFindViewById(R.id.roundLinearLayout));
    }

}
