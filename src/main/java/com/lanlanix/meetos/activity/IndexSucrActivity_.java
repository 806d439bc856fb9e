/*
 * Subclass of IndexSucrActivity that wires up its annotated behaviour. onCreate registers this
 * activity for view-change events and calls before(). setContentView then triggers onViewChanged,
 * which looks up each view by id, attaches the click handlers and finally runs the parent's
 * onCreate() setup. loadTag, setTageData and uploadPic are overridden to post the parent method to
 * the UI thread; setTageData goes through a background task first. IntentBuilder_ starts this
 * activity from a context or from either kind of fragment.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cunoraz.tagview.TagView;
import com.lanlanix.meetos.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IndexSucrActivity_
    extends IndexSucrActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. setContentView fires it, so view lookup happens after the
     * layout is inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ and super.onCreate run, so
        // registerOnViewChangedListener in init_ attaches this activity to its own notifier. The
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means onViewChanged, and with it the parent's onCreate(), runs
        // only after super.onCreate has finished.
        setContentView(R.layout.activity_index_sucr);
    }

    @Override
    public < T extends View > T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller expects. An id of the wrong view type
        // fails at the caller's explicit cast with ClassCastException.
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

    public static IndexSucrActivity_.IntentBuilder_ intent(Context context) {
        return new IndexSucrActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment variants let startForResult deliver the result to the fragment rather than to
     * its activity.
     */
    public static IndexSucrActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new IndexSucrActivity_.IntentBuilder_(fragment);
    }

    public static IndexSucrActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IndexSucrActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when the layout lacks its id, and the click handlers below are
        // attached only to views that were found.
        content = ((ScrollView) hasViews.internalFindViewById(R.id.content));
        tvAIxsrSend = ((TextView) hasViews.internalFindViewById(R.id.tvAIxsrSend));
        outAIxsrAddImg = ((LinearLayout) hasViews.internalFindViewById(R.id.outAIxsrAddImg));
        imgAIxsrAddImg = ((ImageView) hasViews.internalFindViewById(R.id.imgAIxsrAddImg));
        tagGuanZ = ((TagView) hasViews.internalFindViewById(R.id.tagGuanZ));
        tagXinQ = ((TagView) hasViews.internalFindViewById(R.id.tagXinQ));
        tagThree = ((TagView) hasViews.internalFindViewById(R.id.tagThree));
        customLabel = ((EditText) hasViews.internalFindViewById(R.id.customLabel));
        // The save and back views are needed only for their listeners, so they are not stored in
        // fields.
        View view_outAIxsrSave = hasViews.internalFindViewById(R.id.outAIxsrSave);
        View view_back = hasViews.internalFindViewById(R.id.back);
            if (outAIxsrAddImg!= null) {
                outAIxsrAddImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        IndexSucrActivity_.this.outAIxsrAddImg();
                    }

                }
                );
            }
            if (view_outAIxsrSave!= null) {
                view_outAIxsrSave.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        IndexSucrActivity_.this.outAIxsrSave();
                    }

                }
                );
            }
            if (view_back!= null) {
                view_back.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        IndexSucrActivity_.this.back();
                    }

                }
                );
            }
        // Parent setup runs last, after every field and listener is in place, because it loads the
        // preview into imgAIxsrAddImg and starts loadTag.
        onCreate();
    }

    @Override
    void loadTag() {
        // Posts the parent loadTag to the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IndexSucrActivity_.super.loadTag();
            }

        }, 0L);
    }

    @Override
    public void setTageData() {


        // Runs a background task that immediately posts the parent setTageData back to the UI
        // thread, so the chip views are still touched only on the UI thread. Anything thrown while
        // posting goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {



            @Override
            public void execute() {
                try {
                    UiThreadExecutor.runTask("", new Runnable() {


                        @Override
                        public void run() {
                            IndexSucrActivity_.super.setTageData();
                        }

                    }, 0L);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void uploadPic(String uri) {
        // Runs the parent uploadPic on the UI thread with the same path, because it reads view
        // text and shows dialogs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IndexSucrActivity_.super.uploadPic(uri);
            }

        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IndexSucrActivity_.IntentBuilder_>
    {

        /**
         * Set by the fragment constructors, one of these at most. startForResult checks them to
         * choose who receives the result.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IndexSucrActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), IndexSucrActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), IndexSucrActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
