/*
 * Wraps SearchRetailsToClaimFragment with lifecycle wiring built on AndroidAnnotations. onCreate
 * installs this fragment's notifier, runs init_ to load dimensions, drawables, the two services
 * and the refresh broadcast action, then registers the refresh receiver. After the view exists,
 * onViewCreated fires the notifier, which calls onViewChanged to bind the views, attach click
 * handlers and call initUI. Several parent methods are rerouted so their bodies run on the main
 * thread or, for the search itself, on a background thread, all under one shared task tag. The
 * receiver registered in onCreate is released in onDestroy.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search.new_search;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.custom_views.WalifSearchTextField;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.ExploreService_;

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

public final class SearchRetailsToClaimFragment_ extends SearchRetailsToClaimFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registerOnViewChangedListener call inside
        // init_ attach to onViewChangedNotifier_; restoring the previous one afterwards leaves any
        // other notifier in use as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the services, drawables and SCROLL_BREAK_POINT are
        // already set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // intentFilter1_ only carries the refresh action once init_ has added it, so registration
        // must follow init_.
        getActivity().registerReceiver(onRefreshReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root view, so every lookup
        // yields null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; the layout is inflated only when it returns null,
        // with attachToRoot false because the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_retails_to_claim, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped with the hierarchy and bound again by onViewChanged the next
        // time onViewCreated runs.
        contentView_ = null;
        toolbar = null;
        headerLL = null;
        emptyResult = null;
        recyclerView = null;
        lookingForTF = null;
        loadingSpinner = null;
        footerLayout = null;
        contact = null;
        no_resultsTV = null;
        addLL = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getDimension returns the header height already converted to pixels, as a float.
        SCROLL_BREAK_POINT = resources_.getDimension(R.dimen.header_search_retails_height);
        nearIcon = ContextCompat.getDrawable(getActivity(), R.drawable.near_icon);
        emptyBusinessIcon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_belong_business_icon);
        businessService = BusinessService_.getInstance_(getActivity());
        exploreService = ExploreService_.getInstance_(getActivity());
        // This is the only action in the filter, so only broadcasts with this action reach
        // onRefreshReceiver_.
        intentFilter1_.addAction("com.walif.action.updateLastSearch.searchRetailsFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier here, after super.onViewCreated, is what runs onViewChanged and with
        // it the view binding and initUI.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchRetailsToClaimFragment_.FragmentBuilder_ builder() {
        return new SearchRetailsToClaimFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null for a class that was never stored; the cast is unchecked.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the inflated layout lacks that id; only contact and addBtn
        // are null-checked before use.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        headerLL = ((LinearLayout) hasViews.internalFindViewById(R.id.headerLL));
        emptyResult = ((LinearLayout) hasViews.internalFindViewById(R.id.emptyResult));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        lookingForTF = ((WalifSearchTextField) hasViews.internalFindViewById(R.id.lookingForTF));
        loadingSpinner = ((ProgressBar) hasViews.internalFindViewById(R.id.loadingSpinner));
        footerLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.footerLayout));
        contact = ((TextView) hasViews.internalFindViewById(R.id.contact));
        no_resultsTV = ((TextView) hasViews.internalFindViewById(R.id.no_resultsTV));
        addLL = ((LinearLayout) hasViews.internalFindViewById(R.id.addLL));
        // The add button is kept only long enough to attach its click handler, not stored in a
        // field.
        View view_addBtn = hasViews.internalFindViewById(R.id.addBtn);
        if (contact!= null) {
            contact.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchRetailsToClaimFragment_.this.contactClick();
                }
            });
        }
        if (view_addBtn!= null) {
            view_addBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchRetailsToClaimFragment_.this.addNewBusiness();
                }
            });
        }
        // initUI runs last, once every view field is bound and both click handlers are set.
        initUI();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; the receiver is removed before the parent is
        // torn down.
        getActivity().unregisterReceiver(onRefreshReceiver_);
        super.onDestroy();
    }

    @Override
    protected void onSearchRetailWithParameter() {
        // The parent's body is queued on the main thread with no delay; the shared tag groups it
        // with the other tasks below so they can be cancelled together by that id.
        UiThreadExecutor.runTask("cancelSearchRetailsToClaimTag", new Runnable() {


            @Override
            public void run() {
                SearchRetailsToClaimFragment_.super.onSearchRetailWithParameter();
            }
        }
        , 0L);
    }

    @Override
    void refreshDisplayedList() {
        UiThreadExecutor.runTask("cancelSearchRetailsToClaimTag", new Runnable() {


            @Override
            public void run() {
                SearchRetailsToClaimFragment_.super.refreshDisplayedList();
            }
        }
        , 0L);
    }

    @Override
    public void showToast(final String message) {
        UiThreadExecutor.runTask("cancelSearchRetailsToClaimTag", new Runnable() {


            @Override
            public void run() {
                SearchRetailsToClaimFragment_.super.showToast(message);
            }
        }
        , 0L);
    }

    @Override
    void retailsReturned(final List<Business> mBusinesses) {
        UiThreadExecutor.runTask("cancelSearchRetailsToClaimTag", new Runnable() {


            @Override
            public void run() {
                // The list is captured as a final parameter and handed unchanged to the parent on
                // the main thread.
                SearchRetailsToClaimFragment_.super.retailsReturned(mBusinesses);
            }
        }
        , 0L);
    }

    @Override
    void searchForRetails() {
        // The parent's search body runs off the main thread under the same tag as the main-thread
        // tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSearchRetailsToClaimTag", 0L, "") {


            @Override
            public void execute() {
                try {
                    SearchRetailsToClaimFragment_.super.searchForRetails();
                } catch (Throwable e) {
                    // Any failure in the search is passed to the default uncaught-exception
                    // handler instead of being lost in the background executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    private final BroadcastReceiver onRefreshReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast matching intentFilter1_ triggers the parent's onRefresh.
            SearchRetailsToClaimFragment_.this.onRefresh();
        }
    }
    ;
    /**
     * A field initializer, so it already exists when init_ adds the action and onCreate registers
     * the receiver.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    public static class FragmentBuilder_
        extends FragmentBuilder<SearchRetailsToClaimFragment_.FragmentBuilder_, SearchRetailsToClaimFragment>
    {


        @Override
        public SearchRetailsToClaimFragment build() {
            // The builder always creates this subclass, so the wiring above is in place, and
            // passes along the arguments collected by FragmentBuilder.
            SearchRetailsToClaimFragment_ fragment_ = new SearchRetailsToClaimFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
