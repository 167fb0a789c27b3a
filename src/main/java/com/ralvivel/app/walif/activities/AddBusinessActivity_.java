/*
 * Wires AddBusinessActivity to AndroidAnnotations view binding and gives callers an intent builder
 * to start it. onCreate makes this instance's notifier current so init_ registers the activity on
 * it. It then runs the parent onCreate, restores the earlier notifier and sets the layout. Each
 * setContentView overload notifies the listener, and onViewChanged binds the toolbar and calls
 * initUI. The bean map and the main-thread showNetworkError wrapper sit beside that flow.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that sets container_with_toolbar after the parent onCreate has built the step
 * stack, then binds the toolbar for initUI.
 */
public final class AddBusinessActivity_
    extends AddBusinessActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener goes to whichever notifier is current, so the swap must
        // come before init_ and be undone after the parent onCreate, or the listener lands on
        // another notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so the toolbar is bound and initUI runs
        // only after the parent's onCreate has finished.
        setContentView(R.layout.container_with_toolbar);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view tree is in place, so findViewById in onViewChanged
        // sees the new layout; any later setContentView call binds again and runs initUI again.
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

    public static AddBusinessActivity_.IntentBuilder_ intent(Context context) {
        return new AddBusinessActivity_.IntentBuilder_(context);
    }

    public static AddBusinessActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AddBusinessActivity_.IntentBuilder_(fragment);
    }

    public static AddBusinessActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AddBusinessActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast keyed by class; returns null for a class that was never put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T t) {
        beans_.put(beanClass, t);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        initUI();
    }

    @Override
    public void showNetworkError(final boolean retry) {
        // Hands the parent call to UiThreadExecutor with no delay, so a caller on a background
        // thread still gets the error shown on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddBusinessActivity_.super.showNetworkError(retry);
            }

        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddBusinessActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddBusinessActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), AddBusinessActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddBusinessActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context; a plain Context gets startActivity, so requestCode is not used there.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the starting context so the caller can chain a transition after the start.
            return new PostActivityStarter(context);
        }

    }

}
