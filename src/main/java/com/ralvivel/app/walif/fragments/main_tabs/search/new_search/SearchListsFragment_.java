/*
 * Binds layout views, resources and service instances into the fields of SearchListsFragment, and
 * routes several of its methods onto background or main-thread executors. In onCreate, init_
 * registers the fragment as a view-change listener and fills the dimensions, the empty-list
 * drawable and both services. After onCreateView supplies the content view, onViewCreated fires
 * the notifier, which triggers onViewChanged to look up the views, hook the anyone button and call
 * initUI. getLatestLists and searchForLists run the parent body in the background, while
 * latestLoaded, startANewSearch and listsReturned post it to the UI thread, all under the tag
 * "cancelSearchListsTag". onDestroyView clears every bound view reference.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search.new_search;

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
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.services.ExploreService_;
import com.ralvivel.app.walif.services.ListService_;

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

public final class SearchListsFragment_
    extends SearchListsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> ,Object> beans_ = new HashMap<Class<?> ,Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this fragment's notifier current means the registerOnViewChangedListener call
        // inside init_ attaches to it; the previous notifier is restored afterwards so later
        // registrations elsewhere do not land on ours.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so every lookup
        // yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only when the parent returns no view of its own is fragment_search_lists inflated;
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_lists, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed view hierarchy be freed while the fragment instance
        // lives on; code touching these fields after this point sees null until the next
        // onViewChanged rebinds them.
        contentView_ = null;
        lookingForTF = null;
        latestTV = null;
        headerLL = null;
        recyclerView = null;
        latestTopTV = null;
        loadingSpinner = null;
        footerLayout = null;
        suggestionsLL = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Relies on getActivity() being non-null, which holds during onCreate since the fragment
        // is attached by then.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getDimension converts the dimension resource to pixels as a float.
        SCROLL_BREAK_POINT = resources_.getDimension(R.dimen.header_search_people_height);
        INTERESTING_HEIGHT = resources_.getDimension(R.dimen.recents_height);
        emptyListsIcon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_list_icon);
        exploreService = ExploreService_.getInstance_(this.getActivity());
        listService = ListService_.getInstance_(this.getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is what drives onViewChanged, so field binding and initUI happen after the parent's
        // onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchListsFragment_.FragmentBuilder_ builder() {
        return new SearchListsFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for the class; the cast is unchecked, so a
        // mismatched type fails only where the result is used.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the current content view, leaving that
        // field null.
        lookingForTF = ((WalifSearchTextField) hasViews.internalFindViewById(R.id.lookingForTF));
        latestTV = ((TextView) hasViews.internalFindViewById(R.id.latestTV));
        headerLL = ((LinearLayout) hasViews.internalFindViewById(R.id.headerLL));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        latestTopTV = ((TextView) hasViews.internalFindViewById(R.id.latestTopTV));
        loadingSpinner = ((ProgressBar) hasViews.internalFindViewById(R.id.loadingSpinner));
        footerLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.footerLayout));
        suggestionsLL = ((LinearLayout) hasViews.internalFindViewById(R.id.suggestionsLL));
        {
            View view = hasViews.internalFindViewById(R.id.anyoneBtn);
            // The click listener is attached only when the button exists in the layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SearchListsFragment_.this.onAnyoneClick();
                    }

                }
                );
            }
        }
        // Called last so initUI can use all the view fields bound above.
        this.initUI();
    }

    @Override
    void latestLoaded() {
        // The parent body is posted to the main thread with zero delay, so it runs after the
        // current main-thread work; the shared tag allows pending tasks to be cancelled together.
        UiThreadExecutor.runTask("cancelSearchListsTag", new Runnable() {
            @Override
            public void run() {
                SearchListsFragment_.super.latestLoaded();
            }
        }, 0);
    }

    @Override
    void startANewSearch() {
        UiThreadExecutor.runTask("cancelSearchListsTag", new Runnable() {
            @Override
            public void run() {
                SearchListsFragment_.super.startANewSearch();
            }
        }, 0);
    }

    @Override
    void listsReturned(final List<WalifList> results) {
        UiThreadExecutor.runTask("cancelSearchListsTag", new Runnable() {
            @Override
            public void run() {
                SearchListsFragment_.super.listsReturned(results);
            }
        }, 0);
    }

    @Override
    void getLatestLists() {
        // The parent's loading code runs off the main thread, and any throwable is handed to the
        // default uncaught-exception handler instead of ending silently inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSearchListsTag", 0, "") {
            @Override
            public void execute() {
                try {
                    SearchListsFragment_.super.getLatestLists();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void searchForLists() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSearchListsTag", 0, "") {
            @Override
            public void execute() {
                try {
                    SearchListsFragment_.super.searchForLists();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Creates instances through the static builder(), which collects arguments into the inherited
     * bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SearchListsFragment>
    {


        @Override
        public SearchListsFragment build() {
            SearchListsFragment_ fragment_ = new SearchListsFragment_();
            // Arguments are set before the fragment is returned, so they are in place before it is
            // attached.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
