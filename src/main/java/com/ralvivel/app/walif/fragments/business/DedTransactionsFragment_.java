/*
 * Subclass of DedTransactionsFragment that supplies its annotation wiring. onCreate makes its own
 * notifier current, registers itself as a listener and injects the transactions service before the
 * base onCreate. After the view is created, onViewChanged binds the view fields, attaches the
 * goToEmpay click and calls initUI. The UI overrides post to the main thread and
 * getEmpayTransactions runs on BackgroundExecutor, all tagged "cancelDedTransactionsTag", so the
 * cancelAll calls in the base onDetach cover them.
 */
package com.ralvivel.app.walif.fragments.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.LocalBusinessEmpayTransactionsResponse;
import com.ralvivel.app.walif.exceptions.HiDubaiApiActionException;
import com.ralvivel.app.walif.services.EmpayTransactionsService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DedTransactionsFragment_
        extends DedTransactionsFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds this fragment as a listener from onCreate until notifyViewChanged runs in
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null before onCreateView and after onDestroyView; internalFindViewById returns null for
     * every id while it is null.
     */
    private View contentView_;
    /**
     * Backing map for getBean and putBean; an unknown class gives null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public DedTransactionsFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the listener registration in init_ land on this fragment's notifier; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Sets the service before the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the caller's target type must match the view.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view wins; the layout is inflated only when it returns null, with attachToRoot
        // false so the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_ded_transactions, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound view, so queued UI tasks that run after this see null
        // fields.
        contentView_ = null;
        toolbar = null;
        loadingLayout = null;
        errorLayout = null;
        errorMsg = null;
        didNotSee = null;
        transactionsRv = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service instance comes from getInstance_ using the host activity.
        empayTransactionsService = EmpayTransactionsService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after contentView_ is set, so the lookups in onViewChanged succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // The cast is unchecked and returns whatever putBean stored.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout lacks that id.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        loadingLayout = hasViews.internalFindViewById(R.id.loadingLayout);
        errorLayout = hasViews.internalFindViewById(R.id.errorLayout);
        errorMsg = hasViews.internalFindViewById(R.id.errorMsg);
        didNotSee = hasViews.internalFindViewById(R.id.didNotSee);
        transactionsRv = hasViews.internalFindViewById(R.id.transactionsRv);
        View view_goToEmpay = hasViews.internalFindViewById(R.id.goToEmpay);
        // The click is attached only when the layout has goToEmpay.
        if (view_goToEmpay != null) {
            view_goToEmpay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DedTransactionsFragment_.this.goToEmPay();
                }
            });
        }
        // initUI runs after binding. Its calls to setUIToLoading and getEmpayTransactions go
        // through the overrides below, so they are queued, not run inline.
        initUI();
    }

    @Override
    public void setUIToLoading() {
        // The tag literal must equal the base constant so that UiThreadExecutor.cancelAll in
        // onDetach can drop the task.
        UiThreadExecutor.runTask("cancelDedTransactionsTag", new Runnable() {
            @Override
            public void run() {
                DedTransactionsFragment_.super.setUIToLoading();
            }
        }, 0);
    }

    @Override
    public void handleNoTransactionsFound(final HiDubaiApiActionException e) {
        UiThreadExecutor.runTask("cancelDedTransactionsTag", new Runnable() {
            @Override
            public void run() {
                DedTransactionsFragment_.super.handleNoTransactionsFound(e);
            }
        }, 0);
    }

    @Override
    public void updateUI(final LocalBusinessEmpayTransactionsResponse localBusinessEmpayTransactionsResponse) {
        // Called from the background fetch, so the adapter and views are touched only on the main
        // thread.
        UiThreadExecutor.runTask("cancelDedTransactionsTag", new Runnable() {
            @Override
            public void run() {
                DedTransactionsFragment_.super.updateUI(localBusinessEmpayTransactionsResponse);
            }
        }, 0);
    }

    @Override
    public void goBack() {
        UiThreadExecutor.runTask("cancelDedTransactionsTag", new Runnable() {
            @Override
            public void run() {
                DedTransactionsFragment_.super.goBack();
            }
        }, 0);
    }

    @Override
    public void showAlertDialog(final int title, final int message, final boolean backButtonPressed) {
        UiThreadExecutor.runTask("cancelDedTransactionsTag", new Runnable() {
            @Override
            public void run() {
                DedTransactionsFragment_.super.showAlertDialog(title, message, backButtonPressed);
            }
        }, 0);
    }

    @Override
    public void getEmpayTransactions() {
        // Runs the fetch off the main thread under the shared tag; the empty serial string means
        // it is not serialized with other tasks, so two quick load-more clicks can run at the same
        // time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelDedTransactionsTag", 0, "") {
            @Override
            public void execute() {
                try {
                    DedTransactionsFragment_.super.getEmpayTransactions();
                } catch (Throwable e) {
                    // Any Throwable goes to the default uncaught handler, as an uncaught exception
                    // would.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Adds no arguments of its own; businessId has to be set on the built fragment with
     * setBusinessId.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DedTransactionsFragment> {

        @Override
        public DedTransactionsFragment build() {
            DedTransactionsFragment_ fragment_ = new DedTransactionsFragment_();
            // The bundle holds whatever was put through the FragmentBuilder methods before build.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
