/*
 * Wraps PanicButtonDetailFragment with argument injection, view binding, thread dispatch and a
 * builder. onCreate registers this instance on its own notifier and copies Bundle arguments into
 * the superclass fields before the superclass runs. onCreateView keeps or inflates the root view,
 * and onViewCreated then fires onViewChanged, which binds the view fields, attaches click
 * listeners and calls initUI. Three methods repost superclass work to the UI thread and two run it
 * on a background executor, all under one task id. FragmentBuilder_ writes arguments under the
 * same keys that injectFragmentArguments_ reads.
 */
package com.ralvivel.app.walif.fragments.PanicButton;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.PanicResource;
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

public final class PanicButtonDetailFragment_ extends PanicButtonDetailFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle keys used both by the builder when writing and by injectFragmentArguments_ when
     * reading, so changing one here changes both sides together.
     */
    public final static String BUSINESS_OBJ_ARG = "businessObj";
    public final static String BEHAVIOUR_ARG = "behaviour";
    public final static String PANIC_RESOURCE_ARG = "panicResource";
    public final static String ATTACHMENTS_ARG = "attachments";
    /**
     * Root view from onCreateView; it is null before inflation and after onDestroyView, and
     * internalFindViewById then returns null for every id.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, keyed by class: a second putBean for the same class replaces
     * the first, and getBean returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so the registration in init_ attaches to it; the
        // previous notifier is restored after super.onCreate so later registrations elsewhere are
        // not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so superclass code in onCreate already
        // sees businessObj, behaviour, panicResource and attachments.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; only a null result falls back to inflating the
        // detail layout, unattached so the fragment manager can attach it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_panic_button_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and every bound view so the dead hierarchy is not kept while the fragment
        // instance lives on; onViewChanged binds them again when a new view is created.
        contentView_ = null;
        secondPanicView = null;
        businessLbl = null;
        actionLbl = null;
        nationalityTV = null;
        nationality_error = null;
        fullNameET = null;
        fullName_error = null;
        mobileET = null;
        mobile_error = null;
        emailET = null;
        email_error = null;
        resident_error = null;
        fullName_cancel = null;
        mobileET_cancel = null;
        emailET_cancel = null;
        touristRB = null;
        residentRB = null;
        commenterTypeRG = null;
        scroll_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged needs contentView_ already set, which holds because onCreateView has
        // returned before this callback.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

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
        // A lookup yields null when the layout lacks the id, and a view of another type makes the
        // cast throw ClassCastException.
        secondPanicView = (RelativeLayout) hasViews.internalFindViewById(R.id.secondPanicView);
        businessLbl = (TextView) hasViews.internalFindViewById(R.id.businessLbl);
        actionLbl = (TextView) hasViews.internalFindViewById(R.id.actionLbl);
        nationalityTV = (TextView) hasViews.internalFindViewById(R.id.nationalityTV);
        nationality_error = (TextView) hasViews.internalFindViewById(R.id.nationality_error);
        fullNameET = (TextView) hasViews.internalFindViewById(R.id.fullNameET);
        fullName_error = (TextView) hasViews.internalFindViewById(R.id.fullName_error);
        mobileET = (TextView) hasViews.internalFindViewById(R.id.mobileET);
        mobile_error = (TextView) hasViews.internalFindViewById(R.id.mobile_error);
        emailET = (TextView) hasViews.internalFindViewById(R.id.emailET);
        email_error = (TextView) hasViews.internalFindViewById(R.id.email_error);
        resident_error = (TextView) hasViews.internalFindViewById(R.id.resident_error);
        fullName_cancel = (LinearLayout) hasViews.internalFindViewById(R.id.fullName_cancel);
        mobileET_cancel = (LinearLayout) hasViews.internalFindViewById(R.id.mobileET_cancel);
        emailET_cancel = (LinearLayout) hasViews.internalFindViewById(R.id.emailET_cancel);
        touristRB = (AppCompatRadioButton) hasViews.internalFindViewById(R.id.touristRB);
        residentRB = (AppCompatRadioButton) hasViews.internalFindViewById(R.id.residentRB);
        commenterTypeRG = (RadioGroup) hasViews.internalFindViewById(R.id.commenterTypeRG);
        scroll_view = (ScrollView) hasViews.internalFindViewById(R.id.scroll_view);
        // These two views only receive click listeners, so they are not kept in fields.
        View view_pickCountry = hasViews.internalFindViewById(R.id.nationality_dropDown);
        View view_submit = hasViews.internalFindViewById(R.id.submitBtn);
        // The nationality text and the dropdown both open the same country picker; each null check
        // skips a listener for a view the layout lacks.
        if (nationalityTV != null) {
            nationalityTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PanicButtonDetailFragment_.this.pickCountry();
                }
            });
        }
        if (view_pickCountry != null) {
            view_pickCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PanicButtonDetailFragment_.this.pickCountry();
                }
            });
        }
        if (view_submit != null) {
            view_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PanicButtonDetailFragment_.this.submitAndGoNext();
                }
            });
        }
        // initUI runs only after every field is bound and every listener attached.
        this.initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing key leaves its field as it was, which on a fresh instance is the Java default.
        if (args_ != null) {
            if (args_.containsKey(BUSINESS_OBJ_ARG)) {
                businessObj = (com.ralvivel.app.walif.model.Business) args_.getSerializable(BUSINESS_OBJ_ARG);
            }
            if (args_.containsKey(BEHAVIOUR_ARG)) {
                behaviour = args_.getInt(BEHAVIOUR_ARG);
            }
            if (
                    args_.containsKey(PANIC_RESOURCE_ARG)) {
                panicResource = (PanicResource) args_.getSerializable(PANIC_RESOURCE_ARG);
            }
            if (args_.containsKey(ATTACHMENTS_ARG)) {
                // The cast is unchecked, so element types are not verified here.
                attachments = (java.util.ArrayList<com.ralvivel.app.walif.model.util.FileAttachment>) args_.getSerializable(ATTACHMENTS_ARG);
            }
        }
    }

    public void showUploadError() {
        // Posts the superclass call to the UI thread with zero delay, so background work such as
        // sendPanic can call it before touching views; handleResult and hideProgressDialog do the
        // same.
        UiThreadExecutor.runTask("PANICBTNSECONDFRAGMENT", new Runnable() {
            @Override
            public void run() {
                PanicButtonDetailFragment_.super.showUploadError();
            }
        }, 0);
    }

    public void handleResult(final boolean result) {
        UiThreadExecutor.runTask("PANICBTNSECONDFRAGMENT", new Runnable() {
            @Override
            public void run() {
                PanicButtonDetailFragment_.super.handleResult(result);
            }
        }, 0);
    }

    public void hideProgressDialog() {
        UiThreadExecutor.runTask("PANICBTNSECONDFRAGMENT", new Runnable() {
            @Override
            public void run() {
                PanicButtonDetailFragment_.super.hideProgressDialog();
            }
        }, 0);
    }

    public void sendPanic() {
        // Runs the superclass sendPanic off the UI thread; any Throwable is handed to the default
        // uncaught exception handler instead of being dropped inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PANICBTNSECONDFRAGMENT", 0, "") {
            public void execute() {
                try {
                    PanicButtonDetailFragment_.super.sendPanic();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    protected void uploadAttachment(final com.ralvivel.app.walif.model.util.FileAttachment file) {
        // Same background pattern as sendPanic; file is final so the task can capture it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PANICBTNSECONDFRAGMENT", 0, "") {
            public void execute() {
                try {
                    PanicButtonDetailFragment_.super.uploadAttachment(file);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Each setter stores one argument and returns the builder for chaining; for example
     * builder().behaviour(2).build() yields a fragment whose behaviour field becomes 2 during
     * onCreate.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PanicButtonDetailFragment> {


        @Override
        public PanicButtonDetailFragment build() {
            PanicButtonDetailFragment_ fragment_ = new PanicButtonDetailFragment_();
            // The fragment reads these arguments in onCreate, not here, so its fields stay unset
            // until then.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ businessObj(Business businessObj) {
            args.putSerializable(BUSINESS_OBJ_ARG, businessObj);
            return this;
        }

        public FragmentBuilder_ behaviour(int behaviour) {
            args.putInt(BEHAVIOUR_ARG, behaviour);
            return this;
        }

        public FragmentBuilder_ panicResource(PanicResource panicResource) {
            args.putSerializable(PANIC_RESOURCE_ARG, panicResource);
            return this;
        }

        public FragmentBuilder_ attachments(
                java.util.ArrayList<com.ralvivel.app.walif.model.util
                .FileAttachment>
                        attachments) {
            args.putSerializable(ATTACHMENTS_ARG, attachments);
            return this;
        }
    }
}
