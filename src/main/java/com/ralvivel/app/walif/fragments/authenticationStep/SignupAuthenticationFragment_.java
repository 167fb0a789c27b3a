/*
 * Extends the signup fragment with view binding, argument injection, service lookup and thread
 * dispatch. onCreate runs init_ while this instance's own notifier is installed, so the listener
 * registered there is tied to this fragment. init_ copies Bundle arguments into superclass fields
 * and fetches three services. Once the view exists, onViewCreated fires onViewChanged, which finds
 * views through the root kept by onCreateView, wires click handlers and calls initUI. Several
 * overrides re-post their superclass bodies to the UI thread or to a background executor under a
 * cancel tag, and a nested builder packs arguments into a Bundle before creating the fragment.
 */
package com.ralvivel.app.walif.fragments.authenticationStep;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.LoginService_;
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

public final class SignupAuthenticationFragment_
    extends SignupAuthenticationFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by the builder setters and injectFragmentArguments_; a key must match
     * on both sides or the value is never read and the field keeps its default.
     */
    public final static String SHOW_TOOL_BAR_ARG = "showToolBar";
    public final static String IS_CLAIM_FLOW_ARG = "isClaimFlow";
    public final static String REDIRECT_TO_DETAIL_PAGE_AFTER_LOGIN_ARG = "redirectToDetailPageAfterLogin";
    public final static String IS_ON_BOARDING_ARG = "isOnBoarding";
    public final static String IS_NESTED_NAVIGATION_ARG = "isNestedNavigation";
    public final static String SELECTED_TAB_IN_MAIN_ACTIVITY_AFTER_LOGIN_ARG = "selectedTabInMainActivityAfterLogin";
    public final static String DIRECTLY_CLOSE_AFTER_LOGIN_ARG = "directlyCloseAfterLogin";
    /**
     * Root view returned by super.onCreateView; it is null before creation and after
     * onDestroyView, and internalFindViewById then returns null for every id.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so the registration there lands on this
        // fragment's notifier, then the previous one is restored. init_ runs before super.onCreate
        // so arguments and services are already set when the superclass body executes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Lookups go through the stored root rather than getView, so they work right after
        // onCreateView returns.
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every bound view after the superclass teardown so a fragment kept without a view
        // holds no stale views; onViewChanged assigns them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        this.container = null;
        this.emailET = null;
        this.passwordET = null;
        this.firstNameET = null;
        this.lastNameET = null;
        this.mobileNumberET = null;
        this.passwordTIL = null;
        this.emailTIL = null;
        this.firstNameTIL = null;
        this.lastNameTIL = null;
        this.mobileNumberTIL = null;
        this.prefixTV = null;
        this.toolbar = null;
        this.toolbarFL = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Each service is fetched with the hosting activity as context, so init_ needs the
        // fragment to be attached.
        loginService = LoginService_.getInstance_(getActivity());
        webEngageUserTrackingService = WebEngageUserTrackingService_.getInstance_(getActivity());
        walkthroughService = WalkthroughService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The superclass runs its own view setup first; the notification then triggers
        // onViewChanged on this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments; see FragmentBuilder_.
     */
    public static SignupAuthenticationFragment_ .FragmentBuilder_ builder() {
        return new SignupAuthenticationFragment_ .FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast, so the caller must ask with the same class used in putBean or the cast
        // fails at the use site.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is absent from the inflated layout, leaving that
        // field null; a view of another type throws ClassCastException here.
        container = ((ViewGroup) hasViews.internalFindViewById(R.id.container));
        emailET = ((TextInputEditText) hasViews.internalFindViewById(R.id.emailET));
        passwordET = ((TextInputEditText) hasViews.internalFindViewById(R.id.passwordET));
        firstNameET = ((TextInputEditText) hasViews.internalFindViewById(R.id.firstNameET));
        lastNameET = ((TextInputEditText) hasViews.internalFindViewById(R.id.lastNameET));
        mobileNumberET = ((TextInputEditText) hasViews.internalFindViewById(R.id.mobileNumberET));
        passwordTIL = ((TextInputLayout) hasViews.internalFindViewById(R.id.passwordTIL));
        emailTIL = ((TextInputLayout) hasViews.internalFindViewById(R.id.emailTIL));
        firstNameTIL = ((TextInputLayout) hasViews.internalFindViewById(R.id.firstNameTIL));
        lastNameTIL = ((TextInputLayout) hasViews.internalFindViewById(R.id.lastNameTIL));
        mobileNumberTIL = ((TextInputLayout) hasViews.internalFindViewById(R.id.mobileNumberTIL));
        prefixTV = ((TextView) hasViews.internalFindViewById(R.id.prefixTV));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbarFL = ((FrameLayout) hasViews.internalFindViewById(R.id.toolbarFL));
        // These four views are only needed to attach listeners, so they stay local instead of
        // being stored in fields.
        View view_terms_and_condsTV = hasViews.internalFindViewById(R.id.terms_and_condsTV);
        View view_loginSwitchBtn = hasViews.internalFindViewById(R.id.loginSwitchBtn);
        View view_signupBtn = hasViews.internalFindViewById(R.id.signupBtn);
        View view_containerLL = hasViews.internalFindViewById(R.id.containerLL);
        // A missing view just skips its listener, so a layout without one of these ids still binds
        // the rest.
        if (view_terms_and_condsTV!= null) {
            view_terms_and_condsTV.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignupAuthenticationFragment_.this.goToTerms();
                }
            }
            );
        }
        if (view_loginSwitchBtn!= null) {
            view_loginSwitchBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignupAuthenticationFragment_.this.goToLogin();
                }
            }
            );
        }
        if (view_signupBtn!= null) {
            view_signupBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignupAuthenticationFragment_.this.signupAction();
                }
            }
            );
        }
        if (view_containerLL!= null) {
            view_containerLL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignupAuthenticationFragment_.this.onClickBackground();
                }
            }
            );
        }
        // initUI runs last, after all fields are bound and listeners attached, so it can rely on
        // them.
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Each key overrides its field only when present; with builder().showToolBar(true) alone,
        // only showToolBar changes and isClaimFlow keeps its default. A null Bundle leaves all
        // seven fields untouched.
        if (args!= null) {
            if (args.containsKey(IS_ON_BOARDING_ARG)) {
                isOnBoarding = args.getBoolean(IS_ON_BOARDING_ARG);
            }
            if (args.containsKey(DIRECTLY_CLOSE_AFTER_LOGIN_ARG)) {
                directlyCloseAfterLogin = args.getBoolean(DIRECTLY_CLOSE_AFTER_LOGIN_ARG);
            }
            if (args.containsKey(SHOW_TOOL_BAR_ARG)) {
                showToolBar = args.getBoolean(SHOW_TOOL_BAR_ARG);
            }
            if (args.containsKey(IS_NESTED_NAVIGATION_ARG)) {
                isNestedNavigation = args.getBoolean(IS_NESTED_NAVIGATION_ARG);
            }
            if (args.containsKey(SELECTED_TAB_IN_MAIN_ACTIVITY_AFTER_LOGIN_ARG)) {
                // The only integer argument; the rest are read as booleans.
                selectedTabInMainActivityAfterLogin = args.getInt(SELECTED_TAB_IN_MAIN_ACTIVITY_AFTER_LOGIN_ARG);
            }
            if (args.containsKey(REDIRECT_TO_DETAIL_PAGE_AFTER_LOGIN_ARG)) {
                redirectToDetailPageAfterLogin = args.getBoolean(REDIRECT_TO_DETAIL_PAGE_AFTER_LOGIN_ARG);
            }
            if (args.containsKey(IS_CLAIM_FLOW_ARG)) {
                isClaimFlow = args.getBoolean(IS_CLAIM_FLOW_ARG);
            }
        }
    }

    @Override
    public void showLoginProgressDialog() {
        // The superclass body is handed to the UI thread executor with no delay, so callers on
        // background threads, such as the social login task, can update the dialog. The tag groups
        // these posts so pending ones can be cancelled together.
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {


            @Override
            public void run() {
                SignupAuthenticationFragment_.super.showLoginProgressDialog();
            }
        }
        , 0L);
    }

    @Override
    public void dismissLoginProgressDialog() {
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {


            @Override
            public void run() {
                SignupAuthenticationFragment_.super.dismissLoginProgressDialog();
            }
        }
        , 0L);
    }

    @Override
    public void loginDone(final boolean isSignUp) {
        // isSignUp is final so the runnable can capture it and pass it through unchanged.
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {


            @Override
            public void run() {
                SignupAuthenticationFragment_.super.loginDone(isSignUp);
            }
        }
        , 0L);
    }

    @Override
    public void showErrorToast(final String errorMessage) {
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {


            @Override
            public void run() {
                SignupAuthenticationFragment_.super.showErrorToast(errorMessage);
            }
        }
        , 0L);
    }

    @Override
    void showInvalidEmail(final String errorMessage) {
        // Uses the signup tag, grouping this post with trySignup and postSignup rather than the
        // social login tasks.
        UiThreadExecutor.runTask("cancelSignupTag", new Runnable() {


            @Override
            public void run() {
                SignupAuthenticationFragment_.super.showInvalidEmail(errorMessage);
            }
        }
        , 0L);
    }

    @Override
    void postSignup(final boolean isSuccess) {
        // trySignup runs off the main thread; its outcome is expected to come back through here,
        // which puts the superclass handling on the UI thread.
        UiThreadExecutor.runTask("cancelSignupTag", new Runnable() {


            @Override
            public void run() {
                SignupAuthenticationFragment_.super.postSignup(isSuccess);
            }
        }
        , 0L);
    }

    @Override
    public void doAuthLogin(final boolean isSignUp) {
        // The superclass body runs on the background executor under the social login tag with no
        // delay, keeping network or blocking work off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSocialLoginFlowTag", 0L, "") {


            @Override
            public void execute() {
                try {
                    SignupAuthenticationFragment_.super.doAuthLogin(isSignUp);
                } catch (Throwable e) {
                    // A failure is forwarded to the default uncaught exception handler with the
                    // worker thread, so it is reported rather than lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void sendGoogleAnalyticsEvent() {
        // Analytics sending shares the social login tag, so cancelling that tag also drops a
        // pending analytics task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSocialLoginFlowTag", 0L, "") {


            @Override
            public void execute() {
                try {
                    SignupAuthenticationFragment_.super.sendGoogleAnalyticsEvent();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void trySignup() {
        // Signup runs in the background under cancelSignupTag; UI feedback must go through the
        // UI-posting overrides such as showInvalidEmail and postSignup.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSignupTag", 0L, "") {


            @Override
            public void execute() {
                try {
                    SignupAuthenticationFragment_.super.trySignup();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Collects arguments in the inherited args Bundle; each setter writes one key and returns the
     * builder for chaining.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SignupAuthenticationFragment_ .FragmentBuilder_, SignupAuthenticationFragment>
    {


        @Override
        public SignupAuthenticationFragment build() {
            // Creates this subclass rather than the base class so the threading and binding
            // overrides apply; the arguments are attached before return and read later in
            // onCreate.
            SignupAuthenticationFragment_ fragment_ = new SignupAuthenticationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * For example builder().isOnBoarding(true).selectedTabInMainActivityAfterLogin(2).build()
         * stores two keys, and injectFragmentArguments_ then sets exactly those two fields.
         */
        public SignupAuthenticationFragment_ .FragmentBuilder_ isOnBoarding(boolean isOnBoarding) {
            args.putBoolean(IS_ON_BOARDING_ARG, isOnBoarding);
            return this;
        }

        public SignupAuthenticationFragment_ .FragmentBuilder_ directlyCloseAfterLogin(boolean directlyCloseAfterLogin) {
            args.putBoolean(DIRECTLY_CLOSE_AFTER_LOGIN_ARG, directlyCloseAfterLogin);
            return this;
        }

        public SignupAuthenticationFragment_ .FragmentBuilder_ showToolBar(boolean showToolBar) {
            args.putBoolean(SHOW_TOOL_BAR_ARG, showToolBar);
            return this;
        }

        public SignupAuthenticationFragment_ .FragmentBuilder_ isNestedNavigation(boolean isNestedNavigation) {
            args.putBoolean(IS_NESTED_NAVIGATION_ARG, isNestedNavigation);
            return this;
        }

        /**
         * Stored with putInt to match the getInt read in injectFragmentArguments_; a different
         * type under this key would not be read back as the intended value.
         */
        public SignupAuthenticationFragment_ .FragmentBuilder_ selectedTabInMainActivityAfterLogin(int selectedTabInMainActivityAfterLogin) {
            args.putInt(SELECTED_TAB_IN_MAIN_ACTIVITY_AFTER_LOGIN_ARG, selectedTabInMainActivityAfterLogin);
            return this;
        }

        public SignupAuthenticationFragment_ .FragmentBuilder_ redirectToDetailPageAfterLogin(boolean redirectToDetailPageAfterLogin) {
            args.putBoolean(REDIRECT_TO_DETAIL_PAGE_AFTER_LOGIN_ARG, redirectToDetailPageAfterLogin);
            return this;
        }

        public SignupAuthenticationFragment_ .FragmentBuilder_ isClaimFlow(boolean isClaimFlow) {
            args.putBoolean(IS_CLAIM_FLOW_ARG, isClaimFlow);
            return this;
        }

    }

}
