/*
 * Checks the email and password, runs the login and then reads the profile to choose where the
 * user goes next. loginAction validates the fields, shows a blocking progress dialog and calls
 * callLoginService. That method stores the profile in user and hands off to continueAfterLogin,
 * which finishes at once, starts the walkthrough or opens a phone prompt whose answer comes back
 * through onActivityResult. Flags set by the builder pick the layout, the toolbar and the screen
 * opened after a successful login, and goToSignup forwards them to the signup screen.
 */
package com.ralvivel.app.walif.fragments.authenticationStep;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.FacebookSdk;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.BrowserActivity_;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.PhoneNumberReminderActivity_;
import com.ralvivel.app.walif.activities.WalkMainActivity_;
import com.ralvivel.app.walif.aws.model.PersonalUserProfileDetailedResource;
import com.ralvivel.app.walif.aws.model.SocialAuthRequest;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.auth.SocialLoginFlowFragment;
import com.ralvivel.app.walif.model.ProfileListContainer;
import com.ralvivel.app.walif.model.event_model.AppUpdateValues;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.services.WalkthroughService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.StaticPagesUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * Email and password login. After the login the profile decides the next screen, as after a
 * social login: the mandatory phone prompt, the walkthrough for a user who has not skipped it,
 * the optional phone prompt, or back to where the login was asked for.
 */
public class LoginAuthenticationFragment extends SocialLoginFlowFragment {

    /**
     * onDetach cancels every background and UI-thread task queued under this tag.
     */
    private static final String cancelLoginTag = "cancelLoginTag";
    /**
     * The two request codes let onActivityResult tell the optional phone prompt from the mandatory
     * one.
     */
    private static final int REQUEST_PHONE_REMINDER = 1;
    private static final int REQUEST_MANDATORY_PHONE_REMINDER = 2;

    boolean isOnBoarding = true;
    boolean directlyCloseAfterLogin = false;
    /**
     * Sent as MainActivity.SELECTED_TAB_EXTRA when handleLoginFinished opens the main screen.
     */
    int selectedTabInMainActivity = 2;
    boolean showToolBar = false;
    /**
     * When true, handleLoginFinished goes through redirectAfterLogin and does not open the main
     * screen.
     */
    boolean redirectToDetailPageAfterLogin = false;
    /**
     * In the claim flow, only a mandatory phone prompt may come before the login finishes; the
     * walkthrough and optional prompt are skipped.
     */
    boolean isClaimFlow = false;

    ViewGroup container;
    /**
     * toolbar and toolbarFL may be null; initUI uses them only when showToolBar is set and both
     * are present.
     */
    Toolbar toolbar;
    FrameLayout toolbarFL;
    TextInputEditText emailET;
    TextInputEditText passwordET;
    TextInputLayout passwordTIL;
    TextInputLayout emailTIL;

    UserService userService;
    WalkthroughService walkthroughService;
    ProfileListContainer profileListContainer;

    /**
     * Created by showProgressDialog. dismissProgressDialog only dismisses it and never clears the
     * field.
     */
    ProgressDialog progressDialog;

    /**
     * The profile read after the login; onActivityResult needs it once the phone prompt returns.
     */
    PersonalUserProfileDetailedResource user;

    /**
     * isOnBoarding must be set before the view is created, because it picks between the onboarding
     * and prompt layouts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag has to be set before this runs, since it picks the layout.
        if (isOnBoarding) {
            return inflater.inflate(R.layout.fragment_authentication_login, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_authentication_login_prompt, container, false);
        }
    }

    public void initUI() {
        if (showToolBar && toolbar != null && toolbarFL != null) {
            toolbarFL.setVisibility(View.VISIBLE);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.login);
        }
        // In prompt mode the title appears on the activity's action bar.
        if (!isOnBoarding) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.login);
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Starts with no field errors showing.
        emailTIL.setErrorEnabled(false);
        passwordTIL.setErrorEnabled(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passing true also interrupts tasks that are already running, so no login callback runs
        // after the fragment has left its activity.
        BackgroundExecutor.cancelAll(cancelLoginTag, true);
        UiThreadExecutor.cancelAll(cancelLoginTag);
    }

    @Override
    public boolean doWalifLogin(boolean isSignUp) {
        // Always reports false; email login here goes through loginAction instead.
        return false;
    }

    /**
     * Social login results are ignored on this screen.
     */
    @Override
    public void socialLoginFlowResult(SocialAuthRequest request, String token, boolean isSignUp) {
    }

    void forgotPassword() {
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_PASSWORD.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_PASSWORD.getCategoryID());
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_PASSWORD.getActionID(), bundle, getContext());
        // Opens the forgot-password page in the in-app browser with a localized title.
        BrowserActivity_.intent(getActivity())
                .title(getString(R.string.forgot_password))
                .mainUrl(StaticPagesUtils.FORGOT_PASSWORD_URL)
                .start();
    }

    /**
     * Shows every field error at once; the login starts only when both fields are valid.
     */
    void loginAction() {
        // The analytics event is sent on every tap, even when validation then fails.
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_CREDENTIAL.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_CREDENTIAL.getCategoryID());
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_CREDENTIAL.getActionID(), bundle, getContext());

        // Both values are trimmed, so a field holding only spaces counts as empty.
        String email = emailET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();
        boolean hasError = false;
        // An empty email shows the "required" message; a non-empty but invalid one, such as "abc",
        // shows the "enter a valid email" message.
        if (email.isEmpty() || !WalifUtils.isEmailValid(email)) {
            hasError = true;
            emailTIL.setErrorEnabled(true);
            emailTIL.setError(getString(email.isEmpty() ? R.string.email_is_required : R.string.enter_valid_email));
        } else {
            emailTIL.setErrorEnabled(false);
        }
        if (password.isEmpty()) {
            hasError = true;
            passwordTIL.setErrorEnabled(true);
            passwordTIL.setError(getString(R.string.password_is_required));
        } else {
            passwordTIL.setErrorEnabled(false);
        }
        // Returns only after both fields are checked, so both errors can show at the same time.
        if (hasError) {
            return;
        }
        // Clears both social flags so the service treats this as an email and password login.
        loginService.setGoogleLogin(false);
        loginService.setFacebookLogin(false);
        // The keyboard is hidden and the dialog shown before the login call starts.
        WalifUtils.hideKeyboard(getContext());
        showProgressDialog();
        callLoginService(email, password);
    }

    /**
     * Passes every flow flag on, so signup finishes the same way this login would.
     */
    public void goToSignup() {
        ((BaseFragment.FragmentNavigation) getActivity()).pushFragment(SignupAuthenticationFragment_.builder()
                .isOnBoarding(isOnBoarding)
                .showToolBar(showToolBar)
                .directlyCloseAfterLogin(directlyCloseAfterLogin)
                .selectedTabInMainActivityAfterLogin(selectedTabInMainActivity)
                .redirectToDetailPageAfterLogin(redirectToDetailPageAfterLogin)
                .isClaimFlow(isClaimFlow)
                .build());
    }

    public void onClickBackground() {
        WalifUtils.hideKeyboard(getContext());
    }

    /**
     * Runs on a background thread in the subclass. A null token means the credentials were
     * refused; an exception shows the generic login error.
     */
    void callLoginService(String mail, String password) {
        try {
            // A null result shows login_failed and closes the dialog without reading the profile.
            if (loginService.doLogin(mail, password) == null) {
                dismissProgressDialog();
                showErrorToast(getString(R.string.login_failed));
                return;
            }
            // Kept in a field, because onActivityResult needs it after a phone prompt.
            user = userService.getMyInformations();
            AppPreferences.setBlockedUserList(loginService.getBlockedUsersList());
            if (user != null) {
                trackingUser(user);
            }
            // Stops if the fragment is no longer attached. dismissProgressDialog would do nothing
            // then anyway, because it checks the same condition.
            if (!isSafe())
                return;
            continueAfterLogin();
            // Returns before the closing dismiss, because continueAfterLogin decides when the
            // dialog closes.
            return;
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
            showErrorToast(getString(R.string.error_login));
        } catch (HiDubaiApiSilentException e) {
            // A silent error shows no toast, but the dialog is still closed below.
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
            showErrorToast(getString(R.string.error_login));
        }
        // Reached only from the error paths.
        dismissProgressDialog();
    }

    /**
     * A pending forced update or a missing profile ends the login at once. A MANDATORY phone
     * prompt comes first, even in the claim flow.
     */
    private void continueAfterLogin() {
        AppUpdateValues appUpdateValues = new AppUpdateValues();
        // With a null profile, or when a forced update is flagged and the version check succeeds,
        // the login ends at once with no prompt or walkthrough.
        if (user == null || (appUpdateValues.isAppForceUpdate() &&
                AppUpdateValues.isHigherVersionAvailable(WalifUtils.getCurrentAppVersion(getActivity()), appUpdateValues.getMinimumAppVersion()))) {
            handleLoginFinished();
        } else if ("MANDATORY".equals(user.getPhoneNumberReminderType())) {
            Intent intent = new Intent(getActivity(), PhoneNumberReminderActivity_.class);
            intent.putExtra("isMandatoryFlow", true);
            startActivityForResult(intent, REQUEST_MANDATORY_PHONE_REMINDER);
        } else if (isClaimFlow) {
            handleLoginFinished();
        } else if (user.getSkippedWalkthrough() != null && user.getSkippedWalkthrough()) {
            String reminderType = user.getPhoneNumberReminderType();
            // "INCREMENT_SESSION" only counts a session on the server and shows no prompt.
            if ("INCREMENT_SESSION".equals(reminderType)) {
                incrementPhoneReminderCount();
                handleLoginFinished();
            } else if ("STANDARD".equals(reminderType) || "WITH_DISABLE_OPTION".equals(reminderType)) {
                Intent intent = new Intent(getActivity(), PhoneNumberReminderActivity_.class);
                // Only "WITH_DISABLE_OPTION" offers "don't ask me again"; "STANDARD" does not.
                intent.putExtra("showDontAskMeAgain", "WITH_DISABLE_OPTION".equals(reminderType));
                startActivityForResult(intent, REQUEST_PHONE_REMINDER);
            } else {
                // A null or unknown reminder type finishes the login.
                handleLoginFinished();
            }
        } else {
            // The dialog is closed before the walkthrough starts.
            dismissProgressDialog();
            // A missing first name is passed as an empty string.
            startWalkThrough(user.getFirstName() != null ? user.getFirstName() : "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the optional prompt any other way than its confirm keeps the user here.
        if (requestCode == REQUEST_PHONE_REMINDER && resultCode == Activity.RESULT_OK) {
            handleLoginFinished();
            return;
        }
        // After the mandatory prompt, the same claim-flow and skip checks as in continueAfterLogin
        // decide between finishing and the walkthrough.
        if (requestCode == REQUEST_MANDATORY_PHONE_REMINDER && resultCode == Activity.RESULT_OK) {
            if (isClaimFlow || (user != null && user.getSkippedWalkthrough() != null && user.getSkippedWalkthrough())) {
                handleLoginFinished();
                return;
            }
            startWalkThrough(user != null && user.getFirstName() != null ? user.getFirstName() : "");
        }
        // Reached for any other request code or result: the dialog closes and the user stays on
        // the login screen.
        dismissProgressDialog();
    }

    /**
     * Goes to the page that asked for the login, or opens the main screen on the chosen tab when
     * the login does not just close; other screens are told to refresh their logged-in state.
     */
    void handleLoginFinished() {
        dismissProgressDialog();
        if (redirectToDetailPageAfterLogin) {
            redirectAfterLogin();
            return;
        }
        // When directlyCloseAfterLogin is true, only the activity is finished, so the user lands
        // back on the screen underneath it.
        if (!directlyCloseAfterLogin) {
            MainActivity_.intent(getActivity()).extra(MainActivity.SELECTED_TAB_EXTRA, selectedTabInMainActivity).start();
        }
        getActivity().finish();
        // Sent through the application context, because this activity is already finishing.
        FacebookSdk.getApplicationContext().sendBroadcast(new Intent(MainActivity.KEY_REFRESH_LOGGED_STATUS));
    }

    public void redirectAfterLogin() {
        // The activity is finished only while the fragment is attached; the redirect runs either
        // way.
        if (getActivity() != null && isAdded()) {
            getActivity().finish();
        }
        WalifUtils.goToRightPage(getContext(), true);
    }

    void showProgressDialog() {
        if (!isSafe()) {
            return;
        }
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot dismiss it while the login is in progress.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.login));
        progressDialog.show();
    }

    void dismissProgressDialog() {
        if (!isSafe()) {
            return;
        }
        // Null when the dialog was never shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    void startWalkThrough(String userFirstName) {
        if (!isSafe()) {
            return;
        }
        // Reset first, so the walkthrough starts from its first step.
        walkthroughService.resetWalkthrough();
        WalkMainActivity_.intent(getActivity()).userFirstName(userFirstName).start();
        // Finishes the login activity, so back does not return to it from the walkthrough.
        getActivity().finish();
    }

    @Override
    public void showErrorToast(String message) {
        // No toast is shown once the fragment is no longer attached.
        if (!isSafe()) {
            return;
        }
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void incrementPhoneReminderCount() {
        // Failures are only reported to the handler, so the login continues either way.
        try {
            userService.incrementPhoneNumberReminderCount();
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    /**
     * Sends the logged-in user's tracking data, read from the server, to GTM and WebEngage.
     */
    public void trackingUser(PersonalUserProfileDetailedResource personalUserProfileDetailedResource) {
        try {
            // Tracking failures are handled here, so they never stop the login.
            GTMWEUtils.executeUserAndBusinessTracking(webEngageUserTrackingService.getProfileDataForUserTracking(), getContext());
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }
}
