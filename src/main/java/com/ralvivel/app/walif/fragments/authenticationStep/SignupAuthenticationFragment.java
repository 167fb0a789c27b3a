/*
 * Registers a new account from a form of first name, last name, email, password and optional
 * mobile number. A tap on sign-up runs validateFields first; if it passes, signupAction shows the
 * progress dialog and trySignup calls loginService.signUp on a background thread. postSignup then
 * runs on the UI thread and shows either a confirmation dialog or an "already in use" notice. The
 * background task and its UI callbacks share cancelSignupTag, so onDetach can cancel them
 * together. initUI creates progressDialog, which signupAction, trySignup and postSignup all use,
 * so initUI has to run before a sign-up can start.
 */
package com.ralvivel.app.walif.fragments.authenticationStep;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amazonaws.mobileconnectors.apigateway.ApiClientException;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.BrowserActivity_;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.aws.model.GenericErrorResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessClaimRequest;
import com.ralvivel.app.walif.aws.model.SocialAuthRequest;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiActionException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.auth.SocialLoginFlowFragment;
import com.ralvivel.app.walif.services.WalkthroughService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.StaticPagesUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * The Signup fragment : responsible for account registration.
 */

public class SignupAuthenticationFragment extends SocialLoginFlowFragment {

    /**
     * Remote Config key whose boolean value validateFields passes to
     * WalifUtils.validateMobileForSignUp along with the typed mobile number.
     */
    public static final String FORCE_MOBILE_NUMBER = "forceMobileNumber";

    public static final String TAG = "SignUpFragment";

    private static final String cancelSignupTag = "cancelSignupTag";

    /**
     * Chooses the full-screen or prompt layout, the toggle tint colours and, after success, the
     * path that always opens MainActivity on tab 2.
     */
    boolean isOnBoarding = true;
    boolean directlyCloseAfterLogin = false;
    boolean showToolBar = false;
    boolean isNestedNavigation = false;
    /**
     * Passed on to the login fragment and, after a nested-navigation sign-up, used as the tab
     * MainActivity opens on.
     */
    int selectedTabInMainActivityAfterLogin = 2;
    boolean redirectToDetailPageAfterLogin = false;
    /**
     * When true, initUI copies mobile and email from a stored claim request into the form.
     */
    boolean isClaimFlow = false;

    WalkthroughService walkthroughService;

    @ViewById
    FrameLayout toolbarFL;
    @ViewById
    Toolbar toolbar;
    @ViewById(R.id.container)
    ViewGroup container;

    @ViewById(R.id.firstNameET)
    TextInputEditText firstNameET;
    @ViewById(R.id.lastNameET)
    TextInputEditText lastNameET;
    @ViewById(R.id.emailET)
    TextInputEditText emailET;
    @ViewById(R.id.passwordET)
    TextInputEditText passwordET;
    @ViewById(R.id.mobileNumberTIL)
    TextInputLayout mobileNumberTIL;
    @ViewById(R.id.mobileNumberET)
    TextInputEditText mobileNumberET;
    @ViewById(R.id.firstNameTIL)
    TextInputLayout firstNameTIL;
    @ViewById(R.id.lastNameTIL)
    TextInputLayout lastNameTIL;
    @ViewById(R.id.emailTIL)
    TextInputLayout emailTIL;
    @ViewById(R.id.passwordTIL)
    TextInputLayout passwordTIL;


    @ViewById(R.id.prefixTV)
    TextView prefixTV;

    /**
     * Created in initProgressBar, shown by signupAction and dismissed by trySignup, postSignup or
     * onDetach.
     */
    ProgressDialog progressDialog;

    /**
     * Starts at 1000 so that the first Math.min in reCenterPrefixView takes the measured height.
     * After that the value can only shrink, so a later, taller measurement never moves the prefix
     * further down.
     */
    float dpMobileHeight = 1000.0f;

    /**
     * The onboarding flag picks between two layouts that must both contain the views bound below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isOnBoarding) {
            return inflater.inflate(R.layout.fragment_authentication_signup, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_authentication_signup_prompt, container, false);
        }
    }


    @UiThread
    public void initUI() {
        initProgressBar();

        // Toolbar setup runs only when both toolbar views were bound and the caller asked for a
        // toolbar.
        if (showToolBar && toolbar != null && toolbarFL != null) {
            toolbarFL.setVisibility(View.VISIBLE);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.sign_up_);

        }

        // For the prompt layout the title is set on the activity's action bar; the up arrow is
        // enabled in every case.
        if (!isOnBoarding) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.sign_up_);
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // All five fields start with no error; validateFields switches errors on for the fields
        // that fail.
        emailTIL.setErrorEnabled(false);
        passwordTIL.setErrorEnabled(false);
        firstNameTIL.setErrorEnabled(false);
        lastNameTIL.setErrorEnabled(false);
        mobileNumberTIL.setErrorEnabled(false);

        // Tints the password visibility toggle at full strength while text is present and at 40%
        // alpha when the field is empty. The colour is white on the onboarding layout and aqua on
        // the prompt layout.
        passwordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0) {
                    passwordTIL.setPasswordVisibilityToggleTintList(ColorStateList.valueOf(isOnBoarding ? getResources().getColor(R.color.white) : getResources().getColor((R.color.walif_aqua))));
                } else {
                    passwordTIL.setPasswordVisibilityToggleTintList(ColorStateList.valueOf(isOnBoarding ? getResources().getColor(R.color.white_alpha_40) : getResources().getColor((R.color.walif_aqua_40))));
                }
            }
        });


        if (isClaimFlow) {
            preFillDataForClaim();
        }

    }

    /**
     * Acts only when the stored previous page is the claim page. It parses the stored JSON into a
     * LocalBusinessClaimRequest and copies its mobile and email into the form. Malformed JSON, or
     * an empty value that yields a null request, throws inside the try; the trace is printed and
     * the fields stay unchanged.
     */
    private void preFillDataForClaim() {
        if (AppPreferences.getSignupPreviousPage().equals(WalifUtils.SignUpPreviousPage.CLAIM_PAGE)) {
            Gson gson = new Gson();
            try {
                LocalBusinessClaimRequest request = gson.fromJson(AppPreferences.getTemporaryJsonForLoginPreviousAction(), LocalBusinessClaimRequest.class);
                mobileNumberET.setText(request.getMobile());
                emailET.setText(request.getEmail());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With isReset true, the prefix goes back to vertical centring with zero margins. Otherwise
     * the field height is converted from px to dp and pinned by a top margin. For example, 168 px
     * at 480 dpi gives 168 / 3 = 56 dp, and min(56, 1000) is 56. setMargins then receives 56 - 10
     * = 46 as the top margin.
     */
    private void reCenterPrefixView(boolean isReset) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) prefixTV.getLayoutParams();

        if (isReset) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(0, 0, 0, 0);
        } else {

            DisplayMetrics dm = getResources().getDisplayMetrics();
            dpMobileHeight = Math.min(mobileNumberTIL.getHeight() / (dm.densityDpi / 160f), dpMobileHeight);

            params.removeRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(0, Math.round(dpMobileHeight - 10), 0, 0);
        }
        prefixTV.setLayoutParams(params);
    }

    private void initProgressBar() {
        // Not cancelable, so the user cannot dismiss it while a request runs; only the code closes
        // it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.signing_up));
    }

    /**
     * Cancels any pending sign-up request and queued UI callbacks, so they never touch views or
     * the activity after detach, and dismisses the progress dialog their dismiss would have closed.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll(cancelSignupTag, true);
        UiThreadExecutor.cancelAll(cancelSignupTag);
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Click(R.id.termsBt)
    void goToTerms() {
        // Opens the static terms page in the in-app browser.
        BrowserActivity_.intent(getActivity())
                .title(getString(R.string.terms_and_conds))
                .mainUrl(StaticPagesUtils.TERMS_URL)
                .start();
    }

    @Click({R.id.loginBt, R.id.loginBtPrompt})
    public void goToLogin() {
        // Pushes the login fragment with this fragment's flags; directlyCloseAfterLogin is taken
        // from isNestedNavigation. If the activity does not implement FragmentNavigation, the cast
        // throws, the trace is printed and no navigation happens.
        try {
            ((BaseFragment.FragmentNavigation) getActivity()).pushFragment(
                    LoginAuthenticationFragment_.builder()
                            .isOnBoarding(isOnBoarding)
                            .directlyCloseAfterLogin(isNestedNavigation)
                            .showToolBar(showToolBar)
                            .selectedTabInMainActivity(selectedTabInMainActivityAfterLogin)
                            .redirectToDetailPageAfterLogin(redirectToDetailPageAfterLogin)
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.signupBt)
    void signupAction() {
        // The GTM event is sent before validation, so every tap is tracked, including taps on an
        // invalid form.
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_MANUAL.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_MANUAL.getCategoryID());
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_MANUAL.getActionID(), bundle, getContext());
        // validateFields returns true when it finds an error, hence the negation.
        if (!validateFields()) {
            progressDialog.show();
            trySignup();
        }
    }

    @Click
    public void onClickBackground() {
        WalifUtils.hideKeyboard(getContext());
    }

    /**
     * Checks every field without stopping at the first failure, so all invalid fields show their
     * messages at once. Returns true if any check failed.
     */
    public boolean validateFields() {
        boolean hasError = false;
        // An empty email gets the "required" message; a non-empty email that fails the format
        // check gets the "valid email" message.
        if (!WalifUtils.isEmailValid(emailET.getText().toString()) || emailET.getText().toString().isEmpty()) {
            hasError = true;
            if (emailET.getText().toString().isEmpty()) {
                emailTIL.setErrorEnabled(true);
                emailTIL.setError(getResources().getString(R.string.email_is_required));
            } else {
                emailTIL.setErrorEnabled(true);
                emailTIL.setError(getResources().getString(R.string.enter_valid_email));

            }
        } else {
            emailTIL.setErrorEnabled(false);
        }

        // A password must be non-empty and pass WalifUtils.isValidPassword; an empty one gets the
        // "required" message rather than the format message.
        if (!passwordET.getText().toString().isEmpty() && WalifUtils.isValidPassword(passwordET.getText().toString())) {
            passwordTIL.setErrorEnabled(false);
        } else {
            hasError = true;
            if (passwordET.getText().toString().isEmpty()) {
                passwordTIL.setErrorEnabled(true);
                passwordTIL.setError(getResources().getString(R.string.password_is_required));
            } else {
                passwordTIL.setErrorEnabled(true);
                passwordTIL.setError(getResources().getString(R.string.enter_valid_password));

            }
        }

        if (!firstNameET.getText().toString().isEmpty()) {
            firstNameTIL.setErrorEnabled(false);
        } else {
            hasError = true;
            firstNameTIL.setErrorEnabled(true);
            firstNameTIL.setError(getResources().getString(R.string.first_name_is_required));
        }

        if (!lastNameET.getText().toString().isEmpty()) {
            lastNameTIL.setErrorEnabled(false);
        } else {
            hasError = true;
            lastNameTIL.setErrorEnabled(true);
            lastNameTIL.setError(getResources().getString(R.string.last_name_is_required));
        }

        //check mobile number
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Remote Config XML defaults are registered on each validation before forceMobileNumber is
        // read.
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        final boolean forceMobileNumber = firebaseRemoteConfig.getBoolean(FORCE_MOBILE_NUMBER);
        // On failure the prefix is re-placed with a top margin while the error shows; on success
        // it is re-centred.
        if (!WalifUtils.validateMobileForSignUp(mobileNumberET.getText().toString(), forceMobileNumber)) {
            hasError = true;
            mobileNumberTIL.setErrorEnabled(true);
            reCenterPrefixView(false);
            mobileNumberTIL.setError(getString(R.string.phone_number_not_valid));
        } else {
            mobileNumberTIL.setErrorEnabled(false);
            reCenterPrefixView(true);
        }

        return hasError;
    }

    /**
     * Runs off the UI thread under cancelSignupTag. Every outcome ends in a queued UI call, a call
     * to ExceptionHandler, or both.
     */
    @Background(id = cancelSignupTag)
    void trySignup() {

        WalifUtils.hideKeyboard(getContext());
        try {

            final String firstNameString = firstNameET.getText().toString();
            final String lastNameString = lastNameET.getText().toString();
            final String emailString = emailET.getText().toString();
            final String passwordString = passwordET.getText().toString();

            // A non-blank mobile number is trimmed and prefixed. For example, " 12345 " becomes
            // "+97112345", while a blank field sends an empty string.
            String mobileString = !TextUtils.isEmpty(mobileNumberET.getText().toString().trim()) ? "+971" + mobileNumberET.getText().toString().trim() : "";
            loginService.signUp(firstNameString, lastNameString, emailString, passwordString, mobileString, WalifUtils.getPreviousSignupActionForRemote());


            //signup was ok
            postSignup(true);

        } catch (HiDubaiApiActionException hiDubaiApiActionException) {
            //email already in use
            if (hiDubaiApiActionException.getHttpStatusCode() == 409) {
                postSignup(false);
                return;
            } else {
                ExceptionHandler.getInstance().handleUnknownException(hiDubaiApiActionException);
            }


        } catch (HiDubaiApiCommonException hiDubaiApiCommonException) {
            // When the cause carries a message, the cause is cast to ApiClientException and its
            // body is parsed as a GenericErrorResponse. A non-empty English message is shown to
            // the user; anything else goes to the generic handler.
            if (!TextUtils.isEmpty(hiDubaiApiCommonException.getCause().getMessage())) {
                ApiClientException apiClientException = (ApiClientException) hiDubaiApiCommonException.getCause();
                GenericErrorResponse genericErrorResponse = WalifUtils.getGenericErrorResponseFromString(apiClientException.getErrorMessage());

                if (genericErrorResponse != null && genericErrorResponse.getMessage() != null && !TextUtils.isEmpty(genericErrorResponse.getMessage().getEn())) {
                    Log.e("Signup", genericErrorResponse.getMessage().getEn());
                    showInvalidEmail(genericErrorResponse.getMessage().getEn());

                } else {
                    ExceptionHandler.getInstance().handleException(hiDubaiApiCommonException);
                }
            } else {
                ExceptionHandler.getInstance().handleException(hiDubaiApiCommonException);
            }

        } catch (HiDubaiApiSilentException hiDubaiApiSilentException) {
            ExceptionHandler.getInstance().handleSilentException(hiDubaiApiSilentException);

        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);

        }

        // The success path and every handled error reach this point, so the dialog is also closed
        // here; it is skipped when isSafe() reports false.
        if (!isSafe())
            return;
        progressDialog.dismiss();

    }

    /**
     * Shows a server-supplied message as a notification on the activity's content view; an empty
     * message shows nothing.
     */
    @UiThread
    void showInvalidEmail(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            WalifUtils.showNotificationError(msg, getActivity().findViewById(android.R.id.content));
        }

    }

    @UiThread
    void postSignup(boolean isOk) {
        // This call is queued from the background thread and may run after the fragment has left
        // its activity; it returns early when isSafe() is false.
        if (!isSafe())
            return;
        progressDialog.dismiss();
        if (isOk) {

            // On success, sends the analytics event and shows a dialog whose text includes the
            // trimmed email.
            sendGoogleAnalyticsEvent();
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.signup_completed)
                    .content(String.format(getString(R.string.email_sent), emailET.getText().toString().trim()))
                    .positiveText(R.string.hidubai_ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            WalifUtils.hideKeyboard(getContext());
                            // Onboarding and nested navigation both finish the current activity
                            // and open MainActivity, on tab 2 or on the requested tab. Any other
                            // case broadcasts the sign-up refresh intent and finishes the
                            // activity.
                            if (isOnBoarding) {
                                getActivity().finish();
                                MainActivity_.intent(getActivity())
                                        .extra("selectedTab", 2)
                                        .start();
                            } else if (isNestedNavigation) {
                                getActivity().finish();
                                MainActivity_.intent(getActivity())
                                        .extra("selectedTab", selectedTabInMainActivityAfterLogin)
                                        .start();
                            } else {
                                getActivity().sendBroadcast(new Intent("com.intent.KEY_REFRESH_SIGN_UP_SUCCESS"));
                                getActivity().finish();
                            }
                        }
                    })
                    .show();
        } else {
            // Reached only from the 409 branch of trySignup.
            WalifUtils.showNotificationError("EMAIL ALREADY IN USE.", getActivity().findViewById(android.R.id.content));
        }

    }

    /**
     * Returns false without doing anything; sign-up never goes through this login hook.
     */
    @Override
    public boolean doWalifLogin(boolean hasToRegister) {
        return false;
    }

    @Override
    public void socialLoginFlowResult(SocialAuthRequest socialAuthRequest, String token, boolean isSignUp) {

    }


}
