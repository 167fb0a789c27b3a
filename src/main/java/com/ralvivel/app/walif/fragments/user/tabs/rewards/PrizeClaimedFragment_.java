/*
 * Subclass of PrizeClaimedFragment that binds its views, injects the reward argument and the
 * rewards service, and moves work between threads. onCreate installs this fragment's view-change
 * notifier while init_ runs, so the listener registration lands on it. onViewCreated then fires
 * onViewChanged, which looks up the views, wires the two buttons and calls initUI. getResendEmail
 * and getReward run the parent's code on BackgroundExecutor, and showToast and showDownloadResult
 * run it on the UI thread, all queued under the tag that onDetach cancels. Instances come from
 * builder(), which puts the reward into the arguments bundle.
 */
package com.ralvivel.app.walif.fragments.user.tabs.rewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Reward;
import com.ralvivel.app.walif.services.RewardsServices_;
import com.ralvivel.app.walif.utils.DownloadUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrizeClaimedFragment_ extends PrizeClaimedFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Argument key; the builder and injectFragmentArguments_ use the same literal "reward".
     */
    public static final String REWARD_ARG = "reward";
    /**
     * Receives the registration made in init_ and is notified once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Inflated root view; it is null before onCreateView and after onDestroyView, and
     * internalFindViewById then returns null for every id.
     */
    private View contentView_;
    /**
     * Store behind getBean and putBean, keyed by class; a second put for the same class replaces
     * the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Swapping in this notifier lets the registration in init_ attach to it; restoring the
        // previous notifier after super.onCreate leaves other components with theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the reward and the service are set first.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {

        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The parent's view is used if it returns one; otherwise fragment_prize_claimed is
        // inflated without attaching it to the container, because the fragment manager attaches
        // it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {

            contentView_ = inflater.inflate(R.layout.fragment_prize_claimed, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Releasing the view references lets the destroyed views be collected; onViewChanged finds
        // them again when a new view is created.
        contentView_ = null;
        rewardNameTV = null;
        rewardValueTV = null;
        code = null;

    }

    private void init_(Bundle savedInstanceState) {

        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The service is obtained with the activity, so this needs the fragment attached, as it is
        // during onCreate.
        rewardsServices = RewardsServices_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the view is in place, so lookups through contentView_
        // find it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PrizeClaimedFragment_.FragmentBuilder_ builder() {

        return new PrizeClaimedFragment_.FragmentBuilder_();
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
     * The fields are assigned before initUI, which needs all three text views and the reward
     * present. A button missing from the layout is just left without a listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {

        rewardNameTV = (TextView) hasViews.internalFindViewById(R.id.rewardNameTV);
        rewardValueTV = (TextView) hasViews.internalFindViewById(R.id.rewardValueTV);
        code = (TextView) hasViews.internalFindViewById(R.id.code);
        View view_resendEmailBtn = hasViews.internalFindViewById(R.id.resendEmailBtn);
        View view_claimBtn = hasViews.internalFindViewById(R.id.claimBtn);
        if (view_resendEmailBtn != null) {

            view_resendEmailBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    resendEmail();
                }

            });
        }
        if (view_claimBtn != null) {

            view_claimBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    claimReward();
                }
            });
        }
        // Runs each time a view is created, so a recreated view is refilled from the same reward.
        initUI();
    }

    private void injectFragmentArguments_() {

        // A missing bundle or a missing key leaves reward null.
        Bundle args = getArguments();
        if (args != null) {

            if (args.containsKey("reward")) {
                reward = ((Reward) args.getParcelable("reward"));
            }

        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<PrizeClaimedFragment_.FragmentBuilder_, PrizeClaimedFragment> {

        @Override
        public PrizeClaimedFragment build() {

            // Always builds this subclass, so the wiring above applies to any fragment the builder
            // makes.
            PrizeClaimedFragment_ fragment_ = new PrizeClaimedFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public PrizeClaimedFragment_.FragmentBuilder_ reward(Reward reward) {

            // Stores the reward under the same key that injectFragmentArguments_ reads back in
            // onCreate.
            args.putParcelable("reward", reward);
            return this;
        }

    }

    @Override
    public void showDownloadResult(final DownloadUtils.DownloadOperationState downloadOperationState) {
        // Posts the parent's method to the UI thread with no delay, under the tag that onDetach
        // cancels.
        UiThreadExecutor.runTask("cancelPrizeClaimedTag", new Runnable() {
            @Override
            public void run() {
                PrizeClaimedFragment_.super.showDownloadResult(downloadOperationState);
            }
        }, 0);
    }

    @Override
    public void showToast(final String msg) {
        UiThreadExecutor.runTask("cancelPrizeClaimedTag", new Runnable() {
            @Override
            public void run() {
                // The parent checks visibility when this task runs, not when it is posted.
                PrizeClaimedFragment_.super.showToast(msg);
            }
        }, 0);
    }

    @Override
    public void getResendEmail() {
        // Runs the parent's blocking request on the background executor under the cancel tag, with
        // no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelPrizeClaimedTag", 0, "") {
            @Override
            public void execute() {
                try {
                    PrizeClaimedFragment_.super.getResendEmail();
                } catch (Throwable e) {
                    // Any Throwable that escapes goes to the thread's default uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getReward() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelPrizeClaimedTag", 0, "") {
            @Override
            public void execute() {
                try {
                    // Same pattern as getResendEmail: the download runs in the background and its
                    // result goes out through the UI-thread showDownloadResult.
                    PrizeClaimedFragment_.super.getReward();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
