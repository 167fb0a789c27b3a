/*
 * Subclass of RewardsFragment that binds views and resources, listens for the refresh broadcast,
 * and moves the parent's methods between threads. onCreate runs init_ with this fragment's
 * notifier installed, then registers refreshRewardsReceiver_ on the activity for the refresh
 * action. onDestroy unregisters it. Once the view exists, onViewChanged finds the views, wires the
 * two buttons and starts callService. Fetches run on BackgroundExecutor and initUI and refreshUI
 * are posted to the UI thread, all under the tag that the parent cancels in onDetach.
 */
package com.ralvivel.app.walif.fragments.user.tabs.rewards;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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

public final class RewardsFragment_
        extends RewardsFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Receives the registration made in init_ and is notified from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Holds the refresh action, which init_ adds before the receiver is registered with this
     * filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private View contentView_;

    /**
     * Each broadcast calls refreshRewards, which checks attachment and then starts a background
     * fetch.
     */
    private final BroadcastReceiver refreshRewardsReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshRewards();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Swapping in this notifier lets the registration in init_ attach to it; the previous one
        // is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the icon, the service and the filter action are set
        // first.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        //  receiver
        getActivity().registerReceiver(
                refreshRewardsReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {

        return (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {

            // Inflates fragment_rewards without attaching it to the container when the parent
            // supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_rewards, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Once the view is destroyed, the parent's isVisible checks keep posted UI work from using
        // these cleared references.
        recyclerView = null;
        rewardUpContainer = null;
        rewardDownContainer = null;
        emptyViewContainer = null;
    }

    private void init_(Bundle savedInstanceState) {

        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded once per onCreate and reused for every empty state.
        empty_deals_icon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_belong_business_icon);
        rewardsServices = RewardsServices_.getInstance_(getActivity());
        // Same literal as REFRESH_REWARDS, so broadcasts sent with that constant reach the
        // receiver.
        intentFilter1_.addAction("com.walif.action.refresh.rewards");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RewardsFragment_.FragmentBuilder_ builder() {
        return new RewardsFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Store behind getBean and putBean, keyed by class; a second put for the same class replaces
     * the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onViewChanged(HasViews hasViews) {

        // Must be found before callService below, because the UI methods it leads to use these
        // views.
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        rewardUpContainer = (LinearLayout) hasViews.internalFindViewById(R.id.rewardUpContainer);
        rewardDownContainer = (FrameLayout) hasViews.internalFindViewById(R.id.rewardDownContainer);
        emptyViewContainer = (FrameLayout) hasViews.internalFindViewById(R.id.emptyViewContainer);
        View view_seeAllBtn = hasViews.internalFindViewById(R.id.seeAllBtn);
        View view_claimedBtn = hasViews.internalFindViewById(R.id.claimedBtn);

        if (view_seeAllBtn != null) {

            view_seeAllBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    onSeeAllAction();
                }
            });
        }

        if (view_claimedBtn != null) {

            view_claimedBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    onClaimedAction();
                }

            });
        }

        // Every new view starts a fresh fetch, so the list reloads whenever the view is recreated.
        callService();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; it uses the activity, which must still be
        // present here.
        getActivity().unregisterReceiver(refreshRewardsReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<RewardsFragment_.FragmentBuilder_, RewardsFragment> {

        @Override
        public RewardsFragment build() {
            // Always builds this subclass, so the receiver and the thread handling above apply.
            RewardsFragment_ fragment_ = new RewardsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    void initUI() {
        // Posts the parent's initUI to the UI thread with no delay, under the tag that onDetach
        // cancels.
        UiThreadExecutor.runTask("cancelRewardsTag", new Runnable() {
            @Override
            public void run() {
                RewardsFragment_.super.initUI();
            }
        }, 0);
    }

    @Override
    public void refreshUI() {
        // Posted the same way, so refreshUI's visibility check runs when the task runs, not when
        // it is queued.
        UiThreadExecutor.runTask("cancelRewardsTag", new Runnable() {
            @Override
            public void run() {
                RewardsFragment_.super.refreshUI();
            }
        }, 0);
    }

    @Override
    void callService() {
        // Runs the blocking fetch in the background; any Throwable that escapes goes to the
        // thread's default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelRewardsTag", 0, "") {
            @Override
            public void execute() {
                try {
                    RewardsFragment_.super.callService();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void callServiceForRefresh() {
        // Same pattern for the refresh fetch, which the broadcast starts through refreshRewards.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelRewardsTag", 0, "") {
            @Override
            public void execute() {
                try {
                    RewardsFragment_.super.callServiceForRefresh();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
