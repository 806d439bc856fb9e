/*
 * Subclass that does the view wiring for ShowImageActivity. The constructor registers this object
 * as a listener on its own notifier. build then calls onFinishInflate, which inflates the layout
 * into this view once and fires that notifier. onViewChanged then looks up photoView and outDown
 * and routes their click and long-click events to the parent's handler methods. Callers should
 * obtain instances through build, because building with only the constructor leaves the views
 * uninflated and photoView null.
 */
package com.lanlanix.meetos.activity;

import android.content.Context;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.lanlanix.meetos.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowImageActivity_ extends ShowImageActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the inflation so a later onFinishInflate call from the framework does not add the
     * layout to this view a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShowImageActivity_(Context context) {
        super(context);
        init_();
    }

    public static ShowImageActivity build(Context context) {
        ShowImageActivity_ instance = new ShowImageActivity_(context);
        // Code-created views do not get onFinishInflate from an XML inflater, so build calls it
        // directly to inflate the layout and bind the views.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.activity_show_image, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this instance's one only while registering, then
        // restored, so this listener lands on its own notifier and other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout gives null, and the matching listeners below are then
        // skipped.
        photoView = ((PhotoView) hasViews.internalFindViewById(R.id.photoView));
        View view_outDown = hasViews.internalFindViewById(R.id.outDown);
        if (photoView!= null) {
            photoView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShowImageActivity_.this.photoView();
                }

            }
            );
            photoView.setOnLongClickListener(new View.OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    ShowImageActivity_.this.longClickPhotoView();
                    // Returning true consumes the long press, so the click handler that dismisses
                    // the dialog does not also fire.
                    return true;
                }

            }
            );
        }
        if (view_outDown!= null) {
            view_outDown.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShowImageActivity_.this.outDown();
                }

            }
            );
        }
    }

}
