/*
 * Wires a LoginFragment instance at runtime. During onCreate it injects service beans and fragment
 * arguments, and once the view exists it binds views and click handlers. It also reroutes selected
 * superclass methods onto the main thread or a background pool. Arguments travel from
 * FragmentBuilder_ through the arguments Bundle into injectFragmentArguments_. View binding flows
 * from onViewCreated through the notifier to onViewChanged, which ends by calling initUI. Every
 * rerouted task carries either cancelLoginTag or cancelSocialLoginFlowTag, so cancelling one tag
 * can drop the pending work of that flow.
 */
package com.ralvivel.app.walif.fragments.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.PersonalUserProfileDetailedResource;
import com.ralvivel.app.walif.aws.model.SocialAuthRequest;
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

/**
 * Subclass of LoginFragment that callers obtain through builder(), because the builder
 * instantiates this class and so gets the injection and thread routing below.
 */
@Deprecated
public final class LoginFragment_
    extends LoginFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys that match the literal strings used in FragmentBuilder_ and
     * injectFragmentArguments_, so renaming one means changing all of them.
     */
    public final static String DIRECTLY_CLOSE_AFTER_LOGIN_ARG = "directlyCloseAfterLogin";
    public final static String SKIP_FINISH_ARG = "skipFinish";
    /**
     * Root view returned by onCreateView; it is null before the view exists and after
     * onDestroyView, and in those windows internalFindViewById returns null.
     */
    private View contentView_;
    /**
     * Notifier owned by this fragment; onCreate installs it as the current one so init_ registers
     * this fragment on it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry for getBean and putBean, keyed by class, so a second putBean for the same
     * class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier so the registration inside init_ lands on it rather
        // than on whichever notifier was current; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the superclass already sees services and
        // arguments.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast binds to contentView_ alone, so the null check still works and lookups made
        // without a view return null.
        return ((T) contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view, and only when it returns null is fragment_login
        // inflated; attachToRoot is false because the framework attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so the destroyed hierarchy is not retained while the fragment
        // instance lives on; onViewChanged rebinds them for the next view.
        contentView_ = null;
        toolbar = null;
        emailET = null;
        passwordET = null;
        forgotPsw = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Each service comes from getInstance_ with the host activity as context, so init_ depends
        // on the fragment being attached.
        loginService = LoginService_.getInstance_(getActivity());
        webEngageUserTrackingService = WebEngageUserTrackingService_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        walkthroughService = WalkthroughService_.getInstance_(getActivity());
        profileListContainer = ProfileListContainer_.getInstance_(getActivity());
        webEngageUserTrackingService = WebEngageUserTrackingService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged for this fragment, which binds views and listeners against the
        // view just created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments, e.g.
     * builder().skipFinish(true).build().
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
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
        // A lookup returns null when the layout lacks that id; these fields are stored as they
        // come, and only the clickable views are null-checked below.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        emailET = ((EditText) hasViews.internalFindViewById(R.id.emailET));
        passwordET = ((EditText) hasViews.internalFindViewById(R.id.passwordET));
        forgotPsw = ((TextView) hasViews.internalFindViewById(R.id.forgotPsw));
        View view_login = hasViews.internalFindViewById(R.id.loginBtn);
        View view_fb = hasViews.internalFindViewById(R.id.connectFbBtn);
        View view_google = hasViews.internalFindViewById(R.id.connectGoogleBtn);
        View view_signup = hasViews.internalFindViewById(R.id.dont_have_account);
        if (view_login!= null) {
            view_login.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.loginAction();
                }

            }
            );
        }
        if (view_fb!= null) {
            view_fb.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The Facebook and Google buttons share one handler, and the clicked view is
                    // passed so socialLoginAction can branch on its id.
                    LoginFragment_.this.socialLoginAction(view);
                }

            }
            );
        }
        if (view_google != null) {
            view_google.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginFragment_.this.socialLoginAction(view);
                }
            });
        }
        if (forgotPsw!= null) {
            forgotPsw.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.goForgotPassword();
                }

            }
            );
        }
        if (view_signup!= null) {
            view_signup.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.dontHaveAccount();
                }

            }
            );
        }
        // Called last so initUI sees every bound view and registered listener.
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("skipFinish")) {
                // Read as a Serializable and cast to match the builder's putSerializable, so a
                // stored null Boolean leaves skipFinish null.
                skipFinish = ((Boolean) args.getSerializable("skipFinish"));
            }
            if (args.containsKey("directlyCloseAfterLogin")) {
                // getBoolean runs only when the key exists, so an absent key keeps the field's
                // current value instead of forcing false.
                directlyCloseAfterLogin = args.getBoolean("directlyCloseAfterLogin");
            }
        }
    }

    @Override
    public void showLoginProgressDialog() {
        // Runs the superclass dialog code on the main thread under the social-flow tag with zero
        // delay, so background tasks can call it directly.
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {


            @Override
            public void run() {
                LoginFragment_.super.showLoginProgressDialog();
            }

        }
        , 0);
    }

    @Override
    public void dismissLoginProgressDialog() {
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {


            @Override
            public void run() {
                LoginFragment_.super.dismissLoginProgressDialog();
            }

        }
        , 0);
    }

    @Override
    public void loginDone(final boolean doSameLogin) {
        // Same hop to the main thread; doSameLogin is final so the Runnable can capture it.
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {


            @Override
            public void run() {
                LoginFragment_.super.loginDone(doSameLogin);
            }

        }
        , 0);
    }

    @Override
    public void showErrorToast(final String errorMsg) {
        // The call is wrapped twice, first under cancelLoginTag and then under
        // cancelSocialLoginFlowTag. The toast appears only if neither tag is cancelled before its
        // task runs.
        UiThreadExecutor.runTask("cancelLoginTag", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {


                    @Override
                    public void run() {
                        LoginFragment_.super.showErrorToast(errorMsg);
                    }

                }
                , 0);
            }

        }
        , 0);
    }

    @Override
    void showProgressDialog() {
        // Dialogs for the password login use cancelLoginTag, which keeps them apart from the
        // social flow's tag.
        UiThreadExecutor.runTask("cancelLoginTag", new Runnable() {


            @Override
            public void run() {
                LoginFragment_.super.showProgressDialog();
            }

        }
        , 0);
    }

    @Override
    void dismissProgressDialog() {
        UiThreadExecutor.runTask("cancelLoginTag", new Runnable() {


            @Override
            public void run() {
                LoginFragment_.super.dismissProgressDialog();
            }

        }
        , 0);
    }

    @Override
    void loginFlowDone(final String userFirstName) {
        UiThreadExecutor.runTask("cancelLoginTag", new Runnable() {


            @Override
            public void run() {
                LoginFragment_.super.loginFlowDone(userFirstName);
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LoginFragment>
    {


        @Override
        public LoginFragment build() {
            // The builder creates this subclass rather than LoginFragment, and the args collected
            // by the setters become its arguments, read back later in onCreate.
            LoginFragment_ fragment_ = new LoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ skipFinish(Boolean skipFinish) {
            // Stored as a Serializable so that a null Boolean can be passed and read back as null.
            args.putSerializable("skipFinish", skipFinish);
            return this;
        }

        public FragmentBuilder_ directlyCloseAfterLogin(boolean directlyCloseAfterLogin) {
            args.putBoolean("directlyCloseAfterLogin", directlyCloseAfterLogin);
            return this;
        }

    }

    @Override
    public void doAuthLogin(final boolean arg0) {
        // Runs the superclass login off the main thread with zero delay and an empty serial
        // string. Any Throwable goes to the default uncaught-exception handler instead of being
        // lost inside the pool.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSocialLoginFlowTag", 0, "") {

            public void execute() {
                try {
                    LoginFragment_.super.doAuthLogin(arg0);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void sendGoogleAnalyticsEvent() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSocialLoginFlowTag", 0, "") {

            public void execute() {
                try {
                    LoginFragment_.super.sendGoogleAnalyticsEvent();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void needToWalkThrought(final SocialAuthRequest newProfile) {
        // The walkthrough check, the password login call and user tracking all run in the
        // background under cancelLoginTag.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelLoginTag", 0, "") {

            public void execute() {
                try {
                    LoginFragment_.super.needToWalkThrought(newProfile);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void callLoginService(final String emailAddress, final String pswd) {
        // The credentials are captured as finals and sent from the background task, so the network
        // call never blocks the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelLoginTag", 0, "") {

            public void execute() {
                try {
                    LoginFragment_.super.callLoginService(emailAddress, pswd);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void trackingUser(final PersonalUserProfileDetailedResource userProfile) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelLoginTag", 0, "") {

            public void execute() {
                try {
                    LoginFragment_.super.trackingUser(userProfile);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
