/*
 * Wires SendHistoryItem's views: build creates an instance and calls onFinishInflate, which
 * inflates item_send_history once and notifies, and onViewChanged fills the four view fields and
 * hooks the delete text's click to tvISehDel. The constructor registers the row with its own
 * notifier first so that notification reaches it.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlanix.meetos.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SendHistoryItem_
    extends SendHistoryItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation happen once even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SendHistoryItem_(Context context) {
        super(context);
        init_();
    }

    public static SendHistoryItem build(Context context) {
        SendHistoryItem_ instance = new SendHistoryItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_send_history, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this row's notifier so registration binds here, then restores the previous
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imgISehImg = ((ImageView) hasViews.internalFindViewById(R.id.imgISehImg));
        tvISehLabels = ((TextView) hasViews.internalFindViewById(R.id.tvISehLabels));
        tvISehTime = ((TextView) hasViews.internalFindViewById(R.id.tvISehTime));
        tvISehDel = ((TextView) hasViews.internalFindViewById(R.id.tvISehDel));
        // The listener is attached only when the layout has that id; otherwise taps do nothing and
        // no error is raised.
        if (tvISehDel!= null) {
            tvISehDel.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SendHistoryItem_.this.tvISehDel();
                }

            });
        }
    }

}
