/*
 * Subclass that puts the annotations of SelectUserForUnClaimFragment into effect. In onCreate it
 * registers for view notifications, copies the businessID argument and gets the UserService
 * instance. After the view is created, it looks up each annotated view, hooks the cancel button to
 * clickCancel and calls initUI. It overrides initRecyclerView and showAlertDialog so they run on
 * the main thread, and populateSuggestions so it runs on BackgroundExecutor. onDestroyView sets
 * the view references to null, which the parent's null checks rely on.
 */
package com.ralvivel.app.walif.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.AutocompleteWithIDsKeysItem;
import com.ralvivel.app.walif.services.UserService_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectUserForUnClaimFragment_
    extends SelectUserForUnClaimFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String BUSINESS_ID_ARG = "businessID";
    private final Map<Class<?> , Object > beans_ = new HashMap<Class<?> , Object >();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in for the duration of init_ so that
        // registerOnViewChangedListener attaches this fragment to its own notifier; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the annotated layout when the superclass returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_select_user_for_unclaim, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are set to null after the parent's onDestroyView; the parent's null checks in
        // initRecyclerView and the text watcher depend on this.
        contentView_ = null;
        toolbar = null;
        recyclerView = null;
        loadingSpinner = null;
        peopleNameET = null;
        cancelIV = null;
        businessCard = null;
        searchPeopleRL = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        userService = UserService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectUserForUnClaimFragment_ .FragmentBuilder_ builder() {
        return new SelectUserForUnClaimFragment_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Called through the notifier after onViewCreated. It binds every view field and wires the
     * cancel button, and only then calls initUI, which needs those fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        loadingSpinner = hasViews.internalFindViewById(R.id.loadingSpinner);
        peopleNameET = hasViews.internalFindViewById(R.id.peopleNameET);
        cancelIV = hasViews.internalFindViewById(R.id.cancelIV);
        businessCard = hasViews.internalFindViewById(R.id.businessCard);
        searchPeopleRL = hasViews.internalFindViewById(R.id.searchPeopleRL);
        if (cancelIV != null) {
            cancelIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectUserForUnClaimFragment_.this.clickCancel();
                }
            });
        }
        initUI();
    }

    /**
     * businessID is set only when the arguments contain the key; otherwise it keeps its current
     * value.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(BUSINESS_ID_ARG)) {
                businessID = args_.getString(BUSINESS_ID_ARG);
            }
        }
    }

    @Override
    public void initRecyclerView(final List<AutocompleteWithIDsKeysItem> l) {
        // Hands the parent body to UiThreadExecutor with no delay, so callers on any thread get
        // the list update on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectUserForUnClaimFragment_.super.initRecyclerView(l);
            }
        }, 0L);
    }

    @Override
    public void showAlertDialog(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectUserForUnClaimFragment_.super.showAlertDialog(msg);
            }
        }, 0L);
    }

    @Override
    public void populateSuggestions(final String queryString) {
        // Runs the parent body on BackgroundExecutor; any Throwable that escapes it goes to the
        // thread's default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SelectUserForUnClaimFragment_.super.populateSuggestions(queryString);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the fragment with an arguments bundle; businessID stores the value that
     * injectFragmentArguments_ later reads.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SelectUserForUnClaimFragment_ .FragmentBuilder_, SelectUserForUnClaimFragment>
    {


        @Override
        public SelectUserForUnClaimFragment build() {
            SelectUserForUnClaimFragment_ fragment_ = new SelectUserForUnClaimFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SelectUserForUnClaimFragment_ .FragmentBuilder_ businessID(String businessID) {
            args.putString(BUSINESS_ID_ARG, businessID);
            return this;
        }

    }

}
