/*
 * Subclass that supplies the layout, argument injection, service lookup, reset broadcasts and
 * threading for the lists filter fragment. onCreate reads the "query" and "user_type" arguments,
 * gets the list service, and registers two receivers whose actions trigger onReset and
 * onResetUserType; onDestroy unregisters them. onViewChanged binds the recycler view and calls
 * initUI. The overrides route startANewSearch and listsReturned onto the UI thread and
 * searchForLists onto a background executor, all under the tag onDetach cancels.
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
import com.ralvivel.app.walif.services.ListService_;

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

public final class ListsFiltersFragment_
    extends ListsFiltersFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * A broadcast with the reset-filters action calls onReset.
     */
    private final BroadcastReceiver onResetReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ListsFiltersFragment_.this.onReset();
        }

    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * A broadcast with the reset-user-type action calls onResetUserType.
     */
    private final BroadcastReceiver onResetUserTypeReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ListsFiltersFragment_.this.onResetUserType();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ and the superclass onCreate run, so this
        // fragment's registration targets it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two calls must stay paired to avoid
        // leaking the receivers.
        getActivity().registerReceiver(onResetReceiver_, intentFilter1_);
        getActivity().registerReceiver(onResetUserTypeReceiver_, intentFilter2_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager attaches the view.
            contentView_ = inflater.inflate(R.layout.simple_recyclerview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping the recycler reference avoids holding a destroyed view.
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before the views are bound, so queryFilter and userTypeFilter are
        // set when initUI runs.
        injectFragmentArguments_();
        listService = ListService_.getInstance_(getActivity());
        // These action strings equal the KEY_RESET constants the superclass declares.
        intentFilter1_.addAction("com.walif.filter.action.resetListFilters");
        intentFilter2_.addAction("com.walif.filter.action.resetListFiltersUser");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ListsFiltersFragment_.FragmentBuilder_ builder() {
        return new ListsFiltersFragment_.FragmentBuilder_();
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // initUI runs after recyclerView is set because it sets the layout manager and adapter on
        // it.
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without arguments both fields stay null; initUI then checks nothing and keeps no query.
        if (args!= null) {
            if (args.containsKey("query")) {
                queryFilter = args.getString("query");
            }
            if (args.containsKey("user_type")) {
                userTypeFilter = args.getStringArrayList("user_type");
            }
        }
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(onResetReceiver_);
        getActivity().unregisterReceiver(onResetUserTypeReceiver_);
        super.onDestroy();
    }

    @Override
    void startANewSearch() {
        // Posts the work to the UI thread with no delay, under the shared tag so onDetach can
        // cancel it before it runs.
        UiThreadExecutor.runTask("cancelListsFiltersTag", new Runnable() {


            @Override
            public void run() {
                ListsFiltersFragment_.super.startANewSearch();
            }

        }, 0);
    }

    @Override
    void listsReturned(final int dataSetSize) {
        // Called from the background search, so the button and dialog updates are moved to the UI
        // thread.
        UiThreadExecutor.runTask("cancelListsFiltersTag", new Runnable() {


            @Override
            public void run() {
                ListsFiltersFragment_.super.listsReturned(dataSetSize);
            }

        }, 0);
    }

    @Override
    void searchForLists() {
        // The network search runs off the UI thread; the tag lets onDetach cancel it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelListsFiltersTag", 0, "") {


            @Override
            public void execute() {
                try {
                    ListsFiltersFragment_.super.searchForLists();
                } catch (Throwable e) {
                    // Anything thrown is passed to the thread's default uncaught-exception handler
                    // instead of being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ListsFiltersFragment_.FragmentBuilder_, ListsFiltersFragment>
    {


        @Override
        public ListsFiltersFragment build() {
            // The builder copies its collected args onto the new fragment.
            ListsFiltersFragment_ fragment_ = new ListsFiltersFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored under "user_type", the key injectFragmentArguments_ reads back.
         */
        public ListsFiltersFragment_.FragmentBuilder_ userTypeFilter(ArrayList<String> userTypeFilter) {
            args.putStringArrayList("user_type", userTypeFilter);
            return this;
        }

        public ListsFiltersFragment_.FragmentBuilder_ queryFilter(String queryFilter) {
            args.putString("query", queryFilter);
            return this;
        }
    }

    /**
     * Public names for the argument keys the builder writes and injectFragmentArguments_ reads.
     */
    public final static String QUERY_FILTER_ARG = "query";
    public final static String USER_TYPE_FILTER_ARG = "user_type";

}
