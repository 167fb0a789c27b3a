/*
 * Subclass of ListDetailFragment that fills the parent's strings, drawables, color and three
 * services before the parent's onCreate, then binds four views and calls initUI when the view is
 * created. As in the gallery fragment, onCreate briefly installs this instance's
 * OnViewChangedNotifier so init_ can register the fragment, and onViewCreated fires it to run
 * onViewChanged. Two receivers registered in onCreate and unregistered in onDestroy forward a
 * list-connections refresh and a login-status refresh to the parent. List operations run on
 * BackgroundExecutor and their UI callbacks are posted to the main thread, both under the id
 * "cancelListDetailTag", except markAsAdded.
 */
package com.ralvivel.app.walif.fragments.list;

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
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.ListService_;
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

public final class ListDetailFragment_
    extends ListDetailFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root returned by onCreateView; internalFindViewById returns null for every id while it is
     * null.
     */
    private View contentView_;
    /**
     * Made current only during onCreate, so the registration in init_ reaches this fragment's
     * notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs BeanHolder; getBean gives null for a class never put, and putBean replaces a bean
     * already stored for that class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Each receiver has its own filter, filled with one action in init_ before onCreate registers
     * it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards broadcasts matching intentFilter1_ to the parent's refreshListConnections on the
     * main thread.
     */
    private final BroadcastReceiver refreshListConnectionsReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ListDetailFragment_.this.refreshListConnections();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Forwards broadcasts matching intentFilter2_ to the parent's refreshPreviousLoginAction, so a
     * login change seen elsewhere can refresh this screen.
     */
    private final BroadcastReceiver refreshPreviousLoginActionReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ListDetailFragment_.this.refreshPreviousLoginAction();
        }

    }
    ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run before super.onCreate because the parent reads the injected resources and
        // services; the previous notifier is restored only after both receivers are registered.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Both receivers go to the activity and are unregistered together in onDestroy; adding a
        // third means updating both places, or unregisterReceiver throws IllegalArgumentException
        // for one never registered.
        getActivity().registerReceiver(refreshListConnectionsReceiver_, intentFilter1_);
        getActivity().registerReceiver(refreshPreviousLoginActionReceiver_, intentFilter2_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // recycler_view_with_fake_toolbar is inflated only when the parent's onCreateView
            // returns null, and it is not attached because the fragment manager does that.
            contentView_ = inflater.inflate(R.layout.recycler_view_with_fake_toolbar, container, false);
        }

        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // After super.onDestroyView all four view fields are cleared, so a retained fragment drops
        // the old hierarchy; onViewChanged rebinds them with the next view.
        emptyViewContainer = null;
        toolbar = null;
        fakeBar = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Resources come from the activity, which must be attached here; init_ is only called from
        // onCreate.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both labels and both icons are resolved once per fragment instance, so a configuration
        // change that recreates the fragment picks up new resources.
        addedString = resources_.getString(R.string.following_btn);
        addToListString = resources_.getString(R.string.follow_btn);
        addIcon = ContextCompat.getDrawable(getActivity(), R.drawable.icon_plus);
        addedIcon = ContextCompat.getDrawable(getActivity(), R.drawable.icon_check);
        empty_deals_icon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_belong_business_icon);
        // A resolved ARGB int, not a resource id, so the parent can pass it straight to setters
        // that expect a color.
        walifAquaColor = ContextCompat.getColor(getActivity(), R.color.walif_aqua);
        businessService = BusinessService_ .getInstance_(getActivity());
        userService = UserService_ .getInstance_(getActivity());
        listService = ListService_ .getInstance_(getActivity());
        // One action per filter, so each broadcast reaches exactly one receiver.
        intentFilter1_ .addAction("refresh.list.connections");
        intentFilter2_ .addAction("com.intent.KEY_REFRESH_LOGGED_STATUS");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public<T> T getBean(Class<T> clazz) {
        return((T) beans_.get(clazz));
    }

    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout leave their fields null; a view of another type throws
        // ClassCastException.
        emptyViewContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.emptyViewContainer));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        fakeBar = ((ImageView) hasViews.internalFindViewById(R.id.fakeBar));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // initUI runs only after all four fields are assigned.
        initUI();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, while the activity is still reachable.
        getActivity().unregisterReceiver(refreshListConnectionsReceiver_);
        getActivity().unregisterReceiver(refreshPreviousLoginActionReceiver_);
        super.onDestroy();
    }

    @Override
    public void markAsAdded(final boolean isAdded) {
        // Posted with an empty id, unlike the other callbacks, so cancelling "cancelListDetailTag"
        // does not drop this one.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ListDetailFragment_ .super.markAsAdded(isAdded);
            }

        }
        , 0);
    }

    @Override
    public void updateFollowersUI() {
        // Each UI callback here only posts the parent call to the main thread with no delay, so
        // the background tasks below can call them directly.
        UiThreadExecutor.runTask("cancelListDetailTag", new Runnable() {


            @Override
            public void run() {
                ListDetailFragment_ .super.updateFollowersUI();
            }

        }
        , 0);
    }

    @Override
    public void removeFromListSuccess(final Business businessItem) {
        UiThreadExecutor.runTask("cancelListDetailTag", new Runnable() {


            @Override
            public void run() {
                // The business is captured as a final reference and passed to the parent
                // unchanged.
                ListDetailFragment_ .super.removeFromListSuccess(businessItem);
            }

        }
        , 0);
    }

    @Override
    public void removeFromListFailure() {
        UiThreadExecutor.runTask("cancelListDetailTag", new Runnable() {


            @Override
            public void run() {
                ListDetailFragment_ .super.removeFromListFailure();
            }

        }
        , 0);
    }

    @Override
    public void removeListUISuccess() {
        UiThreadExecutor.runTask("cancelListDetailTag", new Runnable() {


            @Override
            public void run() {
                ListDetailFragment_ .super.removeListUISuccess();
            }

        }
        , 0);
    }

    @Override
    public void removeListUIFailure() {
        UiThreadExecutor.runTask("cancelListDetailTag", new Runnable() {


            @Override
            public void run() {
                ListDetailFragment_ .super.removeListUIFailure();
            }

        }
        , 0);
    }

    @Override
    public void renameListUISuccess(final String newName, final Boolean isPrivate) {
        UiThreadExecutor.runTask("cancelListDetailTag", new Runnable() {


            @Override
            public void run() {
                // Name and flag are captured when posted, so the parent sees the values given at
                // the call.
                ListDetailFragment_ .super.renameListUISuccess(newName, isPrivate);
            }

        }
        , 0);
    }

    @Override
    public void setListPrivateSuccess() {
        UiThreadExecutor.runTask("cancelListDetailTag", new Runnable() {


            @Override
            public void run() {
                ListDetailFragment_ .super.setListPrivateSuccess();
            }

        }
        , 0);
    }

    @Override
    public void refreshBusinessCards() {
        UiThreadExecutor.runTask("cancelListDetailTag", new Runnable() {


            @Override
            public void run() {
                ListDetailFragment_ .super.refreshBusinessCards();
            }

        }
        , 0);
    }

    @Override
    public void updatingSearchingFragment(final boolean follow) {
        UiThreadExecutor.runTask("cancelListDetailTag", new Runnable() {


            @Override
            public void run() {
                ListDetailFragment_ .super.updatingSearchingFragment(follow);
            }

        }
        , 0);
    }

    @Override
    public void postexecute(final boolean result, final boolean follow) {
        // The two flags are passed in the same order they arrive.
        UiThreadExecutor.runTask("cancelListDetailTag", new Runnable() {


            @Override
            public void run() {
                ListDetailFragment_ .super.postexecute(result, follow);
            }

        }
        , 0);
    }

    @Override
    public void followUnfollowUISuccess(final boolean follow) {
        UiThreadExecutor.runTask("cancelListDetailTag", new Runnable() {


            @Override
            public void run() {
                ListDetailFragment_ .super.followUnfollowUISuccess(follow);
            }

        }
        , 0);
    }

    @Override
    public void refreshConnections(final int change) {
        UiThreadExecutor.runTask("cancelListDetailTag", new Runnable() {


            @Override
            public void run() {
                // The int is forwarded unchanged; what a change value means is decided by the
                // parent.
                ListDetailFragment_ .super.refreshConnections(change);
            }

        }
        , 0);
    }

    @Override
    public void removeBusinessFromPersonalList(final Business businessItem) {
        // Background work shares "cancelListDetailTag" with the UI callbacks, so one cancel by
        // that id stops both pending work and pending screen updates.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelListDetailTag", 0, "") {


            @Override
            public void execute() {
                try {
                    ListDetailFragment_.super.removeBusinessFromPersonalList(businessItem);
                }  catch (Throwable e) {
                    // Any Throwable from the parent call goes to the default uncaught-exception
                    // handler, so it is reported as an uncaught exception would be.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void removeList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelListDetailTag", 0, "") {


            @Override
            public void execute() {
                try {
                    ListDetailFragment_.super.removeList();
                }  catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void renameList(final String newListName, final boolean isPrivate) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelListDetailTag", 0, "") {


            @Override
            public void execute() {
                try {
                    ListDetailFragment_.super.renameList(newListName, isPrivate);
                }  catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getCompatibilityRating(final List<Business> businessItemsIN) {
        // The list is captured by reference; changes made to it by the caller before the task runs
        // are seen by the parent.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelListDetailTag", 0, "") {


            @Override
            public void execute() {
                try {
                    ListDetailFragment_.super.getCompatibilityRating(businessItemsIN);
                }  catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setListPrivateAndRename(final String newListName, final boolean isPrivate) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelListDetailTag", 0, "") {


            @Override
            public void execute() {
                try {
                    ListDetailFragment_.super.setListPrivateAndRename(newListName, isPrivate);
                }  catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void followUnfollow(final boolean isFollow, final boolean isSaved) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelListDetailTag", 0, "") {


            @Override
            public void execute() {
                try {
                    ListDetailFragment_.super.followUnfollow(isFollow, isSaved);
                }  catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setNumConnections(final String listId) {
        // listId is passed unchanged to the parent's lookup on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelListDetailTag", 0, "") {


            @Override
            public void execute() {
                try {
                    ListDetailFragment_.super.setNumConnections(listId);
                }  catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * This builder has no argument setters and this fragment reads no arguments, so build only
     * yields the subclass so the overrides above take effect.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ListDetailFragment>
    {


        @Override
        public ListDetailFragment build() {
            ListDetailFragment_ fragment_ = new ListDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
