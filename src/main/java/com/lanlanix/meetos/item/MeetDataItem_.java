/*
 * Subclass that inflates item_meet_data into the MeetDataItem, fills its @ViewById fields and
 * connects clicks to its @Click methods. The constructor registers this instance as a listener on
 * its own OnViewChangedNotifier. build then calls onFinishInflate, which inflates once and
 * notifies, and this triggers onViewChanged to look up the views. Only after build returns may
 * MeetDataItem.init be called.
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

public final class MeetDataItem_
    extends MeetDataItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MeetDataItem_(Context context) {
        super(context);
        init_();
    }

    public static MeetDataItem build(Context context) {
        MeetDataItem_ instance = new MeetDataItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_meet_data, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the static current one just long enough to register the
        // listener, then restores the previous notifier so other views' registrations are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast; a wrong target type fails as a ClassCastException at the caller's
     * assignment.
     */
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Ids missing from the layout leave fields null, and each listener is attached only when its
     * view exists.
     */
    public void onViewChanged(HasViews hasViews) {
        sendNickName = ((TextView) hasViews.internalFindViewById(R.id.sendNickName));
        outOpera = ((LinearLayout) hasViews.internalFindViewById(R.id.outOpera));
        defNickName = ((TextView) hasViews.internalFindViewById(R.id.defNickName));
        defFate = ((TextView) hasViews.internalFindViewById(R.id.defFate));
        defTime = ((TextView) hasViews.internalFindViewById(R.id.defTime));
        defDistance = ((TextView) hasViews.internalFindViewById(R.id.defDistance));
        defXingz = ((TextView) hasViews.internalFindViewById(R.id.defXingz));
        infoOtherNickName = ((TextView) hasViews.internalFindViewById(R.id.infoOtherNickName));
        infoOtherAge = ((TextView) hasViews.internalFindViewById(R.id.infoOtherAge));
        infoOtherConstellation = ((TextView) hasViews.internalFindViewById(R.id.infoOtherConstellation));
        infoOtherItems = ((TextView) hasViews.internalFindViewById(R.id.infoOtherItems));
        tvZidy = ((TextView) hasViews.internalFindViewById(R.id.tvZidy));
        outDefXingz = ((LinearLayout) hasViews.internalFindViewById(R.id.outDefXingz));
        infoOtherSex = ((ImageView) hasViews.internalFindViewById(R.id.infoOtherSex));
        imgLike = ((ImageView) hasViews.internalFindViewById(R.id.imgLike));
        easyFlipView = ((EasyFlipView) hasViews.internalFindViewById(R.id.easyFlipView));
        defMineHeadImg = ((CircleImageView) hasViews.internalFindViewById(R.id.defMineHeadImg));
        defOtherHeadImg = ((CircleImageView) hasViews.internalFindViewById(R.id.defOtherHeadImg));
        infoHeadImg = ((CircleImageView) hasViews.internalFindViewById(R.id.infoHeadImg));
        defOutTalk = ((RoundTextView) hasViews.internalFindViewById(R.id.defOutTalk));
        infoSendImage = ((RoundedImageView) hasViews.internalFindViewById(R.id.infoSendImage));
        // These views are needed only for their clicks, so they stay local instead of becoming
        // fields.
        View view_outInfo = hasViews.internalFindViewById(R.id.outInfo);
        View view_outDef = hasViews.internalFindViewById(R.id.outDef);
        View view_outLike = hasViews.internalFindViewById(R.id.outLike);
        View view_infoOutTalk = hasViews.internalFindViewById(R.id.infoOutTalk);
        if (view_outInfo!= null) {
            view_outInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeetDataItem_.this.outInfo();
                }

            }
            );
        }
        if (view_outDef!= null) {
            view_outDef.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeetDataItem_.this.outDef();
                }

            }
            );
        }
        if (infoHeadImg!= null) {
            infoHeadImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeetDataItem_.this.infoHeadImg();
                }

            }
            );
        }
        if (view_outLike!= null) {
            view_outLike.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeetDataItem_.this.outLike();
                }

            }
            );
        }
        // defOutTalk and infoOutTalk both route to outTalk.
        if (defOutTalk!= null) {
            defOutTalk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeetDataItem_.this.outTalk();
                }

            }
            );
        }
        if (view_infoOutTalk!= null) {
            view_infoOutTalk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeetDataItem_.this.outTalk();
                }

            }
            );
        }
        if (infoSendImage!= null) {
            infoSendImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeetDataItem_.this.infoSendImage();
                }

            }
            );
        }
    }

}
