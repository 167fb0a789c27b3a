/*
 * Shows a registration screen that creates an account either from the name, surname, email and
 * password fields or through the Facebook or Google flow inherited from SocialLoginFlowFragment. A
 * manual signup first validates the fields and shows a blocking progress dialog. It then calls
 * loginService.signUp on a background thread and reports the outcome on the main thread, where
 * success leads to a confirmation dialog and then back. A social signup ends in
 * socialLoginFlowResult, which resets the walkthrough, opens WalkMainActivity_ and closes the
 * current activity. Main-thread callbacks check isSafe first, and onDetach cancels pending work
 * tagged cancelSignupTag.
 */
package com.ralvivel.app.walif.fragments.auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.BrowserActivity_;
import com.ralvivel.app.walif.activities.WalkMainActivity_;
import com.ralvivel.app.walif.aws.model.SocialAuthRequest;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiActionException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.services.WalkthroughService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.StaticPagesUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class SignupFragment extends SocialLoginFlowFragment {

    public final static String TAG = "SignUpFragment";
    private final static String cancelSignupTag = "cancelSignupTag";

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText emailET;
    @ViewById
    EditText passwordET;
    @ViewById
    EditText nameET;
    @ViewById
    EditText surnameET;
    /**
     * Reset in signUpFlowDone so the walkthrough shows again after a social signup.
     */
    @Bean
    WalkthroughService walkthroughService;

    /**
     * Created once in initUI and reused; signupAction shows it and postSignup or onDetach dismisses it.
     */
    ProgressDialog progressDialog;

    @AfterViews
    void initUI() {
        setUpToolBar();
        initProgressBar();
        if(getActivity()!=null) {
            initFocus(nameET);
        }
    }

    private void setUpToolBar() {
        // Skipped when the layout has no toolbar; the cast expects the host to be an
        // AppCompatActivity.
        if(toolbar!=null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            getActivity().setTitle(R.string.sign_up);
            // Needed so that onCreateOptionsMenu is called and the skip item appears.
            this.setHasOptionsMenu(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reinstalls the toolbar and title whenever the fragment is shown again, because a sibling
        // fragment may have set its own action bar meanwhile.
        if (!hidden) {
            setUpToolBar();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll(cancelSignupTag, true);
        UiThreadExecutor.cancelAll(cancelSignupTag);
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_skip, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            /* WALIF SKIP BUTTON TO CLOSE REGISTRATION */
            case R.id.action_skip:
                Log.d("Menu", "Skip pressed");
                // Skip is handled as a back press, so the host activity decides what closing
                // means.
                getActivity().onBackPressed();
                return true;
        }
        // Unhandled items return false, leaving them to other handlers.
        return false;
    }

    @Override
    public boolean doWalifLogin(boolean hidubaiSignup) {
        // Returns true whatever hidubaiSignup is.
        return true;
    }

    @Override
    public void socialLoginFlowResult(SocialAuthRequest newProfile, String walifAuthenticationToken, boolean isSignUp) {
        // Only a non-null token counts as success; otherwise the result is just logged and the
        // screen stays open.
        if (walifAuthenticationToken != null) {
            Log.d("SignUpFragment", "walifAuthenticationToken != null");
            // An empty first name is passed to signUpFlowDone here.
            signUpFlowDone("");
            // Analytics are sent only when isSignUp is true.
            if (isSignUp)
                sendGoogleAnalyticsEvent();
        } else {
            Log.d("SignUpFragment", "walifAuthenticationToken == null");
        }
    }

    @UiThread
    void signUpFlowDone(String name) {
        // Returns early when isSafe reports false, so none of the activity work below happens
        // then.
        if (!isSafe()) return;
        walkthroughService.resetWalkthrough();
        WalkMainActivity_.intent(getActivity()).userFirstName(name).start();

        // finish closes the signup host after the new activity starts.
        getActivity().finish();
    }

    @Click
    void signupAction() {
        Bundle params = new Bundle();
        // The event is sent before validation, so attempts that fail validation are still
        // reported.
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_MANUAL.getActionID());
        params.putString("event_category",GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_MANUAL.getCategoryID());
        params.putString("user_id",AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_MANUAL.getActionID(), params, getContext());

        // The progress dialog and the network call start only when canUserSignUp accepts all four
        // field values.
        if (WalifUtils.canUserSignUp(getActivity(), nameET.getText().toString(), surnameET.getText().toString(), emailET.getText().toString(), passwordET.getText().toString())) {
            progressDialog.show();
            trySignup();
        }
    }

    @Click
    void goToTerms() {
        BrowserActivity_.intent(getActivity()).title(getString(R.string.terms_and_conds)).mainUrl(StaticPagesUtils.TERMS_URL).start();
    }

    @Click
    void socialLoginAction(View v) {
        Bundle params;
        // Any other view id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.connectFbBtn:
                params = new Bundle();
                params.putString("event_name",GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_FACEBOOK.getActionID());
                params.putString("event_category",GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_FACEBOOK.getCategoryID());
                params.putString("user_id",AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_FACEBOOK.getActionID(), params, getContext());
                // Both branches pass true into the shared social login flow.
                facebookLoginAction(true);
                break;
            case R.id.connectGoogleBtn:
                params = new Bundle();
                params.putString("event_name",GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_GOOGLE.getActionID());
                params.putString("event_category",GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_GOOGLE.getCategoryID());
                params.putString("user_id",AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_GOOGLE.getActionID(), params, getContext());
                googlePlusLoginAction(true);
                break;
        }
    }


    @Background
    void trySignup() {
        boolean result = false;
        boolean emailInUse = false;
        try {
            // The return value of signUp is ignored; result becomes true only if this call does
            // not throw.
            loginService.signUp(nameET.getText().toString(), surnameET.getText().toString(), emailET.getText().toString(), passwordET.getText().toString(), "", "");
            result = true;
        } catch (HiDubaiApiActionException exception) {
            // signUp maps only the 409 answer, an address already registered, to this exception.
            emailInUse = true;
        } catch (HiDubaiApiCommonException exception) {
            ExceptionHandler.getInstance().handleException(exception);
        } catch (HiDubaiApiSilentException exception) {
            ExceptionHandler.getInstance().handleSilentException(exception);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        // Reached on every path, so the dialog shown in signupAction gets dismissed whenever
        // isSafe allows.
        postSignup(result, emailInUse);
    }

    @UiThread
    void postSignup(boolean result, boolean emailInUse) {
        // Returns early when isSafe reports false; onDetach then dismisses the progress dialog.
        if (!isSafe()) return;
        progressDialog.dismiss();
        // Only the address already in use gets a notification here; other failures are left to
        // ExceptionHandler in trySignup.
        if (result) {
            sendGoogleAnalyticsEvent();
            // Success shows a confirmation with the trimmed email filled into email_sent, and
            // pressing OK dismisses it and goes back.
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.signup_completed)
                    .content(String.format(getString(R.string.email_sent),emailET.getText().toString().trim()))
                    .positiveText(R.string.hidubai_ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            getActivity().onBackPressed();
                        }
                    })
                    .show();
        } else if (emailInUse)
            WalifUtils.showNotificationError("EMAIL ALREADY IN USE.", getActivity().findViewById(android.R.id.content));
    }


    public void initFocus(EditText editText) {
        // Focuses the field first, then makes an implicit soft-keyboard request for it.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void initProgressBar() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot close it while trySignup runs; postSignup is the one
        // that dismisses it, or onDetach when the fragment goes away first.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.signing_up));
    }
}
