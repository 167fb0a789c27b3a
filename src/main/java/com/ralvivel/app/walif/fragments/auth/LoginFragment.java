/*
 * Deprecated email-and-password login screen that also offers Facebook and Google login, a
 * forgot-password page and a link to signup. loginAction sends an analytics event, validates the
 * fields, shows a blocking progress dialog and calls callLoginService. That method logs in,
 * fetches the profile, sends tracking data, stores the blocked-user list and then routes to the
 * walkthrough or the main screen, finishing this activity. Social results arrive in
 * socialLoginFlowResult and are routed by needToWalkThrought instead. Work tagged cancelLoginTag
 * is cancelled when the fragment detaches. Most UI-touching helpers check isSafe() first.
 */
package com.ralvivel.app.walif.fragments.auth;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.BrowserActivity_;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.WalkMainActivity_;
import com.ralvivel.app.walif.aws.model.PersonalUserProfileDetailedResource;
import com.ralvivel.app.walif.aws.model.ProfilesMeWebengageResponse;
import com.ralvivel.app.walif.aws.model.SocialAuthRequest;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.model.ProfileListContainer;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.services.WalkthroughService;
import com.ralvivel.app.walif.services.WebEngageUserTrackingService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.StaticPagesUtils;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

@Deprecated
public class LoginFragment extends SocialLoginFlowFragment {

    Toolbar toolbar;

    EditText emailET;

    EditText passwordET;

    TextView forgotPsw;

    /**
     * This holds the dialog most recently shown by showProgressDialog and stays null if none was
     * shown.
     */
    private ProgressDialog progressDialog = null;

    UserService userService;

    /**
     * This tag is used with BackgroundExecutor and UiThreadExecutor, and onDetach cancels every
     * task registered under it.
     */
    private final static String cancelLoginTag = "cancelLoginTag";
    public static final String TAG = "LoginFrag";

    WalkthroughService walkthroughService;
    Boolean skipFinish = true;

    ProfileListContainer profileListContainer;
    boolean directlyCloseAfterLogin = false; // when true, the activity is only finished after login, without opening the main screen

    WebEngageUserTrackingService webEngageUserTrackingService;

    @Override
    public void socialLoginFlowResult(SocialAuthRequest authRequest, String token, boolean isSignUp) {
        // A null token means the social flow did not sign in, so no profile lookup or navigation
        // happens.
        if (token != null) {
            Log.d(TAG, "socialLoginFlowResult");
            needToWalkThrought(authRequest);
            if (isSignUp) {
                sendGoogleAnalyticsEvent();
            }
        }
    }

    /**
     * Any failure fetching the profile is reported to ExceptionHandler and leaves personalProfile
     * null, which sends the user to the main screen.
     */
    public void needToWalkThrought(SocialAuthRequest authRequest) {
        PersonalUserProfileDetailedResource personalProfile = null;
        try {
            personalProfile = userService.getMyInformations();

        } catch (HiDubaiApiCommonException userE) {
            ExceptionHandler.getInstance().handleException(userE);
        } catch (HiDubaiApiSilentException silent) {
            ExceptionHandler.getInstance().handleSilentException(silent);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        // The walkthrough opens when a profile exists and skippedWalkthrough is null or false. For
        // example, a profile with skippedWalkthrough null opens WalkMainActivity, and a failed
        // fetch opens MainActivity. A null first name from the social request is passed as "".
        if (personalProfile != null && (personalProfile.getSkippedWalkthrough() == null || !personalProfile.getSkippedWalkthrough())) {
            dismissProgressDialog();
            loginFlowDone(authRequest.getFirstName() != null ? authRequest.getFirstName() : "");
        } else {
            dismissProgressDialog();
            MainActivity_.intent(getActivity()).start();
            getActivity().finish();
        }
    }


    void initUI() {
        setUpToolBar();
    }

    private void setUpToolBar() {
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            getActivity().setTitle(R.string.login);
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
    public void onDetach() {
        super.onDetach();
        // interrupt is true, so running background login tasks are interrupted, and pending UI
        // posts are dropped so they do not touch a detached fragment.
        BackgroundExecutor.cancelAll(cancelLoginTag, true);
        UiThreadExecutor.cancelAll(cancelLoginTag);
    }

    @Override
    public boolean doWalifLogin(boolean isSignUp) {
        return true;
    }

    void loginAction() {
        Bundle myBundleLogin = new Bundle();
        myBundleLogin.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_CREDENTIAL.getActionID());
        myBundleLogin.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_CREDENTIAL.getCategoryID());
        myBundleLogin.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_CREDENTIAL.getActionID(), myBundleLogin, getContext());

        // These flags are cleared so the shared loginService treats this as a credential login
        // rather than a leftover social one.
        loginService.setGoogleLogin(false);
        loginService.setFacebookLogin(false);
        boolean validationError = false;
        // Both fields are checked after trimming, so "   " counts as empty. Either field being
        // empty shows the alert and returns without calling the service. The analytics event above
        // is sent in both cases.
        if (emailET.getText().toString().trim().length() == 0 || passwordET.getText().toString().trim().length() == 0) {
            validationError = true;
        }
        if (validationError) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getString(R.string.empty_fields_login_user_password))
                    .setTitle(getString(R.string.walif)).setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();

            return;
        }
        showProgressDialog();
        // The values are trimmed again here, so leading and trailing spaces are stripped from the
        // password that is sent.
        callLoginService(emailET.getText().toString().trim(), passwordET.getText().toString().trim());
    }

    void socialLoginAction(View view) {
        // Each provider gets its own analytics event before its flow starts, and any other view id
        // does nothing.
        switch (view.getId()) {
            case R.id.connectFbBtn:
                // facebook login
                Bundle myBundleFacebook = new Bundle();
                myBundleFacebook.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_FACEBOOK.getActionID());
                myBundleFacebook.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_FACEBOOK.getCategoryID());
                myBundleFacebook.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_FACEBOOK.getActionID(), myBundleFacebook, getContext());
                facebookLoginAction(false);

                break;
            case R.id.connectGoogleBtn:
                // google plus login
                Bundle myBundleGmail = new Bundle();
                myBundleGmail.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_GOOGLE.getActionID());
                myBundleGmail.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_GOOGLE.getCategoryID());
                myBundleGmail.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_GOOGLE.getActionID(), myBundleGmail, getContext());
                googlePlusLoginAction(false);
                break;

        }
    }

    public void goForgotPassword() {
        Bundle myBundleRestorePass = new Bundle();
        myBundleRestorePass.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_PASSWORD.getActionID());
        myBundleRestorePass.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_PASSWORD.getCategoryID());
        myBundleRestorePass.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_PASSWORD.getActionID(), myBundleRestorePass, getContext());
        // Password recovery is a web page at StaticPagesUtils.FORGOT_PASSWORD_URL opened in
        // BrowserActivity, not a native screen.
        BrowserActivity_.intent(getActivity())
                .title(getString(R.string.forgot_password))
                .mainUrl(StaticPagesUtils.FORGOT_PASSWORD_URL)
                .start();
    }

    public void dontHaveAccount() {
        mFragmentNavigation.pushFragment(new SignupFragment_());
    }

    void callLoginService(String email, String password) {
        try {
            // A null result from doLogin is treated as rejected credentials and shows
            // login_failed. When the login succeeds but the profile is null, nothing navigates and
            // only the dialog is dismissed.
            if (loginService.doLogin(email, password) != null) {
                PersonalUserProfileDetailedResource personalProfile = userService.getMyInformations();
                if (personalProfile != null) {
                    trackingUser(personalProfile);
                    AppPreferences.setBlockedUserList(loginService.getBlockedUsersList());
                    // Unlike needToWalkThrought, only an explicit false opens the walkthrough.
                    // Null or true goes to MainActivity, unless directlyCloseAfterLogin is set,
                    // and then the activity finishes.
                    if (personalProfile.getSkippedWalkthrough() != null && !personalProfile.getSkippedWalkthrough()) {
                        loginFlowDone(personalProfile.getFirstName());
                    } else {
                        if (!directlyCloseAfterLogin) {
                            MainActivity_.intent(getActivity()).start();
                        }
                        getActivity().finish();
                    }
                }
            } else {
                showErrorToast(getString(R.string.login_failed));
            }
        } catch (HiDubaiApiCommonException userE) {
            ExceptionHandler.getInstance().handleException(userE);
            showErrorToast(getString(R.string.error_login));
        } catch (HiDubaiApiSilentException silent) {
            ExceptionHandler.getInstance().handleSilentException(silent);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
            showErrorToast(getString(R.string.error_login));
        }
        // The dialog is dismissed on every path, because each exception is caught above.
        dismissProgressDialog();
    }

    void showProgressDialog() {
        if (!isSafe())
            return;

        // The dialog is indeterminate and not cancelable, so the user cannot dismiss it while the
        // login call is running.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.login));
        progressDialog.show();
    }

    void dismissProgressDialog() {
        if (!isSafe())
            return;
        // A null reference means no dialog was ever shown, for example when isSafe() blocked
        // showProgressDialog.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    void loginFlowDone(String userFirstName) {
        if (!isSafe())
            return;
        // The walkthrough state is reset before WalkMainActivity is launched, and this activity is
        // then finished so back does not return to login.
        walkthroughService.resetWalkthrough();
        WalkMainActivity_.intent(getActivity()).userFirstName(userFirstName).start();
        getActivity().finish();
    }

    @Override
    public void showErrorToast(String errorMsg) {
        if (!isSafe())
            return;
        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }


    public void trackingUser(PersonalUserProfileDetailedResource personalProfile) {
        try {

            ProfilesMeWebengageResponse webEngageData = webEngageUserTrackingService.getProfileDataForUserTracking();
            if (webEngageData != null && webEngageData.getNormalUserData() != null) {
                String userRole = "false";
                // Business ownership is sent as the string "true" or "false" instead of a boolean.
                if (webEngageData.getNormalUserData().getBusinessOwner()) {
                    userRole = "true";
                }

                GTMWEUtils.sendUserTracking(personalProfile.getId(), getContext(), userRole,
                        webEngageData.getNormalUserData().getListsCount(), webEngageData.getNormalUserData().getFollowingBusinessesCount(), webEngageData.getNormalUserData().getReviewsCount(), webEngageData.getNormalUserData().getImagesCount(),
                        webEngageData.getNormalUserData().getRatingsCount(), webEngageData.getNormalUserData().getGamificationPointsCount(), webEngageData.getNormalUserData().getFirstname(),
                        webEngageData.getNormalUserData().getLastName(), webEngageData.getNormalUserData().getEmail(), webEngageData.getNormalUserData().getPhone());
            }
        } catch (HiDubaiApiCommonException userE) {
            ExceptionHandler.getInstance().handleException(userE);
        } catch (HiDubaiApiSilentException silent) {
            ExceptionHandler.getInstance().handleSilentException(silent);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }
}
