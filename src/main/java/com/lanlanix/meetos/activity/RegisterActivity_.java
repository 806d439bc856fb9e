/*
 * Binds RegisterActivity's annotated views, click handlers and text handlers, and supplies intent
 * builders for starting the activity. onCreate installs this instance's OnViewChangedNotifier
 * while init_ registers the listener and calls before. setContentView then fires
 * notifyViewChanged, which lands in onViewChanged: it looks up each view, attaches the listeners
 * and finally calls the no-argument onCreate, so the parent's setup sees bound fields.
 * IntentBuilder_ chooses how to launch the activity, depending on whether it was built from a
 * support fragment, a framework fragment or a context.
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

public final class RegisterActivity_
        extends RegisterActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so registerOnViewChangedListener in init_ attaches to
        // this instance's notifier. The previous notifier is restored right after super.onCreate,
        // so the swap does not outlast this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, which triggers onViewChanged; view binding, the listeners and
        // the parent's onCreate() therefore all run after super.onCreate.
        setContentView(R.layout.activity_register);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        before();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so setting any layout runs onViewChanged again,
        // rebinding the fields and calling onCreate() again.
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
     * Entry points such as RegisterActivity_.intent(context).start(); the fragment overloads let a
     * result come back to that fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled before any listener is attached. A view missing from the layout leaves
        // its field null and its listener is skipped.
        etARegPhone = ((EditText) hasViews.internalFindViewById(R.id.etARegPhone));
        etARegVcode = ((EditText) hasViews.internalFindViewById(R.id.etARegVcode));
        tvARegGetAuthSms = ((TextView) hasViews.internalFindViewById(R.id.tvARegGetAuthSms));
        etARegPassword = ((EditText) hasViews.internalFindViewById(R.id.etARegPassword));
        etARegTruePassword = ((EditText) hasViews.internalFindViewById(R.id.etARegTruePassword));
        outAReg = ((LinearLayout) hasViews.internalFindViewById(R.id.outAReg));
        View jumpPrivacyProtocolView = hasViews.internalFindViewById(R.id.jumpPrivacyProtocol);
        View jumpLoginView = hasViews.internalFindViewById(R.id.jumpLogin);
        View backView = hasViews.internalFindViewById(R.id.back);
        if (outAReg!= null) {
            outAReg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.outAReg();
                }
            });
        }
        if (jumpPrivacyProtocolView!= null) {
            jumpPrivacyProtocolView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.jumpPrivacyProtocol();
                }
            });
        }
        if (jumpLoginView!= null) {
            jumpLoginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.jumpLogin();
                }
            });
        }
        if (backView!= null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.back();
                }
            });
        }
        {
            // Each of the four inputs gets a watcher whose onTextChanged calls passAllCheck on
            // every change. The EditTexts are looked up as TextView, which they extend.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.etARegVcode));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        RegisterActivity_.this.passAllCheck();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        {
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.etARegPhone));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        RegisterActivity_.this.passAllCheck();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        {
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.etARegPassword));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        RegisterActivity_.this.passAllCheck();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        {
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.etARegTruePassword));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        RegisterActivity_.this.passAllCheck();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        // Called last, so the parent's setup runs with every field bound and every listener in
        // place.
        onCreate();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<RegisterActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by whichever constructor was used; startForResult checks
         * them in this order.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, RegisterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, while the fragment itself is kept so
            // that a result is delivered to it.
            super(fragment.getActivity(), RegisterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RegisterActivity_.class);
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
            // The starter is built on the same context whichever launch path ran.
            return new PostActivityStarter(context);
        }

    }

}
