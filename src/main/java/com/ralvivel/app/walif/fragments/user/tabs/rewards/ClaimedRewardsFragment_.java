/*
 * Adds the view binding, resource loading, broadcast listening and threading for
 * ClaimedRewardsFragment. During onCreate, init_ loads dimensions, the empty-list icon and
 * RewardsServices, and prepares an IntentFilter for "updateRewardList". A receiver for that action
 * is registered until onDestroy, and each broadcast triggers updateFilterSettings. Once the view
 * is created, onViewChanged binds the toolbar and recycler and starts updateRewardsList.
 * callService runs on a background thread. manageEmptyView and initUI are posted to the UI thread
 * under the tag that onDetach cancels.
 */
package com.ralvivel.app.walif.fragments.user.tabs.rewards;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.RewardsServices_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClaimedRewardsFragment_ extends ClaimedRewardsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter_ = new IntentFilter();
    /**
     * Each matching broadcast delivered to this receiver reloads the list with the filter settings
     * now stored in RewardsServices.
     */
    private final BroadcastReceiver updateFilterSettingsReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            ClaimedRewardsFragment_.this.updateFilterSettings();
        }
    }
    ;

    public void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registration comes after init_, so the filter already holds its action. Registering
        // against the activity ties delivery to the activity, and onDestroy must unregister it.
        getActivity().registerReceiver(updateFilterSettingsReceiver_, intentFilter_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id)
    {
        View _view = contentView_;
        if (_view == null) {
            return null;
        } else {
            return (T) _view.findViewById(id);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View _view = super.onCreateView(inflater, container, savedInstanceState);
        if (_view == null) {
            // Falls back to recyclerview_with_toolbar when the superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.recyclerview_with_toolbar, container, false);
        } else {
            contentView_ = _view;
        }
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the bound views; onViewChanged reassigns them when a new view is created.
        contentView_ = null;
        toolbar = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getDimension returns pixels for the current density; initUI uses tenDp for the list
        // padding.
        tenDp = resources_.getDimension(R.dimen.ten_dp);
        emptyViewTopMargin = resources_.getDimension(R.dimen.list_empty_view_top_margin);
        smallMargin = resources_.getDimension(R.dimen.small_margin);
        emptyListIcon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_list_icon);
        rewardsServices = RewardsServices_.getInstance_(getActivity());
        // This single action is the one the receiver responds to.
        intentFilter_.addAction("updateRewardList");
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> beanClass)
    {
        return (T) beans_.get(beanClass);
    }

    public <T> void  putBean(Class<T> beanClass, T bean)
    {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews)
    {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // Views are bound before the load starts, so initUI and manageEmptyView can reach
        // recyclerView and the empty container.
        updateRewardsList();
    }

    public void onDestroy() {
        // Balances the registration made in onCreate.
        getActivity().unregisterReceiver(updateFilterSettingsReceiver_);
        super.onDestroy();
    }

    void manageEmptyView()
    {
        // Moves the empty-view update onto the UI thread, because callService calls it from the
        // background task.
        UiThreadExecutor.runTask("cancelClaimedRewardsTag", new Runnable() {

            public void run()
            {
                ClaimedRewardsFragment_.super.manageEmptyView();
            }
        }, 0L);
    }

    void initUI()
    {
        UiThreadExecutor.runTask("cancelClaimedRewardsTag", new Runnable() {

            public void run()
            {
                ClaimedRewardsFragment_.super.initUI();
            }
        }, 0L);
    }

    void callService()
    {
        // The superclass fetch runs off the UI thread. Any throwable goes to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelClaimedRewardsTag", 0L, "") {

            public void execute()
            {
                try {
                    ClaimedRewardsFragment_.super.callService();
                    return;
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ClaimedRewardsFragment> {

        @Override
        public ClaimedRewardsFragment build() {
            // Builds the subclass so the bindings, receiver and threading above are in place.
            ClaimedRewardsFragment_ fragment_ = new ClaimedRewardsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
