/*
 * Hosts a list screen that binds its recycler and progress views, reads its start-up settings from
 * fragment arguments, and reacts to in-app broadcasts. onCreate prepares resources, services and
 * intent filters before the parent's onCreate, then registers six receivers that unregister again
 * in onDestroy. Once the view exists, onViewChanged finds the widgets and calls initUI. The four
 * load methods run the parent's work on a background executor, while the UI-changing methods post
 * the parent's code to the main thread. All tasks share the id "cancelListsListTag".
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
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.ExploreService_;
import com.ralvivel.app.walif.services.ListService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements BeanHolder, HasViews and OnViewChangedListener so the notifier can hand this fragment
 * back to itself for view lookup and binding.
 */
public final class ListsListFragment_
    extends ListsListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument keys written by FragmentBuilder_ and read back in injectFragmentArguments_; both
     * sides must use the same strings.
     */
    public final static String BUSINESS_ID_ARG = "businessID";
    public final static String HIDING_ACTIONS_ARG = "hidingActions";
    public final static String TASK_TO_RUN_ARG = "taskToRun";
    public final static String USER_ID_ARG = "userID";
    /**
     * Receives this fragment as a listener in init_, then fires it from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean; a class that was never put maps to null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Holds the root view between onCreateView and onDestroyView; internalFindViewById depends on
     * it being non-null.
     */
    private View contentView_;
    /**
     * Empty here; init_ adds the action string before onCreate registers the receiver.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onRemoveListReceiver_ = new BroadcastReceiver() {


        public final static String POSITION_EXTRA = "POSITION";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no extras gets an empty bundle, so the lookups below return null, 0
            // or false instead of throwing.
            Bundle extras = ((intent.getExtras()!= null)?intent.getExtras(): new Bundle());
            // Read from the "POSITION" key as a String, not an int, and passed straight to
            // onRemoveList.
            String itemsIds = (extras.getString("POSITION"));
            ListsListFragment_.this.onRemoveList(itemsIds);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onRefreshNewNameReceiver_ = new BroadcastReceiver() {


        public final static String NEW_NAME_EXTRA = "new.name";
        public final static String LIST_ID_EXTRA = "list.id";
        public final static String IS_PRIVATE_EXTRA = "isPrivate";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = ((intent.getExtras()!= null)?intent.getExtras(): new Bundle());
            String newName = (extras.getString("new.name"));
            String listId = (extras.getString("list.id"));
            boolean isPrivate = (extras.getBoolean("isPrivate"));
            ListsListFragment_.this.onRefreshNewName(newName, listId, isPrivate);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver onRefreshFollowersReceiver_ = new BroadcastReceiver() {


        public final static String FOLLOW_EXTRA = "follow";
        public final static String LIST_ID_EXTRA = "list.id";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = ((intent.getExtras()!= null)?intent.getExtras(): new Bundle());
            // getInt yields 0 when "follow" is absent; for example, a "follow" broadcast with
            // follow=1 and list.id="abc" calls onRefreshFollowers(1, "abc").
            int follow = (extras.getInt("follow"));
            String listId = (extras.getString("list.id"));
            ListsListFragment_.this.onRefreshFollowers(follow, listId);
        }

    }
    ;
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver onRefreshReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with action "user.reload.list" triggers onRefresh; extras are ignored.
            ListsListFragment_.this.onRefresh();
        }

    }
    ;
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver showLoaderReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ListsListFragment_.this.showLoader();
        }

    }
    ;
    private final IntentFilter intentFilter6_ = new IntentFilter();
    private final BroadcastReceiver hideLoaderReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ListsListFragment_.this.hideLoader();
        }

    }
    ;

    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's own notifier so that registerOnViewChangedListener in init_
        // attaches to it and not to whatever notifier was active.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after init_, so the parent's onCreate already sees injected arguments, resources
        // and services.
        super.onCreate(savedInstanceState);
        // Registered on the activity with RECEIVER_NOT_EXPORTED, so broadcasts from other apps are
        // not delivered; each registration is matched by an unregister in onDestroy.
        ContextCompat.registerReceiver(this.getActivity(), onRemoveListReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this.getActivity(), onRefreshNewNameReceiver_, intentFilter2_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this.getActivity(), onRefreshFollowersReceiver_, intentFilter3_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this.getActivity(), onRefreshReceiver_, intentFilter4_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this.getActivity(), showLoaderReceiver_, intentFilter5_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this.getActivity(), hideLoaderReceiver_, intentFilter6_, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Restores the notifier that was active before, leaving shared static state as it found
        // it.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so callers must handle a null
        // view.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Prefers the parent's view; the layout below is inflated only when the parent returns
        // null. attachToRoot is false because the fragment system attaches the view itself.
        contentView_ = super.onCreateView(inflater, viewGroup, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.simple_recyclerview, viewGroup, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view fields afterwards keeps the destroyed view hierarchy from being held
        // by this fragment.
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        progressBarSimpleRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        // Must run while this fragment's notifier is current, which onCreate arranges.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        recyclerPadding = resources_.getDimension(R.dimen.recycler_padding);
        emptyListIcon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_list_icon);
        emptyLock = ContextCompat.getDrawable(getActivity(), R.drawable.empty_lock);
        walifBackgroundColor = ContextCompat.getColor(getActivity(), R.color.walif_background);
        // Arguments are copied into fields before the services are fetched and before the parent's
        // onCreate.
        injectFragmentArguments_();
        listService = ListService_.getInstance_(getActivity());
        exploreService = ExploreService_.getInstance_(getActivity());
        // Each filter carries exactly one action, so each receiver handles only its own broadcast.
        intentFilter1_.addAction("REMOVE_LIST");
        intentFilter2_.addAction("new.name");
        intentFilter3_.addAction("follow");
        intentFilter4_.addAction("user.reload.list");
        intentFilter5_.addAction("SHOW_LOADER");
        intentFilter6_.addAction("HIDE_LOADER");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the view is attached, so the widgets are looked up only once
        // onCreateView has set contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ListsListFragment_ .FragmentBuilder_ builder() {
        return new ListsListFragment_ .FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked"
    })
    public<T_ extends Object >T_ getBean(Class<T_> beanClass_) {
        // Unchecked cast; it holds only if putBean stored an instance of beanClass_.
        return ((T_) beans_.get(beanClass_));
    }

    public<T_ extends Object >void putBean(Class<T_> beanClass_, T_ bean_) {
        beans_.put(beanClass_, bean_);
    }

    public void onViewChanged(HasViews hasViews) {
        // Either lookup yields null if the id is absent from the inflated layout, and initUI then
        // runs with that null field.
        recyclerView = ((RecyclerView)hasViews.internalFindViewById(R.id.recyclerView));
        progressBarSimpleRecyclerView = ((ProgressBar)hasViews.internalFindViewById(R.id.progressBarSimpleRecyclerView));
        // Called after both widget fields are assigned, so initUI can use them.
        initUI();
    }

    private void injectFragmentArguments_() {
        // Only keys that are present overwrite fields. For example, builder().userID("u1").build()
        // sets userID and leaves taskToRun, businessID and hidingActions at their defaults.
        Bundle args_ = this.getArguments();
        if (args_!= null) {
            if (args_.containsKey("taskToRun")) {
                // The cast holds only when the value was stored through taskToRun(ListTask) or
                // another ListTask.
                taskToRun = ((ListsListFragment.ListTask) args_.getSerializable("taskToRun"));
            }
            if (args_.containsKey("businessID")) {
                businessID = (args_.getString("businessID"));
            }
            if (args_.containsKey("userID")) {
                userID = (args_.getString("userID"));
            }
            if (args_.containsKey("hidingActions")) {
                hidingActions = (args_.getBoolean("hidingActions"));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters every receiver registered in onCreate before the parent's onDestroy; the
        // same activity must be attached at both points.
        this.getActivity().unregisterReceiver(onRemoveListReceiver_);
        this.getActivity().unregisterReceiver(onRefreshNewNameReceiver_);
        this.getActivity().unregisterReceiver(onRefreshFollowersReceiver_);
        this.getActivity().unregisterReceiver(onRefreshReceiver_);
        this.getActivity().unregisterReceiver(showLoaderReceiver_);
        this.getActivity().unregisterReceiver(hideLoaderReceiver_);
        super.onDestroy();
    }

    /**
     * A replacement for {@link Activity#runOnUiThread}.
     * 
     */
    @Override
    void latestLoaded(final String caller) {
        // Posts the parent's code to the main thread with no delay, under the shared id, so it can
        // be cancelled together with the background loads.
        UiThreadExecutor.runTask("cancelListsListTag", new Runnable() {


            @Override
            public void run() {
                ListsListFragment_.super.latestLoaded(caller);
            }

        }
        , 0);
    }

    /**
     * A replacement for {@link Activity#runOnUiThread}.
     * 
     */
    @Override
    void manageEmptyView() {
        UiThreadExecutor.runTask("cancelListsListTag", new Runnable() {


            @Override
            public void run() {
                ListsListFragment_.super.manageEmptyView();
            }

        }
        , 0);
    }

    /**
     * A replacement for {@link Activity#runOnUiThread}.
     * 
     */
    @Override
    void manageEmptyBlockedView() {
        UiThreadExecutor.runTask("cancelListsListTag", new Runnable() {


            @Override
            public void run() {
                ListsListFragment_.super.manageEmptyBlockedView();
            }

        }
        , 0);
    }

    /**
     * A replacement for {@link Activity#runOnUiThread}.
     * 
     */
    @Override
    void showProgressBar(final String message) {
        UiThreadExecutor.runTask("cancelListsListTag", new Runnable() {


            @Override
            public void run() {
                ListsListFragment_.super.showProgressBar(message);
            }

        }
        , 0);
    }

    /**
     * A replacement for {@link Activity#runOnUiThread}.
     * 
     */
    @Override
    void showProgressBar() {
        UiThreadExecutor.runTask("cancelListsListTag", new Runnable() {


            @Override
            public void run() {
                ListsListFragment_.super.showProgressBar();
            }

        }
        , 0);
    }

    /**
     * A replacement for {@link Activity#runOnUiThread}.
     * 
     */
    @Override
    void hideProgressBar() {
        UiThreadExecutor.runTask("cancelListsListTag", new Runnable() {


            @Override
            public void run() {
                ListsListFragment_.super.hideProgressBar();
            }

        }
        , 0);
    }

    @Override
    void loadLatestLists() {
        // Runs the parent's loading off the main thread under the shared cancellation id; any UI
        // work it triggers goes through the UI-thread overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelListsListTag", 0, "") {


            @Override
            public void execute() {
                try {
                    ListsListFragment_.super.loadLatestLists();
                } catch (Throwable e) {
                    // Hands any failure to the default uncaught handler, so it is reported as an
                    // uncaught error rather than lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadPersonalLists() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelListsListTag", 0, "") {


            @Override
            public void execute() {
                try {
                    ListsListFragment_.super.loadPersonalLists();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadSavedLists() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelListsListTag", 0, "") {


            @Override
            public void execute() {
                try {
                    ListsListFragment_.super.loadSavedLists();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadUserLists() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelListsListTag", 0, "") {


            @Override
            public void execute() {
                try {
                    ListsListFragment_.super.loadUserLists();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ListsListFragment_ .FragmentBuilder_ , ListsListFragment>
    {


        @Override
        public ListsListFragment build() {
            // Always creates the subclass so that argument injection, view binding and receivers
            // are in place; the declared return type is the parent.
            ListsListFragment_ fragment_ = new ListsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key into the shared args bundle and returns the builder for
         * chaining; calling the same setter twice keeps the last value.
         */
        public ListsListFragment_ .FragmentBuilder_ taskToRun(ListsListFragment.ListTask taskToRun) {
            args.putSerializable("taskToRun", taskToRun);
            return this;
        }

        public ListsListFragment_ .FragmentBuilder_ businessID(String businessID) {
            args.putString("businessID", businessID);
            return this;
        }

        public ListsListFragment_ .FragmentBuilder_ userID(String userID) {
            args.putString("userID", userID);
            return this;
        }

        public ListsListFragment_ .FragmentBuilder_ hidingActions(boolean hidingActions) {
            args.putBoolean("hidingActions", hidingActions);
            return this;
        }

    }

}
