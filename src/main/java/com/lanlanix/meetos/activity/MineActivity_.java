/*
 * Subclass of MineActivity that does its AndroidAnnotations wiring: it registers itself for
 * view-change callbacks, runs the before() hook, sets the activity_mine layout, binds each
 * @ViewById field, attaches a click listener per @Click method, and then calls the no-argument
 * onCreate(). Each setContentView overload sends the view-changed notice, so binding, listeners
 * and onCreate() all follow from setting content. IntentBuilder_ builds intents that start this
 * activity from a Context, a platform Fragment or a support Fragment.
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
import android.widget.TextView;

import com.lanlanix.meetos.R;
import com.suke.widget.SwitchButton;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineActivity_ extends MineActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onViewChanged fires when setContentView notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that init_ registers this activity with it;
        // the previous notifier is kept and restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so before() executes ahead of any layout or view binding.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and then calls
        // MineActivity.onCreate().
        setContentView(R.layout.activity_mine);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller asks for; a mismatched id fails only
        // when the result is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        before();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so setting content again rebinds every field and
        // runs onCreate() again.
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
     * Entry points for starting this page, for example MineActivity_.intent(context).start().
     */
    public static MineActivity_.IntentBuilder_ intent(Context context) {
        return new MineActivity_.IntentBuilder_(context);
    }

    public static MineActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MineActivity_.IntentBuilder_(fragment);
    }

    public static MineActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MineActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up by the id of the same name; an id missing from the layout leaves
        // its field null.
        imgAMinHeadImg = ((ImageView) hasViews.internalFindViewById(R.id.imgAMinHeadImg));
        tvAMinName = ((TextView) hasViews.internalFindViewById(R.id.tvAMinName));
        imgAMinSex = ((ImageView) hasViews.internalFindViewById(R.id.imgAMinSex));
        tvAMinAge = ((TextView) hasViews.internalFindViewById(R.id.tvAMinAge));
        tvAMinConstellation = ((TextView) hasViews.internalFindViewById(R.id.tvAMinConstellation));
        tvAMinSignature = ((TextView) hasViews.internalFindViewById(R.id.tvAMinSignature));
        sbAMinReveMsg = ((SwitchButton) hasViews.internalFindViewById(R.id.sbAMinReveMsg));
        version = ((TextView) hasViews.internalFindViewById(R.id.version));
        douNum = ((TextView) hasViews.internalFindViewById(R.id.douNum));
        View view_jumpMinSucr = hasViews.internalFindViewById(R.id.jumpMinSucr);
        View view_jumpDou = hasViews.internalFindViewById(R.id.jumpDou);
        View view_jumpSendHistory = hasViews.internalFindViewById(R.id.jumpSendHistory);
        View view_outAMinExit = hasViews.internalFindViewById(R.id.outAMinExit);
        View view_jumpFeedback = hasViews.internalFindViewById(R.id.jumpFeedback);
        View view_back = hasViews.internalFindViewById(R.id.back);
        View view_checkUpdate = hasViews.internalFindViewById(R.id.checkUpdate);
        // A listener is attached only when the view exists in the layout, so a missing id silently
        // drops that click handler.
        if (view_jumpMinSucr!= null) {
            view_jumpMinSucr.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineActivity_.this.jumpMinSucr();
                }
            });
        }
        if (view_jumpDou!= null) {
            view_jumpDou.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineActivity_.this.jumpDou();
                }
            });
        }
        if (view_jumpSendHistory!= null) {
            view_jumpSendHistory.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineActivity_.this.jumpSendHistory();
                }
            });
        }
        // The avatar view is both a bound field and the tap target for imgAMinHeadImg().
        if (imgAMinHeadImg!= null) {
            imgAMinHeadImg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineActivity_.this.imgAMinHeadImg();
                }
            });
        }
        if (view_outAMinExit!= null) {
            view_outAMinExit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineActivity_.this.outAMinExit();
                }
            });
        }
        if (view_jumpFeedback!= null) {
            view_jumpFeedback.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineActivity_.this.jumpFeedback();
                }
            });
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineActivity_.this.back();
                }
            });
        }
        if (view_checkUpdate!= null) {
            view_checkUpdate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineActivity_.this.checkUpdate();
                }
            });
        }
        // Called last, after every field and listener is in place, which is what lets onCreate()
        // read the views.
        onCreate();
    }

    /**
     * Intent builder that remembers which fragment, if any, it was created from, so startForResult
     * can route the launch through it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MineActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on the constructor used; both stay null when
         * a Context is given.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MineActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is taken from fragment.getActivity(), so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), MineActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MineActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routing order: support fragment first, then platform fragment, then an Activity
            // context, and finally a plain Context start.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Launch options are passed only on API 16 and above; older versions start
                    // without them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity Context cannot receive a result, so requestCode is
                        // dropped and the activity is only started.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned whatever route was taken; it wraps the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
