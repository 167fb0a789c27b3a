/*
 * Subclass that carries out the wiring AvailableSoonFragment's annotations ask for. In onCreate it
 * reads title and business from the arguments Bundle. It inflates R.layout.available_soon when the
 * parent supplies no view, finds the annotated views and binds click listeners once the view
 * exists, and then starts callService and initUI. The overrides of callService,
 * callServiceForRefresh, initUI, refreshUI and setText each pass the parent body to
 * BackgroundExecutor or UiThreadExecutor under the shared cancellation id. View fields are cleared
 * in onDestroyView, and FragmentBuilder_ creates instances with their arguments.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Business;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AvailableSoonFragment_
    extends AvailableSoonFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys that must match between FragmentBuilder_, which writes them, and
     * injectFragmentArguments_, which reads them.
     */
    public static final String BUSINESS_ARG = "business";
    public static final String TITLE_ARG = "title";
    /**
     * Notifier that onViewCreated fires; this fragment registers itself with it during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store for getBean and putBean, keyed by class; a second putBean for the same
     * class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one so the registration in init_ lands
        // on it, then restores the previous notifier after super.onCreate so other components
        // register with their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, in which case onViewChanged
        // leaves the fields null and binds no listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a view from the parent if it supplies one; otherwise inflates the layout without
        // attaching it, since the fragment framework attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.available_soon, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view hierarchy be collected while the fragment
        // instance lives on; onViewChanged assigns them again when a new view is created.
        contentView_ = null;
        support = null;
        avail_soon = null;
        website = null;
        toolbarFL = null;
        toolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while the notifier installed in onCreate is current, or this listener would
        // register with the wrong notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which finds views and starts loading; it must follow super so
        // contentView_ is already set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AvailableSoonFragment_.FragmentBuilder_ builder() {
        return new AvailableSoonFragment_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked"
    })
    public<T extends Object >T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null if no bean of that class was put.
        return ((T)beans_ .get(beanClass));
    }

    public<T extends Object >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null when the layout lacks the id; listeners are set only on
        // views that were found.
        support = ((TextView) hasViews.internalFindViewById(R.id.support));
        avail_soon = ((TextView) hasViews.internalFindViewById(R.id.avail_soon));
        website = ((TextView) hasViews.internalFindViewById(R.id.website));
        toolbarFL = ((FrameLayout) hasViews.internalFindViewById(R.id.toolbarFL));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        if (support!= null) {
            support.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AvailableSoonFragment_.this.supportClick();
                }

            }
            );
        }
        if (website!= null) {
            website.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AvailableSoonFragment_.this.websiteClick();
                }

            }
            );
        }
        if (avail_soon!= null) {
            avail_soon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AvailableSoonFragment_.this.availableSoonClick();
                }

            }
            );
        }
        // initUI is scheduled twice, once after the background hop and once directly; each run
        // rebuilds the same spans unless dontchange is set.
        callService();
        initUI();
    }

    private void injectFragmentArguments_() {
        // Keys that are missing leave the fields at their null defaults; business is read back as
        // a Serializable and cast to Business.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(BUSINESS_ARG)) {
                business = ((Business) args_.getSerializable(BUSINESS_ARG));
            }
        }
    }

    @Override
    void initUI() {
        // Posts the parent body to the main thread with zero delay under a string equal to the
        // parent's id constant, so onDetach's UiThreadExecutor.cancelAll drops it if it is still
        // pending.
        UiThreadExecutor.runTask("CANCELAVAILABLESOONFRAGMENTTAG", new Runnable() {


            @Override
            public void run() {
                AvailableSoonFragment_.super.initUI();
            }

        }
        , 0L);
    }

    @Override
    public void refreshUI() {
        UiThreadExecutor.runTask("CANCELAVAILABLESOONFRAGMENTTAG", new Runnable() {


            @Override
            public void run() {
                AvailableSoonFragment_.super.refreshUI();
            }

        }
        , 0L);
    }

    @Override
    public void setText(final String txt) {
        // txt is final so the runnable can capture it; the parent body runs later on the main
        // thread, so callers may invoke this method from any thread.
        UiThreadExecutor.runTask("CANCELAVAILABLESOONFRAGMENTTAG", new Runnable() {


            @Override
            public void run() {
                AvailableSoonFragment_.super.setText(txt);
            }

        }
        , 0L);
    }

    @Override
    void callService() {
        // Runs the parent body on a BackgroundExecutor thread with no delay and an empty serial
        // key; any Throwable goes to the default uncaught handler instead of being lost inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CANCELAVAILABLESOONFRAGMENTTAG", 0L, "") {


            @Override
            public void execute() {
                try {
                    AvailableSoonFragment_.super.callService();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void callServiceForRefresh() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CANCELAVAILABLESOONFRAGMENTTAG", 0L, "") {


            @Override
            public void execute() {
                try {
                    AvailableSoonFragment_.super.callServiceForRefresh();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AvailableSoonFragment>
    {


        @Override
        public AvailableSoonFragment build() {
            // Always creates this subclass so that the wiring above applies; args is the Bundle
            // that title and business have filled.
            AvailableSoonFragment_ fragment_ = new AvailableSoonFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder for chaining, as in
         * builder().title("Hours").business(b).build().
         */
        public FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public FragmentBuilder_ business(Business business) {
            args.putSerializable(BUSINESS_ARG, business);
            return this;
        }

    }

}
