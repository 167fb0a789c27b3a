/*
 * Subclass that wires OpeningHoursEditFragment into the fragment lifecycle. It reads the title and
 * the business from the arguments, gets the BusinessService instance, inflates the layout, binds
 * the recycler and toolbar and then calls initUI. It moves showAlertDialog, openLoader and
 * dismissProgressDialog onto the UI thread and doPatch onto a background task, all tagged
 * cancelOpeningHoursEditTag so the parent's onDetach can cancel them. FragmentBuilder_ creates
 * instances with those arguments set.
 */
package com.ralvivel.app.walif.fragments.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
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

public final class OpeningHoursEditFragment_
    extends OpeningHoursEditFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public static final String BUSINESS_OBJ_ARG = "BUSINESS_OBJ_KEY";
    public static final String OPENING_TITLE_ARG = "BUSINESS_OPENING_TITLE";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier makes init_ register this fragment on its own notifier; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The arguments and the service are set before the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups made then find
        // nothing.
        if (contentView_ == null) {
            return null;
        }
        return ((T)(contentView_.findViewById(id)));
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> aClass) {
        return ((T)(beans_.get(aClass)));
    }

    @Override
    public <T> void putBean(Class<T> aClass, T bean) {
        beans_.put(aClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before initUI, which skips setup for any view that is missing.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        initUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_opening_hours_edit when the parent supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_opening_hours_edit, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references lets them be bound again on the next onCreateView.
        contentView_ = null;
        recyclerView = null;
        toolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        businessService = BusinessService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and calls initUI each time the view is
        // created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing key leaves its field as it was, so openingTitle stays empty and businessObj
        // stays null.
        if (args_!= null) {
            if (args_.containsKey(OPENING_TITLE_ARG)) {
                openingTitle = (args_.getString(OPENING_TITLE_ARG));
            }
            if (args_.containsKey(BUSINESS_OBJ_ARG)) {
                businessObj = ((Business) args_.getSerializable(BUSINESS_OBJ_ARG));
            }
        }
    }

    @Override
    public void showAlertDialog(final String title, final String message) {
        // Posts to the UI thread with no delay, so this can be called from the background patch
        // task.
        UiThreadExecutor.runTask("cancelOpeningHoursEditTag", new Runnable() {


            @Override
            public void run() {
                OpeningHoursEditFragment_.super.showAlertDialog(title, message);
            }
        }, 0);
    }

    @Override
    public void openLoader() {
        UiThreadExecutor.runTask("cancelOpeningHoursEditTag", new Runnable() {


            @Override
            public void run() {
                OpeningHoursEditFragment_ .super.openLoader();
            }
        }, 0);
    }

    @Override
    void dismissProgressDialog() {
        UiThreadExecutor.runTask("cancelOpeningHoursEditTag", new Runnable() {


            @Override
            public void run() {
                OpeningHoursEditFragment_ .super.dismissProgressDialog();
            }
        }, 0);
    }

    @Override
    public void doPatch(final LocalBusinessPatchResource businessPatchResource) {
        // Runs the parent's service call off the UI thread; the tag lets onDetach cancel it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelOpeningHoursEditTag", 0, "") {


            @Override
            public void execute() {
                try {
                    OpeningHoursEditFragment_ .super.doPatch(businessPatchResource);
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught handler rather than being
                    // dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, OpeningHoursEditFragment>
    {


        @Override
        public OpeningHoursEditFragment build() {
            // Builds this subclass, so the lifecycle wiring above applies to every built fragment.
            OpeningHoursEditFragment_ fragment_ = new OpeningHoursEditFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ openingTitle(String openingTitle) {
            args.putString(OPENING_TITLE_ARG, openingTitle);
            return this;
        }

        public FragmentBuilder_ businessObj(Business businessObj) {
            args.putSerializable(BUSINESS_OBJ_ARG, businessObj);
            return this;
        }

    }

}
