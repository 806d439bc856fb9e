/*
 * Builds a SysMsgItem in code: build creates the instance and forces onFinishInflate, which
 * inflates item_sysmsg and tells the per-instance notifier, which then calls onViewChanged to bind
 * msg and route its clicks to msg(). Create items through build so msg is set before init is
 * called.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanlanix.meetos.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SysMsgItem_
    extends SysMsgItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that a later call from the framework does not inflate
     * the layout a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SysMsgItem_(Context context) {
        super(context);
        init_();
    }

    public static SysMsgItem build(Context context) {
        SysMsgItem_ instance = new SysMsgItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_sysmsg, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this instance's own notifier only while registering,
        // so this listener lands on onViewChangedNotifier_, and the previous notifier is put back.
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
        msg = ((TextView) hasViews.internalFindViewById(R.id.msg));
        // msg stays null if the layout has no view with this id, and then no click listener is
        // attached.
        if (msg!= null) {
            msg.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysMsgItem_.this.msg();
                }

            });
        }
    }

}
