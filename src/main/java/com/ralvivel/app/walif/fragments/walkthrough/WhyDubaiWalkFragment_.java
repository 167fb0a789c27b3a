/*
 * Extends WhyDubaiWalkFragment to inflate its layout, set its color and service fields, bind
 * mainContent, and move selected base methods onto the UI thread or a background executor. In
 * onCreate the fragment registers itself with its own notifier. After onViewCreated, that notifier
 * calls onViewChanged, which finds mainContent in the stored content view and then runs initUI.
 * contentView_ is set in onCreateView and cleared in onDestroyView, so view lookups outside that
 * window return null. Instances come from builder(), which attaches the argument bundle.
 */
package com.ralvivel.app.walif.fragments.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.Stakeholder;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WhyDubaiWalkFragment_
    extends WhyDubaiWalkFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap brackets init_ so that registerOnViewChangedListener attaches this fragment to
        // onViewChangedNotifier_ rather than to whatever notifier was current; the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the color and service fields are already set while
        // the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // This holds before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; fragment_why_dubai is inflated only when it
        // returns null, with attachToRoot false so the container is used just for layout
        // parameters.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_why_dubai, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both references releases the destroyed view hierarchy; mainContent is bound
        // again on the next onViewChanged.
        contentView_ = null;
        mainContent = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is called during onCreate, so the fragment must already be attached to an
        // activity.
        waliDarkBlue = ContextCompat.getColor(getActivity(), R.color.walif_dark_blue);
        walkService = com.ralvivel.app.walif.services.WalkthroughService_.getInstance_(getActivity());
        userService = com.ralvivel.app.walif.services.UserService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WhyDubaiWalkFragment_.FragmentBuilder_ builder() {
        return new WhyDubaiWalkFragment_.FragmentBuilder_();
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null when no bean was stored for that class.
        return((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A ClassCastException follows if the mainContent view is not a LinearLayout; initUI runs
        // only after this binding.
        mainContent = ((LinearLayout) hasViews.internalFindViewById(R.id.mainContent));
        initUI();
    }

    @Override
    void updateView() {
        // Posts the base updateView to the UI thread with zero delay under the shared tag, so
        // callers on background threads can still reach views.
        UiThreadExecutor.runTask("cancelWhyDubaiWalkTag", new Runnable() {


            @Override
            public void run() {
                WhyDubaiWalkFragment_ .super.updateView();
            }

        }
        , 0L);
    }

    @Override
    void profileUpdated(final Stakeholder stakeholder, final boolean stakeholderFlag) {
        // The same UI-thread dispatch, with the final parameters captured by the runnable.
        UiThreadExecutor.runTask("cancelWhyDubaiWalkTag", new Runnable() {


            @Override
            public void run() {
                WhyDubaiWalkFragment_ .super.profileUpdated(stakeholder, stakeholderFlag);
            }

        }
        , 0L);
    }

    /**
     * Builder that creates the fragment and sets its arguments.
     * 
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<WhyDubaiWalkFragment_.FragmentBuilder_, WhyDubaiWalkFragment>
    {


        @Override
        public WhyDubaiWalkFragment build() {
            WhyDubaiWalkFragment_ fragment_ = new WhyDubaiWalkFragment_();
            // args is the bundle built up by the FragmentBuilder base.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    void setStakeholdeId(final Stakeholder stakeholder) {
        // Runs the base method off the main thread; any Throwable goes to the default uncaught
        // handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelWhyDubaiWalkTag", 0L, "") {


            @Override
            public void execute() {
                try {
                    WhyDubaiWalkFragment_.super.setStakeholdeId(stakeholder);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void getStakeholders() {
        // The same background dispatch, under the same tag as the other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelWhyDubaiWalkTag", 0L, "") {


            @Override
            public void execute() {
                try {
                    WhyDubaiWalkFragment_.super.getStakeholders();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
