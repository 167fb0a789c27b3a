/*
 * Adds AndroidAnnotations plumbing to the claimed business settings screen: it reads the User and
 * Business extras into the inherited fields, notifies view listeners whenever content is set,
 * keeps a class-keyed bean map and offers intent builders for launching the screen. During
 * onCreate it injects extras and registers a receiver for the GO_SHOWCASE broadcast before the
 * base onCreate runs, then sets the content_only layout, and onDestroy unregisters that receiver.
 * The showcase broadcast and network error calls are posted to the UI thread before they reach the
 * base implementations.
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
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.User;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClaimedBusinessSettingsActivity_
    extends ClaimedBusinessSettingsActivity
    implements HasViews, BeanHolder
{

    public final static String USER_EXTRA = "User";
    public final static String BUSINESS_EXTRA = "Business";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by their class: getBean returns null for a class that was never put, and
     * putBean replaces an earlier bean of the same class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver goToShowcaseReceiver_ = new BroadcastReceiver() {

        public final static String IDBUSINESS_EXTRA = "ID_BUSINESS";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras gets an empty Bundle, so getString returns null for the
            // id instead of throwing.
            Bundle extras_ = intent.getExtras();
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            String id_business = (extras_.getString(IDBUSINESS_EXTRA));
            ClaimedBusinessSettingsActivity_ .this.goToShowcase(id_business);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is installed as the current one only while init_ and the base onCreate run,
        // and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected first so that user and business are already set when the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the base onCreate, and the override below then notifies view
        // listeners.
        setContentView(R.layout.content_only);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
        intentFilter1_.addAction("GO_SHOWCASE");
        // The receiver stays registered for the life of the activity, and onDestroy pairs this
        // call with unregisterReceiver.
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

    public static ClaimedBusinessSettingsActivity_ .IntentBuilder_ intent(Context context) {
        return new ClaimedBusinessSettingsActivity_ .IntentBuilder_(context);
    }

    public static ClaimedBusinessSettingsActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClaimedBusinessSettingsActivity_ .IntentBuilder_(fragment);
    }

    public static ClaimedBusinessSettingsActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClaimedBusinessSettingsActivity_ .IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T > T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public <T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each field is overwritten only when its key is present, so an intent without the
            // Business extra leaves the earlier business in place.
            if (extras_.containsKey(USER_EXTRA)) {
                user = ((User) extras_.getSerializable(USER_EXTRA));
            }
            if (extras_.containsKey(BUSINESS_EXTRA)) {
                business = ((Business) extras_.getSerializable(BUSINESS_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow the new intent; see injectExtras_ for how
        // absent keys are handled.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(goToShowcaseReceiver_);
        super.onDestroy();
    }

    @Override
    public void showNetworkError(final boolean retryEnabled) {
        // Runs the base method through UiThreadExecutor on the UI thread with a zero delay, so
        // callers on other threads can use it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClaimedBusinessSettingsActivity_ .super.showNetworkError(retryEnabled);
            }

        }, 0);
    }

    @Override
    public void goToShowcase(final String id_business) {
        // Uses the same UI-thread hand-off as showNetworkError; the receiver above reaches the
        // base goToShowcase only through this method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClaimedBusinessSettingsActivity_ .super.goToShowcase(id_business);
            }

        }, 0);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClaimedBusinessSettingsActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClaimedBusinessSettingsActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment must be attached, because its activity becomes the launching context.
            super(fragment.getActivity(), ClaimedBusinessSettingsActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClaimedBusinessSettingsActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        public ClaimedBusinessSettingsActivity_ .IntentBuilder_ user(User user) {
            // Stored under USER_EXTRA, the key that injectExtras_ reads back into the user field;
            // business below pairs with BUSINESS_EXTRA the same way.
            return super.extra(ClaimedBusinessSettingsActivity_ .USER_EXTRA, user);
        }

        public ClaimedBusinessSettingsActivity_ .IntentBuilder_ business(Business business) {
            return super.extra(ClaimedBusinessSettingsActivity_ .BUSINESS_EXTRA, business);
        }

    }

}
