/*
 * Wraps SettingsActivity with the wiring the annotation processor adds: the User extra is read
 * into user, a GO_SHOWCASE broadcast receiver is registered, and two callbacks are forced onto the
 * UI thread. onCreate runs init_ before the parent onCreate so user is already set while the
 * parent runs, then sets the layout. The receiver registered in init_ is unregistered in
 * onDestroy, so the two must stay paired. IntentBuilder_ builds the launching intent with the same
 * User key that injectExtras_ reads.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.User;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that injects the user extra before the settings stack is built, sets
 * content_only and listens for GO_SHOWCASE while the activity lives.
 */
public final class SettingsActivity_
    extends SettingsActivity
    implements HasViews, BeanHolder
{

    /**
     * Key under which the builder stores and injectExtras_ reads the User; both sides must use it.
     */
    public final static String USER_EXTRA = "User";
    /**
     * Made the current notifier during onCreate and told about every content view change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean store backing getBean and putBean, keyed by class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Lives as long as the activity: registered in init_, unregistered in onDestroy.
     */
    private final BroadcastReceiver goToShowcaseReceiver_ = new BroadcastReceiver() {

        // Key of the business id in the GO_SHOWCASE broadcast extras.
        public final static String IDBUSINESS_EXTRA = "ID_BUSINESS";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = intent.getExtras();
            // A broadcast without extras gets an empty Bundle, so the id read below is null rather
            // than the read failing.
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            String id_business = (extras_.getString(IDBUSINESS_EXTRA));
            // Goes through this class's override, which moves the call to the UI thread.
            SettingsActivity_ .this.goToShowcase(id_business);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current while init_ and the parent onCreate run; the
        // previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the parent onCreate, through the override below that notifies view listeners.
        setContentView(R.layout.content_only);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
        intentFilter1_.addAction("GO_SHOWCASE");
        // Needs the matching unregister in onDestroy, or the receiver outlives the activity.
        registerReceiver(goToShowcaseReceiver_, intentFilter1_);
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

    public static SettingsActivity_ .IntentBuilder_ intent(Context context) {
        return new SettingsActivity_ .IntentBuilder_(context);
    }

    public static SettingsActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SettingsActivity_ .IntentBuilder_(fragment);
    }

    public static SettingsActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new SettingsActivity_ .IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T > T getBean(Class<T> beanClass) {
        // Returns null for a class never put; the cast is unchecked, so a wrong stored type fails
        // only where the bean is used.
        return (T) beans_.get(beanClass);
    }

    public <T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Only overwrites user when the key is present, so an intent without it leaves the earlier
     * value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(USER_EXTRA)) {
                user = ((User) extras_.getSerializable(USER_EXTRA));
            }
        }
    }

    /**
     * Re-reads the extras whenever the activity's intent is replaced.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(goToShowcaseReceiver_);
        super.onDestroy();
    }

    @Override
    public void showNetworkError(final boolean retryEnabled) {
        // Sends the parent call through UiThreadExecutor with no delay, so callers on a background
        // thread reach it on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_ .super.showNetworkError(retryEnabled);
            }

        }, 0);
    }

    @Override
    public void goToShowcase(final String id_business) {
        // Same for the broadcast path: the receiver and any other caller reach the parent
        // goToShowcase on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsActivity_ .super.goToShowcase(id_business);
            }

        }, 0);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingsActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SettingsActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SettingsActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the support fragment first, then the platform fragment, then an Activity
            // context, so the result returns to whichever started it; a plain Context cannot
            // receive a result and just starts the activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public SettingsActivity_ .IntentBuilder_ user(User user) {
            // Stores the User under the key injectExtras_ reads and returns the builder for
            // chaining.
            return super.extra(SettingsActivity_ .USER_EXTRA, user);
        }

    }

}
