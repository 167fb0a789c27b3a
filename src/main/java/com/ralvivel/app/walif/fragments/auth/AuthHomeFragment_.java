/*
 * Concrete AuthHomeFragment that does the wiring: it reads arguments, looks up the services,
 * inflates fragment_auth_home, binds the toolbar and button clicks, and moves the social-login
 * callbacks onto the right threads. During onCreate it registers itself with its own
 * OnViewChangedNotifier. After the view exists, onViewCreated fires that notifier, which calls
 * onViewChanged to find the views, attach click listeners and run initUI. FragmentBuilder_ is the
 * way to create an instance with a goToSignup argument. UI callbacks are posted to the main
 * thread, and the login and analytics work runs on BackgroundExecutor, all under one cancel tag.
 */
package com.ralvivel.app.walif.fragments.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.LoginService_;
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

public final class AuthHomeFragment_ extends AuthHomeFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public static final String GO_TO_SIGNUP_ARG = "goToSignup";

    private View contentView_;

    /**
     * Per-instance notifier that holds this fragment as its only registered listener, so
     * onViewChanged fires only for this fragment's own view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bean cache keyed by class, filled through putBean and read back with an unchecked cast in
     * getBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so that registerOnViewChangedListener in init_
        // attaches to this instance's notifier. The previous notifier is then restored. init_ runs
        // before super.onCreate, so arguments and services are already set when the base onCreate
        // runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public < T extends View > T internalFindViewById(int id) {
        // This returns null before onCreateView and after onDestroyView, and onViewChanged skips
        // null views.
        return ((this.contentView_ == null)?null:((T) this.contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins. The layout is inflated only when the superclass
        // returns null, and attachToRoot is false because the fragment manager adds the view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_auth_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References to the old view hierarchy are dropped so they are not kept alive, and
        // setUpToolBar then does nothing until the next view is bound.
        contentView_ = null;
        toolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Both services come from getInstance_ with the host activity, which must already be
        // attached by onCreate.
        loginService = LoginService_.getInstance_(getActivity());
        webEngageUserTrackingService = WebEngageUserTrackingService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must follow super.onViewCreated and runs once per created view, so the bindings
        // below are rebuilt each time the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar and the four buttons are looked up by id. A button missing from the layout
        // is simply left without a listener.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        View view_signupBtn = hasViews.internalFindViewById(R.id.signupBtn);
        View view_loginBtn = hasViews.internalFindViewById(R.id.loginBtn);
        View view_connectFbBtn = hasViews.internalFindViewById(R.id.connectFbBtn);
        View view_connectGoogleBtn = hasViews.internalFindViewById(R.id.connectGoogleBtn);
        if (view_signupBtn!= null) {
            view_signupBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    signupAction();
                }
            });
        }
        if (view_loginBtn!= null) {
            view_loginBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    loginAction();
                }
            });
        }
        if (view_connectFbBtn!= null) {
            view_connectFbBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    socialLoginAction(view);
                }
            });
        }
        if (view_connectGoogleBtn!= null) {
            view_connectGoogleBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    socialLoginAction(view);
                }
            });
        }
        // initUI runs last because setUpToolBar needs the toolbar bound just above.
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or no goToSignup key, the field keeps its default of false.
        if (args_ != null) {
            if (args_.containsKey(GO_TO_SIGNUP_ARG)) {
                goToSignup = args_.getBoolean(GO_TO_SIGNUP_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AuthHomeFragment >
    {


        @Override
        public AuthHomeFragment build() {
            AuthHomeFragment_ fragment_ = new AuthHomeFragment_();
            // The builder's accumulated args bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ goToSignup(boolean goToSignup) {
            args.putBoolean(GO_TO_SIGNUP_ARG, goToSignup);
            return this;
        }

    }

    //region Auto-Generated
    @Override
    public void showLoginProgressDialog() {
        // Each UI callback posts the superclass implementation to the main thread with no delay.
        // All of them share the "cancelSocialLoginFlowTag" id, so UiThreadExecutor.cancelAll with
        // that id drops any that are still pending.
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {
            @Override
            public void run() {
                AuthHomeFragment_.super.showLoginProgressDialog();
            }
        }, 0L);
    }

    @Override
    public void dismissLoginProgressDialog() {
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {
            @Override
            public void run() {
                AuthHomeFragment_.super.dismissLoginProgressDialog();
            }
        }, 0L);
    }

    @Override
    public void loginDone(final boolean registered) {
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {
            @Override
            public void run() {
                AuthHomeFragment_.super.loginDone(registered);
            }
        }, 0L);
    }

    @Override
    public void showErrorToast(final String userError) {
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {
            @Override
            public void run() {
                AuthHomeFragment_.super.showErrorToast(userError);
            }
        }, 0L);
    }

    @Override
    public void doAuthLogin(final boolean googleLogin) {
        // Runs the superclass login off the main thread under the same cancel id, with an empty
        // serial so tasks are not queued behind each other. Any Throwable is handed to the
        // thread's default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSocialLoginFlowTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    AuthHomeFragment_.super.doAuthLogin(googleLogin);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void sendGoogleAnalyticsEvent() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSocialLoginFlowTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    AuthHomeFragment_.super.sendGoogleAnalyticsEvent();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    //endregion
}
