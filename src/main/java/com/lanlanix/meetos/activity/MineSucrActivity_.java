/*
 * Subclass of MineSucrActivity that inflates activity_mine_sucr, binds its progress bar, circular
 * head image and text views into the superclass fields, and attaches click listeners that forward
 * each row to a superclass method. In onCreate, onViewChangedNotifier_ becomes the current
 * notifier while init_ registers this activity as a listener and calls before(). The later
 * setContentView call fires notifyViewChanged, which runs onViewChanged to bind the views and then
 * calls the superclass onCreate(). showLoading and uploadPic are redirected to the UI thread. The
 * static intent(...) factories return IntentBuilder_, which starts the screen from a support
 * fragment, a framework fragment, an activity or a plain context.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlanix.meetos.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class MineSucrActivity_
    extends MineSucrActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_. Each setContentView override notifies them, so
     * view lookups happen only after a layout is attached.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_ and super.onCreate. registerOnViewChangedListener adds to
        // whichever notifier is current, so swapping first puts this activity into
        // onViewChangedNotifier_. The previous notifier is put back afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, so the views are bound and the superclass
        // onCreate() runs only after they exist.
        setContentView(R.layout.activity_mine_sucr);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller expects. A wrong type shows up as a
        // ClassCastException where the result is assigned, and an id absent from the layout yields
        // null.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier that is current at this point, which onCreate has already
        // set to onViewChangedNotifier_.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // before() runs ahead of super.onCreate and before any view is bound, so view fields are
        // still null when it executes.
        before();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means findViewById in onViewChanged sees the new
        // views. All three overloads follow this same order.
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
     * Typical use is intent(context) followed by start() or startForResult(code). The three
     * overloads differ only in which object later performs the start.
     */
    public static MineSucrActivity_.IntentBuilder_ intent(Context context) {
        return new MineSucrActivity_.IntentBuilder_(context);
    }

    public static MineSucrActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MineSucrActivity_.IntentBuilder_(fragment);
    }

    public static MineSucrActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MineSucrActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup for an id the layout lacks returns null. The field is then left null, and
        // nothing here checks it.
        pbAMinHeadImgLoader = ((ProgressBar) hasViews.internalFindViewById(R.id.pbAMinHeadImgLoader));
        civAMesrHeadImg = ((CircleImageView) hasViews.internalFindViewById(R.id.civAMesrHeadImg));
        tvAMesrName = ((TextView) hasViews.internalFindViewById(R.id.tvAMesrName));
        tvAMesrBirthday = ((TextView) hasViews.internalFindViewById(R.id.tvAMesrBirthday));
        tvAMesrConstellation = ((TextView) hasViews.internalFindViewById(R.id.tvAMesrConstellation));
        tvAMesrSex = ((TextView) hasViews.internalFindViewById(R.id.tvAMesrSex));
        tvAMesrParty = ((TextView) hasViews.internalFindViewById(R.id.tvAMesrParty));
        tvAMesrHabitat = ((TextView) hasViews.internalFindViewById(R.id.tvAMesrHabitat));
        tvAMesrCompany = ((TextView) hasViews.internalFindViewById(R.id.tvAMesrCompany));
        tvAMesrLine = ((TextView) hasViews.internalFindViewById(R.id.tvAMesrLine));
        tvAMesrEmotion = ((TextView) hasViews.internalFindViewById(R.id.tvAMesrEmotion));
        tvAMesrCustom = ((TextView) hasViews.internalFindViewById(R.id.tvAMesrCustom));
        signature = ((TextView) hasViews.internalFindViewById(R.id.signature));
        // These row views are needed only to attach click listeners, so they stay local instead of
        // becoming fields.
        View view_outAMesrHeadImg = hasViews.internalFindViewById(R.id.outAMesrHeadImg);
        View view_outAMesrName = hasViews.internalFindViewById(R.id.outAMesrName);
        View view_outAMesrSignature = hasViews.internalFindViewById(R.id.outAMesrSignature);
        View view_outAMesrBirthday = hasViews.internalFindViewById(R.id.outAMesrBirthday);
        View view_outAMesrSex = hasViews.internalFindViewById(R.id.outAMesrSex);
        View view_outAMesrParty = hasViews.internalFindViewById(R.id.outAMesrParty);
        View view_outAMesrHabitat = hasViews.internalFindViewById(R.id.outAMesrHabitat);
        View view_outAMesrCompany = hasViews.internalFindViewById(R.id.outAMesrCompany);
        View view_outJumpLine = hasViews.internalFindViewById(R.id.outJumpLine);
        View view_outAMesrEmotion = hasViews.internalFindViewById(R.id.outAMesrEmotion);
        View view_outAMesrCustom = hasViews.internalFindViewById(R.id.outAMesrCustom);
        View view_back = hasViews.internalFindViewById(R.id.back);
        // A listener is attached only when the row exists, so a layout without a given row
        // silently drops that action. The same guard repeats for every row below.
        if (view_outAMesrHeadImg!= null) {
            view_outAMesrHeadImg.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineSucrActivity_.this.outAMesrHeadImg();
                }

            }
            );
        }
        if (view_outAMesrName!= null) {
            view_outAMesrName.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineSucrActivity_.this.outAMesrName();
                }

            }
            );
        }
        if (view_outAMesrSignature!= null) {
            view_outAMesrSignature.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineSucrActivity_.this.outAMesrSignature();
                }

            }
            );
        }
        if (view_outAMesrBirthday!= null) {
            view_outAMesrBirthday.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineSucrActivity_.this.outAMesrBirthday();
                }

            }
            );
        }
        if (view_outAMesrSex!= null) {
            view_outAMesrSex.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineSucrActivity_.this.outAMesrSex();
                }

            }
            );
        }
        if (view_outAMesrParty!= null) {
            view_outAMesrParty.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineSucrActivity_.this.outAMesrParty();
                }

            }
            );
        }
        if (view_outAMesrHabitat!= null) {
            view_outAMesrHabitat.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineSucrActivity_.this.outAMesrHabitat();
                }

            }
            );
        }
        if (view_outAMesrCompany!= null) {
            view_outAMesrCompany.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineSucrActivity_.this.outAMesrCompany();
                }

            }
            );
        }
        if (view_outJumpLine!= null) {
            view_outJumpLine.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineSucrActivity_.this.outJumpLine();
                }

            }
            );
        }
        if (view_outAMesrEmotion!= null) {
            view_outAMesrEmotion.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineSucrActivity_.this.outAMesrEmotion();
                }

            }
            );
        }
        if (view_outAMesrCustom!= null) {
            view_outAMesrCustom.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineSucrActivity_.this.outAMesrCustom();
                }

            }
            );
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineSucrActivity_.this.back();
                }

            }
            );
        }
        // The superclass onCreate() runs only after every field above is assigned and every
        // listener is attached.
        onCreate();
    }

    @Override
    void showLoading() {
        // Hands the superclass body to UiThreadExecutor with a delay of 0, so it runs on the UI
        // thread whichever thread calls showLoading.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MineSucrActivity_.super.showLoading();
            }

        }
        , 0);
    }

    @Override
    void uploadPic(final String str) {
        // str is final so the runnable can capture it. As with showLoading, the superclass upload
        // call runs on the UI thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MineSucrActivity_.super.uploadPic(str);
            }

        }
        , 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MineSucrActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, by the matching constructor. startForResult
         * checks them in order to decide who launches the activity.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MineSucrActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity supplies the context for the intent, and the fragment
            // itself is kept for a later startForResult.
            super(fragment.getActivity(), MineSucrActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MineSucrActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then framework fragment, then Activity context. Only
            // those three routes pass requestCode on. A plain Context falls through to
            // startActivity, where requestCode is not used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else
            if (fragment_!= null) {
                // The overload that takes an options bundle needs JELLY_BEAN, so older devices
                // start without lastOptions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else
            if (context instanceof Activity) {
                // ActivityCompat handles the options bundle across API levels itself, which is why
                // this branch has no version check.
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                context.startActivity(intent, lastOptions);
            } else {
                context.startActivity(intent);
            }
            // The returned starter wraps the same context, so the caller can chain further steps
            // after the launch.
            return new PostActivityStarter(context);
        }

    }

}
