/*
 * AndroidAnnotations subclass of MeetDataActivity that binds its views and starts it.
 * onCreate(Bundle) makes its own notifier current while registering itself as a listener, restores
 * the previous notifier, then sets the layout. Each setContentView overload fires the notifier,
 * which calls onViewChanged. That method looks up the parent's fields by id, attaches the image
 * and back click handlers, and calls the parent's no-arg onCreate, where the data load starts.
 * IntentBuilder_ starts this class from a Context or from either kind of Fragment.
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

import com.flyco.roundview.RoundLinearLayout;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.lanlanix.meetos.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetDataActivity_
        extends com.lanlanix.meetos.activity.MeetDataActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it becomes the global current notifier only during onCreate(Bundle),
     * so the registration in init_ lands on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_, because registerOnViewChangedListener adds to whichever
        // notifier is current. Restoring the previous one afterwards keeps later registrations
        // elsewhere off this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored. It triggers onViewChanged, so the views are bound
        // and the parent's onCreate() runs within this call.
        setContentView(R.layout.acivity_meet_data);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so a later setContentView call rebinds all fields and runs the
        // parent's onCreate() again, which sends another request.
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

    public static MeetDataActivity_.IntentBuilder_ intent(Context context) {
        return new MeetDataActivity_.IntentBuilder_(context);
    }

    public static MeetDataActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MeetDataActivity_.IntentBuilder_(supportFragment);
    }

    public static MeetDataActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MeetDataActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imgIIndImg = ((RoundedImageView) hasViews.internalFindViewById(R.id.imgIIndImg));
        civIIndHeadImg = ((CircleImageView) hasViews.internalFindViewById(R.id.civIIndHeadImg));
        tvIIndNickName = ((TextView) hasViews.internalFindViewById(R.id.tvIIndNickName));
        imgIIndSex = ((ImageView) hasViews.internalFindViewById(R.id.imgIIndSex));
        tvIIndAge = ((TextView) hasViews.internalFindViewById(R.id.tvIIndAge));
        tvIIndConstellation = ((TextView) hasViews.internalFindViewById(R.id.tvIIndConstellation));
        tvIIndItems = ((TextView) hasViews.internalFindViewById(R.id.tvIIndItems));
        tvZidy = ((TextView) hasViews.internalFindViewById(R.id.tvZidy));
        items = ((LinearLayout) hasViews.internalFindViewById(R.id.items));
        outContent = ((RoundLinearLayout) hasViews.internalFindViewById(R.id.outContent));
        linearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.linearLayout));
        View view_back = hasViews.internalFindViewById(R.id.back);
        if (imgIIndImg != null) {
            imgIIndImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgIIndImg();
                }

            }
            );
        }
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back();
                }

            }
            );
        }
        // Runs last so the parent's onCreate() sees every field already bound.
        onCreate();
    }

    /**
     * Builds the intent for MeetDataActivity_; the parent reads the "orgin", "mtEncoded" and
     * "tyEncoded" extras from it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<MeetDataActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MeetDataActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // For fragments the context comes from getActivity(), and the fragment is kept so a
            // started-for-result launch goes through it.
            super(fragment.getActivity(), MeetDataActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MeetDataActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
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
