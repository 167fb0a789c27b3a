/*
 * Wires up PeopleFiltersFragment. In onCreate it copies the user_type, country and query arguments
 * into the filter fields, gets the UserService instance and registers three broadcast receivers on
 * the activity. Those receivers send the reset actions to onReset, onResetUserType and
 * onResetCountry. Once the view exists it finds recyclerView and calls initUI. startANewSearch and
 * peopleReturned are posted to the UI thread, while searchForPeople runs on a background thread,
 * all under one shared task tag. The receivers registered in onCreate are unregistered in
 * onDestroy through getActivity(), so both calls must reach the same activity.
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
import com.ralvivel.app.walif.services.UserService_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PeopleFiltersFragment_
        extends PeopleFiltersFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys are the same literals that the builder writes and that injectFragmentArguments_
     * reads.
     */
    public final static String USER_TYPE_FILTER_ARG = "user_type";
    public final static String COUNTRY_FILTER_ARG = "country";
    public final static String QUERY_FILTER_ARG = "query";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * The filter starts with no actions; init_ adds its action, and it must do so before
     * registerReceiver in onCreate or the receiver would match nothing.
     */
    private final IntentFilter resetIntentFilter = new IntentFilter();
    private final BroadcastReceiver onResetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PeopleFiltersFragment_.this.onReset();
        }

    };
    private final IntentFilter resetUserTypeIntentFilter = new IntentFilter();
    private final BroadcastReceiver onResetUserTypeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PeopleFiltersFragment_.this.onResetUserType();
        }

    };
    private final IntentFilter resetCountryIntentFilter = new IntentFilter();
    private final BroadcastReceiver onResetCountryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PeopleFiltersFragment_.this.onResetCountry();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so that registerOnViewChangedListener in init_
        // attaches to it, then restores the previous one at the end of onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the filter fields and userService are already set when
        // the base onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(onResetReceiver, resetIntentFilter);
        getActivity().registerReceiver(onResetUserTypeReceiver, resetUserTypeIntentFilter);
        getActivity().registerReceiver(onResetCountryReceiver, resetCountryIntentFilter);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T
            extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView this returns null, so onViewChanged would
        // then assign null to recyclerView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class takes precedence; the simple_recyclerview layout is used only
        // when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.simple_recyclerview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed hierarchy; recyclerView stays null until the next
        // onViewChanged.
        contentView_ = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        userService = com.ralvivel.app.walif.services.UserService_.getInstance_(getActivity());
        resetIntentFilter.addAction("com.walif.filter.action.resetPeopleFilters");
        resetUserTypeIntentFilter.addAction("com.walif.filter.action.resetPeopleFiltersUser");
        resetCountryIntentFilter.addAction("com.walif.filter.action.resetPeopleFiltersCountry");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls back into onViewChanged, so initUI runs again every time the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PeopleFiltersFragment_.FragmentBuilder_ builder() {
        return new PeopleFiltersFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing key leaves that field at its current value, while a key stored with a null
        // value sets the field to null.
        if (args!= null) {
            if (args.containsKey("user_type")) {
                userTypeFilter = args.getStringArrayList("user_type");
            }
            if (args.containsKey("country")) {
                countryFilter = args.getStringArrayList("country");
            }
            if (args.containsKey("query")) {
                queryFilter = args.getString("query");
            }
        }
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(onResetReceiver);
        getActivity().unregisterReceiver(onResetUserTypeReceiver);
        getActivity().unregisterReceiver(onResetCountryReceiver);
        super.onDestroy();
    }

    @Override
    void startANewSearch() {
        // With a zero delay this posts the base method to the main thread, and the shared tag
        // groups it with the other two tasks for cancellation.
        UiThreadExecutor.runTask("cancelPeopleFiltersTag", new Runnable() {


            @Override
            public void run() {
                PeopleFiltersFragment_.super.startANewSearch();
            }

        }
                , 0L);
    }

    @Override
    void peopleReturned(final int n) {
        UiThreadExecutor.runTask("cancelPeopleFiltersTag", new Runnable() {


            @Override
            public void run() {
                PeopleFiltersFragment_.super.peopleReturned(n);
            }

        }
                , 0L);
    }

    @Override
    void searchForPeople() {
        // The base searchForPeople runs on a worker thread under the same tag as the UI-thread
        // tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelPeopleFiltersTag", 0L, "") {


            @Override
            public void execute() {
                try {
                    PeopleFiltersFragment_.super.searchForPeople();
                } catch (Throwable e) {
                    // Any failure in the search is passed to the process-wide default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Collects filters into the args bundle, and build attaches that bundle to a new
     * PeopleFiltersFragment_, where injectFragmentArguments_ reads it back in onCreate.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<PeopleFiltersFragment_.FragmentBuilder_, PeopleFiltersFragment>
    {


        @Override
        public PeopleFiltersFragment build() {
            PeopleFiltersFragment_ fragment_ = new PeopleFiltersFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Passing null still stores the key, so the fragment's userTypeFilter becomes null rather
         * than keeping its default.
         */
        public PeopleFiltersFragment_.FragmentBuilder_ userTypeFilter(ArrayList<String> userTypeFilter) {
            args.putStringArrayList("user_type", userTypeFilter);
            return this;
        }

        public PeopleFiltersFragment_.FragmentBuilder_ countryFilter(ArrayList<String> countryFilter) {
            args.putStringArrayList("country", countryFilter);
            return this;
        }

        public PeopleFiltersFragment_.FragmentBuilder_ queryFilter(String queryFilter) {
            args.putString("query", queryFilter);
            return this;
        }

    }

}
