/*
 * Subclass that wires ClaimPrizeActivity to its intent extras and views. Before super.onCreate it
 * registers itself for view-change notices and copies the Reward extra into reward, so the
 * parent's fragment receives it. Every setContentView variant then sends a notice, and
 * onViewChanged binds the toolbar and runs initUI. IntentBuilder_ puts the reward extra on the
 * launching intent and starts it from an activity, a platform fragment or an AndroidX fragment.
 */
package com.ralvivel.app.walif.activities.rewards;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Reward;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClaimPrizeActivity_
    extends ClaimPrizeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Must equal ClaimPrizeActivity.KEY_REWARD_ID; IntentBuilder_.reward writes the same literal,
     * and injectExtras_ reads it back through this constant.
     */
    public static final String REWARD_EXTRA = "KEY_REWARD_ID";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in init_ lands on it. The previous
        // notifier is restored after super.onCreate so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run before super.onCreate, because the parent builds the claim fragment from reward
        // during that call.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting content after super.onCreate means the toolbar is bound and initUI runs only
        // once the fragment controller already exists.
        setContentView(R.layout.activity_claim_prize);
    }

    @Override
    public<T2 extends View> T2 internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload sends the notice, so whichever variant is used, onViewChanged re-binds the
        // toolbar and initUI runs again.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static ClaimPrizeActivity_.IntentBuilder_ intent(Context context) {
        return new ClaimPrizeActivity_.IntentBuilder_(context);
    }

    public static ClaimPrizeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClaimPrizeActivity_.IntentBuilder_(fragment);
    }

    public static ClaimPrizeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClaimPrizeActivity_.IntentBuilder_(fragment);
    }

    /**
     * The cast is unchecked; a class with no registered bean yields null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // initUI calls setSupportActionBar and then getSupportActionBar() on this toolbar, so the
        // layout must contain R.id.toolbar.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        initUI();
    }

    private void injectExtras_() {
        // When the extras or the key are missing, reward keeps its current value, which is null on
        // first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(REWARD_EXTRA)) {
                reward = ((Reward) extras_.getParcelable(REWARD_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so reward follows the newest intent. The claim fragment built in
        // onCreate is not rebuilt here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void showNetworkError(final boolean retryEnabled) {
        // Runs the parent's showNetworkError on the UI thread with no delay, so callers on other
        // threads can use this method.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClaimPrizeActivity_.super.showNetworkError(retryEnabled);
            }
        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClaimPrizeActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ClaimPrizeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClaimPrizeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClaimPrizeActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks a launcher in this priority: AndroidX fragment, then platform fragment, then an
         * activity context started for a result. A context that is not an Activity falls back to
         * plain startActivity, which ignores requestCode and delivers no result.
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
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores reward under "KEY_REWARD_ID", the key injectExtras_ reads back as REWARD_EXTRA.
         */
        public ClaimPrizeActivity_.IntentBuilder_ reward(Reward reward) {
            return super.extra("KEY_REWARD_ID", reward);
        }

    }

}
