/*
 * Inflates R.layout.item_index_other into this IndexOtherItem and binds that layout's views to the
 * parent's fields and click methods. Creation runs the constructor, then init_, then
 * onFinishInflate. init_ registers this object with its own OnViewChangedNotifier. onFinishInflate
 * inflates the layout once and fires that notifier, which calls onViewChanged to look up each view
 * and wire its listeners. build is the entry point for code that creates the item directly,
 * because it calls onFinishInflate itself.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.lanlanix.meetos.R;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IndexOtherItem_
    extends IndexOtherItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Set by the first onFinishInflate, so a later call does not inflate the layout again and
     * duplicate the child views.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Belongs to this instance only, so notifying it reaches just the listener registered in init_
     * and not those of other views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IndexOtherItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate by hand because a view made with new is never inflated by the
     * framework; without this call every bound field would stay null.
     */
    public static IndexOtherItem build(Context context) {
        IndexOtherItem_ instance = new IndexOtherItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_index_other, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, even when the flag has skipped inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps the static current notifier and returns the old one. Registration
        // goes to whichever notifier is current, so it must sit between the two swaps, and
        // restoring the old one leaves other views' registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's T decides the type, so a mismatch shows up as
        // ClassCastException where the result is used, and a missing id gives null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type in item_index_other or binding throws
        // ClassCastException; an id absent from the layout leaves its field null.
        defTime = ((TextView) hasViews.internalFindViewById(R.id.defTime));
        defDistance = ((TextView) hasViews.internalFindViewById(R.id.defDistance));
        defLiao = ((TextView) hasViews.internalFindViewById(R.id.defLiao));
        defFate = ((TextView) hasViews.internalFindViewById(R.id.defFate));
        defMineHeadImg = ((CircleImageView) hasViews.internalFindViewById(R.id.defMineHeadImg));
        defOtherHeadImg = ((CircleImageView) hasViews.internalFindViewById(R.id.defOtherHeadImg));
        outDefXingz = ((LinearLayout) hasViews.internalFindViewById(R.id.outDefXingz));
        defXingz = ((TextView) hasViews.internalFindViewById(R.id.defXingz));
        defNickName = ((TextView) hasViews.internalFindViewById(R.id.defNickName));
        outDefLiao = ((LinearLayout) hasViews.internalFindViewById(R.id.outDefLiao));
        sendNickName = ((TextView) hasViews.internalFindViewById(R.id.sendNickName));
        defOutTalk = ((RoundTextView) hasViews.internalFindViewById(R.id.defOutTalk));
        outJuB = ((LinearLayout) hasViews.internalFindViewById(R.id.outJuB));
        outOpera = ((LinearLayout) hasViews.internalFindViewById(R.id.outOpera));
        infoSendImage = ((RoundedImageView) hasViews.internalFindViewById(R.id.infoSendImage));
        infoHeadImg = ((CircleImageView) hasViews.internalFindViewById(R.id.infoHeadImg));
        tvZidy = ((TextView) hasViews.internalFindViewById(R.id.tvZidy));
        infoOtherNickName = ((TextView) hasViews.internalFindViewById(R.id.infoOtherNickName));
        infoOtherSex = ((ImageView) hasViews.internalFindViewById(R.id.infoOtherSex));
        infoOtherAge = ((TextView) hasViews.internalFindViewById(R.id.infoOtherAge));
        infoOtherConstellation = ((TextView) hasViews.internalFindViewById(R.id.infoOtherConstellation));
        infoOtherItems = ((TextView) hasViews.internalFindViewById(R.id.infoOtherItems));
        easyFlipView = ((EasyFlipView) hasViews.internalFindViewById(R.id.easyFlipView));
        imgLike = ((ImageView) hasViews.internalFindViewById(R.id.imgLike));
        // These four views are needed only for their click handlers, so they stay local instead of
        // being stored in fields.
        View view_outInfo = hasViews.internalFindViewById(R.id.outInfo);
        View view_outDef = hasViews.internalFindViewById(R.id.outDef);
        View view_outLike = hasViews.internalFindViewById(R.id.outLike);
        View view_outTalk = hasViews.internalFindViewById(R.id.outTalk);
        // Each listener is attached only when its view exists, so a layout without that id loses
        // that click instead of crashing.
        if (view_outInfo != null) {
            view_outInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexOtherItem_.this.outInfo();
                }
            });
        }
        if (view_outDef != null) {
            view_outDef.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexOtherItem_.this.outDef();
                }
            });
        }
        if (infoHeadImg != null) {
            infoHeadImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexOtherItem_.this.infoHeadImg();
                }
            });
        }
        if (view_outLike != null) {
            view_outLike.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexOtherItem_.this.outLike();
                }
            });
        }
        if (view_outTalk != null) {
            view_outTalk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexOtherItem_.this.outTalk();
                }
            });
        }
        // defOutTalk calls the same outTalk method as the outTalk view, so both controls share one
        // action.
        if (defOutTalk != null) {
            defOutTalk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexOtherItem_.this.outTalk();
                }
            });
        }
        if (outJuB != null) {
            outJuB.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexOtherItem_.this.outJuB();
                }
            });
        }
        if (infoSendImage != null) {
            infoSendImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexOtherItem_.this.infoSendImage();
                }
            });
        }
    }

}
