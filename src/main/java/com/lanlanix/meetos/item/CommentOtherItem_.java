/*
 * Extends CommentOtherItem so that item_comment_other is inflated into the row and civICoHeadImg
 * and tvICoMsg are looked up by id. The order matters: the constructor registers the listener,
 * build forces onFinishInflate, that method inflates and notifies, and onViewChanged assigns the
 * fields.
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

public final class CommentOtherItem_ extends CommentOtherItem
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CommentOtherItem_(Context context) {
        super(context);
        init_();
    }

    public static CommentOtherItem build(Context context) {
        CommentOtherItem_ instance = new CommentOtherItem_(context);
        // Needed because Android calls onFinishInflate only for XML inflation, not for a view made
        // with new.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // alreadyInflated_ makes inflation happen at most once per instance, even if
        // onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_comment_other, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this one is swapped in and the
        // previous one is restored right after.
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
        civICoHeadImg = (CircleImageView) hasViews.internalFindViewById(R.id.civICoHeadImg);
        tvICoMsg = (TextView) hasViews.internalFindViewById(R.id.tvICoMsg);
    }
}
