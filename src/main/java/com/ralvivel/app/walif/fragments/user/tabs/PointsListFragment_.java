/*
 * Supplies PointsListFragment with its views and resources, and moves its data updates onto the
 * main thread. onCreate registers this fragment with its notifier and loads the empty-state icon
 * and the background color. When the view is created, recyclerView is looked up and initUI builds
 * the list. appendMDataset, updateTotalScore and manageEmptyState are re-posted through
 * UiThreadExecutor under the tag that the base class cancels in onDetach. Because of that, callers
 * on any thread reach the base behaviour on the main thread, and no posted update runs after the
 * fragment has detached.
 */
package com.ralvivel.app.walif.fragments.user.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Points;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PointsListFragment_
    extends PointsListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static PointsListFragment_ .FragmentBuilder_ builder() {
        return new PointsListFragment_ .FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while init_ registers the listener, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only if the base class supplies no view; the layout must contain the
            // recyclerView id, and mainFL is needed for the empty state.
            contentView_ = inflater.inflate(R.layout.simple_recyclerview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Only recyclerView is dropped; totalPointsValueTV, which belongs to the header, is kept
        // by the base class.
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded before super.onCreate, so both values are ready before any view is built.
        emptyPointsIcon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_points_icon);
        walifBackgroundColor = ContextCompat.getColor(getActivity(), R.color.walif_background);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires onViewChanged, which in turn runs initUI.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public<T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Must be assigned before initUI, which dereferences recyclerView straight away.
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        initUI();
    }

    @Override
    public void appendMDataset(final List<Points> l) {
        // The tag string must equal cancelPointsListTag in the base class, or onDetach would not
        // cancel these tasks.
        UiThreadExecutor.runTask("cancelPointsListTag", new Runnable() {
            public void run() {
                // When the base method calls manageEmptyState, the call reaches the override
                // below, so the empty-state check is posted as a further task.
                PointsListFragment_.super.appendMDataset(l);
            }
        }
        , 0L);
    }

    @Override
    public void updateTotalScore(final int score) {
        // The score parameter is final so the Runnable can capture it; the base method then runs
        // later on the main thread.
        UiThreadExecutor.runTask("cancelPointsListTag", new Runnable() {
            public void run() {
                PointsListFragment_.super.updateTotalScore(score);
            }
        }
        , 0L);
    }

    @Override
    public void manageEmptyState() {
        // initUI and appendMDataset both end up here, so every empty-state check runs as a
        // separate posted task.
        UiThreadExecutor.runTask("cancelPointsListTag", new Runnable() {
            public void run() {
                PointsListFragment_.super.manageEmptyState();
            }
        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PointsListFragment_ .FragmentBuilder_, PointsListFragment>
    {


        @Override
        public PointsListFragment build() {
            // Returns the subclass so the view lookup and thread handling above apply, carrying
            // the arguments collected by the builder.
            PointsListFragment_ fragment_ = new PointsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
