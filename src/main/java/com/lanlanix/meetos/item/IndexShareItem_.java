/*
 * Inflates R.layout.item_index_share into the item, with build as the way to create it in code;
 * the flag makes repeated onFinishInflate calls inflate only once.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.view.View;

import com.lanlanix.meetos.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IndexShareItem_
    extends IndexShareItem
    implements HasViews
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IndexShareItem_(Context context) {
        super(context);
        init_();
    }

    public static IndexShareItem build(Context context) {
        IndexShareItem_ instance = new IndexShareItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_index_share, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The notifier is swapped in and straight back out with nothing registered, because the
        // layout has no views or clicks to bind, so notifyViewChanged later reaches no listener.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
