/*
 * Subclasses the activity to inject its bean and views and to wire the apply click, following the
 * AndroidAnnotations pattern. `onCreate` registers this activity with its own notifier and injects
 * `listService` before the base `onCreate`. Setting the layout then fires `onViewChanged`, which
 * binds the fields and calls `initUI`. It also keeps a class-keyed bean map, runs
 * `showNetworkError` on the UI thread, and offers an intent builder that starts the screen from an
 * activity, context or fragment.
 */
package com.ralvivel.app.walif.activities.business;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.ListService_;

import io.karim.MaterialTabs;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SavedInFiltersActivity_
        extends SavedInFiltersActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects listeners for this activity; `onCreate` swaps it in as the current notifier so that
     * `init_` registers this activity here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order is swap, register, base `onCreate`, restore. The previous notifier is put back
        // before `setContentView`, which notifies through this instance's own field.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // This goes through the overridden `setContentView`, so binding and `initUI` happen here,
        // after `listService` is already set.
        setContentView(R.layout.activity_saved_in_filters);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's expected type must match the view with that id.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before `super.onCreate`, so `listService` is non-null by the time `initUI`
        // reads it.
        listService = ListService_.getInstance_(this);
    }

    /**
     * Every `setContentView` variant notifies the listeners, so any later content change rebinds
     * the fields and runs `initUI` again.
     */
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

    public static SavedInFiltersActivity_.IntentBuilder_ intent(Context context) {
        return new SavedInFiltersActivity_.IntentBuilder_(context);
    }

    public static SavedInFiltersActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SavedInFiltersActivity_.IntentBuilder_(fragment);
    }

    public static SavedInFiltersActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SavedInFiltersActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        // Returns null when no bean was stored under that class.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    /**
     * Each field becomes null if its id is missing from the layout. The apply listener is added
     * only when the button exists, and `initUI` runs last so it sees the bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        tabs = hasViews.internalFindViewById(R.id.tabs);
        pager = hasViews.internalFindViewById(R.id.pager);
        filterRecyclerView = hasViews.internalFindViewById(R.id.filterRecyclerView);
        ordersRecyclerView = hasViews.internalFindViewById(R.id.ordersRecyclerView);
        View view_btn = hasViews.internalFindViewById(R.id.applyBtn);
        if (view_btn!= null) {
            view_btn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    onApplyCLick();
                }

            });
        }
        initUI();
    }

    @Override
    public void showNetworkError(final boolean retryEnabled) {
        // Hands the call to the UI thread with an empty id and no delay, so callers on any thread
        // reach the base implementation there.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SavedInFiltersActivity_.super.showNetworkError(retryEnabled);
            }

        }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SavedInFiltersActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SavedInFiltersActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SavedInFiltersActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SavedInFiltersActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an activity context, so
         * the result returns to whichever started it.
         */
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
                        // A non-activity context cannot receive a result, so this starts the
                        // screen without the request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
