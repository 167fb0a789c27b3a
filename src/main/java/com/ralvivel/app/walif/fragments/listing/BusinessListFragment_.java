/*
 * Concrete subclass that wires the list fragment to its layout, resources and broadcasts. init_
 * loads the two empty-state drawables and prepares the follow intent filter. After the view is
 * created, the notifier calls onViewChanged, which binds recyclerView and runs initUI. A broadcast
 * receiver registered from onCreate to onDestroy forwards follow changes to onFollowBusiness.
 * showPrivateEmptyState is re-routed to run on the main thread under the fragment's cancel tag.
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

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessListFragment_
        extends BusinessListFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ runs, so the listener registration lands
        // on it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime rather than only while the view exists, so
        // list data can change while there is no view.
        getActivity().registerReceiver(onFollowBusinessReceiver_, intentFilter1_);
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
            // Inflates the business-list layout when the superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_business_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // With recyclerView null, setAdapter and noMoreData skip the adapter until the next view
        // is bound.
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        emptyBusinessIcon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_belong_business_icon);
        empty_lock = ContextCompat.getDrawable(getActivity(), R.drawable.empty_lock);
        // The same action string as FOLLOW, so broadcasts sent with that constant reach this
        // receiver.
        intentFilter1_.addAction("com.walif.actions.business.follow");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so each new view gets a fresh adapter through initUI.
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
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);

        initUI();
    }

    @Override
    public void showPrivateEmptyState() {
        // This tag string equals cancelBusinessListTag, so onDetach cancels the task if it is
        // still pending.
        UiThreadExecutor.runTask("cancelBusinessListTag", new Runnable() {
            @Override
            public void run() {
                BusinessListFragment_.super.showPrivateEmptyState();
            }
        }, 0L);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. Unregistering a receiver that was never
        // registered throws.
        getActivity().unregisterReceiver(onFollowBusinessReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BusinessListFragment> {

        @Override
        public BusinessListFragment build() {
            BusinessListFragment_ fragment_ = new BusinessListFragment_();
            // Carries the arguments collected by the builder into the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();

    private final BroadcastReceiver onFollowBusinessReceiver_ = new BroadcastReceiver() {

        public static final String BUSINESS_ID_EXTRA = "businessId";
        public static final String FOLLOW_EXTRA = "follow";

        @Override
        public void onReceive(Context context,
                              Intent intent) {

            Bundle extras;
            // A broadcast without extras is treated as an empty bundle. businessId is then null
            // and isFollowing is false.
            if (intent.getExtras() != null) {
                extras = intent.getExtras();
            } else {
                extras = new Bundle();
            }

            String businessId = extras.getString(BUSINESS_ID_EXTRA);
            boolean isFollowing = extras.getBoolean(FOLLOW_EXTRA);

            BusinessListFragment_.this.onFollowBusiness(businessId, isFollowing);
        }
    };

}
