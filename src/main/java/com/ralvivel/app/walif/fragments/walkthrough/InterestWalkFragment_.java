/*
 * Subclass of InterestWalkFragment that supplies its services, inflates its layout, binds its
 * views and moves its methods onto threads. onCreate registers the fragment for view-change
 * callbacks and fetches both services. After the view exists, onViewChanged finds the tag
 * container, wires the continue button and calls initUI. checkInterests and saveInterests go to a
 * background executor, and addInterests and interestsSaved are posted to the UI thread, all under
 * the tag the parent cancels in onDetach.
 */
package com.ralvivel.app.walif.fragments.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.InterestsService_;
import com.ralvivel.app.walif.services.WalkthroughService_;
import com.wefika.flowlayout.FlowLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InterestWalkFragment_
        extends InterestWalkFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers the listener, then restores
        // the previous one, so registrations made elsewhere do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, so lookups made then find
        // nothing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent is kept; fragment_interest_walk is inflated only when the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_interest_walk, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references with the view; onViewChanged assigns them again for a new
        // view.
        contentView_ = null;
        tagContainerLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The services are set before super.onCreate and before any view callback that uses them.
        interestsService = InterestsService_.getInstance_(getActivity());
        walkthroughService = WalkthroughService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which calls initUI; the services must already be set by
        // onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InterestWalkFragment_.FragmentBuilder_ builder() {
        return new InterestWalkFragment_.FragmentBuilder_();
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tagContainerLayout = ((FlowLayout) hasViews.internalFindViewById(R.id.tagContainerLayout));
        View view_continueBtn = hasViews.internalFindViewById(R.id.continueBtn);
        // The click listener is attached only if the layout contains the button.
        if (view_continueBtn!= null) {
            view_continueBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InterestWalkFragment_.this.nextAction();
                }

            });
        }
        // Runs after the container is found, because the views that addInterests builds go into
        // it.
        initUI();
    }

    @Override
    void interestsSaved(final boolean success) {
        // Posted with zero delay under the shared tag, so onDetach can drop it while it is still
        // queued.
        UiThreadExecutor.runTask("cancelInterestWalkTag", new Runnable() {


            @Override
            public void run() {
                InterestWalkFragment_.super.interestsSaved(success);
            }

        }, 0);
    }

    @Override
    void addInterests() {
        // View building is moved to the UI thread because checkInterests calls this from a
        // background task.
        UiThreadExecutor.runTask("cancelInterestWalkTag", new Runnable() {


            @Override
            public void run() {
                InterestWalkFragment_.super.addInterests();
            }

        }, 0);
    }

    @Override
    public void checkInterests() {
        // Runs the lookup off the UI thread. Any throwable goes to the thread's default uncaught
        // exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelInterestWalkTag", 0, "") {


            @Override
            public void execute() {
                try {
                    InterestWalkFragment_.super.checkInterests();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void saveInterests() {
        // Runs the save off the UI thread under the same tag, so leaving the page can cancel it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelInterestWalkTag", 0, "") {


            @Override
            public void execute() {
                try {
                    InterestWalkFragment_.super.saveInterests();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<InterestWalkFragment_.FragmentBuilder_, InterestWalkFragment>
    {


        @Override
        public InterestWalkFragment build() {
            InterestWalkFragment_ fragment_ = new InterestWalkFragment_();
            // Arguments collected by the builder become the new fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
