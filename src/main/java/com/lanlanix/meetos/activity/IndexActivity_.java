/*
 * Final subclass of IndexActivity that performs its startup and view binding, moves four of its
 * methods onto the main thread with fixed delays, and offers an intent builder. onCreate(Bundle)
 * registers on its own notifier, fetches indexPagerAdapter and runs the base onCreate before
 * inflating activity_index. The setContentView overloads then trigger onViewChanged, which stores
 * six views in fields, wires five click targets and calls the no-argument onCreate().
 * initViewData, delayLoadSendData, mobLastInfoMeet and removeIndexMineIntems return at once and
 * run the superclass body later on the UI thread, after 2, 8, 0 and 1 seconds.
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
import android.widget.RelativeLayout;

import com.lanlanix.meetos.R;
import com.lanlanix.meetos.adapter.IndexPagerAdapter_;
import com.wajahatkarim3.easyflipview.EasyFlipView;
import com.wang.avi.AVLoadingIndicatorView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IndexActivity_
        extends IndexActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; only the activity registered while it was current receives
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Current only while init_ and the base onCreate run; the previous notifier is put back
        // right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation happens last, so the binding and the no-argument onCreate() follow the base
        // onCreate(Bundle).
        setContentView(R.layout.activity_index);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This init_ calls no before() hook; indexPagerAdapter is simply set before the base
        // onCreate(Bundle) runs.
        indexPagerAdapter = IndexPagerAdapter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super lets onViewChanged find the new views; each later setContentView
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

    public static IndexActivity_.IntentBuilder_ intent(Context context) {
        return new IndexActivity_.IntentBuilder_(context);
    }

    public static IndexActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new IndexActivity_.IntentBuilder_(fragment);
    }

    public static IndexActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IndexActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        easyFlipView = ((EasyFlipView) hasViews.internalFindViewById(R.id.easyFlipView));
        relativeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.relativeLayout));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        // The cast ties this id to CanotSlidingViewpager; a layout placing a plain ViewPager here
        // would throw ClassCastException during binding.
        enchantedViewPager = ((CanotSlidingViewpager) hasViews.internalFindViewById(R.id.enchantedViewPager));
        read = ((LinearLayout) hasViews.internalFindViewById(R.id.read));
        avi = ((AVLoadingIndicatorView) hasViews.internalFindViewById(R.id.avi));
        View view_sendYFK = hasViews.internalFindViewById(R.id.sendYFK);
        View view_titleText = hasViews.internalFindViewById(R.id.titleText);
        View view_jumpMine = hasViews.internalFindViewById(R.id.jumpMine);
        View view_jumpMsg = hasViews.internalFindViewById(R.id.jumpMsg);
        View view_outBack = hasViews.internalFindViewById(R.id.outBack);
        // Click views are held only in locals and null-checked, while the six fields above are
        // assigned unchecked.
        if (view_sendYFK != null) {
            view_sendYFK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexActivity_.this.sendYFK();
                }
            });
        }
        if (view_titleText != null) {
            view_titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexActivity_.this.titleText();
                }
            });
        }
        if (view_jumpMine != null) {
            view_jumpMine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexActivity_.this.jumpMine();
                }
            });
        }
        if (view_jumpMsg != null) {
            view_jumpMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexActivity_.this.jumpMsg();
                }
            });
        }
        if (view_outBack != null) {
            view_outBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexActivity_.this.outBack();
                }
            });
        }
        // Runs after all six fields and five click handlers are bound.
        onCreate();
    }

    @Override
    void initViewData(final String body) {
        // Returns immediately and schedules the base initViewData(body) on the UI thread 2000 ms
        // later, capturing body; each call schedules its own run, so two calls run the body twice.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IndexActivity_.super.initViewData(body);
            }
        }, 2000L);
    }

    @Override
    void delayLoadSendData() {
        // 8000 ms delay: the base delayLoadSendData() starts eight seconds after this call
        // returns, on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IndexActivity_.super.delayLoadSendData();
            }
        }, 8000L);
    }

    @Override
    void mobLastInfoMeet() {
        // No waiting is added, but the base body goes through the UI-thread executor, so it runs
        // on the main thread even when called from another thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IndexActivity_.super.mobLastInfoMeet();
            }
        }, 0L);
    }

    @Override
    void removeIndexMineIntems() {
        // The base removeIndexMineIntems() runs 1000 ms later on the UI thread; callers must not
        // expect its effect when this returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IndexActivity_.super.removeIndexMineIntems();
            }
        }, 1000L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IndexActivity_.IntentBuilder_> {

        /**
         * Null for a Context-built builder; otherwise one holds the fragment that should get the
         * result.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IndexActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the intent's context.
            super(fragment.getActivity(), IndexActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), IndexActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment wins first, then a framework fragment, then the context.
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
                        // ActivityCompat starts for result from an Activity context, passing
                        // lastOptions along.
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
            // Gives the caller a handle on the same context for steps after the launch.
            return new PostActivityStarter(context);
        }

    }

}
