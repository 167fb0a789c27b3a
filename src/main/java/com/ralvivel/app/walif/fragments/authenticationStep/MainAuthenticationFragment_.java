/*
 * Builds a login and signup fragment on top of MainAuthenticationFragment and wires it into the
 * AndroidAnnotations runtime. During onCreate it swaps in its own view-change notifier so that
 * init_ can register for view callbacks, then reads fragment arguments and looks up shared
 * services. Once onViewCreated fires, onViewChanged binds the layout's views, attaches click
 * handlers and calls initUI. Several overridden methods move the parent's work onto the main
 * thread or a background thread under cancellable tags. The nested builder packs the arguments
 * that injectFragmentArguments_ later reads back under the same keys.
 */
package com.ralvivel.app.walif.fragments.authenticationStep;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.SocialAuthRequest;
import com.ralvivel.app.walif.services.LoginService_;
import com.ralvivel.app.walif.services.UserService_;
import com.ralvivel.app.walif.services.WalkthroughService_;
import com.ralvivel.app.walif.services.WebEngageUserTrackingService_;

import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainAuthenticationFragment_
        extends MainAuthenticationFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by FragmentBuilder_ (which writes them) and injectFragmentArguments_
     * (which reads them), so renaming one side alone would silently drop that argument.
     */
    public final static String IS_ON_BOARDING_ARG = "isOnBoarding";
    public final static String IS_IN_MODAL_ARG = "isInModal";
    public final static String SHOW_NEW_MODAL_FOR_LOGIN_ARG = "showNewModalForLogin";
    public final static String IS_NESTED_NAVIGATION_ARG = "isNestedNavigation";
    public final static String SELECTED_TAB_IN_MAIN_ACTIVITY_ARG = "selectedTabInMainActivity";
    public final static String SAVE_PENDING_PAGE_BEFOR_SIGNUP_ARG = "savePendingPageBeforSignup";
    public final static String PENDING_PAGE_BEFOR_SIGNUP_ARG = "pendingPageBeforSignup";
    public final static String REDIRECT_TO_DETAIL_PAGE_AFTER_LOGIN_ARG = "redirectToDetailPageAfterLogin";
    public final static String CUSTOM_ACTION_COPY_ARG = "customActionCopy";
    public final static String IS_CLAIM_FLOW_ARG = "isClaimFlow";

    /**
     * Owned by this instance; it holds the listener registered in init_ and is fired once from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-fragment bean store for the BeanHolder contract; it starts empty and is keyed by class,
     * so a second putBean for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Root view returned by the parent's onCreateView; it is null before that and again after
     * onDestroyView, which is what makes internalFindViewById return null outside the view's
     * lifetime.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whatever notifier is current, so this
        // fragment's notifier is made current first and the previous one is saved.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so colors, arguments and services are already set when
        // the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the saved notifier keeps listener registrations made later by other components
        // from landing on this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type surfaces as a
        // ClassCastException at the caller's assignment rather than here.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing every bound view lets the fragment instance outlive its view (for example on
        // the back stack) without holding the old hierarchy; onViewChanged rebinds them when a new
        // view is created.
        super.onDestroyView();
        contentView_ = null;
        container = null;
        logoIV = null;
        infoTV = null;
        termsInfoTV = null;
        terms_and_condsTV = null;
        signUpSwitchBtn = null;
        orTV = null;
        loginSwitchBtn = null;
        backgroundRL = null;
        googleBtn = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Goes to onViewChangedNotifier_ only because onCreate made it current just before calling
        // this method.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity is needed for color resolution and service lookup, so this relies on the
        // fragment being attached, which holds during onCreate.
        promptGray = ContextCompat.getColor(getActivity(), R.color.walif_grey1);
        white = ContextCompat.getColor(getActivity(), R.color.adaptive_white);
        // Arguments are read before the services are fetched; neither step depends on the other,
        // but both finish before the parent's onCreate runs.
        injectFragmentArguments_();
        // Each service comes from its own getInstance_ factory using the activity as context,
        // rather than being built per fragment.
        loginService = LoginService_.getInstance_(getActivity());
        webEngageUserTrackingService = WebEngageUserTrackingService_.getInstance_(getActivity());
        walkthroughService = WalkthroughService_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        webEngageUserTrackingService = WebEngageUserTrackingService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires after the parent's onViewCreated, so view binding and initUI run once
        // contentView_ is already set by onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating this fragment with arguments, for example
     * builder().isOnBoarding(true).selectedTabInMainActivity(2).build().
     */
    public static MainAuthenticationFragment_.FragmentBuilder_ builder() {
        return new MainAuthenticationFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored; the cast is unchecked like internalFindViewById.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup yields null when the current layout lacks that id, which is why each listener
        // below is attached only after a null check.
        container = hasViews.internalFindViewById(R.id.container);
        logoIV = (ImageView) hasViews.internalFindViewById(R.id.logoIV);
        infoTV = (TextView) hasViews.internalFindViewById(R.id.infoTV);
        termsInfoTV = (TextView) hasViews.internalFindViewById(R.id.termsInfoTV);
        terms_and_condsTV = (TextView) hasViews.internalFindViewById(R.id.terms_and_condsTV);
        signUpSwitchBtn = (TextView) hasViews.internalFindViewById(R.id.signUpSwitchBtn);
        orTV = (TextView) hasViews.internalFindViewById(R.id.orTV);
        loginSwitchBtn = (TextView) hasViews.internalFindViewById(R.id.loginSwitchBtn);
        backgroundRL = (RelativeLayout) hasViews.internalFindViewById(R.id.backgroundRL);
        googleBtn = (FancyButton) hasViews.internalFindViewById(R.id.googleBtn);
        // Kept only as a local, since the facebookBtn view is needed just to attach its click
        // handler and is not stored in a field.
        View view_facebookBtn = hasViews.internalFindViewById(R.id.facebookBtn);
        if (terms_and_condsTV != null) {
            terms_and_condsTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    MainAuthenticationFragment_.this.goToTerms();
                }
            });
        }
        if (view_facebookBtn != null) {
            view_facebookBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Both social buttons share socialLoginAction and pass the clicked view
                    // itself, so that one method receives the view from either button.
                    MainAuthenticationFragment_.this.socialLoginAction(view);
                }
            });
        }
        if (googleBtn != null) {
            googleBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainAuthenticationFragment_.this.socialLoginAction(view);
                }
            });
        }
        if (loginSwitchBtn != null) {
            loginSwitchBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainAuthenticationFragment_.this.goToLogin();
                }
            });
        }
        if (signUpSwitchBtn != null) {
            signUpSwitchBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainAuthenticationFragment_.this.goToSignup();
                }
            });
        }
        // Called last, after every view field is bound and every listener is attached, so initUI
        // can rely on those fields reflecting the new layout.
        initUI();
    }

    private void injectFragmentArguments_() {
        // With no arguments bundle, every field keeps the value the parent class gives it.
        Bundle args_ = getArguments();
        if (args_ != null) {
            // The containsKey check matters: getBoolean and getInt would otherwise overwrite the
            // parent's default with false or 0 for keys the caller never set. With the example
            // builder call, only isOnBoarding becomes true and selectedTabInMainActivity becomes
            // 2.
            if (args_.containsKey(IS_ON_BOARDING_ARG)) {
                isOnBoarding = args_.getBoolean(IS_ON_BOARDING_ARG);
            }
            if (args_.containsKey(IS_IN_MODAL_ARG)) {
                isInModal = args_.getBoolean(IS_IN_MODAL_ARG);
            }
            if (args_.containsKey(SHOW_NEW_MODAL_FOR_LOGIN_ARG)) {
                showNewModalForLogin = args_.getBoolean(SHOW_NEW_MODAL_FOR_LOGIN_ARG);
            }
            if (args_.containsKey(IS_NESTED_NAVIGATION_ARG)) {
                isNestedNavigation = args_.getBoolean(IS_NESTED_NAVIGATION_ARG);
            }
            if (args_.containsKey(SELECTED_TAB_IN_MAIN_ACTIVITY_ARG)) {
                selectedTabInMainActivity = args_.getInt(SELECTED_TAB_IN_MAIN_ACTIVITY_ARG);
            }
            if (args_.containsKey(SAVE_PENDING_PAGE_BEFOR_SIGNUP_ARG)) {
                savePendingPageBeforSignup = args_.getBoolean(SAVE_PENDING_PAGE_BEFOR_SIGNUP_ARG);
            }
            if (args_.containsKey(PENDING_PAGE_BEFOR_SIGNUP_ARG)) {
                pendingPageBeforSignup = args_.getInt(PENDING_PAGE_BEFOR_SIGNUP_ARG);
            }
            if (args_.containsKey(REDIRECT_TO_DETAIL_PAGE_AFTER_LOGIN_ARG)) {
                redirectToDetailPageAfterLogin = args_.getBoolean(REDIRECT_TO_DETAIL_PAGE_AFTER_LOGIN_ARG);
            }
            if (args_.containsKey(CUSTOM_ACTION_COPY_ARG)) {
                // A caller can store a null string here, and containsKey is still true, so
                // customActionCopy may end up null.
                customActionCopy = args_.getString(CUSTOM_ACTION_COPY_ARG);
            }
            if (args_.containsKey(IS_CLAIM_FLOW_ARG)) {
                isClaimFlow = args_.getBoolean(IS_CLAIM_FLOW_ARG);
            }
        }
    }

    @Override
    public void showLoginProgressDialog() {
        // Posted to the main thread with zero delay under the id cancelSocialLoginFlowTag, so
        // callers from background tasks can safely touch the UI and UiThreadExecutor.cancelAll
        // with that id can drop it if it has not run yet.
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {

            @Override
            public void run() {
                MainAuthenticationFragment_.super.showLoginProgressDialog();
            }
        }, 0);
    }

    @Override
    public void dismissLoginProgressDialog() {
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {

            @Override
            public void run() {
                MainAuthenticationFragment_.super.dismissLoginProgressDialog();
            }
        }, 0);
    }

    @Override
    public void loginDone(final boolean signUp) {
        // The signUp flag is captured as final so the posted runnable passes the caller's value to
        // the parent once it runs.
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {

            @Override
            public void run() {
                MainAuthenticationFragment_.super.loginDone(signUp);
            }
        }, 0);
    }

    @Override
    public void showErrorToast(final String errorMsg) {
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {

            @Override
            public void run() {
                MainAuthenticationFragment_.super.showErrorToast(errorMsg);
            }
        }, 0);
    }

    @Override
    public void redirectAfterLogin() {
        // Unlike the methods above, this posting carries no cancel id, so cancelling
        // cancelSocialLoginFlowTag does not remove it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainAuthenticationFragment_.super.redirectAfterLogin();
            }
        }, 0);
    }

    @Override
    void dismissProgressDialog() {
        // Grouped under cancelSocialSignupTag, a separate id from the login flow, so the two
        // groups can be cancelled independently.
        UiThreadExecutor.runTask("cancelSocialSignupTag", new Runnable() {

            @Override
            public void run() {
                MainAuthenticationFragment_.super.dismissProgressDialog();
            }
        }, 0);
    }

    @Override
    void startWalkThrough(final String redirectUrl) {
        UiThreadExecutor.runTask("cancelSocialSignupTag", new Runnable() {

            @Override
            public void run() {
                MainAuthenticationFragment_.super.startWalkThrough(redirectUrl);
            }
        }, 0);
    }

    @Override
    public void doAuthLogin(final boolean signUp) {
        // The parent's doAuthLogin runs off the main thread under cancelSocialLoginFlowTag, so it
        // may do blocking network work; any UI updates go through the main-thread overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSocialLoginFlowTag", 0, "") {

            @Override
            public void execute() {
                try {
                    MainAuthenticationFragment_.super.doAuthLogin(signUp);
                } catch (Throwable e) {
                    // Any Throwable is handed to the thread's default uncaught-exception handler
                    // instead of being lost inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void sendGoogleAnalyticsEvent() {
        // Analytics sending shares the login-flow id, so it can be cancelled together with
        // doAuthLogin.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSocialLoginFlowTag", 0, "") {

            @Override
            public void execute() {
                try {
                    MainAuthenticationFragment_.super.sendGoogleAnalyticsEvent();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void weTrackingUser() {
        // Tracking work is grouped under the signup id alongside needToWalkThrough,
        // dismissProgressDialog and startWalkThrough.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSocialSignupTag", 0, "") {

            @Override
            public void execute() {
                try {
                    MainAuthenticationFragment_.super.weTrackingUser();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void needToWalkThrough(final SocialAuthRequest socialAuthRequest) {
        // The request is captured as final and checked only by the parent method when the
        // background task runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSocialSignupTag", 0, "") {

            @Override
            public void execute() {
                try {
                    MainAuthenticationFragment_.super.needToWalkThrough(socialAuthRequest);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void incrementPhoneReminderCount() {
        // Submitted with no cancel id, so neither flow's cancellation affects this counter update.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MainAuthenticationFragment_.super.incrementPhoneReminderCount();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Each setter writes one key into the inherited args bundle and returns the builder for
     * chaining; keys not set are simply absent.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MainAuthenticationFragment> {

        @Override
        public MainAuthenticationFragment build() {
            // Always creates this subclass rather than the parent, so the notifier setup, argument
            // injection and thread dispatch above take effect.
            MainAuthenticationFragment_ fragment_ = new MainAuthenticationFragment_();
            // The arguments are attached before the fragment is returned, so they are present when
            // onCreate reads them through injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
        }

        public MainAuthenticationFragment_.FragmentBuilder_ isOnBoarding(boolean isOnBoarding) {
            args.putBoolean(IS_ON_BOARDING_ARG, isOnBoarding);
            return this;
        }

        public MainAuthenticationFragment_.FragmentBuilder_ isInModal(boolean isInModal) {
            args.putBoolean(IS_IN_MODAL_ARG, isInModal);
            return this;
        }

        public MainAuthenticationFragment_.FragmentBuilder_ showNewModalForLogin(boolean showNewModalForLogin) {
            args.putBoolean(SHOW_NEW_MODAL_FOR_LOGIN_ARG, showNewModalForLogin);
            return this;
        }

        public MainAuthenticationFragment_.FragmentBuilder_ isNestedNavigation(boolean isNestedNavigation) {
            args.putBoolean(IS_NESTED_NAVIGATION_ARG, isNestedNavigation);
            return this;
        }

        /**
         * Stored with putInt, matching the getInt read in injectFragmentArguments_; using a
         * different type on either side would lose the value.
         */
        public MainAuthenticationFragment_.FragmentBuilder_ selectedTabInMainActivity(int selectedTabInMainActivity) {
            args.putInt(SELECTED_TAB_IN_MAIN_ACTIVITY_ARG, selectedTabInMainActivity);
            return this;
        }

        public MainAuthenticationFragment_.FragmentBuilder_ savePendingPageBeforSignup(boolean savePendingPageBeforSignup) {
            args.putBoolean(SAVE_PENDING_PAGE_BEFOR_SIGNUP_ARG, savePendingPageBeforSignup);
            return this;
        }

        public MainAuthenticationFragment_.FragmentBuilder_ pendingPageBeforSignup(int pendingPageBeforSignup) {
            args.putInt(PENDING_PAGE_BEFOR_SIGNUP_ARG, pendingPageBeforSignup);
            return this;
        }

        public MainAuthenticationFragment_.FragmentBuilder_ redirectToDetailPageAfterLogin(boolean redirectToDetailPageAfterLogin) {
            args.putBoolean(REDIRECT_TO_DETAIL_PAGE_AFTER_LOGIN_ARG, redirectToDetailPageAfterLogin);
            return this;
        }

        /**
         * Stored with putString; passing null still creates the key, so the fragment field is set
         * to null rather than kept at its default.
         */
        public MainAuthenticationFragment_.FragmentBuilder_ customActionCopy(String customActionCopy) {
            args.putString(CUSTOM_ACTION_COPY_ARG, customActionCopy);
            return this;
        }

        public MainAuthenticationFragment_.FragmentBuilder_ isClaimFlow(boolean isClaimFlow) {
            args.putBoolean(IS_CLAIM_FLOW_ARG, isClaimFlow);
            return this;
        }
    }
}
