/*
 * Supplies the view binding, argument injection and threading for ClaimPrizeFragment, the screen
 * for claiming one reward. The reward travels from FragmentBuilder_.reward() into the arguments
 * Bundle. init_ reads it back into the reward field during onCreate. After the view exists,
 * onViewChanged looks up the three text views and the claim button, wires the button to claimClick
 * and calls initUI. callService is moved onto a background thread, and finalizeUI and
 * finalizeUIErrorReclaim are posted back to the UI thread, all under one task tag.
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

import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClaimPrizeFragment_ extends ClaimPrizeFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Must match the key written by FragmentBuilder_.reward and read in injectFragmentArguments_;
     * all three use "reward".
     */
    public static final String REWARD_ARG = "reward";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public void onCreate(Bundle savedInstanceState)
    {
        // Makes this fragment's notifier the current one while init_ runs, so the
        // registerOnViewChangedListener call inside init_ lands on onViewChangedNotifier_. The
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null until onCreateView has stored contentView_ and again after onDestroyView clears
     * it, so view lookups outside that window yield null.
     */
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
        // Uses the superclass view when it returns one; otherwise inflates fragment_claim_prize
        // without attaching it, leaving attachment to the fragment manager.
        View _view = super.onCreateView(inflater, container, savedInstanceState);
        if (_view == null) {
            contentView_ = inflater.inflate(R.layout.fragment_claim_prize, container, false);
        } else {
            contentView_ = _view;
        }
        return contentView_;
    }

    public void onDestroyView()
    {
        // Drops every bound view reference so the fragment does not keep the destroyed hierarchy
        // reachable; onViewChanged binds them again on the next view creation.
        super.onDestroyView();
        contentView_ = null;
        rewardNameTV = null;
        rewardValueTV = null;
        rewardCostTV = null;
        claimBtn = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before super.onCreate runs, so the superclass already sees reward
        // set.
        injectFragmentArguments_();
        rewardsServices = RewardsServices_.getInstance_(getActivity());
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, which binds the widgets from the freshly created
        // view.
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
        rewardNameTV = ((TextView) hasViews.internalFindViewById(R.id.rewardNameTV));
        rewardValueTV = ((TextView) hasViews.internalFindViewById(R.id.rewardValueTV));
        rewardCostTV = ((TextView) hasViews.internalFindViewById(R.id.rewardCostTV));
        claimBtn = ((FancyButton) hasViews.internalFindViewById(R.id.claimBtn));
        // The click listener is attached only when the button exists in the layout. initUI runs
        // after all four fields are assigned, so it can use them.
        if (claimBtn != null) {
            claimBtn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    ClaimPrizeFragment_.this.claimClick();
                }
            });
        }
        initUI();
    }

    private void injectFragmentArguments_()
    {
        Bundle args = getArguments();
        if (args != null) {
            // Without a "reward" entry, or with no arguments at all, the field keeps whatever
            // value it already had.
            if (args.containsKey("reward")) {
                reward = (Reward) args.getParcelable("reward");
            }
        }
    }

    void finalizeUI()
    {
        // Posts the superclass work to the UI thread with no delay, so background code can call
        // finalizeUI directly.
        UiThreadExecutor.runTask("cancelClaimPrizeTag", new Runnable() {

            public void run()
            {
                ClaimPrizeFragment_.super.finalizeUI();
            }
        }, 0L);
    }

    void finalizeUIErrorReclaim()
    {
        UiThreadExecutor.runTask("cancelClaimPrizeTag", new Runnable() {

            public void run()
            {
                ClaimPrizeFragment_.super.finalizeUIErrorReclaim();
            }
        }, 0L);
    }

    void callService()
    {
        // Runs the superclass callService off the UI thread under the shared tag and returns at
        // once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelClaimPrizeTag", 0L, "") {

            public void execute()
            {
                try {
                    ClaimPrizeFragment_.super.callService();
                    return;
                } catch (Throwable exception) {
                    // Any throwable from the service call is handed to the thread's default
                    // uncaught-exception handler instead of being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ClaimPrizeFragment> {

        @Override
        public ClaimPrizeFragment build() {
            // Creates the concrete subclass and attaches the Bundle filled by reward(), so
            // builder().reward(r).build() yields a fragment whose reward becomes r during
            // onCreate.
            ClaimPrizeFragment_ fragment_ = new ClaimPrizeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ reward(Reward reward) {
            args.putParcelable("reward", reward);
            return this;
        }
    }
}
