/*
 * Wires LatestListsFragment into the fragment lifecycle through AndroidAnnotations helpers: it
 * reads the showall and snapshot arguments, gets the service instances, binds the views and runs
 * the load off the UI thread. The calls go in order: onCreate sets up arguments, services and the
 * receiver; onCreateView inflates simple_recyclerview when the parent returns no view;
 * onViewCreated triggers onViewChanged, which finds the views and calls initUI. The load and its
 * result handler share the cancelLatestListTag tag. A receiver for the logged-status refresh
 * broadcast retries a pending follow until onDestroy unregisters it.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.ExploreService_;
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

public final class LatestListsFragment_
        extends LatestListsFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String SHOWALL_ARG = "SHOWALL";
    public final static String ALL_DATASET_ARG = "ALL_DATASET";
    private View contentView_;
    /**
     * Backs getBean and putBean, keyed by class, so a second putBean for the same class replaces
     * the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered on the activity in onCreate for the action that init_ adds to intentFilter1_, and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver followListAfterLoginReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            followListAfterLogin();
        }

    }
    ;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ runs, so its
        // registerOnViewChangedListener call lands on onViewChangedNotifier_; the previous
        // notifier is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so arguments, services and the filter action are in place
        // first; the filter must hold its action before registerReceiver below.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(followListAfterLoginReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made at those times
        // yield null.
        return contentView_ == null ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.simple_recyclerview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references so the fragment holds no views between onDestroyView and a
        // later onCreateView.
        contentView_ = null;
        recyclerView = null;
        mainFL = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        backgroundColor = ContextCompat.getColor(getActivity(), R.color.walif_background);
        injectFragmentArguments_();
        // Also fills the parent's static listService that followUnfollow uses.
        listService = ListService_.getInstance_(getActivity());
        exploreService = ExploreService_.getInstance_(getActivity());
        intentFilter1_.addAction("com.intent.KEY_REFRESH_LOGGED_STATUS");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views and runs initUI, so initUI runs again for
        // every new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LatestListsFragment_ .FragmentBuilder_ builder() {
        return new LatestListsFragment_ .FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        mainFL = ((FrameLayout) hasViews.internalFindViewById(R.id.mainFL));
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Each key is read only when present: a missing SHOWALL keeps false, and a missing
        // ALL_DATASET keeps allDataset null.
        if (args_!= null) {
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
        getActivity().unregisterReceiver(followListAfterLoginReceiver_);
        super.onDestroy();
    }

    @Override
    void itemsLoaded() {
        // Posts the parent's result handling to the UI thread with zero delay and the shared
        // cancel tag, because loadLatestLists calls it from a background thread.
        UiThreadExecutor.runTask("cancelLatestListTag", new Runnable() {


            @Override
            public void run() {
                LatestListsFragment_.super.itemsLoaded();
            }

        }
        , 0);
    }

    @Override
    void loadLatestLists(final String neighborhoodId) {
        // Runs the fetch on BackgroundExecutor under the shared tag; anything thrown, errors
        // included, goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelLatestListTag", 0, "") {


            @Override
            public void execute() {
                try {
                    LatestListsFragment_.super.loadLatestLists(neighborhoodId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, com.ralvivel.app.walif.fragments.explore.LatestListsFragment>
    {


        @Override
        public com.ralvivel.app.walif.fragments.explore.LatestListsFragment build() {
            com.ralvivel.app.walif.fragments.explore.LatestListsFragment_ fragment_ = new com.ralvivel.app.walif.fragments.explore.LatestListsFragment_();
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

}
