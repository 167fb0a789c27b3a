/*
 * Shows a page of topics backed by ExploreService_, adding argument injection, view binding and
 * thread dispatch on top of TopicListPagerFragment. onCreate swaps in this fragment's notifier
 * while init_ registers the listener, reads the position and selected topic id from the arguments
 * and fetches the service. onCreateView falls back to the simple_recyclerview layout, and
 * onViewCreated fires the notifier so that onViewChanged binds the list and progress bar and then
 * calls initUI. loadTopics runs the superclass body on a background executor and topicsLoaded
 * posts it to the UI thread, both under one tag. FragmentBuilder_ writes the same argument keys
 * that injectFragmentArguments_ reads back.
 */
package com.ralvivel.app.walif.fragments.explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.ExploreService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicListPagerFragment_
    extends TopicListPagerFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys written by FragmentBuilder_ and read back in injectFragmentArguments_, so any
     * code that builds these arguments by hand must use exactly these strings.
     */
    public final static String POSITION_ARG = "KEY_POSITION";
    public final static String SELECTED_TOPIC_ID_ARG = "KEY_SELECTED_TOPIC_ID";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in init_ attaches to whichever notifier is current, so this
        // one is installed first and the previous one is restored after super.onCreate so that
        // other components do not register here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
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
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view supplied by the superclass takes priority, and the default layout is inflated
        // only when none is returned.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.simple_recyclerview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so every view reference is dropped here and rebound
        // in onViewChanged the next time a view is created.
        contentView_ = null;
        recyclerView = null;
        progressBarSimpleRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Set before super.onCreate runs, so the superclass already has the service during its own
        // onCreate.
        exploreService = ExploreService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so onViewChanged binds the widgets and calls initUI only
        // once the view hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null for any class that was never passed to putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are looked up in contentView_ before initUI, so initUI can use them; they
        // are null if the ids are missing from the layout.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        progressBarSimpleRecyclerView = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarSimpleRecyclerView));
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves the field at its default; for example,
        // builder().position(2).build() sets position to 2 and leaves selectedTopicId unchanged.
        if (args_ != null) {
            if (args_.containsKey(POSITION_ARG)) {
                position = args_.getInt(POSITION_ARG);
            }
            if (args_.containsKey(SELECTED_TOPIC_ID_ARG)) {
                selectedTopicId = args_.getString(SELECTED_TOPIC_ID_ARG);
            }
        }
    }

    @Override
    void topicsLoaded() {
        // A delay of 0 posts the superclass body to the main thread as soon as possible, and the
        // tag lets a cancelAll for the same tag drop it before it runs.
        UiThreadExecutor.runTask("cancelTopicListPagerTag", new Runnable() {


            @Override
            public void run() {
                TopicListPagerFragment_.super.topicsLoaded();
            }
        }
        , 0);
    }

    @Override
    void loadTopics() {
        // The superclass body runs off the main thread under the shared tag with no delay, and any
        // Throwable is passed to the default uncaught handler instead of being lost inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelTopicListPagerTag", 0, "") {


            @Override
            public void execute() {
                try {
                    TopicListPagerFragment_.super.loadTopics();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TopicListPagerFragment>
    {


        @Override
        public TopicListPagerFragment build() {
            // Every call creates a new fragment that carries the arguments collected by position
            // and selectedTopicId.
            TopicListPagerFragment_ fragment_ = new TopicListPagerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ position(int position) {
            args.putInt(POSITION_ARG, position);
            return this;
        }

        public FragmentBuilder_ selectedTopicId(String selectedTopicId) {
            args.putString(SELECTED_TOPIC_ID_ARG, selectedTopicId);
            return this;
        }

    }

}
