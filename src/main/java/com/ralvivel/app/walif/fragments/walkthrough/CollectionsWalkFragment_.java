/*
 * Builds and wires the collections fragment: it injects ListService, inflates
 * fragment_collections_walk when the parent supplies no view, binds recyclerView and the continue
 * button, and moves the parent's work onto threads. onCreate installs its own view notifier while
 * init_ registers this fragment, and onViewCreated then fires onViewChanged, which binds the views
 * and starts initUI. getSuggestedLists, followList and unfollowList run on BackgroundExecutor,
 * while listReceived and restoreList are posted to the UI thread. All of them use
 * cancelCollectionsWalkTag, so the parent's onDetach cancels them together.
 */
package com.ralvivel.app.walif.fragments.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.services.ListService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CollectionsWalkFragment_ extends CollectionsWalkFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Must match the parent's tag, because the parent's onDetach cancels by this string.
     */
    private static final String cancelCollectionsWalkTag = "cancelCollectionsWalkTag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previous notifier; it is put back after super.onCreate so
        // that only this fragment's registration lands on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so bindings made then come out
        // null.
        return ((contentView_ == null) ?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence; the layout is inflated only when the parent
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_collections_walk, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view hierarchy be freed; recyclerView stays null
        // until the next onViewChanged binds it again.
        contentView_ = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injected during onCreate, before any view exists, so the service is ready when initUI
        // runs.
        listService = ListService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only now that contentView_ is set, so the lookups there find the
        // inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder(){
        return new FragmentBuilder_();
    }

    /**
     * Holds beans by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the layout has no view with that id.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        View view_continueBtn = hasViews.internalFindViewById(R.id.continueBtn);
        // The continue button is optional; without it nextAction can't be reached from the UI.
        if (view_continueBtn!= null) {
            view_continueBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CollectionsWalkFragment_.this.nextAction();
                }
            });
        }
        // Runs after the bindings so the background fetch and its later listReceived call see
        // recyclerView set.
        initUI();
    }


    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CollectionsWalkFragment>
    {


        @Override
        public CollectionsWalkFragment build() {
            // Copies the builder's arguments onto the new instance before returning it as the
            // parent type.
            CollectionsWalkFragment_ fragment_ = new CollectionsWalkFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    void restoreList(final WalifList list) {
        // Posts the parent's restoreList to the main thread with no delay, because followList and
        // unfollowList call it from a background thread.
        UiThreadExecutor.runTask(cancelCollectionsWalkTag, new Runnable() {

            @Override
            public void run() {
                CollectionsWalkFragment_.super.restoreList(list);
            }

        }
        , 0L);
    }

    @Override
    void listReceived() {
        // Posts to the main thread, since getSuggestedLists calls this from the background task
        // and listReceived touches views.
        UiThreadExecutor.runTask(cancelCollectionsWalkTag, new Runnable() {

            @Override
            public void run() {
                CollectionsWalkFragment_.super.listReceived();
            }

        }
        , 0L);
    }

    @Override
    void getSuggestedLists() {
        // Runs the parent's fetch on a background thread with no delay, under the cancel tag.
        BackgroundExecutor.execute(new BackgroundExecutor.Task(cancelCollectionsWalkTag, 0L, "") {


            @Override
            public void execute() {
                try {
                    CollectionsWalkFragment_.super.getSuggestedLists();
                } catch (Throwable e) {
                    // Anything that escapes the parent's own catch blocks, such as an Error or a
                    // throw from ExceptionHandler, is passed to the default uncaught handler
                    // instead of vanishing in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void followList(final WalifList list) {
        // The service call must stay off the main thread; the parent's follow logic runs here,
        // under the cancel tag.
        BackgroundExecutor.execute(new BackgroundExecutor.Task(cancelCollectionsWalkTag, 0L, "") {


            @Override
            public void execute() {
                try {
                    CollectionsWalkFragment_.super.followList(list);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void unfollowList(final WalifList list) {
        // Same hand-off as followList; a failure reaches restoreList, which posts its work back to
        // the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task(cancelCollectionsWalkTag, 0L, "") {


            @Override
            public void execute() {
                try {
                    CollectionsWalkFragment_.super.unfollowList(list);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
