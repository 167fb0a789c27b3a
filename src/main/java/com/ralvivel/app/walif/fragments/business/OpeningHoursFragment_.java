/*
 * Subclass that carries out OpeningHoursFragment's annotations. It reads the fragment arguments,
 * injects the service, binds the views and the login click, and sends the annotated methods to the
 * right thread. onCreate installs this fragment's own view-change notifier while init_ registers
 * the fragment with it. The later onViewCreated call then fires onViewChanged, which looks up
 * every view and calls initUI. onDestroyView clears the view fields, and the nested builder
 * creates the fragment with its arguments.
 */
package com.ralvivel.app.walif.fragments.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpeningHoursFragment_ extends OpeningHoursFragment implements BeanHolder, HasViews, OnViewChangedListener {


    /**
     * Bundle keys shared by the builder and injectFragmentArguments_; both sides must use the same
     * strings or the arguments are silently lost.
     */
    public static final String BUSINESS_OBJ_ARG = "BUSINESS_OBJ_KEY";
    public static final String LOAD_DETAIL_ARG = "LOAD_BUSINESS_DETAIL";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration made in init_ attaches to the notifier installed here. The previous
        // notifier is put back afterwards so it is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups then yield
        // null fields.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the annotated layout when the parent class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_opening_hours, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view reference means code that runs after the view is destroyed finds
        // null instead of an old view.
        contentView_ = null;
        toolbar = null;
        mondayHoursTV = null;
        tuesdayHoursTV = null;
        wednesdayHoursTV = null;
        thursdayHoursTV = null;
        fridayHoursTV = null;
        saturdayHoursTV = null;
        sundayHoursTV = null;
        titleOfThisHours = null;
        titleOfThisHoursRL = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The service comes from its own getInstance_ with the host activity rather than from the
        // bean map.
        this.businessService = BusinessService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OpeningHoursFragment_.FragmentBuilder_ builder() {
        return new OpeningHoursFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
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
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        mondayHoursTV = hasViews.internalFindViewById(R.id.mondayHoursTV);
        tuesdayHoursTV = hasViews.internalFindViewById(R.id.tuesdayHoursTV);
        wednesdayHoursTV = hasViews.internalFindViewById(R.id.wednesdayHoursTV);
        thursdayHoursTV = hasViews.internalFindViewById(R.id.thursdayHoursTV);
        fridayHoursTV = hasViews.internalFindViewById(R.id.fridayHoursTV);
        saturdayHoursTV = hasViews.internalFindViewById(R.id.saturdayHoursTV);
        sundayHoursTV = hasViews.internalFindViewById(R.id.sundayHoursTV);
        titleOfThisHours = hasViews.internalFindViewById(R.id.titleOfThisHours);
        titleOfThisHoursRL = hasViews.internalFindViewById(R.id.titleOfThisHoursRL);
        // The login button is optional in the layout; the listener is only attached when it
        // exists.
        View view_loginBtn = hasViews.internalFindViewById(R.id.loginBtn);
        if (view_loginBtn != null) {
            view_loginBtn.setOnClickListener(
                    new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(android.view.View view) {
                            OpeningHoursFragment_.this.loginAction();
                        }
                    }
            );
        }
        // Views are assigned before initUI so that the parent class can use them at once.
        initUI();
    }

    /**
     * Arguments are read only when present. A missing key leaves the field's default, so
     * loadDetail stays false and businessObj stays null.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(BUSINESS_OBJ_ARG)) {
                businessObj = (Business) args_.getSerializable(BUSINESS_OBJ_ARG);
            }
            if (args_.containsKey(LOAD_DETAIL_ARG)) {
                loadDetail = (Boolean) args_.getSerializable(LOAD_DETAIL_ARG);
            }
        }
    }

    @Override
    void initUI() {
        // Posts the parent's initUI to the main thread with no delay, under the shared tag so that
        // onDetach's UiThreadExecutor.cancelAll can drop it.
        UiThreadExecutor.runTask("cancelOpeningHoursTag", new Runnable() {
            @Override
            public void run() {
                OpeningHoursFragment_.super.initUI();
            }
        }
                , 0L);
    }

    @Override
    void showProgressDialog() {
        UiThreadExecutor.runTask("cancelOpeningHoursTag", new Runnable() {
            @Override
            public void run() {
                OpeningHoursFragment_.super.showProgressDialog();
            }
        }
                , 0L);
    }

    @Override
    void dismissProgressDialog() {
        UiThreadExecutor.runTask("cancelOpeningHoursTag", new Runnable() {
            @Override
            public void run() {
                OpeningHoursFragment_.super.dismissProgressDialog();
            }
        }
                , 0L);
    }

    @Override
    public void loadBusinessDetail() {
        // Runs the parent's fetch on BackgroundExecutor under the shared tag. Any throwable is
        // handed to the default uncaught-exception handler rather than being lost on the worker
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelOpeningHoursTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    OpeningHoursFragment_.super.loadBusinessDetail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Collects arguments in a Bundle and builds an OpeningHoursFragment_ with them, so the
     * argument injection and threading above take effect.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<OpeningHoursFragment_.FragmentBuilder_, OpeningHoursFragment> {


        @Override
        public OpeningHoursFragment build() {
            OpeningHoursFragment_ fragment_ = new OpeningHoursFragment_();
            // The arguments are attached before the fragment is returned, so onCreate can read
            // them through injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Business is stored as a Serializable, so the fragment receives a deserialized copy of
         * it.
         */
        public OpeningHoursFragment_.FragmentBuilder_ businessObj(Business businessObj) {
            args.putSerializable(BUSINESS_OBJ_ARG, businessObj);
            return this;
        }

        public OpeningHoursFragment_.FragmentBuilder_ loadDetail(Boolean loadDetail) {
            args.putSerializable(LOAD_DETAIL_ARG, loadDetail);
            return this;
        }
    }

}
