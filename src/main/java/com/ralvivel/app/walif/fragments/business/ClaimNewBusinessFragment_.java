/*
 * Subclass of ClaimNewBusinessFragment that supplies its lifecycle wiring. In onCreate it makes
 * its own view-changed notifier current, injects the fragment argument and the two services,
 * registers two broadcast receivers, and then restores the previous notifier. Once the view
 * exists, onViewChanged binds the view fields, attaches the claim button listener and calls
 * initUI. The UI-facing overrides are posted to the main thread and claimBusiness runs on a
 * background executor, all under the tag "cancelClaimNewBusinessTag". The receivers registered in
 * onCreate are unregistered in onDestroy, so both calls must reach the same activity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.LocalBusinessClaimResponse;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.UserService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClaimNewBusinessFragment_
        extends ClaimNewBusinessFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle key read by injectFragmentArguments_ and written by
     * FragmentBuilder_.autenticationFlow; both sides must use this constant so the flag survives
     * the round trip.
     */
    public static final String AUTENTICATION_FLOW_ARG = "autenticationFlow";
    /**
     * Collects this fragment as a listener during onCreate and calls onViewChanged once the view
     * has been created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept from onCreateView. It is null before creation and after onDestroyView, and
     * internalFindViewById then returns null for every id.
     */
    private View contentView_;
    /**
     * Storage behind getBean and putBean; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Filled with the logged-status action in init_. That must happen before registerReceiver in
     * onCreate, or the receiver matches nothing.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every matching broadcast to refreshPreviousLoginAction; registerReceiver without a
     * handler delivers it on the main thread.
     */
    private final BroadcastReceiver refreshPreviousLoginActionReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ClaimNewBusinessFragment_.this.refreshPreviousLoginAction();
        }
    };
    /**
     * Filled with the sign-up success action in init_, before registration.
     */
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Forwards every matching broadcast to redirectAfterSignUp.
     */
    private final BroadcastReceiver redirectAfterSignUpReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ClaimNewBusinessFragment_.this.redirectAfterSignUp();
        }
    };

    public ClaimNewBusinessFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the registerOnViewChangedListener
        // call in init_ adds the listener to it; the previous notifier is put back at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the arguments and services are already set when the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The receivers stay registered from here until onDestroy, which is longer than the view's
        // life, so they can fire after onDestroyView has cleared the view fields.
        getActivity().registerReceiver(refreshPreviousLoginActionReceiver_ , intentFilter1_);
        getActivity().registerReceiver(redirectAfterSignUpReceiver_ , intentFilter2_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a caller that assigns the result to the wrong view type fails
        // with ClassCastException at the assignment.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class takes priority; the layout is inflated only when that
        // is null. attachToRoot is false because the fragment manager adds the view to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_claim_new_business, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root view and every bound field releases the destroyed views. Code that
        // runs later, for example a receiver callback, sees null here.
        contentView_ = null;
        mobileTV = null;
        roleTV = null;
        emailTV = null;
        phone_error = null;
        email_error = null;
        role_error = null;
        mobile_cancel = null;
        role_cancel = null;
        email_cancel = null;
        toolbar = null;
    }

    /**
     * Runs inside onCreate while this fragment's notifier is current. Both services come from
     * getInstance_ using the host activity.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        userService = UserService_.getInstance_(getActivity());
        businessService = BusinessService_.getInstance_(getActivity());
        intentFilter1_.addAction("com.intent.KEY_REFRESH_LOGGED_STATUS");
        intentFilter2_.addAction("com.intent.KEY_REFRESH_SIGN_UP_SUCCESS");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base onViewCreated and after contentView_ is set, so the lookups in
        // onViewChanged find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // The cast is unchecked; the value returned is whatever putBean stored for that class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout lacks that id; the assignments do not check for
        // it.
        mobileTV = hasViews.internalFindViewById(R.id.mobileTV);
        roleTV = hasViews.internalFindViewById(R.id.roleTV);
        emailTV = hasViews.internalFindViewById(R.id.emailTV);
        phone_error = hasViews.internalFindViewById(R.id.phone_error);
        email_error = hasViews.internalFindViewById(R.id.email_error);
        role_error = hasViews.internalFindViewById(R.id.role_error);
        mobile_cancel = hasViews.internalFindViewById(R.id.mobile_cancel);
        role_cancel = hasViews.internalFindViewById(R.id.role_cancel);
        email_cancel = hasViews.internalFindViewById(R.id.email_cancel);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        View view_claimBtn = hasViews.internalFindViewById(R.id.claimBtn);
        // The click listener is attached only when the layout contains claimBtn.
        if (view_claimBtn != null) {
            view_claimBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClaimNewBusinessFragment_.this.claim(view);
                }
            });
        }
        // Called last, so initUI sees every field bound above.
        initUI();
    }

    /**
     * A missing bundle or a missing key leaves autenticationFlow at its field default.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(AUTENTICATION_FLOW_ARG)) {
                autenticationFlow = args_.getBoolean(AUTENTICATION_FLOW_ARG);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters both receivers before the base onDestroy; this needs a non-null activity.
        getActivity().unregisterReceiver(refreshPreviousLoginActionReceiver_);
        getActivity().unregisterReceiver(redirectAfterSignUpReceiver_);
        super.onDestroy();
    }

    @Override
    public void showConfirmRequestDialog(final int message, final int title) {
        // Posts to the main thread with no delay, tagged so that UiThreadExecutor.cancelAll with
        // the same tag can drop the task before it runs.
        UiThreadExecutor.runTask("cancelClaimNewBusinessTag", new Runnable() {
            @Override
            public void run() {
                ClaimNewBusinessFragment_.super.showConfirmRequestDialog(message, title);
            }
        }, 0);
    }

    @Override
    public void goBack() {
        UiThreadExecutor.runTask("cancelClaimNewBusinessTag", new Runnable() {
            @Override
            public void run() {
                ClaimNewBusinessFragment_.super.goBack();
            }
        }, 0);
    }

    @Override
    public void showAlertDialog(final int title, final int message, final boolean backButtonPressed) {
        UiThreadExecutor.runTask("cancelClaimNewBusinessTag", new Runnable() {
            @Override
            public void run() {
                ClaimNewBusinessFragment_.super.showAlertDialog(title, message, backButtonPressed);
            }
        }, 0);
    }

    @Override
    public void showAlertDialog(final int title, final String message, final boolean backButtonPressed) {
        UiThreadExecutor.runTask("cancelClaimNewBusinessTag", new Runnable() {
            @Override
            public void run() {
                ClaimNewBusinessFragment_.super.showAlertDialog(title, message, backButtonPressed);
            }
        }, 0);
    }

    @Override
    public void handleResponse(final LocalBusinessClaimResponse response) {
        UiThreadExecutor.runTask("cancelClaimNewBusinessTag", new Runnable() {
            @Override
            public void run() {
                ClaimNewBusinessFragment_.super.handleResponse(response);
            }
        }, 0);
    }

    @Override
    public void claimBusiness() {
        // Runs the base claimBusiness off the main thread under the shared tag. The empty serial
        // string means the task is not serialized with other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelClaimNewBusinessTag", 0, "") {
            @Override
            public void execute() {
                try {
                    ClaimNewBusinessFragment_.super.claimBusiness();
                } catch (Throwable e) {
                    // Any Throwable goes to the default uncaught handler, so a failure behaves
                    // like an uncaught exception on the main thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the fragment and its arguments bundle; build returns this subclass typed as
     * ClaimNewBusinessFragment.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ClaimNewBusinessFragment> {

        @Override
        public ClaimNewBusinessFragment build() {
            ClaimNewBusinessFragment_ fragment_ = new ClaimNewBusinessFragment_();
            // The bundle holds whatever the setter calls put before build.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the flag under AUTENTICATION_FLOW_ARG, where injectFragmentArguments_ reads it
         * back during onCreate.
         */
        public FragmentBuilder_ autenticationFlow(boolean autenticationFlow) {
            args.putBoolean(AUTENTICATION_FLOW_ARG, autenticationFlow);
            return this;
        }

    }

}
