/*
 * Wraps BusinessNestedTabFragment so its display methods are queued on the main thread and its
 * loading and download methods run on AndroidAnnotations' BackgroundExecutor. Most calls are
 * tagged "cancelBusinessNestedTabTag"; refreshFiveStarReview and getFIveStarReview use an empty
 * tag instead. onCreate loads a dimension, a drawable, a color and three service instances, then
 * registers three receivers for the tip actions, and onDestroy unregisters all three. View binding
 * happens in onViewChanged, which the notifier calls from onViewCreated, and initUI runs after the
 * three widgets are bound. Instances come from builder(), which sets the builder's arguments on
 * the new fragment.
 */
package com.ralvivel.app.walif.fragments.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.Certification;
import com.ralvivel.app.walif.aws.model.LocalbusinessReviewsPerStar;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.Deal;
import com.ralvivel.app.walif.model.ProfileListContainer_;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.TipsService_;
import com.ralvivel.app.walif.utils.DownloadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessNestedTabFragment_
        extends BusinessNestedTabFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Owned by this fragment; onCreate makes it current while init_ registers the listener, so
     * onViewCreated here triggers the binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean/putBean; one value per class key, and a later put for the same class replaces
     * the earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private View contentView_;
    /**
     * Each filter gets exactly one action in init_, before onCreate registers its receiver.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Calls refreshTips on the main thread when a broadcast matching intentFilter1_ arrives.
     */
    private final BroadcastReceiver refreshTipsReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BusinessNestedTabFragment_.this.refreshTips();
        }
    }
            ;

    private final IntentFilter intentFilter2_ = new IntentFilter();

    /**
     * Calls onSwitchFriends for the action in intentFilter2_.
     */
    private final BroadcastReceiver onSwitchFriendsReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BusinessNestedTabFragment_.this.onSwitchFriends();
        }
    }
            ;

    private final IntentFilter intentFilter3_ = new IntentFilter();

    /**
     * Calls onReplyTip for the action in intentFilter3_.
     */
    private final BroadcastReceiver onReplyTipReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BusinessNestedTabFragment_.this.onReplyTip();
        }
    }
            ;

    @Override
    public void onCreate(Bundle bundle) {
        // Swaps in this fragment's notifier for the duration of onCreate and restores the previous
        // one at the end, so views created elsewhere later are not routed here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ comes first so the resources, services and filter actions exist before the base
        // onCreate runs and before the receivers are registered.
        init_(bundle);
        super.onCreate(bundle);
        // All three receivers are registered on the activity, so they stay active until onDestroy
        // unregisters them.
        getActivity().registerReceiver(refreshTipsReceiver_, intentFilter1_
        );
        getActivity().registerReceiver(onSwitchFriendsReceiver_, intentFilter2_
        );
        getActivity().registerReceiver(onReplyTipReceiver_, intentFilter3_
        );
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's view wins; simple_recyclerview is inflated only as a fallback, not
        // attached, because the fragment host adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.simple_recyclerview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the view references after the base teardown; onViewChanged rebinds them when a new
        // view is created.
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        progressBarSimpleRecyclerView = null;
        emptyViewContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is used for resources and drawables here, so init_ needs the fragment to
        // be attached when onCreate runs.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getDimension returns pixels as a float, already scaled for the screen density.
        marginFloating = resources_.getDimension(R.dimen.margin_floating);
        empty_deals_icon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_belong_business_icon);
        walifBackground = ContextCompat.getColor(getActivity(), R.color.walif_background);
        businessService = BusinessService_.getInstance_(getActivity());
        tipsService = TipsService_.getInstance_(getActivity());
        // Three shared instances are taken from the activity context rather than created per call.
        profileListContainer = ProfileListContainer_.getInstance_(getActivity());
        intentFilter1_.addAction("com.walif.action.tips.reply");
        intentFilter2_.addAction("com.walif.actions.tips.switch");
        intentFilter3_.addAction("com.walif.actions.tips.reply");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the widgets through onViewChanged, which ends by calling initUI.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BusinessNestedTabFragment_.FragmentBuilder_ builder() {
        return new BusinessNestedTabFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when nothing was put for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class <T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null; initUI runs only after all three lookups.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        progressBarSimpleRecyclerView = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarSimpleRecyclerView));
        emptyViewContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.emptyViewContainer));
        initUI();
    }

    @Override
    public void onDestroy() {
        // Each receiver registered in onCreate is unregistered here, before the base teardown.
        getActivity().unregisterReceiver(refreshTipsReceiver_);
        getActivity().unregisterReceiver(onSwitchFriendsReceiver_);
        getActivity().unregisterReceiver(onReplyTipReceiver_);
        super.onDestroy();
    }

    @Override
    public void setInfoTab() {
        // Queues the base call on the main thread with no delay under the shared tag, so
        // background work below can update the list without switching threads itself.
        UiThreadExecutor.runTask("cancelBusinessNestedTabTag", new Runnable() {
            @Override
            public void run() {
                BusinessNestedTabFragment_.super.setInfoTab();
            }
        }, 0L);
    }

    @Override
    public void refreshBusinessCards() {
        UiThreadExecutor.runTask("cancelBusinessNestedTabTag", new Runnable() {
            @Override
            public void run() {
                BusinessNestedTabFragment_.super.refreshBusinessCards();
            }
        }, 0L);
    }

    /**
     * The list reference is captured as final and handed to the base method on the main thread; it
     * is the same object the caller passed, so changes made to it before the task runs are visible
     * there.
     */
    @Override
    public void setInfoTabRecycleView(final ArrayList<Business> data) {
        UiThreadExecutor.runTask("cancelBusinessNestedTabTag", new Runnable() {
            @Override
            public void run() {
                BusinessNestedTabFragment_.super.setInfoTabRecycleView(data);
            }
        }, 0L);
    }

    @Override
    public void drawCertifications(final List<Certification> certifications, final ArrayList<Business> data) {
        UiThreadExecutor.runTask("cancelBusinessNestedTabTag", new Runnable() {
            @Override
            public void run() {
                BusinessNestedTabFragment_.super.drawCertifications(certifications, data);
            }
        }, 0L);
    }

    @Override
    public void switchAdapterData() {
        UiThreadExecutor.runTask("cancelBusinessNestedTabTag", new Runnable() {
            @Override
            public void run() {
                BusinessNestedTabFragment_.super.switchAdapterData();
            }
        }, 0L);
    }

    @Override
    protected void refreshFiveStarReview(final List<Tip> tips, final LocalbusinessReviewsPerStar reviewsPerStar, final boolean toRefresh, final boolean newSearch) {
        // Unlike the other main-thread wrappers, this one is queued under an empty tag rather than
        // the fragment's shared tag.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BusinessNestedTabFragment_.super.refreshFiveStarReview(tips, reviewsPerStar, toRefresh, newSearch);
            }
        }, 0L);
    }

    @Override
    public void showDownloadResult(final DownloadUtils.DownloadOperationState result) {
        UiThreadExecutor.runTask("cancelBusinessNestedTabTag", new Runnable() {
            @Override
            public void run() {
                BusinessNestedTabFragment_.super.showDownloadResult(result);
            }
        }, 0L);
    }

    @Override
    void showDialog(final String message) {
        UiThreadExecutor.runTask("cancelBusinessNestedTabTag", new Runnable() {
            @Override
            public void run() {
                BusinessNestedTabFragment_.super.showDialog(message);
            }
        }, 0L);
    }

    @Override
    void dismissDialog() {
        UiThreadExecutor.runTask("cancelBusinessNestedTabTag", new Runnable() {
            @Override
            public void run() {
                BusinessNestedTabFragment_.super.dismissDialog();
            }
        }, 0L);
    }

    @Override
    public void getBelongBusiness() {
        // Runs the base method on a BackgroundExecutor thread with no delay; a Throwable is passed
        // to the default uncaught exception handler instead of being lost in the worker.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessNestedTabTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    BusinessNestedTabFragment_.super.getBelongBusiness();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The list is captured as final and handed to the base method on the worker thread.
     */
    @Override
    public void getCompatibilityRating(final List<Business> businesses) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessNestedTabTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    BusinessNestedTabFragment_.super.getCompatibilityRating(businesses);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getBusinessCertifications(final ArrayList<Business> data) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessNestedTabTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    BusinessNestedTabFragment_.super.getBusinessCertifications(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getFIveStarReview(final String sortBy, final boolean toRefresh, final String rating, final boolean newSearch) {
        // Scheduled under an empty tag, matching refreshFiveStarReview rather than the other
        // background calls.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BusinessNestedTabFragment_.super.getFIveStarReview(sortBy, toRefresh, rating, newSearch);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void downloadDealAttachment(final Deal dealOb) {
        // The deal object is passed through unchanged for the base download, which runs on a
        // worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessNestedTabTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    BusinessNestedTabFragment_.super.downloadDealAttachment(dealOb);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build() always creates this subclass, so every fragment it returns gets the thread routing
     * and the three receivers.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<BusinessNestedTabFragment_.FragmentBuilder_, BusinessNestedTabFragment> {

        @Override
        public BusinessNestedTabFragment build() {
            BusinessNestedTabFragment_ fragment_ = new BusinessNestedTabFragment_();
            // args holds whatever the builder collected; it is set before the fragment is
            // attached.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
