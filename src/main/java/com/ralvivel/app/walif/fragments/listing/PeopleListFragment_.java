/*
 * Supplies PeopleListFragment with its view, services, icons and broadcast receivers. onCreate
 * loads the drawables and services and registers two receivers, onCreateView inflates the
 * people-list layout, and onViewCreated leads to onViewChanged, which finds the RecyclerView and
 * calls initUI. The KEY_REFRESH receiver restarts the list, the KEY_FOLLOW_REFRESH receiver
 * updates one row's follow flag, and onDestroy unregisters both. showPrivateEmptyState is moved to
 * the main thread, and FragmentBuilder_ makes instances that carry the argument bundle.
 */
package com.ralvivel.app.walif.fragments.listing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.ListService_;
import com.ralvivel.app.walif.services.UserService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PeopleListFragment_
    extends PeopleListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this fragment as a listener on its own notifier; the
        // previous notifier is restored afterwards. The receivers stay registered until onDestroy,
        // even while no view exists.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(onRefreshFollowersReceiver_, intentFilter1_);
        getActivity().registerReceiver(onRefreshFollowReceiver_, intentFilter2_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No content view is held before onCreateView or after onDestroyView, so lookups then
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class is used if there is one; otherwise fragment_people_list is
        // inflated without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_people_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // With recyclerView null, appendToList and noMoreData skip view work for downloads that
        // finish after the view is gone.
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        emptyFollowersIcon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_followers_icon);
        emptyFollowingIcon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_following_icon);
        empty_connections_icon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_connections_icon);
        empty_list_icon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_list_icon);
        empty_lock = ContextCompat.getDrawable(getActivity(), R.drawable.empty_lock);
        userService = UserService_.getInstance_(getActivity());
        businessService = BusinessService_.getInstance_(getActivity());
        listService = ListService_.getInstance_(getActivity());
        intentFilter1_.addAction(KEY_REFRESH);
        intentFilter2_.addAction(KEY_FOLLOW_REFRESH);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged, so initUI runs for each created view once getView() is
        // available.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PeopleListFragment_.FragmentBuilder_ builder() {
        return new PeopleListFragment_.FragmentBuilder_();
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
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        initUI();
    }

    private final Map<Class<?> , Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onRefreshFollowersReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onRefreshFollowers();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onRefreshFollowReceiver_ = new BroadcastReceiver() {
        public static final String FOLLOW_EXTRA = "follow";
        public static final String USER_ID_EXTRA = "user_id";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras become an empty bundle, giving a null id and false, which matches no
            // row in onRefreshFollow.
            final Bundle extras_ = (intent.getExtras()!= null)?intent.getExtras():new Bundle();
            String userId = extras_.getString(USER_ID_EXTRA);
            boolean isFollowing = extras_.getBoolean(FOLLOW_EXTRA);
            onRefreshFollow(userId, isFollowing);
        }

    }
    ;

    @Override
    public void onDestroy() {
        // Pairs with the registrations in onCreate; unregistering a receiver that is not
        // registered throws.
        getActivity().unregisterReceiver(onRefreshFollowersReceiver_);
        getActivity().unregisterReceiver(onRefreshFollowReceiver_);
        super.onDestroy();
    }

    @Override
    public void showPrivateEmptyState() {
        // doInBackground calls this from a worker thread; the tag has the same text as
        // cancelPeopleListTag, so onDetach's cancelAll drops the post if it has not run yet.
        UiThreadExecutor.runTask("cancelPeopleListTag", new Runnable() {


            @Override
            public void run() {
                PeopleListFragment_.super.showPrivateEmptyState();
            }

        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PeopleListFragment_.FragmentBuilder_, PeopleListFragment>
    {


        @Override
        public PeopleListFragment build() {
            // The arguments the builder gathered become the fragment's argument bundle, which
            // initUI reads for the task and ids.
            PeopleListFragment_ fragment_ = new PeopleListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
