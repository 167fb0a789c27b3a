/*
 * Subclass that wires RetailsFiltersFragment into the Android lifecycle. onCreate copies the
 * fragment arguments into the filter fields, gets a BusinessService and registers a receiver that
 * calls onReset on the reset-filters broadcast, and onDestroy unregisters it. onCreateView
 * inflates the layout, and onViewCreated binds recyclerView and animCheckBox and then runs initUI.
 * startANewSearch and retailsReturned are posted to the UI thread and searchForRetails runs on a
 * background executor, all under the tag that onDetach cancels. FragmentBuilder_ collects
 * arguments into a Bundle for a new instance.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search.filters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.custom_views.AnimCheckBox;
import com.ralvivel.app.walif.services.BusinessService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RetailsFiltersFragment_ extends RetailsFiltersFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by FragmentBuilder_ and injectFragmentArguments_; changing one side alone
     * loses the value.
     */
    public static final String MASTER_CATEGORY_FILTER_ARG = "master_category_key";
    public static final String MACRO_CATEGORY_FILTER_ARG = "macro_category_key";
    public static final String DEALS_OPTION_ARG = "deals_option";
    public static final String LOCATION_FILTER_ARG = "location";
    public static final String QUERY_FILTER_ARG = "query";
    public static final String LONGITUDE_FILTER_ARG = "longitude";
    public static final String LATITUDE_FILTER_ARG = "latitude";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final IntentFilter intentFilter_ = new IntentFilter();
    /**
     * Calls onReset for any broadcast matching intentFilter_, whose action init_ adds.
     */
    private final BroadcastReceiver onResetReceiver_ = new BroadcastReceiver() {
        @Override()
        public void onReceive(Context context, Intent intent) {
            RetailsFiltersFragment_ .this.onReset();
        }

    }
    ;

    /**
     * Beans stored by class; getBean returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public RetailsFiltersFragment_() {
    }

    /**
     * Runs from onCreate before super.onCreate and before any view exists, so initUI later sees
     * the argument values and businessService.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        businessService = BusinessService_.getInstance_(getActivity());
        // Same string as KEY_RESET_RETAILS_FILTERS, so that broadcast reaches onResetReceiver_.
        intentFilter_.addAction("com.walif.filter.action.resetRetailsFilters");
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override()
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current while init_ registers the view listener, so the
        // registration lands on it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Paired with unregisterReceiver in onDestroy; both go through getActivity.
        getActivity().registerReceiver(onResetReceiver_, intentFilter_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override()
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which needs contentView_ from onCreateView to find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override()
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when contentView_ is null.
        return ((T)(contentView_ == null?null:contentView_.findViewById(id)));
    }

    @Override()
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_retails_filters, container, false);
        }
        return contentView_;
    }

    @Override()
    public void onDestroy() {
        getActivity().unregisterReceiver(onResetReceiver_);
        super.onDestroy();
    }

    @Override()
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped with the view and set again by the next onViewChanged.
        contentView_ = null;
        recyclerView = null;
        animCheckBox = null;
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = this.getArguments();
        if (args_!= null) {
            if (args_.containsKey(MASTER_CATEGORY_FILTER_ARG)) {
                masterCategoryFilter = args_.getString(MASTER_CATEGORY_FILTER_ARG);
            }
            if (args_.containsKey(MACRO_CATEGORY_FILTER_ARG)) {
                macroCategoryFilter = args_.getString(MACRO_CATEGORY_FILTER_ARG);
            }
            if (args_.containsKey(DEALS_OPTION_ARG)) {
                // Read only when the key exists, so an absent key keeps the field's default of
                // true.
                dealsOption = args_.getBoolean(DEALS_OPTION_ARG);
            }
            if (args_.containsKey(LOCATION_FILTER_ARG)) {
                locationFilter = args_.getString(LOCATION_FILTER_ARG);
            }
            if (args_.containsKey(QUERY_FILTER_ARG)) {
                queryFilter = args_.getString(QUERY_FILTER_ARG);
            }
            if (args_.containsKey(LONGITUDE_FILTER_ARG)) {
                longitudeFilter = args_.getString(LONGITUDE_FILTER_ARG);
            }
            if (args_.containsKey(LATITUDE_FILTER_ARG)) {
                latitudeFilter = args_.getString(LATITUDE_FILTER_ARG);
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        animCheckBox = ((AnimCheckBox) hasViews.internalFindViewById(R.id.animCheckBox));
        // initUI runs after both views are bound, since it uses both.
        initUI();
    }

    @Override
    void startANewSearch() {
        // Posted with zero delay under the cancel tag, so onDetach can drop it before it runs.
        UiThreadExecutor.runTask("cancelRetailsFiltersTag", new Runnable() {
            @Override
            public void run() {
                RetailsFiltersFragment_Super_startANewSearch();
            }
        }
        , 0L);
    }

    private void RetailsFiltersFragment_Super_startANewSearch() {
        super.startANewSearch();
    }

    @Override
    void retailsReturned(int resultSetSize) {
        final int resultSetSize_ = resultSetSize;
        // Runs on the UI thread even when called from the background search.
        UiThreadExecutor.runTask("cancelRetailsFiltersTag", new Runnable() {
            @Override
            public void run() {
                RetailsFiltersFragment_Super_retailsReturned(resultSetSize_);
            }
        }
        , 0L);
    }

    private void RetailsFiltersFragment_Super_retailsReturned(int resultSetSize) {
        super.retailsReturned(resultSetSize);
    }

    @Override
    void searchForRetails() {
        // The search runs off the UI thread; any Throwable it lets through is passed to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelRetailsFiltersTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    RetailsFiltersFragment_Super_searchForRetails();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    private void RetailsFiltersFragment_Super_searchForRetails() {
        super.searchForRetails();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RetailsFiltersFragment>
    {


        @Override()
        public RetailsFiltersFragment build() {
            // Always builds this subclass so arguments, views and threading are wired; only the
            // setters called put keys in args.
            RetailsFiltersFragment_ fragment_ = new RetailsFiltersFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ masterCategoryFilter(String masterCategoryFilter) {
            args.putString(MASTER_CATEGORY_FILTER_ARG, masterCategoryFilter);
            return this;
        }

        public FragmentBuilder_ macroCategoryFilter(String macroCategoryFilter) {
            args.putString(MACRO_CATEGORY_FILTER_ARG, macroCategoryFilter);
            return this;
        }

        public FragmentBuilder_ dealsOption(boolean dealsOption) {
            args.putBoolean(DEALS_OPTION_ARG, dealsOption);
            return this;
        }

        public FragmentBuilder_ locationFilter(String locationFilter) {
            args.putString(LOCATION_FILTER_ARG, locationFilter);
            return this;
        }

        public FragmentBuilder_ queryFilter(String queryFilter) {
            args.putString(QUERY_FILTER_ARG, queryFilter);
            return this;
        }

        public FragmentBuilder_ longitudeFilter(String longitudeFilter) {
            args.putString(LONGITUDE_FILTER_ARG, longitudeFilter);
            return this;
        }

        public FragmentBuilder_ latitudeFilter(String latitudeFilter) {
            args.putString(LATITUDE_FILTER_ARG, latitudeFilter);
            return this;
        }
    }
}
