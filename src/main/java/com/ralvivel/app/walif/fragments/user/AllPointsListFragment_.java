/*
 * Adds the view binding, injection and threading that AllPointsListFragment relies on. During
 * onCreate this fragment's notifier is current while init_ loads the empty_notification_icon
 * drawable and the PointService instance. onViewCreated then binds toolbar, recyclerView and
 * spinner and calls initUI. loadPoints is moved to a background executor, while showSpinner and
 * updatePointsData are posted to the main thread, all tagged with the same string as the parent's
 * cancelAllPointsListTag so that the parent's onDetach cancels them.
 */
package com.ralvivel.app.walif.fragments.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.PointService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AllPointsListFragment_ extends AllPointsListFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier for init_ and super.onCreate only, then restore the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the parent returns no view; attachToRoot is false because the
            // container adds the view itself.
            contentView_ = inflater.inflate(R.layout.recyclerview_with_toolbar, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the bound views keeps the fragment from holding a detached
        // hierarchy; updatePointsData and showSpinner check recyclerView and spinner for null.
        contentView_ = null;
        this.toolbar = null;
        this.recyclerView = null;
        this.spinner = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resolved in onCreate, so pointService is set before onResume triggers the first
        // loadPoints.
        this.emptyNotifIcon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_notification_icon);
        this.pointService = PointService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After super.onViewCreated, contentView_ is set, so the lookups in onViewChanged find the
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AllPointsListFragment_.FragmentBuilder_ builder() {
        return new AllPointsListFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        this.recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        this.spinner = ((RelativeLayout) hasViews.internalFindViewById(R.id.spinner));
        // initUI needs toolbar and recyclerView bound, so it runs after the lookups.
        initUI();
    }

    @Override
    void showSpinner(final boolean showSpinner) {
        // Main-thread hop with no delay; the tag string equals the parent's
        // cancelAllPointsListTag.
        UiThreadExecutor.runTask("cancelAllPointsListTag", new Runnable() {


            @Override
            public void run() {
                AllPointsListFragment_.super.showSpinner(showSpinner);
            }

        }, 0);
    }

    @Override
    public void updatePointsData() {
        // This is posted after the merge runnable that loadPoints queued earlier, so the main
        // thread runs the merge first and the adapter sees the new page.
        UiThreadExecutor.runTask("cancelAllPointsListTag", new Runnable() {


            @Override
            public void run() {
                AllPointsListFragment_.super.updatePointsData();
            }

        }, 0);
    }

    @Override
    public void loadPoints() {
        // Returns at once, so the resetPointsCount call made from onResume does not block the main
        // thread on the network request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelAllPointsListTag", 0, "") {


            @Override
            public void execute() {
                try {
                    AllPointsListFragment_.super.loadPoints();
                } catch (Throwable e) {
                    // The parent's loadPoints catches every Exception from its request; anything
                    // still thrown is handed to the default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<AllPointsListFragment_.FragmentBuilder_, AllPointsListFragment> {


        @Override
        public AllPointsListFragment build() {
            AllPointsListFragment_ fragment_ = new AllPointsListFragment_();
            // args is the base builder's bundle; resetPointsCount seeds the list only if it holds
            // a non-null "data" entry.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
