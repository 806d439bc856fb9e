/*
 * Builds an IndexMineItem and wires it up. The constructor registers the instance with its own
 * notifier. build() calls onFinishInflate, which inflates R.layout.item_index_mine once and
 * notifies, so onViewChanged binds every view field and attaches the click handlers before the
 * caller's init runs. hideLoadMore and loadMeetUsers are overridden so each call is posted to the
 * UI thread with a fixed delay and then runs the parent's body.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.lanlanix.meetos.R;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IndexMineItem_
    extends IndexMineItem
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IndexMineItem_(Context context) {
        super(context);
        init_();
    }

    public static IndexMineItem build(Context context) {
        IndexMineItem_ instance = new IndexMineItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation, binding and listener setup happen once, even though build
        // calls onFinishInflate and it may be called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_index_mine, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration goes to this instance's own notifier; the previous current notifier is put
        // back afterwards.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong view class fails at the explicit cast in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imgIIndImg = ((RoundedImageView) hasViews.internalFindViewById(R.id.imgIIndImg));
        civIIndHeadImg = ((CircleImageView) hasViews.internalFindViewById(R.id.civIIndHeadImg));
        tvIIndNickName = ((TextView) hasViews.internalFindViewById(R.id.tvIIndNickName));
        imgIIndSex = ((ImageView) hasViews.internalFindViewById(R.id.imgIIndSex));
        tvIIndAge = ((TextView) hasViews.internalFindViewById(R.id.tvIIndAge));
        tvIIndConstellation = ((TextView) hasViews.internalFindViewById(R.id.tvIIndConstellation));
        tvIIndItems = ((TextView) hasViews.internalFindViewById(R.id.tvIIndItems));
        tvZidy = ((TextView) hasViews.internalFindViewById(R.id.tvZidy));
        meetUsers = ((RoundTextView) hasViews.internalFindViewById(R.id.meetUsers));
        loadMore = ((AVLoadingIndicatorView) hasViews.internalFindViewById(R.id.loadMore));
        items = ((LinearLayout) hasViews.internalFindViewById(R.id.items));
        outContent = ((RoundLinearLayout) hasViews.internalFindViewById(R.id.outContent));
        linearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.linearLayout));
        outJuB = ((LinearLayout) hasViews.internalFindViewById(R.id.outJuB));
        // A listener is attached only when the layout has a view with that id. Each listener
        // forwards to the parent's click method of the same name.
        if (imgIIndImg != null) {
            imgIIndImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexMineItem_.this.imgIIndImg();
                }
            });
        }
        if (civIIndHeadImg != null) {
            civIIndHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexMineItem_.this.civIIndHeadImg();
                }
            });
        }
        if (meetUsers != null) {
            meetUsers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexMineItem_.this.meetUsers();
                }
            });
        }
        if (outJuB != null) {
            outJuB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexMineItem_.this.outJuB();
                }
            });
        }
    }

    @Override
    void hideLoadMore() {
        // Posts the parent's hideLoadMore to the main thread 1000 ms later under an empty task id.
        // The caller returns at once.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IndexMineItem_.super.hideLoadMore();
            }
        }, 1000);
    }

    @Override
    void loadMeetUsers(final String encoded, final String headImage, final String usEncoded) {
        // The parameters are final so the runnable can capture them. The parent's request starts
        // 1500 ms after the call, on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IndexMineItem_.super.loadMeetUsers(encoded, headImage, usEncoded);
            }
        }, 1500);
    }

}
