/*
 * Concrete subclass of BusinessAnalyticsFragment, built through builder(), that inflates the
 * analytics layout, binds the metric views and spinner, and moves work onto the right threads.
 * onCreate installs this instance's notifier around init_ so the fragment registers as its
 * listener; onViewCreated fires it, which binds the views and calls initUI. getAnalyticsResources
 * is queued on BackgroundExecutor, while setupPeriodicalView, setupTotalView, showLoader and
 * hideLoader are posted to the UI thread, each delegating to the parent implementation. Every task
 * uses the cancelBusinessAnalyticsFragment id, which the parent's onDetach cancels.
 */
package com.ralvivel.app.walif.fragments.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.MetricsResource;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessAnalyticsFragment_
    extends BusinessAnalyticsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier around init_ makes the registration land on this fragment's
        // own notifier; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null once the content view has been dropped, so bindings made after
        // onDestroyView are null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefers a view from the parent class and otherwise inflates the analytics layout.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_business_analytics, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields lets the parent's null checks skip UI updates that arrive after the
        // view is gone.
        contentView_ = null;
        nOfViewsTV = null;
        clicksOnEmailTV = null;
        clicksOnPhoneTV = null;
        nOfReviewTV = null;
        savedInListTV = null;
        nOfFollowersTV = null;
        filterSpinner = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BusinessAnalyticsFragment_.FragmentBuilder_ builder() {
        return new BusinessAnalyticsFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nOfViewsTV = hasViews.internalFindViewById(R.id.nOfViewsTV);
        clicksOnEmailTV = hasViews.internalFindViewById(R.id.clicksOnEmailTV);
        clicksOnPhoneTV = hasViews.internalFindViewById(R.id.clicksOnPhoneTV);
        nOfReviewTV = hasViews.internalFindViewById(R.id.nOfReviewTV);
        savedInListTV = hasViews.internalFindViewById(R.id.savedInListTV);
        nOfFollowersTV = hasViews.internalFindViewById(R.id.nOfFollowersTV);
        filterSpinner = hasViews.internalFindViewById(R.id.filterSpinner);
        // initUI runs last, after every view field is assigned, because it configures the spinner
        // and starts the totals fetch.
        initUI();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BusinessAnalyticsFragment_.FragmentBuilder_, BusinessAnalyticsFragment>
    {


        @Override
        public BusinessAnalyticsFragment build() {
            // The builder's arguments are attached, but businessId is not read from them; it still
            // has to be set through setBusinessId.
            BusinessAnalyticsFragment_ fragment_ = new BusinessAnalyticsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void setupPeriodicalView(final MetricsResource metricsResource) {
        // Posts the update to the UI thread with no delay under the shared id, so a fetch that
        // finishes on the background thread can touch views, and a detach before the task runs
        // cancels it.
        UiThreadExecutor.runTask("cancelBusinessAnalyticsFragment", new Runnable() {


            @Override
            public void run() {
                BusinessAnalyticsFragment_.super.setupPeriodicalView(metricsResource);
            }

        }
        , 0L);
    }

    @Override
    public void setupTotalView(final MetricsResource metricsResource) {
        UiThreadExecutor.runTask("cancelBusinessAnalyticsFragment", new Runnable() {


            @Override
            public void run() {
                BusinessAnalyticsFragment_.super.setupTotalView(metricsResource);
            }

        }
        , 0L);
    }

    @Override
    public void showLoader() {
        // Showing and hiding the loader go through the UI thread because getAnalyticsResources
        // calls hideLoader from the background task.
        UiThreadExecutor.runTask("cancelBusinessAnalyticsFragment", new Runnable() {


            @Override
            public void run() {
                BusinessAnalyticsFragment_.super.showLoader();
            }

        }
        , 0L);
    }

    @Override
    public void hideLoader() {
        UiThreadExecutor.runTask("cancelBusinessAnalyticsFragment", new Runnable() {


            @Override
            public void run() {
                BusinessAnalyticsFragment_.super.hideLoader();
            }

        }
        , 0L);
    }

    @Override
    public void getAnalyticsResources(final boolean isTotal) {
        // Each call queues a separate task with the shared id and no delay, so refreshPage queues
        // two requests.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessAnalyticsFragment", 0L, "") {


            @Override
            public void execute() {
                try {
                    BusinessAnalyticsFragment_.super.getAnalyticsResources(isTotal);
                } catch (Throwable e) {
                    // Anything thrown past the parent, which catches only Exception, is passed to
                    // the default uncaught handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
