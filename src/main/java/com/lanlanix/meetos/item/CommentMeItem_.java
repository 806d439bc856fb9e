/*
 * Subclass of CommentMeItem that inflates item_comment_me into itself and binds its @ViewById
 * fields. The constructor registers the listener, build forces onFinishInflate, and onViewChanged
 * then fills tvICtmeMsg and civICtmeHeadImg by id.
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

public final class CommentMeItem_ extends CommentMeItem
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CommentMeItem_(Context context) {
        super(context);
        init_();
    }

    public static CommentMeItem build(Context context) {
        CommentMeItem_ instance = new CommentMeItem_(context);
        // A view created with new is not inflated from XML, so Android never calls onFinishInflate
        // for it; without this call the fields stay null.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Stops a second onFinishInflate call from inflating the layout again and adding duplicate
        // children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_comment_me, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in as the current one just long enough to register the
        // listener, then restores the previous notifier.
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
        tvICtmeMsg = (TextView) hasViews.internalFindViewById(R.id.tvICtmeMsg);
        civICtmeHeadImg = (CircleImageView) hasViews.internalFindViewById(R.id.civICtmeHeadImg);
    }
}
