/*
 * Final subclass of FeedbackActivity that handles its startup, binds the activity_feedback layout
 * and offers an intent builder. onCreate(Bundle) installs its own view-change notifier while
 * registering and running before() and the base onCreate, restores the previous notifier, then
 * inflates the layout. The setContentView override then calls onViewChanged. There the email and
 * content inputs are stored in fields, clicks on back and outAFeeFinish are forwarded to the
 * methods of the same names, and the no-argument onCreate() runs last.
 */
package com.lanlanix.meetos.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanlanix.meetos.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedbackActivity_
        extends FeedbackActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; registration in init_ only reaches it because it is made current
     * first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this notifier so init_ registers here; the old one is kept for restoring after
        // the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation comes last, so field binding and onCreate() happen after before() and the base
        // onCreate.
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for ids not in the current layout; the caller's expected type decides T
        // without a check.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        before();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing after super ensures the new views exist; calling any setContentView again
        // re-binds and re-runs onCreate().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FeedbackActivity_.IntentBuilder_ intent(Context context) {
        return new FeedbackActivity_.IntentBuilder_(context);
    }

    public static FeedbackActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FeedbackActivity_.IntentBuilder_(fragment);
    }

    public static FeedbackActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new FeedbackActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both inputs are stored without null checks; a layout missing either id leaves that field
        // null for any later use.
        etAFeeEmail = ((EditText) hasViews.internalFindViewById(R.id.etAFeeEmail));
        etAFeeContent = ((EditText) hasViews.internalFindViewById(R.id.etAFeeContent));
        View view_back = hasViews.internalFindViewById(R.id.back);
        View view_outAFeeFinish = hasViews.internalFindViewById(R.id.outAFeeFinish);
        // Click views are kept only as locals and checked for null, so a missing button simply
        // gets no handler.
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeedbackActivity_.this.back();
                }
            });
        }
        if (view_outAFeeFinish != null) {
            view_outAFeeFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeedbackActivity_.this.outAFeeFinish();
                }
            });
        }
        // Called last so the no-argument onCreate() can rely on the bound inputs and listeners.
        onCreate();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<FeedbackActivity_.IntentBuilder_> {

        /**
         * Both stay null when built from a Context; a fragment constructor sets exactly one of
         * them.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FeedbackActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as context and keeps the fragment so the result is
            // delivered to it.
            super(fragment.getActivity(), FeedbackActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FeedbackActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first; this path never passes lastOptions.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // For an Activity context, ActivityCompat starts for result and carries
                        // lastOptions.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // Non-Activity context on API 16+: options are kept, but no result can
                            // come back.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Wraps the context used for the launch for calls made after starting.
            return new PostActivityStarter(context);
        }

    }

}
