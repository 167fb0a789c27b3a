/*
 * Entry screen of the sign-in flow, with buttons for signup, login, Facebook and Google. Signup
 * and login push their screens through mFragmentNavigation, while the social buttons start the
 * provider flows of SocialLoginFlowFragment, which reports back through socialLoginFlowResult. A
 * successful social result posts LoginDoneEvent and backs out of the host. The goToSignup flag
 * lets a caller open the signup screen straight away on the first resume. The toolbar is installed
 * as the action bar whenever the screen becomes visible, and its Skip item closes the whole
 * activity.
 */
package com.ralvivel.app.walif.fragments.auth;

import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.AuthMainActivity;
import com.ralvivel.app.walif.aws.model.SocialAuthRequest;
import com.ralvivel.app.walif.services.LoginService;

import org.greenrobot.eventbus.EventBus;

public class AuthHomeFragment extends SocialLoginFlowFragment {


    Toolbar toolbar;

    /**
     * Set from the "goToSignup" argument by the generated subclass; the first onResume clears it
     * and pushes the signup screen once.
     */
    boolean goToSignup;

    public static final String TAG = "AutHomeFrag";

    void signupAction() {
        mFragmentNavigation.pushFragment(new SignupFragment_());
    }

    void loginAction() {
        mFragmentNavigation.pushFragment(new LoginFragment_());
    }

    /**
     * Both social buttons share this handler and the view id picks the provider. Any other id does
     * nothing.
     */
    void socialLoginAction(View view) {
        switch (view.getId()) {
            case R.id.connectFbBtn:
                facebookLoginAction(false);
                break;
            case R.id.connectGoogleBtn:
                googlePlusLoginAction(false);
                break;
        }
    }

    void initUI() {
        setUpToolBar();
    }

    /**
     * toolbar is null until the view is bound and again after the view is destroyed, so calls
     * outside that window do nothing. It is rerun from onHiddenChanged because a pushed screen
     * such as LoginFragment sets its own toolbar as the action bar.
     */
    private void setUpToolBar() {
        if (toolbar != null) {
            toolbar.setTag("1");
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            getActivity().setTitle("");
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setUpToolBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before navigating, so later resumes, such as returning from the
        // signup screen, do not push signup a second time.
        if (goToSignup) {
            goToSignup = false;
            signupAction();
        }
    }

    @Override
    public void socialLoginFlowResult(SocialAuthRequest authRequest, String token, boolean isSignUp) {
        // A null token means the flow produced no session, so nothing happens. The analytics event
        // is sent only for sign-ups. The host must be an AuthMainActivity, or the cast throws.
        if (token != null) {
            Log.d(TAG, "socialLoginFlowResult");
            if (isSignUp) {
                sendGoogleAnalyticsEvent();
            }
            EventBus.getDefault().post(new LoginService.LoginDoneEvent());
            ((AuthMainActivity) getContext()).onBackPressed();
        }
    }

    @Override
    public boolean doWalifLogin(boolean isSignUp) {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_skip, menu);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than Skip return false so other handlers can process them. Skip finishes the
        // host activity, not just this screen.
        if (item.getItemId() != R.id.action_skip) {
            return false;
        }
        Log.d("Menu", "Skip pressed");
        getActivity().finish();
        return true;
    }
}
