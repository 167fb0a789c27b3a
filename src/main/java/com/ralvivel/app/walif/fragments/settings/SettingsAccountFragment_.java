/*
 * Extends SettingsAccountFragment to supply its wiring. onCreate obtains the login, user and
 * tracking service singletons and registers a receiver for the INSERT_NEW_PASSWORD broadcast.
 * onCreateView inflates the account settings layout unless the parent already returned a view.
 * onViewChanged then binds the parent's view fields and click handlers before calling initUI. The
 * overridden methods re-run the parent's implementation on the main thread or on a background
 * executor, each under a cancellation tag, so they can be called from any thread.
 */
package com.ralvivel.app.walif.fragments.settings;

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
import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.SocialAuthRequest;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.services.LoginService_;
import com.ralvivel.app.walif.services.UserService_;
import com.ralvivel.app.walif.services.WebEngageUserTrackingService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsAccountFragment_ extends SettingsAccountFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Collects the view-change listeners for this fragment; init_ registers this fragment with it
     * while it is the current notifier during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned from onCreateView; it is null before creation and after onDestroyView,
     * and internalFindViewById then returns null.
     */
    private View contentView_;
    /**
     * Backs the BeanHolder contract with one bean per class; putting a second bean for the same
     * class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Gets its single action in init_, which runs before the filter is registered in onCreate.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards the password extra of each matching broadcast to changePasswordSuccessifull, which
     * moves the work to a background thread.
     */
    private final BroadcastReceiver changePasswordSuccessifullReceiver_ = new BroadcastReceiver() {

        // intent extras
        public static final String PASSWORD_EXTRA = "password";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras falls back to an empty bundle, so password arrives as
            // null instead of throwing.
            Bundle results = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            String password = results.getString(PASSWORD_EXTRA);
            SettingsAccountFragment_.this.changePasswordSuccessifull(password);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that registerOnViewChangedListener in init_
        // attaches here; the previous notifier is restored at the end of onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the services and the intent filter are ready when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The receiver is registered on the host activity as not exported, so broadcasts from
        // other apps cannot reach it; onDestroy undoes this registration.
        ContextCompat.registerReceiver(this.getActivity(), this.changePasswordSuccessifullReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; the layout is inflated only when the
        // parent returns null, and it is not attached to the container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings_account, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed view hierarchy; the next onViewChanged binds them
        // again.
        contentView_ = null;
        useremailTV = null;
        passwordTV = null;
        userphoneTV = null;
        facebookConnectDisconnectTV = null;
        googleConnectDisconnectTV = null;
        password = null;
        toolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loginService = LoginService_.getInstance_(getActivity());
        webEngageUserTrackingService = WebEngageUserTrackingService_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        // Broadcasts must use this exact action string to reach changePasswordSuccessifull.
        intentFilter1_.addAction("INSERT_NEW_PASSWORD");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, whose lookups go through internalFindViewById and therefore need
        // contentView_, which onCreateView has already set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast of the stored bean; returns null if no bean was put for that class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout yields null, and the click listeners below are attached
        // only to views that were found.
        useremailTV = hasViews.internalFindViewById(R.id.useremailTV);
        passwordTV = hasViews.internalFindViewById(R.id.passwordTV);
        userphoneTV = hasViews.internalFindViewById(R.id.userphoneTV);
        facebookConnectDisconnectTV = hasViews.internalFindViewById(R.id.facebookConnectDisconnectTV);
        googleConnectDisconnectTV = hasViews.internalFindViewById(R.id.googleConnectDisconnectTV);
        password = hasViews.internalFindViewById(R.id.password);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        // The mobile row is not kept in a field; it only receives a click listener that calls
        // editField.
        View mobileView = hasViews.internalFindViewById(R.id.mobile);
        if (mobileView!= null) {
            mobileView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editField(view);
                }
            });
        }
        if (password!= null) {
            password.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changePassword(view);
                }
            });
        }
        if (facebookConnectDisconnectTV!= null) {
            facebookConnectDisconnectTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    connectDisconnectFacebook(view);
                }
            });
        }
        if (googleConnectDisconnectTV!= null) {
            googleConnectDisconnectTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    connectDisconnectGoogle(view);
                }
            });
        }
        // Called last, so initUI sees every bound field and the listeners that were attached.
        initUI();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the same activity used in onCreate; after this, no further broadcasts
        // reach changePasswordSuccessifull.
        this.getActivity().unregisterReceiver(this.changePasswordSuccessifullReceiver_);
        super.onDestroy();
    }

    @Override
    public void showLoginProgressDialog() {
        // Schedules the parent's method on the main thread with no delay; the social-login tag
        // lets a cancelAll on that tag drop the task while it is still pending.
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {
            @Override
            public void run() {
                SettingsAccountFragment_.super.showLoginProgressDialog();
            }
        }, 0);
    }

    @Override
    public void dismissLoginProgressDialog() {
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {
            @Override
            public void run() {
                SettingsAccountFragment_.super.dismissLoginProgressDialog();
            }
        }, 0);
    }

    @Override
    public void loginDone(final boolean isSignUp) {
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {
            @Override
            public void run() {
                SettingsAccountFragment_.super.loginDone(isSignUp);
            }
        }, 0);
    }

    @Override
    public void showErrorToast(final String error) {
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {
            @Override
            public void run() {
                SettingsAccountFragment_.super.showErrorToast(error);
            }
        }, 0);
    }

    @Override
    void setupConnectionButtons() {
        // Tasks under the settings-account tag can be cancelled separately from those in the
        // social-login flow.
        UiThreadExecutor.runTask("cancelSettingsAccountTag", new Runnable() {
            @Override
            public void run() {
                SettingsAccountFragment_.super.setupConnectionButtons();
            }
        }, 0);
    }

    @Override
    public void startChangePassword() {
        UiThreadExecutor.runTask("cancelSettingsAccountTag", new Runnable() {
            @Override
            public void run() {
                SettingsAccountFragment_.super.startChangePassword();
            }
        }, 0);
    }

    @Override
    public void showAlertDialog(final int msgId) {
        UiThreadExecutor.runTask("cancelSettingsAccountTag", new Runnable() {
            @Override
            public void run() {
                SettingsAccountFragment_.super.showAlertDialog(msgId);
            }
        }, 0);
    }

    @Override
    public void doAuthLogin(final boolean isSignUp) {
        // The task id allows cancellation by tag, the delay is 0, and the empty serial means it is
        // not queued behind other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSocialLoginFlowTag", 0, "") {
            @Override
            public void execute() {
                try {
                    SettingsAccountFragment_.super.doAuthLogin(isSignUp);
                } catch (Throwable e) {
                    // Any throwable is passed to the process's default uncaught-exception handler
                    // on the worker thread instead of disappearing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void sendGoogleAnalyticsEvent() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSocialLoginFlowTag", 0, "") {
            @Override
            public void execute() {
                try {
                    SettingsAccountFragment_.super.sendGoogleAnalyticsEvent();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void connectDisconnectSocial(final LoginService.Type type, final SocialAuthRequest socialAuthRequest) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSettingsAccountTag", 0, "") {
            @Override
            public void execute() {
                try {
                    SettingsAccountFragment_.super.connectDisconnectSocial(type, socialAuthRequest);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void changePasswordSuccessifull(final String password) {
        // Even though the receiver calls this on the main thread, the parent's handling of the new
        // password runs on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSettingsAccountTag", 0, "") {
            @Override
            public void execute() {
                try {
                    SettingsAccountFragment_.super.changePasswordSuccessifull(password);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void updateProfile() {
        // With an empty id this task has no cancellation tag to target.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SettingsAccountFragment_.super.updateProfile();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SettingsAccountFragment> {

        @Override
        public SettingsAccountFragment build() {
            // Builds this subclass so that the wiring above applies, and hands it the arguments
            // gathered by the builder.
            SettingsAccountFragment_ fragment_ = new SettingsAccountFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
