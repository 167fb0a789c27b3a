/*
 * Builds and wires the congratulations fragment: it injects ExploreService and WalkthroughService,
 * inflates fragment_congratulations when the parent supplies no view, binds the toolbar,
 * recyclerView, spinner and continue button, and moves the parent's work onto threads. onCreate
 * installs its own view notifier while init_ registers this fragment, and onViewCreated fires
 * onViewChanged, which binds the views and starts initUI. loadTopics runs on BackgroundExecutor
 * and topicsLoaded is posted to the UI thread, both under cancelCongratulationsWalkTag.
 * walkThroughSkip also runs in the background but under a different id, so detaching does not
 * cancel it.
 */
package com.ralvivel.app.walif.fragments.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.ExploreService_;
import com.ralvivel.app.walif.services.WalkthroughService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CongratulationsWalkFragment_
    extends CongratulationsWalkFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Equal to the parent's tag, so the parent's onDetach cancels tasks queued here under it.
     */
    private static final String cancelCongratulationsWalkTag = "cancelCongratulationsWalkTag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and put back after super.onCreate, so only this
        // fragment's registration in init_ targets onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups before onCreateView or after onDestroyView yield null.
        return ((contentView_ == null) ?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the parent's onCreateView returned no view.
            contentView_ = inflater.inflate(R.layout.fragment_congratulations, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // All bound views are cleared so the destroyed hierarchy isn't held; setUpToolBar skips
        // its work while toolbar is null.
        toolbar = null;
        recyclerView = null;
        spinner = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both services are injected in onCreate, before initUI can call loadTopics or
        // walkThroughSkip.
        exploreService = ExploreService_.getInstance_(getActivity());
        walkthroughService = WalkthroughService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after contentView_ is set, so onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder(){
        return new FragmentBuilder_();
    }

    /**
     * Beans are looked up by class; a class never put yields null.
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
        // Each binding is null if the layout lacks that id; setUpToolBar checks toolbar for that
        // case.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        spinner = ((FrameLayout) hasViews.internalFindViewById(R.id.spinner));
        View view_continueBtn = hasViews.internalFindViewById(R.id.continueBtn);
        // The continue button is optional; without it nextAction is reached only through code.
        if (view_continueBtn!= null) {
            view_continueBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CongratulationsWalkFragment_.this.nextAction();
                }
            });
        }
        // initUI runs after every binding, so setUpToolBar sees the toolbar and topicsLoaded later
        // finds the spinner.
        initUI();
    }


    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CongratulationsWalkFragment>
    {


        @Override
        public CongratulationsWalkFragment build() {
            // The builder's arguments are set on the new instance, which is returned as the parent
            // type.
            CongratulationsWalkFragment_ fragment_ = new CongratulationsWalkFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    void topicsLoaded() {
        // Posted to the main thread with no delay because loadTopics calls it from the background
        // task.
        UiThreadExecutor.runTask(cancelCongratulationsWalkTag, new Runnable() {

            @Override
            public void run() {
                CongratulationsWalkFragment_.super.topicsLoaded();
            }

        }
        , 0L);
    }

    @Override
    void loadTopics() {
        // Runs the parent's loadTopics on a background thread under the cancel tag.
        BackgroundExecutor.execute(new BackgroundExecutor.Task(cancelCongratulationsWalkTag, 0L, "") {


            @Override
            public void execute() {
                try {
                    CongratulationsWalkFragment_.super.loadTopics();
                } catch (Throwable e) {
                    // Errors and throws that get past the parent's catch blocks go to the default
                    // uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void walkThroughSkip() {
        // Queued without cancelCongratulationsWalkTag, so it can keep running after both callers
        // finish the activity and after onDetach cancels the tagged tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CongratulationsWalkFragment_.super.walkThroughSkip();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
