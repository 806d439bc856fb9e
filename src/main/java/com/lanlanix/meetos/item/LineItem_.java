/*
 * Inflates R.layout.item_line, binds tvILinName and routes its clicks to LineItem's tvILinName
 * method. The constructor registers this object with its own notifier. onFinishInflate, called by
 * build, inflates once and fires that notifier so onViewChanged runs.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanlanix.meetos.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LineItem_
    extends LineItem
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LineItem_(Context context) {
        super(context);
        init_();
    }

    public static LineItem build(Context context) {
        LineItem_ instance = new LineItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate call from inflating another copy of the row.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_line, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration lands on whichever notifier is current, so it sits between the swap and the
        // restore.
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
        tvILinName = ((TextView) hasViews.internalFindViewById(R.id.tvILinName));
        // No listener is set when the layout lacks the id, which leaves the row unclickable rather
        // than crashing.
        if (tvILinName!= null) {
            tvILinName.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    LineItem_.this.tvILinName();
                }

            });
        }
    }

}
