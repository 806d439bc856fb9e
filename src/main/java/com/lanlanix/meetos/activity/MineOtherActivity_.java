/*
 * Subclass of MineOtherActivity that binds its views and click handlers and builds launch intents
 * for it. onCreate makes this instance's notifier current, runs before(), and then sets the
 * layout. setContentView fires onViewChanged, which looks up each view by id, attaches the three
 * click handlers and finally calls the base class's no-argument onCreate, which starts the load.
 * The static intent methods return an IntentBuilder_ that starts this activity from a context, a
 * platform fragment or a support fragment.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlanix.meetos.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineOtherActivity_
    extends MineOtherActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; it collects the listeners registered while it is the current
     * notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping this notifier in makes the registerOnViewChangedListener call in init_ attach
        // to this instance; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the listener is registered, so the notify call inside
        // setContentView reaches onViewChanged.
        setContentView(R.layout.activity_mine_other);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with a ClassCastException at
     * the caller's assignment.
     */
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
        // Each setContentView overload notifies, so setting content again rebinds the fields and
        // runs the base onCreate again, which sends another request.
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

    public static MineOtherActivity_ .IntentBuilder_ intent(Context context) {
        return new MineOtherActivity_ .IntentBuilder_(context);
    }

    public static MineOtherActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MineOtherActivity_ .IntentBuilder_(fragment);
    }

    public static MineOtherActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MineOtherActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the layout, and the field then stays
        // null.
        heardImag = ((ImageView) hasViews.internalFindViewById(R.id.heardImag));
        nickName = ((TextView) hasViews.internalFindViewById(R.id.nickName));
        age = ((TextView) hasViews.internalFindViewById(R.id.age));
        constellation = ((TextView) hasViews.internalFindViewById(R.id.constellation));
        signature = ((TextView) hasViews.internalFindViewById(R.id.signature));
        birthday = ((TextView) hasViews.internalFindViewById(R.id.birthday));
        party = ((TextView) hasViews.internalFindViewById(R.id.party));
        sex = ((ImageView) hasViews.internalFindViewById(R.id.sex));
        habitat = ((TextView) hasViews.internalFindViewById(R.id.habitat));
        company = ((TextView) hasViews.internalFindViewById(R.id.company));
        job = ((TextView) hasViews.internalFindViewById(R.id.job));
        emotion = ((TextView) hasViews.internalFindViewById(R.id.emotion));
        custom = ((TextView) hasViews.internalFindViewById(R.id.custom));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.titleText));
        outLah = ((LinearLayout) hasViews.internalFindViewById(R.id.outLah));
        {
            // Click handlers are attached only to views that were found; outLah is both a bound
            // field and a click target.
            View view = hasViews.internalFindViewById(R.id.jumpOtherImage);
            View view_back = hasViews.internalFindViewById(R.id.back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineOtherActivity_.this.jumpOtherImage();
                    }
                });
            }
            if (outLah != null) {
                outLah.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineOtherActivity_.this.outLah();
                    }
                });
            }
            if (view_back != null) {
                view_back.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineOtherActivity_.this.back();
                    }
                });
            }
        }
        // Called after all fields and listeners are set, so the base class's @AfterViews method
        // sees bound views.
        onCreate();
    }

    /**
     * Holds at most one fragment; startForResult picks the launcher in this order: support
     * fragment, platform fragment, the context if it is an Activity, and otherwise a plain
     * startActivity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MineOtherActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MineOtherActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MineOtherActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MineOtherActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the support fragment makes that fragment receive the result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // Options are passed only on API level JELLY_BEAN and above, where the
                    // overloads that take a Bundle exist.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A context that is not an Activity cannot receive a result, so requestCode is
                    // dropped and the activity is only started.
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
            // Returns a starter bound to the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
