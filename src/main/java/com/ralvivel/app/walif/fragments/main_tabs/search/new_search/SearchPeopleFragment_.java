/*
 * Extends the people-search fragment with the wiring it needs: it binds views, reads dimensions, a
 * drawable and the user service, and routes selected base methods to the main thread or a
 * background executor. On creation it registers two broadcast receivers on the host activity: one
 * triggers a refresh, the other passes a user id and follow flag to the base class. View binding
 * runs through a notifier, so fields are filled once the view exists and cleared when it is
 * destroyed. Every executor task uses one shared tag, so they can be cancelled as a group.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.custom_views.WalifSearchTextField;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.UserService_;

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

public final class SearchPeopleFragment_
    extends SearchPeopleFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Private notifier that collects this fragment as a view-change listener during init_ and
     * fires it from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Per-fragment bean registry keyed by class; getBean returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Reacts to the last-search update action by calling the base onRefresh; intent contents are
     * ignored.
     */
    private final BroadcastReceiver onRefreshReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onRefreshFollowReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Substitutes an empty Bundle when the intent has no extras, so a missing user_id
            // reads as null and a missing follow flag reads as false instead of throwing.
            Bundle extras_ = ((intent.getExtras() == null)?new Bundle():intent.getExtras());
            String userId = null;
            boolean follow = false;
            userId = extras_.getString("user_id");
            follow = extras_.getBoolean("follow");
            onRefreshFollow(userId, follow);
        }

    }
    ;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier for the duration of init_ so the listener registration
        // lands on it, then restores the previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so resources, the user service and the intent-filter actions
        // are set before the base class or the receivers use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the activity, so the matching unregisterReceiver calls in onDestroy must
        // stay paired with these or the receivers leak.
        getActivity().registerReceiver(onRefreshReceiver_, intentFilter1_);
        getActivity().registerReceiver(onRefreshFollowReceiver_, intentFilter2_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView, so the bound fields
        // come out null in those windows.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_ .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; the fragment_search_people layout is inflated
        // only when it returns null, with attachToRoot false as the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_people, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears every bound view reference so the fragment does not hold a destroyed view
        // hierarchy; onViewChanged rebinds them when a new view is created.
        super.onDestroyView();
        this.contentView_ = null;
        this.lookingForTF = null;
        this.interestingTV = null;
        this.interestingTopTV = null;
        this.headerLL = null;
        this.recyclerView = null;
        this.loadingSpinner = null;
        this.footerLayout = null;
        this.suggestionsLL = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        // getDimension yields pixels as a float, already scaled for the device density.
        SCROLL_BREAK_POINT = resources_.getDimension(R.dimen.header_search_people_height);
        INTERESTING_HEIGHT = resources_.getDimension(R.dimen.recents_height);
        emptyFollowingIcon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_following_icon);
        userService = UserService_.getInstance_(getActivity());
        intentFilter1_.addAction("com.walif.action.updateLastSearch.searchPeopleFragment");
        intentFilter2_.addAction("com.walif.action.refresh.peopleList.follow");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment now that contentView_ is set, so lookups
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        lookingForTF = hasViews.internalFindViewById(R.id.lookingForTF);
        interestingTV = hasViews.internalFindViewById(R.id.interestingTV);
        interestingTopTV = hasViews.internalFindViewById(R.id.interestingTopTV);
        headerLL = hasViews.internalFindViewById(R.id.headerLL);
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        loadingSpinner = hasViews.internalFindViewById(R.id.loadingSpinner);
        footerLayout = hasViews.internalFindViewById(R.id.footerLayout);
        suggestionsLL = hasViews.internalFindViewById(R.id.suggestionsLL);
        View view = hasViews.internalFindViewById(R.id.anyoneBtn);
        // The anyone button is optional in the layout; without it no click handler is attached.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAnyoneClick();
                }

            }
            );
        }
        // Called last so the base initUI sees every view field already bound.
        initUI();
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(onRefreshReceiver_);
        getActivity().unregisterReceiver(onRefreshFollowReceiver_);
        super.onDestroy();
    }

    /**
     * Posts the base call to the main thread with no delay under the shared tag, letting
     * background work update views safely.
     */
    void setInterestingTopTVVisible(final boolean visible) {
        UiThreadExecutor.runTask("cancelSearchPeopleTag", new Runnable() {


                    @Override
                    public void run() {
                        SearchPeopleFragment_.super.setInterestingTopTVVisible(visible);
                    }

                }, 0L);
    }

    /**
     * Runs the base interestingLoaded on the main thread under the shared cancellation tag.
     */
    void interestingLoaded() {
        UiThreadExecutor.runTask("cancelSearchPeopleTag", new Runnable() {


                    @Override
                    public void run() {
                        SearchPeopleFragment_.super.interestingLoaded();
                    }

                }, 0L);
    }

    /**
     * Runs the base startANewSearch on the main thread under the shared cancellation tag.
     */
    void startANewSearch() {
        UiThreadExecutor.runTask("cancelSearchPeopleTag", new Runnable() {


                    @Override
                    public void run() {
                        SearchPeopleFragment_.super.startANewSearch();
                    }

                }, 0L);
    }

    /**
     * Passes the result list on unchanged and applies it on the main thread under the shared
     * cancellation tag.
     */
    void peopleReturned(final List<User> results) {
        UiThreadExecutor.runTask("cancelSearchPeopleTag", new Runnable() {


                    @Override
                    public void run() {
                        SearchPeopleFragment_.super.peopleReturned(results);
                    }

                }, 0L);
    }

    /**
     * Moves the base fetch off the main thread; any Throwable goes to the default
     * uncaught-exception handler instead of being lost in the executor.
     */
    void getInterestingPeople() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSearchPeopleTag", 0L, "") {


                    @Override
                    public void execute() {
                        try {
                            SearchPeopleFragment_.super.getInterestingPeople();
                        } catch (Throwable throwable) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                    }

                });
    }

    /**
     * Runs the base search on a background thread under the shared tag, with failures forwarded to
     * the default uncaught-exception handler.
     */
    void searchForPeople() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSearchPeopleTag", 0L, "") {


                    @Override
                    public void execute() {
                        try {
                            SearchPeopleFragment_.super.searchForPeople();
                        } catch (Throwable throwable) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                    }

                });
    }

    /**
     * Builds instances through the subclass so the wiring above is present, attaching the
     * arguments collected by the builder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SearchPeopleFragment>
    {


        @Override
        public SearchPeopleFragment build() {
            SearchPeopleFragment_ fragment_ = new SearchPeopleFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
