/*
 * Adds AndroidAnnotations wiring to AuthMainActivity. Before the parent's onCreate, it copies the
 * goToSignup and onlyLogin intent extras into the parent's fields, so the parent can choose its
 * root fragment, and then it inflates the auth layout. showNetworkError is re-posted to the main
 * thread. IntentBuilder_ sets the two extras and starts the activity from a context or a fragment.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class AuthMainActivity_ extends AuthMainActivity
    implements BeanHolder, HasViews
{

    /**
     * Extra keys shared by injectExtras_ and the IntentBuilder_ setters.
     */
    public final static String GO_TO_SIGNUP_EXTRA = "goToSignup";
    public final static String ONLY_LOGIN_EXTRA = "onlyLogin";
    /**
     * Fired by each setContentView overload; this class registers no listener of its own on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean registry for getBean and putBean; one bean per class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run before super.onCreate, because the parent's onCreate builds the nav controller
        // from goToSignup and onlyLogin.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflated after the parent's onCreate, once the nav controller exists.
        setContentView(R.layout.activity_auth_main);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null when the id is absent from the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the super call, so any listener sees the new content.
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

    public static AuthMainActivity_.IntentBuilder_ intent(Context context) {
        return new AuthMainActivity_.IntentBuilder_(context);
    }

    public static AuthMainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AuthMainActivity_.IntentBuilder_(fragment);
    }

    public static AuthMainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AuthMainActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never put.
        return ((T) beans_.get(clazz));
    }

    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private void injectExtras_() {
        // A missing extras bundle or a missing key leaves the flag at its current value, false on
        // a fresh instance; keys that are present are read as booleans.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GO_TO_SIGNUP_EXTRA)) {
                goToSignup = extras_.getBoolean(GO_TO_SIGNUP_EXTRA);
            }
            if (extras_.containsKey(ONLY_LOGIN_EXTRA)) {
                onlyLogin = extras_.getBoolean(ONLY_LOGIN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the flags for a new intent. The nav controller is not rebuilt, but
        // onBackPressed reads onlyLogin on every press, so a new value applies there.
        injectExtras_();
    }

    @Override
    public void showNetworkError(final boolean errorMessageDisplay) {
        // Posts the parent's method to the main thread with no delay, so callers on any thread can
        // use it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AuthMainActivity_.super.showNetworkError(errorMessageDisplay);
            }
        }, 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AuthMainActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AuthMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context; the fragment must be attached.
            super(fragment.getActivity(), AuthMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AuthMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment first, then platform fragment, then an Activity
            // context for a result; any other context starts the activity with no result and
            // ignores requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned for the context regardless of which path launched the activity.
            return new PostActivityStarter(context);
        }

        public AuthMainActivity_.IntentBuilder_ goToSignup(boolean goToSignup) {
            // Sets goToSignup, which is passed to the auth home root whenever onlyLogin is false.
            return super.extra(AuthMainActivity_.GO_TO_SIGNUP_EXTRA, goToSignup);
        }

        public AuthMainActivity_.IntentBuilder_ onlyLogin(boolean onlyLogin) {
            // When true, only the login screen is shown, and a back press finishes the activity
            // and posts a logout event.
            return super.extra(AuthMainActivity_.ONLY_LOGIN_EXTRA, onlyLogin);
        }

    }

}
