/*
 * Subclass that inflates item_index_official into this row and binds its four views to the
 * parent's fields. The constructor registers this object as the view-change listener on its own
 * notifier. build then calls onFinishInflate, which inflates once and notifies, and that
 * notification runs onViewChanged to look up the views and wire the jump click. Callers use build
 * rather than the bare constructor, so the views exist before init is called.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.lanlanix.meetos.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IndexOfficialItem_ extends IndexOfficialItem
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when onFinishInflate is called by build and again
     * by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IndexOfficialItem_(Context context) {
        super(context);
        init_();
    }

    public static IndexOfficialItem build(Context context) {
        IndexOfficialItem_ instance = new IndexOfficialItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_index_official, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier just long enough to register the listener, then
        // restores the previous notifier, so registration is tied to this object only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected view type must match the view that actually has
        // this id.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imgIIndImg = (RoundedImageView) hasViews.internalFindViewById(R.id.imgIIndImg);
        logo = (CircleImageView) hasViews.internalFindViewById(R.id.logo);
        logoSideText = (TextView) hasViews.internalFindViewById(R.id.logoSideText);
        jumpOfficial = (TextView) hasViews.internalFindViewById(R.id.jumpOfficial);
        // The click is wired only if the layout contains jumpOfficial, and it routes to the
        // parent's jumpOfficial handler.
        if (jumpOfficial != null) {
            jumpOfficial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexOfficialItem_.this.jumpOfficial();
                }
            });
        }
    }

}
