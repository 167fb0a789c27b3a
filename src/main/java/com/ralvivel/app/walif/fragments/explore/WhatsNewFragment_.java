/*
 * Binds the parent WhatsNewFragment's views, services and arguments, and moves some of its work
 * onto other threads. onCreate registers this object as a view-change listener, reads the
 * arguments and fetches the two service instances. Once the view exists, onViewCreated fires
 * onViewChanged, which looks up the three views and then calls initUI. loadItems and
 * getCompatibilityRating run the parent's code on a background executor. refreshBusinessCards and
 * itemsLoaded post it to the UI thread, and all four use the tag "cancelWhatsNewTag".
 * FragmentBuilder_ puts the arguments into a Bundle that injectFragmentArguments_ reads back.
 */
package com.ralvivel.app.walif.fragments.explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.ExploreService_;

import java.util.ArrayList;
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

public final class WhatsNewFragment_
    extends WhatsNewFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder setters and injectFragmentArguments_, so both sides
     * must use the same constant.
     */
    public final static String SHOWALL_ARG = "SHOWALL";
    public final static String ALL_DATASET_ARG = "ALL_DATASET";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds one object per class key; a second putBean with the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the register call inside init_ attach to
        // onViewChangedNotifier_. Restoring previousNotifier afterwards leaves other listeners
        // untouched, and init_ finishes before super.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so lookups return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins. Only a null result falls back to
        // simple_recyclerview, inflated with attach false so the container adds it itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.simple_recyclerview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference once the hierarchy is gone; onViewChanged assigns them again
        // on the next view creation.
        contentView_ = null;
        recyclerView = null;
        cancelImgNear = null;
        mainFL = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity must already be attached, since init_ runs from onCreate.
        backgroundColor = ContextCompat.getColor(getActivity(), R.color.walif_background);
        // Arguments are read before the services are fetched; a key that is absent leaves the
        // matching field at whatever the parent set.
        injectFragmentArguments_();
        exploreService = ExploreService_.getInstance_(getActivity());
        businessService = BusinessService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the parent's setup is done before views are bound and
        // initUI is called.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the layout lacks that id; initUI is called only after all three
        // fields are assigned.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        cancelImgNear = ((ImageView) hasViews.internalFindViewById(R.id.cancelImgNear));
        mainFL = ((FrameLayout) hasViews.internalFindViewById(R.id.mainFL));
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A fragment created without arguments skips injection entirely.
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
    public void refreshBusinessCards() {
        // A delay of 0 posts the parent's refresh to the main thread as soon as possible, grouped
        // under the shared tag.
        UiThreadExecutor.runTask("cancelWhatsNewTag", new Runnable() {


            @Override
            public void run() {
                WhatsNewFragment_.super.refreshBusinessCards();
            }

        }
        , 0L);
    }

    @Override
    void itemsLoaded() {
        // Same pattern as refreshBusinessCards, so the parent's itemsLoaded always runs on the
        // main thread.
        UiThreadExecutor.runTask("cancelWhatsNewTag", new Runnable() {


            @Override
            public void run() {
                WhatsNewFragment_.super.itemsLoaded();
            }

        }
        , 0L);
    }

    @Override
    void loadItems(final String neighborhoodId) {
        // The parent's loadItems runs off the main thread; neighborhoodId is final so the task can
        // capture it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelWhatsNewTag", 0L, "") {


            @Override
            public void execute() {
                try {
                    WhatsNewFragment_.super.loadItems(neighborhoodId);
                } catch (Throwable e) {
                    // Any failure is handed to the thread's default uncaught-exception handler
                    // instead of escaping the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getCompatibilityRating(final List<Business> businesses) {
        // Like loadItems, this runs the parent's rating lookup on the background executor with no
        // delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelWhatsNewTag", 0L, "") {


            @Override
            public void execute() {
                try {
                    WhatsNewFragment_.super.getCompatibilityRating(businesses);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WhatsNewFragment>
    {


        @Override
        public WhatsNewFragment build() {
            // Building the subclass, not the parent, is what gets the wiring above applied.
            WhatsNewFragment_ fragment_ = new WhatsNewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes into the same args bundle and returns the builder for chaining, so
         * setters must be called before build.
         */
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
