/*
 * Wires RankingItem's views: build creates an instance and calls onFinishInflate, which inflates
 * item_ranking once and notifies, and onViewChanged then fills the six view fields by id. The
 * constructor first registers the row with its own notifier, so the notify reaches it. No click
 * handlers are attached.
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

public final class RankingItem_
    extends RankingItem
    implements HasViews, OnViewChangedListener
{

    /**
     * True after the first inflate, so a second onFinishInflate call leaves the children alone.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RankingItem_(Context context) {
        super(context);
        init_();
    }

    public static RankingItem build(Context context) {
        // Views exist only after onFinishInflate, so init must not be called on an instance that
        // has not gone through it.
        RankingItem_ instance = new RankingItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_ranking, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the current notifier, so it is swapped for this row's and then put
        // back.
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
        tvIRanSort = ((TextView) hasViews.internalFindViewById(R.id.tvIRanSort));
        civIRanOneImg = ((CircleImageView) hasViews.internalFindViewById(R.id.civIRanOneImg));
        tvIRanOneName = ((TextView) hasViews.internalFindViewById(R.id.tvIRanOneName));
        civIRanTwoImg = ((CircleImageView) hasViews.internalFindViewById(R.id.civIRanTwoImg));
        tvIRanTwoName = ((TextView) hasViews.internalFindViewById(R.id.tvIRanTwoName));
        tvIRanScore = ((TextView) hasViews.internalFindViewById(R.id.tvIRanScore));
    }

}
