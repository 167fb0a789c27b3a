/*
 * Extends TopicDetailsFragment with AndroidAnnotations wiring. It fills the fields the base class
 * reads: topic arguments, a top-margin dimension, two service singletons and the bound views. It
 * also reroutes some base methods onto the main thread or a background executor. onCreate runs
 * init_ while this fragment's own OnViewChangedNotifier is installed, so the fragment becomes its
 * own view listener; onViewCreated later fires that notifier, which binds the views and calls
 * initUI. Two receivers, registered in onCreate and unregistered in onDestroy, turn a
 * topic-refresh broadcast into onRefresh(intent) and a login-status broadcast into
 * followAfterLogin(). The nested builder stores arguments in a Bundle that init_ reads back.
 */
package com.ralvivel.app.walif.fragments.explore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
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

public final class TopicDetailsFragment_ extends TopicDetailsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder, injectFragmentArguments_ and the refresh broadcast sent
     * from TopicListPagerFragment, which puts the chosen topic id under this same key.
     */
    public final static String TOPIC_ID_ARG = "TOPIC_ID";
    public final static String TEMP_IMAGE_URL_ARG = "TEMP_IMAGE";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<? >,Object>();
    /**
     * Its action is added in init_, which onCreate runs before registering onRefreshReceiver_ with
     * this filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Hands every matching broadcast to onRefresh together with the intent, so the base class can
     * read the topic id extra.
     */
    private final BroadcastReceiver onRefreshReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            onRefresh(intent);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Reacts to the logged-status broadcast by calling followAfterLogin; the intent itself is not
     * passed on.
     */
    private final BroadcastReceiver followAfterLoginReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            followAfterLogin();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this fragment's notifier first makes the registerOnViewChangedListener call
        // inside init_ attach to it; the previous notifier is restored at the end of onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so arguments, services and topMargin are already set
        // when the base class starts, and both filters have their actions before the receivers are
        // registered below.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts coming from this app.
        ContextCompat.registerReceiver(getActivity(), onRefreshReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), followAfterLoginReceiver_, intentFilter2_, ContextCompat.RECEIVER_NOT_EXPORTED);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so lookups return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class wins; the layout is inflated only when the base
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.recycler_view_with_fake_toolbar, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references here keeps the fragment from holding views after its view
        // is destroyed; onViewChanged binds them again for the next view.
        contentView_ = null;
        toolbar = null;
        fakeBar = null;
        recyclerView = null;
        spinner = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity is dereferenced here, so the fragment must already be attached when onCreate
        // runs.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        topMargin = resources_.getDimension(R.dimen.topic_details_top_margin);
        injectFragmentArguments_();
        exploreService = ExploreService_.getInstance_(getActivity());
        businessService = BusinessService_.getInstance_(getActivity());
        intentFilter1_ .addAction("intent.topic.details.REFRESH");
        intentFilter2_ .addAction("com.intent.KEY_REFRESH_LOGGED_STATUS");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, which binds the views and then calls initUI.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TopicDetailsFragment_.FragmentBuilder_ builder() {
        return new TopicDetailsFragment_.FragmentBuilder_();
    }

    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Views are looked up in contentView_; an id missing from the layout leaves its field null
        // when initUI runs.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        fakeBar = ((ImageView) hasViews.internalFindViewById(R.id.fakeBar));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        spinner = ((RelativeLayout) hasViews.internalFindViewById(R.id.spinner));
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Keys absent from the Bundle leave the field at its current value rather than setting it
        // to null.
        if (args!= null) {
            if (args.containsKey(TOPIC_ID_ARG)) {
                topicId = args.getString(TOPIC_ID_ARG);
            }
            if (args.containsKey(TEMP_IMAGE_URL_ARG)) {
                tempImageUrl = args.getString(TEMP_IMAGE_URL_ARG);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering needs the same activity used for registering; if the fragment is no longer
        // attached here, getActivity may not return it.
        getActivity().unregisterReceiver(onRefreshReceiver_);
        getActivity().unregisterReceiver(followAfterLoginReceiver_);
        super.onDestroy();
    }

    void mapObj() {
        // Queues the base mapObj on the main thread with no delay, under the same tag as the other
        // wrapped calls so they can be cancelled together by that tag.
        UiThreadExecutor.runTask("cancelTopicDetailTag", new Runnable() {


            public void run() {
                TopicDetailsFragment_. super.mapObj();
            }

        }
        , 0);
    }

    public void refreshBusinessCards() {
        UiThreadExecutor.runTask("cancelTopicDetailTag", new Runnable() {


            public void run() {
                TopicDetailsFragment_. super.refreshBusinessCards();
            }

        }
        , 0);
    }

    void getTopicObj() {
        // Runs the base getTopicObj off the main thread; any throwable goes to the default
        // uncaught exception handler instead of being swallowed by the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelTopicDetailTag", 0, "") {
            public void execute() {
                try {
                    TopicDetailsFragment_. super.getTopicObj();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * businesses is final so the task can capture it; the same list is passed on to the base
     * method.
     */
    public void getCompatibilityRating(final List<Business> businesses) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelTopicDetailTag", 0, "") {
            public void execute() {
                try {
                    TopicDetailsFragment_. super.getCompatibilityRating(businesses);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Values set here reach the fragment through setArguments and are read back by
     * injectFragmentArguments_ during onCreate.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<TopicDetailsFragment_.FragmentBuilder_, TopicDetailsFragment> {


        @Override
        public TopicDetailsFragment build() {
            // build creates this subclass so the wiring above runs, even though the declared
            // return type is TopicDetailsFragment.
            TopicDetailsFragment_ fragment_ = new TopicDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public TopicDetailsFragment_.FragmentBuilder_ topicId(String topicId) {
            args.putString(TOPIC_ID_ARG, topicId);
            return this;
        }

        public TopicDetailsFragment_.FragmentBuilder_ tempImageUrl(String tempImageUrl) {
            args.putString(TEMP_IMAGE_URL_ARG, tempImageUrl);
            return this;
        }

    }

}
