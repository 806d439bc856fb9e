/*
 * Subclass of LoginActivity that the app actually starts, connecting its annotated methods to the
 * platform. onCreate(Bundle) runs before() and the base onCreate. setContentView then inflates the
 * layout and triggers onViewChanged, which binds fields, attaches click and text listeners, and
 * finally calls the no-argument onCreate(). It also delays mobWexLogin by two seconds on the UI
 * thread, and IntentBuilder_ starts this screen from a Context or a fragment.
 */
package com.lanlanix.meetos.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlanix.meetos.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
        extends LoginActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, and onViewChanged is delivered through it whenever
     * content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this instance's notifier while init_ and
        // super.onCreate run, so listener registration lands here. The previous notifier is
        // restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because the layout is set last, before() has already run by the time views are bound and
        // onCreate() is called.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException where
        // the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity with the notifier that onCreate(Bundle) swapped in, then runs
        // the before() hook.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        before();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so setting content again rebinds all fields and
        // listeners and reruns onCreate(), including the WeChat registration.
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
     * These static entry points return a builder whose start launches this subclass, as in
     * LoginActivity_.intent(context).start().
     */
    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    public static LoginActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Called by the notifier after setContentView, with this activity as hasViews.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout comes back as null. The click listeners below are skipped
        // in that case, but LoginActivity uses these three fields without checks.
        etALogPhone = hasViews.internalFindViewById(R.id.etALogPhone);
        etALogPwd = hasViews.internalFindViewById(R.id.etALogPwd);
        imgALogRight = hasViews.internalFindViewById(R.id.imgALogRight);
        View view_jumpRegister = hasViews.internalFindViewById(R.id.jumpRegister);
        View view_jumpLogin = hasViews.internalFindViewById(R.id.jumpLogin);
        View view_jumpForgetPassword = hasViews.internalFindViewById(R.id.jumpForgetPassword);
        View view_outWexLogin = hasViews.internalFindViewById(R.id.outWexLogin);
        View view_outALogPwd = hasViews.internalFindViewById(R.id.outALogPwd);
        View view_outALogLogin = hasViews.internalFindViewById(R.id.outALogLogin);
        View view_back = hasViews.internalFindViewById(R.id.back);
        if (view_jumpRegister!= null) {
            view_jumpRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpRegister();
                }
            });
        }
        if (view_jumpLogin!= null) {
            view_jumpLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpLogin();
                }
            });
        }
        if (view_jumpForgetPassword!= null) {
            view_jumpForgetPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpForgetPassword();
                }
            });
        }
        if (view_outWexLogin!= null) {
            view_outWexLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    outWexLogin();
                }
            });
        }
        if (view_outALogPwd!= null) {
            view_outALogPwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    outALogPwd();
                }
            });
        }
        if (view_outALogLogin!= null) {
            view_outALogLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    outALogLogin();
                }
            });
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back();
                }
            });
        }
        {
            TextView view_etALogPhone = ((TextView) hasViews.internalFindViewById(R.id.etALogPhone));
            if (view_etALogPhone != null) {
                // Both fields' watchers act only in onTextChanged, calling passAllCheck after each
                // edit.
                view_etALogPhone.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        passAllCheck();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        {
            TextView view_etALogPwd = ((TextView) hasViews.internalFindViewById(R.id.etALogPwd));
            if (view_etALogPwd != null) {
                view_etALogPwd.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        passAllCheck();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        // The no-argument onCreate runs last, once every field and listener is in place.
        onCreate();
    }

    @Override
    void mobWexLogin() {
        // Returns at once; the base method runs on the main thread after 2000 ms, under the empty
        // task id.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.mobWexLogin();
            }
        }, 2000L);
    }

    /**
     * Builds the Intent for LoginActivity_. The fragment constructors take their context from
     * getActivity(), so the fragment must be attached.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority, then a platform fragment, then an Activity
            // context; lastOptions are passed only where the API level allows.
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
                    // A non-Activity context cannot receive a result, so requestCode is dropped
                    // and the activity is simply started.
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
