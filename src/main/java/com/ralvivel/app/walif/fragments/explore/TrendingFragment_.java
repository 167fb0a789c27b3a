/*
 * Wraps TrendingFragment with view binding, argument injection, service injection and a broadcast
 * receiver, and moves some of its work onto other threads. During onCreate it injects the fragment
 * arguments and services and registers the receiver for the follow action. In onViewCreated it
 * binds the views and calls initUI. loadTrendingItems and getCompatibilityRating run on
 * BackgroundExecutor, while itemsLoaded and refreshBusinessCards are posted to the UI thread, all
 * under the id "cancelTrendingTag". The receiver stays registered from onCreate until onDestroy.
 */
package com.ralvivel.app.walif.fragments.explore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.ExploreService_;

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

public final class TrendingFragment_
    extends TrendingFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys written by FragmentBuilder_ and read back by injectFragmentArguments_; both
     * sides must use the same constant.
     */
    public static final String ALL_DATASET_ARG = "ALL_DATASET";
    public static final String SHOWALL_ARG = "SHOWALL";
    private View contentView_;
    /**
     * Collects view-changed listeners for this instance so onViewCreated can notify them once the
     * content view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored per class through putBean; getBean returns null for a class that was never
     * stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Gets its single action in init_, before onCreate registers the receiver with this filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver refreshReceiver_ = new RefreshReceiver_();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that the registration done in init_ goes to
        // onViewChangedNotifier_; the previous notifier is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so arguments, colour and services are already set when the
        // superclass code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered against the activity, so each registration here needs the unregister in
        // onDestroy to avoid leaking the receiver.
        getActivity().registerReceiver(refreshReceiver_, intentFilter1_);//fragment lifecycle
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is null
        // then.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the view from the superclass when it gives one; otherwise it falls back to
        // inflating simple_recyclerview.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.simple_recyclerview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed view hierarchy; onViewChanged binds them again for
        // the next view.
        contentView_ = null;
        recyclerView = null;
        cancelImgNear = null;
        mainFL = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resolved from the activity, so getActivity() must be non-null here, which holds during
        // onCreate.
        backgroundColor = ContextCompat.getColor(getActivity(), R.color.walif_background);
        injectFragmentArguments_();
        exploreService = ExploreService_.getInstance_(getActivity());
        businessService = BusinessService_.getInstance_(getActivity());
        intentFilter1_.addAction("com.walif.actions.business.follow");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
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
        // Runs from notifyViewChanged in onViewCreated; the views are bound first so initUI can
        // use them.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        cancelImgNear = ((ImageView) hasViews.internalFindViewById(R.id.cancelImgNear));
        mainFL = ((FrameLayout) hasViews.internalFindViewById(R.id.mainFL));
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves the field at its declared default.
        if (args_ != null) {
            if (args_.containsKey(SHOWALL_ARG)) {
                showall = args_.getBoolean(SHOWALL_ARG);
            }
            if (args_.containsKey(ALL_DATASET_ARG)) {
                allDataset = args_.getStringArrayList(ALL_DATASET_ARG);
            }
        }
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(refreshReceiver_);//fragment lifecycle
        super.onDestroy();
    }

    @Override
    public void refreshBusinessCards() {
        // Posts to the main thread with no delay, tagged so UiThreadExecutor.cancelAll with the
        // same id can drop it before it runs.
        UiThreadExecutor.runTask("cancelTrendingTag", new Runnable() {


            @Override
            public void run() {
                TrendingFragment_.super.refreshBusinessCards();
            }

        }
        , 0);
    }

    @Override
    void itemsLoaded() {
        UiThreadExecutor.runTask("cancelTrendingTag", new Runnable() {


            @Override
            public void run() {
                TrendingFragment_.super.itemsLoaded();
            }

        }
        , 0);
    }

    @Override
    void loadTrendingItems(final String neighborhoodId) {
        // Runs the superclass load off the main thread, with no delay and the cancel id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelTrendingTag", 0, "") {


            @Override
            public void execute() {
                try {
                    //Not checking the liveness of the activity using
                    // org.androidannotations.api.view.HasViews.isEmbedded because it is used by a Fragment
                    TrendingFragment_.super.loadTrendingItems(neighborhoodId);
                } catch (Throwable e) {
                    // Throwables raised on the executor thread go to the default uncaught handler,
                    // so they are not silently lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getCompatibilityRating(final List<Business> dataset) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelTrendingTag", 0, "") {


            @Override
            public void execute() {
                try {
                    //Not checking the liveness of the activity using
                    // org.androidannotations.api.view.HasViews.isEmbedded because it is used by a Fragment
                    TrendingFragment_.super.getCompatibilityRating(dataset);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TrendingFragment>
    {


        @Override
        public TrendingFragment build() {
            // Each build creates a new instance and gives it the bundle collected by showall and
            // allDataset.
            TrendingFragment_ fragment_ = new TrendingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ showall(boolean showall) {
            args.putBoolean(SHOWALL_ARG, showall);
            return this;
        }

        public FragmentBuilder_ allDataset(ArrayList<String> allDataset) {
            args.putStringArrayList(ALL_DATASET_ARG, allDataset);
            return this;
        }

    }

    private class RefreshReceiver_
        extends BroadcastReceiver
    {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast matching intentFilter1_ triggers refresh(); the intent contents are
            // not read.
            refresh();
        }

    }

}
