/*
 * Concrete subclass that wires the lists-grid fragment to its layout, resources and broadcasts.
 * init_ loads dimensions, colours, the empty-list drawable and the ListService instance, and
 * prepares two intent filters. After the view is created, the notifier calls onViewChanged, which
 * binds myContainer and runs initUI. Two receivers, registered from onCreate to onDestroy, react
 * to a tab-switch action by calling refreshFragment and to a login-status action by calling
 * onRefreshLoggedStatus.
 */
package com.ralvivel.app.walif.fragments.listing;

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

import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.ListService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListsGridFragment_
        extends ListsGridFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ registers its listener. The previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Both receivers stay registered until onDestroy, even while the fragment has no view.
        getActivity().registerReceiver(refreshFragmentReceiver_, intentFilter1_);
        getActivity().registerReceiver(onRefreshLoggedStatusReceiver_, intentFilter2_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the lists layout when the superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_lists, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // With myContainer null, every insert method returns early until the next view is bound.
        myContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, which onCreate has.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        emptyViewTopMargin = resources_.getDimension(R.dimen.list_empty_view_top_margin);
        smallMargin = resources_.getDimension(R.dimen.small_margin);
        SCROLL_BREAK_POINT = resources_.getDimension(R.dimen.header_search_people_height);
        emptyListIcon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_list_icon);
        walifDarkBlue = ContextCompat.getColor(getActivity(), R.color.walif_dark_blue);
        // Used for the inactive tab's background and the active tab's text in updateTabsUI.
        white = ContextCompat.getColor(getActivity(), R.color.adaptive_white);
        walifDarkGrey = ContextCompat.getColor(getActivity(), R.color.walif_grey1);
        listService = ListService_.getInstance_(getActivity());
        // A broadcast with this action makes the fragment rebuild its content through
        // refreshFragment.
        intentFilter1_.addAction("com.intent.tabs.switch.1");
        intentFilter2_.addAction("com.intent.KEY_REFRESH_LOGGED_STATUS");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so initUI runs once for each newly created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public <T> T getBean(Class<T> type) {
        // Returns null for a type that was never put, and casts without a check.
        return (T) beans_.get(type);
    }

    @Override
    public <T> void putBean(Class<T> type, T instance) {
        beans_.put(type, instance);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Must be bound before initUI, since every insert method checks myContainer first.
        myContainer = (FrameLayout) hasViews.internalFindViewById(R.id.myContainer);

        initUI();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registrations in onCreate. Unregistering a receiver that was never
        // registered throws.
        getActivity().unregisterReceiver(refreshFragmentReceiver_);
        getActivity().unregisterReceiver(onRefreshLoggedStatusReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ListsGridFragment> {

        @Override
        public ListsGridFragment build() {
            ListsGridFragment_ fragment_ = new ListsGridFragment_();
            // Carries the builder's arguments into the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver refreshFragmentReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context,
                              Intent intent) {

            // refreshFragment returns early when the fragment is not attached.
            ListsGridFragment_.this.refreshFragment();
        }
    };
    private final BroadcastReceiver onRefreshLoggedStatusReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context,
                              Intent intent) {

            // Calls initUI through onRefreshLoggedStatus, which has no attachment check of its
            // own.
            ListsGridFragment_.this.onRefreshLoggedStatus();
        }
    };

}
