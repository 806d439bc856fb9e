/*
 * Sets R.layout.activity_mine_sucr_item on MineSucrItemActivity, binds etAMesrim and title and the
 * submit and back clicks, and offers intent builders for starting the activity. In onCreate,
 * before() runs ahead of super.onCreate. Once the content view is set, onViewChanged binds the
 * views and then calls the parent's no-argument onCreate, so that method can rely on bound fields.
 * Every setContentView variant fires the notifier, so replacing the content later rebinds the
 * views and runs onCreate() again.
 */
package com.lanlanix.meetos.item;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlanix.meetos.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineSucrItemActivity_
        extends MineSucrItemActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener must be registered while this instance's notifier is current, so the swap
        // wraps init_. Restoring the old notifier before setContentView does no harm, because
        // notification goes through the field directly.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called last, so before() and super.onCreate have both run before any view is looked up.
        setContentView(R.layout.activity_mine_sucr_item);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        before();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * Three overloads; the fragment ones also remember the fragment, so startForResult can deliver
     * the result to it.
     */
    public static MineSucrItemActivity_.IntentBuilder_ intent(Context context) {
        return new MineSucrItemActivity_.IntentBuilder_(context);
    }

    public static MineSucrItemActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MineSucrItemActivity_.IntentBuilder_(fragment);
    }

    public static MineSucrItemActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MineSucrItemActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        etAMesrim = ((EditText) hasViews.internalFindViewById(R.id.etAMesrim));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        View view_back = hasViews.internalFindViewById(R.id.back);
        if (view_submit != null) {
            view_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineSucrItemActivity_.this.submit();
                }
            });
        }
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineSucrItemActivity_.this.back();
                }
            });
        }
        // Runs only after every view field and listener is set, so the parent's setup code sees
        // bound views.
        onCreate();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MineSucrItemActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MineSucrItemActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity returns null for a fragment not attached to an activity, so build the
            // intent only while it is attached.
            super(fragment.getActivity(), MineSucrItemActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MineSucrItemActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // The overload that takes options exists only from Jelly Bean on, so older
                    // devices start without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
