/*
 * Completes TopicListFragment using AndroidAnnotations. onCreate reads the selected topic id from
 * the arguments and obtains the walkthrough service, and onCreateView supplies the topics-list
 * layout. onViewCreated binds the pager, toolbar and tabs before calling initUI. updateView is
 * rerouted onto the main thread under the tag that the base class cancels in onDetach. The nested
 * builder writes the selected id into the arguments Bundle read during onCreate.
 */
package com.ralvivel.app.walif.fragments.explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.WalkthroughService_;

import io.karim.MaterialTabs;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicListFragment_ extends TopicListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key written by the builder and read by injectFragmentArguments_.
     */
    public final static String SELECTED_TOPIC_ID_ARG = "KEY_SELECTED_TOPIC_ID";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<? >,Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this notifier installed, init_ registers the fragment on it; the previous notifier
        // is put back once onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and walkService are set before super.onCreate so the base class already sees
        // them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout only when the base class provides no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_topics_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pager, toolbar and tabs are cleared with the view and bound again by onViewChanged on
        // the next onViewCreated.
        contentView_ = null;
        topicsPager = null;
        toolbar = null;
        topicsTabs = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        walkService = WalkthroughService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TopicListFragment_.FragmentBuilder_ builder() {
        return new TopicListFragment_.FragmentBuilder_();
    }

    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        topicsPager = ((ViewPager) hasViews.internalFindViewById(R.id.topicsPager));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        topicsTabs = ((MaterialTabs) hasViews.internalFindViewById(R.id.topicsTabs));
        // initUI runs only after all three views are bound, since it sets the toolbar and fills
        // the pager.
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(SELECTED_TOPIC_ID_ARG)) {
                selectedTopicId = args.getString(SELECTED_TOPIC_ID_ARG);
            }
        }
    }

    void updateView() {
        // initUI calls updateView, so the pager setup is queued on the main thread rather than run
        // inside onViewChanged; onDetach in the base class cancels it by this tag if the fragment
        // detaches first.
        UiThreadExecutor.runTask("cancelTopicListTag", new Runnable() {


            public void run() {
                TopicListFragment_. super.updateView();
            }

        }
        , 0);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<TopicListFragment_.FragmentBuilder_, TopicListFragment> {


        @Override
        public TopicListFragment build() {
            TopicListFragment_ fragment_ = new TopicListFragment_();
            // The builder's Bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public TopicListFragment_.FragmentBuilder_ selectedTopicId(String selectedTopicId) {
            args.putString(SELECTED_TOPIC_ID_ARG, selectedTopicId);
            return this;
        }

    }

}
