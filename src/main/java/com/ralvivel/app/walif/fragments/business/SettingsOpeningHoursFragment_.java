/*
 * Extends the opening-hours fragment with AndroidAnnotations wiring: fragment arguments, the
 * BusinessService instance, view binding, a REFRESH_OPENING broadcast receiver and thread
 * dispatch. onCreate reads the arguments and registers the receiver. onViewCreated leads to
 * onViewChanged, which binds all views and then calls initUI, and onDestroy unregisters the
 * receiver. loadBusinessDetail moves to a background thread while initUI and the dialog methods
 * are posted to the UI thread, so the parent's load runs off the main thread and its follow-up UI
 * calls return to it; all of this work carries the tag the parent cancels in onDetach.
 */
package com.ralvivel.app.walif.fragments.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.custom_views.ExtendedMaterialTabs;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService_;

import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsOpeningHoursFragment_
        extends SettingsOpeningHoursFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Argument keys written by FragmentBuilder_ and read back in injectFragmentArguments_; both
     * sides go through these constants.
     */
    public static final String BUSINESS_OBJ_ARG = "BUSINESS_OBJ_KEY";
    public static final String LOAD_DETAIL_ARG = "LOAD_BUSINESS_DETAIL";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Each REFRESH_OPENING broadcast to the activity reloads the business details for as long as
     * the receiver stays registered.
     */
    private final BroadcastReceiver onRefreshOpeningReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onRefreshOpening();
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback when the base fragment supplies no view of its own.
            contentView_ = inflater.inflate(R.layout.settings_fragment_opening_hours, container, false);
        }
        return contentView_;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the listener registered in init_ attaches to it,
        // then restores the previous notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the arguments and the service are in place before any
        // base-class setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // By this point init_ has added REFRESH_OPENING to the filter.
        getActivity().registerReceiver(onRefreshOpeningReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        businessService = BusinessService_.getInstance_(getActivity());
        intentFilter1_.addAction(REFRESH_OPENING);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View fields are cleared together with the view hierarchy; onViewChanged binds them again
        // when a new view is created.
        contentView_ = null;
        toolbar = null;
        mondayHoursTV = null;
        tuesdayHoursTV = null;
        wednesdayHoursTV = null;
        thursdayHoursTV = null;
        fridayHoursTV = null;
        saturdayHoursTV = null;
        sundayHoursTV = null;
        editBtn = null;
        openingTabs = null;
        openingPager = null;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate and runs before super.onDestroy.
        getActivity().unregisterReceiver(onRefreshOpeningReceiver_);
        super.onDestroy();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Missing keys leave the field defaults in place, so loadDetail stays true and details are
        // fetched unless the caller passes false.
        if (args_ != null) {
            if (args_.containsKey(BUSINESS_OBJ_ARG)) {
                businessObj = ((Business) args_.getSerializable(BUSINESS_OBJ_ARG));
            }
            if (args_.containsKey(LOAD_DETAIL_ARG)) {
                loadDetail = ((Boolean) args_.getSerializable(LOAD_DETAIL_ARG));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Called once the view exists; all view fields are bound before initUI reads them.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mondayHoursTV = ((TextView) hasViews.internalFindViewById(R.id.mondayHoursTV));
        tuesdayHoursTV = ((TextView) hasViews.internalFindViewById(R.id.tuesdayHoursTV));
        wednesdayHoursTV = ((TextView) hasViews.internalFindViewById(R.id.wednesdayHoursTV));
        thursdayHoursTV = ((TextView) hasViews.internalFindViewById(R.id.thursdayHoursTV));
        fridayHoursTV = ((TextView) hasViews.internalFindViewById(R.id.fridayHoursTV));
        saturdayHoursTV = ((TextView) hasViews.internalFindViewById(R.id.saturdayHoursTV));
        sundayHoursTV = ((TextView) hasViews.internalFindViewById(R.id.sundayHoursTV));
        editBtn = ((FancyButton) hasViews.internalFindViewById(R.id.editBtn));
        openingTabs = ((ExtendedMaterialTabs) hasViews.internalFindViewById(R.id.openingTabs));
        openingPager = ((ViewPager) hasViews.internalFindViewById(R.id.openingPager));
        initUI();
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SettingsOpeningHoursFragment> {


        public SettingsOpeningHoursFragment build() {
            // Creates this subclass so that the threading overrides and the bindings apply, while
            // callers receive it typed as the base class.
            SettingsOpeningHoursFragment_ fragment_ = new SettingsOpeningHoursFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ businessObj(Business businessObj) {
            args.putSerializable(BUSINESS_OBJ_ARG, businessObj);
            return this;
        }

        public FragmentBuilder_ loadDetail(Boolean loadDetail) {
            args.putSerializable(LOAD_DETAIL_ARG, loadDetail);
            return this;
        }

    }

    /**
     * Holds beans put through BeanHolder, keyed by class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    void initUI() {
        // Posted with zero delay under the tag that the parent cancels in onDetach. When initUI is
        // called from the background load, this moves the rendering back to the UI thread.
        UiThreadExecutor.runTask("cancelSettingsOpeningHoursTag", new Runnable() {
            @Override
            public void run() {
                SettingsOpeningHoursFragment_.super.initUI();
            }
        }, 0L);
    }

    @Override
    void showProgressDialog() {
        UiThreadExecutor.runTask("cancelSettingsOpeningHoursTag", new Runnable() {
            @Override
            public void run() {
                SettingsOpeningHoursFragment_.super.showProgressDialog();
            }
        }, 0L);
    }

    @Override
    void dismissProgressDialog() {
        UiThreadExecutor.runTask("cancelSettingsOpeningHoursTag", new Runnable() {
            @Override
            public void run() {
                SettingsOpeningHoursFragment_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    public void loadBusinessDetail() {
        // Runs the parent's blocking fetch on a background executor; the parent's calls to
        // dismissProgressDialog and initUI then go through the UI-thread overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSettingsOpeningHoursTag", 0L, "") {
            public void execute() {
                try {
                    SettingsOpeningHoursFragment_.super.loadBusinessDetail();
                } catch (Throwable e) {
                    // Anything the parent lets escape is handed to the thread's default uncaught
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
