/*
 * Adds dependency injection, view binding and thread dispatch to SignupFragment. In onCreate,
 * init_ obtains the login, tracking and walkthrough services and registers this fragment on a
 * temporary OnViewChangedNotifier. onViewCreated later fires that notifier, so onViewChanged looks
 * up views inside contentView_, attaches click handlers and calls initUI. Overrides that touch
 * dialogs, toasts or signup results are posted to the UI thread. doAuthLogin,
 * sendGoogleAnalyticsEvent and trySignup run on a background executor. Each task is tagged with
 * either the social-login tag or the signup tag, so cancelling that tag drops the pending work.
 */
package com.ralvivel.app.walif.fragments.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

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

public final class SignupFragment_
        extends SignupFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during onCreate and notifies them only after the view exists,
     * so binding happens after inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-fragment bean store for BeanHolder, keyed by class; a second putBean with the same class
     * replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Root view kept from onCreateView until onDestroyView; internalFindViewById searches only
     * inside it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle bundle) {
        // This fragment's notifier is swapped in so that the registration inside init_ lands on
        // it; the previous notifier is restored after super.onCreate so registrations made
        // elsewhere are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Services are assigned before super.onCreate, so the superclass can already use them in
        // its own onCreate.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before inflation or after onDestroyView, which the null checks in
        // onViewChanged rely on.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; fragment_signup is inflated only
        // when super returns null, with attachToRoot false because the fragment manager adds the
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_signup, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and every bound view so the destroyed hierarchy is not kept; all of them
        // are bound again on the next onViewCreated.
        contentView_ = null;
        toolbar = null;
        nameET = null;
        surnameET = null;
        emailET = null;
        passwordET = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is already available here because onCreate runs after the fragment is
        // attached.
        loginService = LoginService_.getInstance_(getActivity());
        webEngageUserTrackingService = WebEngageUserTrackingService_.getInstance_(getActivity());
        walkthroughService= WalkthroughService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so onViewChanged binds fields and calls initUI once the
        // view is in place.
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
        // Each cast assumes the id has that widget type in the layout; an id that is missing
        // yields null rather than failing.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        nameET = ((EditText) hasViews.internalFindViewById(R.id.nameET));
        surnameET = ((EditText) hasViews.internalFindViewById(R.id.surnameET));
        emailET = ((EditText) hasViews.internalFindViewById(R.id.emailET));
        passwordET = ((EditText) hasViews.internalFindViewById(R.id.passwordET));
        final View view_signupBtn = hasViews.internalFindViewById(R.id.signupBtn);
        final View view_terms_and_conds = hasViews.internalFindViewById(R.id.terms_and_conds);
        final View view_connectFbBtn = hasViews.internalFindViewById(R.id.connectFbBtn);
        final View view_connectGoogleBtn = hasViews.internalFindViewById(R.id.connectGoogleBtn);
        // A listener is attached only when its view exists, so a layout without one of these
        // buttons just skips that handler.
        if (view_signupBtn != null) {
            view_signupBtn.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signupAction();
                }
            });
        }
        if (view_terms_and_conds != null) {
            view_terms_and_conds.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToTerms();
                }
            });
        }
        if (view_connectFbBtn != null) {
            view_connectFbBtn.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both social buttons share socialLoginAction; the clicked view is passed on
                    // so the handler receives which button was pressed.
                    socialLoginAction(view);
                }
            });
        }
        if (view_connectGoogleBtn != null) {
            view_connectGoogleBtn.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    socialLoginAction(view);
                }
            });
        }
        // Called last, so initUI can rely on every bound field and listener.
        initUI();
    }

    @Override
    public void showLoginProgressDialog() {
        // Posted to the UI thread with no delay under the social-login tag, so the call is valid
        // from the background login task and is dropped when the superclass's onDetach cancels
        // that tag.
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {
            @Override
            public void run() {
                SignupFragment_.super.showLoginProgressDialog();
            }
        }, 0);
    }

    @Override
    public void dismissLoginProgressDialog() {
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {
            @Override
            public void run() {
                SignupFragment_.super.dismissLoginProgressDialog();
            }
        }, 0);
    }

    @Override
    public void loginDone(final boolean isSignUp) {
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {
            @Override
            public void run() {
                SignupFragment_.super.loginDone(isSignUp);
            }
        }, 0);
    }

    @Override
    public void showErrorToast(final String errorMessage) {
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {
            @Override
            public void run() {
                SignupFragment_.super.showErrorToast(errorMessage);
            }
        }, 0);
    }

    @Override
    void signUpFlowDone(final String username) {
        // These two results are tied to the signup tag rather than the social-login tag, so
        // cancelling social login does not remove them.
        UiThreadExecutor.runTask("cancelSignupTag", new Runnable() {
            @Override
            public void run() {
                SignupFragment_.super.signUpFlowDone(username);
            }
        }, 0);
    }

    @Override
    void postSignup(final boolean success, final boolean emailInUse) {
        UiThreadExecutor.runTask("cancelSignupTag", new Runnable() {
            @Override
            public void run() {
                SignupFragment_.super.postSignup(success, emailInUse);
            }
        }, 0);
    }

    @Override
    public void doAuthLogin(final boolean isSignUp) {
        // Runs the superclass login on a background executor; any Throwable goes to the default
        // uncaught exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSocialLoginFlowTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    SignupFragment_.super.doAuthLogin(isSignUp);
                } catch (Throwable e) {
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
                    SignupFragment_.super.sendGoogleAnalyticsEvent();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void trySignup() {
        // The signup request runs off the UI thread under the signup tag; its results come back
        // through the UI-thread overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSignupTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    SignupFragment_.super.trySignup();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SignupFragment> {


        @Override
        public SignupFragment build() {
            // build always returns SignupFragment_, so the injection and binding above apply, and
            // the builder's args become the fragment's arguments.
            SignupFragment_ fragment_ = new SignupFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
