/*
 * Subclass that inflates item_mine_other_tag into MineOtherTagItem. The constructor swaps
 * notifiers, build calls onFinishInflate, and the layout is inflated once, guarded by
 * alreadyInflated_. With no bound views or listeners, the notification after inflation reaches no
 * one.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.view.View;

import com.lanlanix.meetos.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineOtherTagItem_
    extends MineOtherTagItem
    implements HasViews
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MineOtherTagItem_(Context context) {
        super(context);
        init_();
    }

    public static MineOtherTagItem build(Context context) {
        MineOtherTagItem_ instance = new MineOtherTagItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_mine_other_tag, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * The notifier is swapped in and restored without registering anything, so the previous global
     * notifier is left as it was.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
