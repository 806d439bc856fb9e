/*
 * Does the view wiring for MsgItem: build creates an instance and calls onFinishInflate, which
 * inflates item_msg into the row once and notifies listeners, and onViewChanged then looks up each
 * child by id, fills the view fields and attaches the row's click handler. The constructor
 * registers the row as its own listener before any inflation happens, so the notify step reaches
 * it.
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

public final class MsgItem_
    extends MsgItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, since both build and the framework may call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MsgItem_(Context context) {
        super(context);
        init_();
    }

    public static MsgItem build(Context context) {
        MsgItem_ instance = new MsgItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_msg, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this row's notifier so the register call below binds to it, then restores the
        // previous one so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong view type shows up as ClassCastException where the result is
        // assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        civIMsgHeadImg = ((CircleImageView) hasViews.internalFindViewById(R.id.civIMsgHeadImg));
        tvIMsgName = ((TextView) hasViews.internalFindViewById(R.id.tvIMsgName));
        tvIMsgContent = ((TextView) hasViews.internalFindViewById(R.id.tvIMsgContent));
        tvIMsgTime = ((TextView) hasViews.internalFindViewById(R.id.tvIMsgTime));
        tvIMsgRead = ((TextView) hasViews.internalFindViewById(R.id.tvIMsgRead));
        View view_outIMsg = hasViews.internalFindViewById(R.id.outIMsg);
        if (view_outIMsg!= null) {
            view_outIMsg.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MsgItem_.this.outIMsg();
                }

            });
        }
    }

}
