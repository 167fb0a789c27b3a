/*
 * Adds AndroidAnnotations plumbing to the congratulations screen: view-change notification around
 * setContentView, a class-keyed bean map, intent builders for launching the screen, and a
 * UI-thread hand-off for showing network errors. onCreate swaps in its notifier while the base
 * onCreate builds the navigation controller, and then sets the activity_congratulations layout.
 * The screen reads no extras, so a launch needs nothing beyond the builder.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.content.Context;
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

public final class CongratulationsActivity_
    extends CongratulationsActivity
    implements HasViews, BeanHolder
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * getBean returns null for a class that was never put, and putBean replaces any bean already
     * stored for that class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is current only during init_ and the base onCreate, and then the previous
        // one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the base onCreate has built the navigation controller, and the override below
        // then notifies view listeners.
        setContentView(R.layout.activity_congratulations);
    }

    /**
     * Empty, because this screen takes no extras and registers no receivers.
     */
    private void init_(Bundle savedInstanceState) {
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

    public static CongratulationsActivity_ .IntentBuilder_ intent(Context context) {
        // Builders can start from a context or from either kind of fragment, and startForResult
        // chooses among these.
        return new CongratulationsActivity_ .IntentBuilder_(context);
    }

    public static CongratulationsActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CongratulationsActivity_ .IntentBuilder_(fragment);
    }

    public static CongratulationsActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new CongratulationsActivity_ .IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T > T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public <T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void showNetworkError(final boolean retryEnabled) {
        // Hands the base call to the UI thread with zero delay, so callers on any thread can
        // trigger it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CongratulationsActivity_ .super.showNetworkError(retryEnabled);
            }

        }, 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CongratulationsActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CongratulationsActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached.
            super(fragment.getActivity(), CongratulationsActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CongratulationsActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // The support fragment path passes the launch options, like the other branches.
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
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

    }

}
