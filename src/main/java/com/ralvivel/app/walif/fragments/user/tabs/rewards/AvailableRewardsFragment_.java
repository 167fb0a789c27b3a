/*
 * Wires up AvailableRewardsFragment. It reads dimensions, the empty-list icon and the rewards
 * service, inflates a layout with a toolbar and a list, binds both views, and listens for the
 * "updateRewardList" broadcast. Once the view is created, the bound views trigger
 * updateRewardsList; each broadcast triggers updateFilterSettings. callService is moved to a
 * background thread, while showDialog, initUI, manageEmptyView and updateFilterSettings are posted
 * to the main thread. All of them run under "cancelAvailableRewardTag", the tag the parent cancels
 * in onDetach.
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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AvailableRewardsFragment_
  extends AvailableRewardsFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter_ = new IntentFilter();
    /**
     * Called for each broadcast that matches intentFilter_; the actual work is posted to the main
     * thread by the updateFilterSettings override below.
     */
    private final BroadcastReceiver updateFilterSettingsReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            updateFilterSettings();
        }

    }
    ;
    private View contentView_;

    private final java.util.Map<Class<?>, Object> beans_ = new java.util.HashMap<Class<?>, Object>();

    public static AvailableRewardsFragment_.FragmentBuilder_ builder() {
        return new AvailableRewardsFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // init_ must run before registerReceiver because it adds the action to intentFilter_; the
        // receiver stays registered on the activity until onDestroy.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        getActivity().registerReceiver(updateFilterSettingsReceiver_, intentFilter_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Null outside the lifetime of the content view.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent returns no view.
            contentView_ = inflater.inflate(R.layout.recyclerview_with_toolbar, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // After this, setUpToolBar does nothing and internalFindViewById gives null until a new
        // view is made.
        toolbar = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getDimension gives pixel values as floats, which the parent casts to int for padding.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        tenDp = resources_.getDimension(R.dimen.ten_dp);
        emptyViewTopMargin = resources_.getDimension(R.dimen.list_empty_view_top_margin);
        smallMargin = resources_.getDimension(R.dimen.small_margin);
        emptyListIcon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_list_icon);
        rewardsServices = RewardsServices_.getInstance_(getActivity());
        // The only action the receiver answers.
        intentFilter_.addAction("updateRewardList");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // Each new view triggers a full reload with the service's current filters.
        updateRewardsList();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration made in onCreate.
        getActivity().unregisterReceiver(updateFilterSettingsReceiver_);
        super.onDestroy();
    }


    void updateFilterSettings() {
        // Posted with no delay, so calls coming from the receiver, or from callService on its
        // worker thread, touch views only on the main thread.
        UiThreadExecutor.runTask("cancelAvailableRewardTag", new Runnable() {


            @Override
            public void run() {
                AvailableRewardsFragment_.super.updateFilterSettings();
            }

        }
        , 0);
    }


    void showDialog(final String message) {
        UiThreadExecutor.runTask("cancelAvailableRewardTag", new Runnable() {


            @Override
            public void run() {
                AvailableRewardsFragment_.super.showDialog(message);
            }

        }
        , 0);
    }


    void initUI() {
        UiThreadExecutor.runTask("cancelAvailableRewardTag", new Runnable() {


            @Override
            public void run() {
                AvailableRewardsFragment_.super.initUI();
            }

        }
        , 0);
    }


    void manageEmptyView() {
        UiThreadExecutor.runTask("cancelAvailableRewardTag", new Runnable() {


            @Override
            public void run() {
                AvailableRewardsFragment_.super.manageEmptyView();
            }

        }
        , 0);
    }


    void callService() {
        // The parent's callService calls showDialog, manageEmptyView and initUI, which are the
        // posting overrides here, so only the request and the data conversion run on the worker
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelAvailableRewardTag", 0L, "") {


                                       @Override
                                       public void execute() {
                                           try {
                                               AvailableRewardsFragment_.super.callService();
                                           } catch (Throwable e) {
                                               // Errors not caught inside callService are handed to
                                               // the default uncaught exception handler instead of
                                               // being lost in the executor.
                                               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                           }
                                       }

                                   });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AvailableRewardsFragment_.FragmentBuilder_, AvailableRewardsFragment>
    {


        @Override
        public AvailableRewardsFragment build() {
            AvailableRewardsFragment_ fragment_ = new AvailableRewardsFragment_();
            // args holds what the builder collected; the subclass is returned as the parent type.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
