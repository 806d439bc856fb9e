/*
 * Final subclass of ForgetPasswordActivity that performs its startup, binds the
 * activity_forget_password layout and provides an intent builder. onCreate(Bundle) registers on
 * its own notifier, runs before() and the base onCreate, then inflates the layout; each
 * setContentView overload fires the notifier, which calls onViewChanged. That callback stores a
 * container, four inputs and a label in fields, forwards clicks on outAFtpwd, jumpLogin and back
 * to the methods of the same names, and attaches text watchers to the four inputs. Every change to
 * any of those inputs calls passAllCheck(), and the no-argument onCreate() runs after all wiring.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlanix.meetos.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgetPasswordActivity_
        extends ForgetPasswordActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier, fired by the setContentView overrides below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current during init_ so the activity registers on it; the previous
        // one is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after the restore triggers onViewChanged, so binding follows before() and the
        // base onCreate.
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null for an id absent from the current layout; T is whatever the caller casts to.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        before();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super means lookups see the new layout; repeating setContentView
        // re-binds everything and adds a second set of text watchers.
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

    public static ForgetPasswordActivity_.IntentBuilder_ intent(Context context) {
        return new ForgetPasswordActivity_.IntentBuilder_(context);
    }

    public static ForgetPasswordActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ForgetPasswordActivity_.IntentBuilder_(fragment);
    }

    public static ForgetPasswordActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ForgetPasswordActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All six fields are filled before any watcher is attached, so passAllCheck() can read
        // them on the first text change.
        outAFtpwd = ((LinearLayout) hasViews.internalFindViewById(R.id.outAFtpwd));
        etAFtpwdPhone = ((EditText) hasViews.internalFindViewById(R.id.etAFtpwdPhone));
        etAFtpwdVcode = ((EditText) hasViews.internalFindViewById(R.id.etAFtpwdVcode));
        etAFtpwdPassword = ((EditText) hasViews.internalFindViewById(R.id.etAFtpwdPassword));
        etAFtpwdTruePassword = ((EditText) hasViews.internalFindViewById(R.id.etAFtpwdTruePassword));
        tvAFtpwdGetAuthSms = ((TextView) hasViews.internalFindViewById(R.id.tvAFtpwdGetAuthSms));
        View view_jumpLogin = hasViews.internalFindViewById(R.id.jumpLogin);
        View view_back = hasViews.internalFindViewById(R.id.back);
        // The click listener goes on the stored outAFtpwd field itself, so this null check also
        // tells whether that field was found.
        if (outAFtpwd != null) {
            outAFtpwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetPasswordActivity_.this.outAFtpwd();
                }
            });
        }
        if (view_jumpLogin != null) {
            view_jumpLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetPasswordActivity_.this.jumpLogin();
                }
            });
        }
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetPasswordActivity_.this.back();
                }
            });
        }
        {
            // Looked up again as TextView, the type that declares addTextChangedListener; it is
            // the same view stored in etAFtpwdPhone.
            TextView view_etAFtpwdPhone = ((TextView) hasViews.internalFindViewById(R.id.etAFtpwdPhone));
            if (view_etAFtpwdPhone != null) {
                view_etAFtpwdPhone.addTextChangedListener(new TextWatcher() {

                    // onTextChanged fires once per edit, so typing an 11-digit number calls
                    // passAllCheck() 11 times; text set from code triggers it too.
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ForgetPasswordActivity_.this.passAllCheck();
                    }

                    // The before and after hooks are left empty; only onTextChanged reacts.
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
            // Same pattern for the code input, so a change in any one of the four inputs re-runs
            // the whole check.
            TextView view_etAFtpwdVcode = ((TextView) hasViews.internalFindViewById(R.id.etAFtpwdVcode));
            if (view_etAFtpwdVcode != null) {
                view_etAFtpwdVcode.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ForgetPasswordActivity_.this.passAllCheck();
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
            // The password input gets the same watcher, keeping the check current while a new
            // password is typed.
            TextView view_etAFtpwdPassword = ((TextView) hasViews.internalFindViewById(R.id.etAFtpwdPassword));
            if (view_etAFtpwdPassword != null) {
                view_etAFtpwdPassword.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ForgetPasswordActivity_.this.passAllCheck();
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
            // Last of the four watchers; attaching them before onCreate() means any text
            // onCreate() writes into these inputs also runs passAllCheck().
            TextView view_etAFtpwdTruePassword = ((TextView) hasViews.internalFindViewById(R.id.etAFtpwdTruePassword));
            if (view_etAFtpwdTruePassword != null) {
                view_etAFtpwdTruePassword.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ForgetPasswordActivity_.this.passAllCheck();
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
        // Runs only after fields, click handlers and all four watchers are in place.
        onCreate();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ForgetPasswordActivity_.IntentBuilder_> {

        /**
         * The constructor used decides which, if any, of these is set, and that picks the launch
         * path.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ForgetPasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ForgetPasswordActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The host activity is the intent's context; the support fragment is kept so it
            // receives the result.
            super(fragment.getActivity(), ForgetPasswordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order: support fragment, framework fragment, Activity context, then any
            // other context.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // From API 16 the framework fragment can carry lastOptions; on older
                        // versions they are dropped.
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // An Activity context still starts for result, so its onActivityResult
                        // gets requestCode back.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            // Before API 16 a non-Activity context starts with neither options nor
                            // a result.
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned for follow-up calls after the launch, built on the same context.
            return new PostActivityStarter(context);
        }

    }

}
