/*
 * Subclass of OfficialActivity that binds the views, the click handlers and the adapter, then
 * calls the no-argument onCreate(). Its onCreate(Bundle) briefly installs its own notifier, so
 * init_ registers this activity as a view-change listener, injects the adapter and runs before().
 * setContentView then fires the notifier, which calls onViewChanged. That callback looks up each
 * view field, attaches click listeners and finally runs onCreate(). IntentBuilder_ builds intents
 * for this class from a Context or from either kind of Fragment and starts them.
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanlanix.meetos.R;
import com.lanlanix.meetos.adapter.OfficialAdapter_;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfficialActivity_
        extends OfficialActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered in init_ and notifies it each time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back after
        // super.onCreate. Registration in init_ reaches onViewChangedNotifier_ only while that
        // notifier is installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after the old notifier is restored, triggers onViewChanged
        // through the override below.
        setContentView(R.layout.activity_official);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type of the field being assigned decides T, so a view of the wrong
        // type fails with ClassCastException at that assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is injected before any view exists, so onCreate() can attach it to listView.
        adapter = OfficialAdapter_.getInstance_(this);
        before();
    }

    /**
     * Each setContentView overload notifies after the content is in place, so lookups find the new
     * layout; onCreate() therefore runs again on every call.
     */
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

    public static OfficialActivity_.IntentBuilder_ intent(Context context) {
        return new OfficialActivity_.IntentBuilder_(context);
    }

    public static OfficialActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OfficialActivity_.IntentBuilder_(fragment);
    }

    public static OfficialActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new OfficialActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Lookups return null for ids missing from the layout. Fields are assigned even when null, but
     * click listeners are attached only to views that were found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = hasViews.internalFindViewById(R.id.listView);
        etAOffMsg = hasViews.internalFindViewById(R.id.etAOffMsg);
        tvComSum = hasViews.internalFindViewById(R.id.tvComSum);
        scrollView = hasViews.internalFindViewById(R.id.scrollView);
        logo = hasViews.internalFindViewById(R.id.logo);
        logoSideText = hasViews.internalFindViewById(R.id.logoSideText);
        intime = hasViews.internalFindViewById(R.id.intime);
        View view_jumpRanking = hasViews.internalFindViewById(R.id.jumpRanking);
        View view_send = hasViews.internalFindViewById(R.id.send);
        View view_back = hasViews.internalFindViewById(R.id.back);
        if (view_jumpRanking != null) {
            view_jumpRanking.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    jumpRanking();
                }
            });
        }
        // The input box itself gets a click listener, so etAOffMsg() can offer the login dialog.
        if (etAOffMsg != null) {
            etAOffMsg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    etAOffMsg();
                }
            });
        }
        if (view_send != null) {
            view_send.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    send();
                }
            });
        }
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    back();
                }
            });
        }
        // Runs last, after all fields are assigned and listeners set.
        onCreate();
    }

    /**
     * Fluent builder on ActivityIntentBuilder, which supplies the intent, context and lastOptions
     * used below.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<OfficialActivity_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, OfficialActivity_.class);
        }

        /**
         * Takes its context from fragment.getActivity() at construction time.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OfficialActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OfficialActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Starts through the most specific caller available: a support fragment first, then a
         * platform fragment, then an Activity context through ActivityCompat. A plain Context can
         * only use startActivity, so requestCode is dropped there. Options are passed only on API
         * 16 (JELLY_BEAN) and up, or through ActivityCompat.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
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
