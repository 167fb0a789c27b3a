/*
 * Extends the login fragment to supply its arguments, services, view references, click handlers
 * and threading. onCreate calls init_, which reads the argument Bundle, fetches the service
 * singletons and registers this object for view callbacks. onCreateView keeps the root view, and
 * onViewCreated then triggers onViewChanged, which looks up child views by id, attaches click
 * listeners and finally calls initUI. Several superclass methods are overridden so their bodies
 * run on the UI thread executor or the background executor. Many of those tasks share the id
 * "cancelLoginTag". FragmentBuilder_ writes arguments under the same keys that
 * injectFragmentArguments_ reads back.
 */
package com.ralvivel.app.walif.fragments.authenticationStep;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.PersonalUserProfileDetailedResource;
import com.ralvivel.app.walif.model.ProfileListContainer_;
import com.ralvivel.app.walif.services.LoginService_;
import com.ralvivel.app.walif.services.UserService_;
import com.ralvivel.app.walif.services.WalkthroughService_;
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

public final class LoginAuthenticationFragment_
        extends LoginAuthenticationFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Argument keys shared by FragmentBuilder_ and injectFragmentArguments_; a value is only
     * restored if both sides use the identical string.
     */
    public static final String DIRECTLY_CLOSE_AFTER_LOGIN_ARG = "directlyCloseAfterLogin";

    public static final String IS_ON_BOARDING_ARG = "isOnBoarding";

    public static final String SELECTED_TAB_IN_MAIN_ACTIVITY_ARG = "selectedTabInMainActivity";

    public static final String SHOW_TOOL_BAR_ARG = "showToolBar";

    public static final String REDIRECT_TO_DETAIL_PAGE_AFTER_LOGIN_ARG = "redirectToDetailPageAfterLogin";

    public static final String IS_CLAIM_FLOW_ARG = "isClaimFlow";

    /**
     * Collects the listeners registered during init_ and tells them when the view exists, which
     * drives onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Beans keyed by their class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Root view from super.onCreateView; it is null before that call and after onDestroyView,
     * which makes internalFindViewById return null.
     */
    private View contentView_;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // Installs this fragment's notifier as the current one so the registration inside init_
        // attaches to it, then restores the previous notifier once onCreate finishes.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the arguments and services are already set when the
        // superclass code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById( int id ) {
        // With no content view every lookup yields null, so callers must tolerate null views.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Kept so internalFindViewById can search the inflated layout later.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment instance can outlive its view, so these references are dropped to stop them
        // pinning the destroyed view hierarchy; they are filled again by the next onViewChanged.
        contentView_ = null;
        container = null;
        toolbar = null;
        toolbarFL = null;
        emailET = null;
        passwordET = null;
        passwordTIL = null;
        emailTIL = null;
    }

    private void init_( Bundle savedInstanceState ) {
        // Registers onViewChanged with the notifier installed in onCreate, to be run from
        // onViewCreated.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before the services are fetched, and both happen before
        // super.onCreate.
        injectFragmentArguments_();
        userService = UserService_.getInstance_(getActivity());
        walkthroughService = WalkthroughService_.getInstance_(getActivity());
        profileListContainer = ProfileListContainer_.getInstance_(getActivity());
        loginService = LoginService_.getInstance_(getActivity());
        webEngageUserTrackingService = WebEngageUserTrackingService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass has handled the new view; this fires onViewChanged for the
        // listener registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginAuthenticationFragment_.FragmentBuilder_ builder() {
        return new LoginAuthenticationFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean( Class<T> clazz ) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean( Class<T> clazz, T bean ) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged( HasViews hasViews ) {
        // An id missing from the layout leaves the matching field null rather than failing.
        container = (ViewGroup) hasViews.internalFindViewById(R.id.container);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        toolbarFL = (FrameLayout) hasViews.internalFindViewById(R.id.toolbarFL);
        emailET = (TextInputEditText) hasViews.internalFindViewById(R.id.emailET);
        passwordET = (TextInputEditText) hasViews.internalFindViewById(R.id.passwordET);
        passwordTIL = (TextInputLayout) hasViews.internalFindViewById(R.id.passwordTIL);
        emailTIL = (TextInputLayout) hasViews.internalFindViewById(R.id.emailTIL);
        View view_forgotPsw = hasViews.internalFindViewById(R.id.forgotPsw);
        View view_loginBtn = hasViews.internalFindViewById(R.id.loginBtn);
        View view_signUpSwitchBtn = hasViews.internalFindViewById(R.id.signUpSwitchBtn);
        View view_containerLL = hasViews.internalFindViewById(R.id.containerLL);
        // A click listener is attached only when its view is present in the inflated layout.
        if (view_forgotPsw != null) {
            view_forgotPsw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    LoginAuthenticationFragment_.this.forgotPassword();
                }
            });
        }
        if (view_loginBtn != null) {
            view_loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    LoginAuthenticationFragment_.this.loginAction();
                }
            });
        }
        if (view_signUpSwitchBtn != null) {
            view_signUpSwitchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    LoginAuthenticationFragment_.this.goToSignup();
                }
            });
        }
        if (view_containerLL != null) {
            view_containerLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    LoginAuthenticationFragment_.this.onClickBackground();
                }
            });
        }
        // Called last, so initUI can rely on every view field and click listener already being in
        // place.
        initUI();
    }

    private void injectFragmentArguments_() {
        // A key absent from the Bundle leaves that field at the superclass default. For example, a
        // builder given only showToolBar(true) sets showToolBar and changes nothing else.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(IS_ON_BOARDING_ARG)) {
                isOnBoarding = args_.getBoolean(IS_ON_BOARDING_ARG);
            }
            if (args_.containsKey(DIRECTLY_CLOSE_AFTER_LOGIN_ARG)) {
                directlyCloseAfterLogin = args_.getBoolean(DIRECTLY_CLOSE_AFTER_LOGIN_ARG);
            }
            if (args_.containsKey(SELECTED_TAB_IN_MAIN_ACTIVITY_ARG)) {
                selectedTabInMainActivity = args_.getInt(SELECTED_TAB_IN_MAIN_ACTIVITY_ARG);
            }
            if (args_.containsKey(SHOW_TOOL_BAR_ARG)) {
                showToolBar = args_.getBoolean(SHOW_TOOL_BAR_ARG);
            }
            if (args_.containsKey(REDIRECT_TO_DETAIL_PAGE_AFTER_LOGIN_ARG)) {
                redirectToDetailPageAfterLogin = args_.getBoolean(REDIRECT_TO_DETAIL_PAGE_AFTER_LOGIN_ARG);
            }
            if (args_.containsKey(IS_CLAIM_FLOW_ARG)) {
                isClaimFlow = args_.getBoolean(IS_CLAIM_FLOW_ARG);
            }
        }
    }

    @Override
    public void redirectAfterLogin() {
        // Runs the superclass redirect through the UI thread executor with no id and no delay, so
        // the view work happens on the main thread even when this is called from a background
        // task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginAuthenticationFragment_.super.redirectAfterLogin();
            }
        }, 0L);
    }

    @Override
    void showProgressDialog() {
        // The id "cancelLoginTag" groups this with the other login tasks, so cancelling that id
        // through the executor drops every pending one together.
        UiThreadExecutor.runTask("cancelLoginTag", new Runnable() {
            @Override
            public void run() {
                LoginAuthenticationFragment_.super.showProgressDialog();
            }
        }, 0);
    }

    @Override
    void dismissProgressDialog() {
        // Dismissal goes through the same tagged UI executor as showProgressDialog.
        UiThreadExecutor.runTask("cancelLoginTag", new Runnable() {
            @Override
            public void run() {
                LoginAuthenticationFragment_.super.dismissProgressDialog();
            }
        }, 0);
    }

    @Override
    void startWalkThrough( final String userFirstName ) {
        // The user's first name is captured as a final variable so the deferred runnable can pass
        // it to the superclass.
        UiThreadExecutor.runTask("cancelLoginTag", new Runnable() {
            @Override
            public void run() {
                LoginAuthenticationFragment_.super.startWalkThrough(userFirstName);
            }
        }, 0);
    }

    @Override
    public void showErrorToast( final String message ) {
        // The message is shown on the UI thread, so it can be called from the background login
        // task.
        UiThreadExecutor.runTask("cancelLoginTag", new Runnable() {
            @Override
            public void run() {
                LoginAuthenticationFragment_.super.showErrorToast(message);
            }
        }, 0);
    }

    @Override
    void callLoginService( final String mail, final String password ) {
        // The superclass login call runs off the UI thread under the login id. Results that touch
        // views go back through the UI-thread overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelLoginTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginAuthenticationFragment_.super.callLoginService(mail, password);
                } catch (Throwable e) {
                    // A throwable is handed to the process default handler, so a failure surfaces
                    // like any uncaught exception instead of disappearing inside the worker
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void incrementPhoneReminderCount() {
        // Given an empty id, this task is not grouped with the login tasks under "cancelLoginTag".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginAuthenticationFragment_.super.incrementPhoneReminderCount();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void trackingUser( final PersonalUserProfileDetailedResource personalUserProfileDetailedResource ) {
        // The tracking call runs in the background under the login id, so it is cancelled along
        // with the login work.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelLoginTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginAuthenticationFragment_.super.trackingUser(personalUserProfileDetailedResource);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects arguments in the inherited args Bundle. build creates the subclass, not the base
     * fragment, so the injection above takes place.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<LoginAuthenticationFragment_.FragmentBuilder_, LoginAuthenticationFragment> {

        @Override
        public LoginAuthenticationFragment build() {
            LoginAuthenticationFragment_ fragment_ = new LoginAuthenticationFragment_();
            // The fragment reads this Bundle back in injectFragmentArguments_ during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder for chaining; setting the same key twice keeps the last
         * value.
         */
        public LoginAuthenticationFragment_.FragmentBuilder_ isOnBoarding( boolean isOnBoarding ) {
            args.putBoolean(IS_ON_BOARDING_ARG, isOnBoarding);
            return this;
        }

        public LoginAuthenticationFragment_.FragmentBuilder_ directlyCloseAfterLogin( boolean directlyCloseAfterLogin ) {
            args.putBoolean(DIRECTLY_CLOSE_AFTER_LOGIN_ARG, directlyCloseAfterLogin);
            return this;
        }

        /**
         * Stored as an int, matching the getInt read in injectFragmentArguments_.
         */
        public LoginAuthenticationFragment_.FragmentBuilder_ selectedTabInMainActivity( int selectedTabInMainActivity ) {
            args.putInt(SELECTED_TAB_IN_MAIN_ACTIVITY_ARG, selectedTabInMainActivity);
            return this;
        }

        public LoginAuthenticationFragment_.FragmentBuilder_ showToolBar( boolean showToolBar ) {
            args.putBoolean(SHOW_TOOL_BAR_ARG, showToolBar);
            return this;
        }

        public LoginAuthenticationFragment_.FragmentBuilder_ redirectToDetailPageAfterLogin( boolean redirectToDetailPageAfterLogin ) {
            args.putBoolean(REDIRECT_TO_DETAIL_PAGE_AFTER_LOGIN_ARG, redirectToDetailPageAfterLogin);
            return this;
        }

        public LoginAuthenticationFragment_.FragmentBuilder_ isClaimFlow( boolean isClaimFlow ) {
            args.putBoolean(IS_CLAIM_FLOW_ARG, isClaimFlow);
            return this;
        }
    }
}
