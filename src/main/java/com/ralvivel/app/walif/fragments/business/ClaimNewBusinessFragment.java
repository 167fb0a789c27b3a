/*
 * Screen for claiming ownership of a business: it checks a phone number, role and email, confirms,
 * and sends a claim request for the chosen business. claim runs the form checks, and its confirm
 * dialog either sends the claim at once or, when no auth token or user is stored, saves the form
 * and business as JSON in AppPreferences and opens the login dialog. After login the claim resumes
 * through refreshPreviousLoginAction, or through initUI when autenticationFlow is set, which reads
 * the saved JSON back into the fields. claimBusiness builds the request from the text fields,
 * calls BusinessService, and shows a localized result dialog that can close the screen.
 */
package com.ralvivel.app.walif.fragments.business;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.aws.model.LocalBusinessClaimRequest;
import com.ralvivel.app.walif.aws.model.LocalBusinessClaimResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class ClaimNewBusinessFragment extends BaseFragment {
    /**
     * Tag used by onDetach to cancel any background or UI-thread tasks registered under it.
     */
    private static final String cancelClaimNewBusinessTag = "cancelClaimNewBusinessTag";
    Toolbar toolbar;
    TextView mobileTV;
    TextView roleTV;
    TextView emailTV;
    TextView email_error;
    TextView phone_error;
    TextView role_error;
    LinearLayout role_cancel;
    LinearLayout email_cancel;
    LinearLayout mobile_cancel;
    BusinessService businessService;
    UserService userService;
    /**
     * The business being claimed; set through setBusiness. claimBusiness and trackBusinessClaimed
     * read its id, name and URL without a null check.
     */
    Business business;
    /**
     * Holds only the pending request restored from preferences in initUI. getClaimValueObject
     * builds a separate object from the fields.
     */
    LocalBusinessClaimRequest claimRequest;
    /**
     * Progress dialog built in initUI; it must exist before fillClaimValues, the confirm dialog or
     * refreshPreviousLoginAction call show on it. claimBusiness dismisses it.
     */
    MaterialDialog spinner;

    /**
     * When true, initUI restores and resubmits the claim saved before login; it stays false unless
     * code outside this file sets it.
     */
    boolean autenticationFlow = false;

    public void setBusiness(Business business) {
        this.business = business;
    }

    public ClaimNewBusinessFragment() {

    }

    /**
     * Runs the form checks in a fixed order. Any phone failure returns at once, so role and email
     * errors are not refreshed. The email check only runs once the role passes. The confirm dialog
     * opens only when all three pass.
     */
    void claim(View v) {

        if (!WalifUtils.validateMobileTV(mobileTV.getText().toString())) {
            phone_error.setText(getString(R.string.whatsapp_length_error));
            phone_error.setVisibility(View.VISIBLE);
            return;
        }
        else if(!TextUtils.isDigitsOnly(mobileTV.getText().toString())){
            phone_error.setText(getString(R.string.whatsapp_only_numbers_error));
            phone_error.setVisibility(View.VISIBLE);
            return;
        }
        else if(mobileTV.getText().toString().startsWith("0")){
            phone_error.setText(getString(R.string.whatsapp_zero_invalid));
            phone_error.setVisibility(View.VISIBLE);
            return;
        }
        else {
            phone_error.setVisibility(View.GONE);
        }

        if (roleTV.getText().toString().isEmpty()) {
            role_error.setText(R.string.valid_role);
            role_error.setVisibility(View.VISIBLE);
        } else if
        (roleTV.getText().toString().length() <= 1) {
            role_error.setText(R.string.valid_role);
            role_error.setVisibility(View.VISIBLE);

        } else {
            role_error.setVisibility(View.GONE);
            if (emailTV.getText().toString().isEmpty()) {
                email_error.setText("Email cannot be empty");
                email_error.setVisibility(View.VISIBLE);
            } else if (emailTV.getText() != null && !emailTV.getText().toString().trim().equals("")
                    && !WalifUtils.isEmailValid(emailTV.getText().toString())) {
                email_error.setText(R.string.email_not_valid);
                email_error.setVisibility(View.VISIBLE);

            } else {
                // Clears all error labels before confirming; email_error is hidden twice, which
                // changes nothing.
                email_error.setVisibility(View.GONE);
                phone_error.setVisibility(View.GONE);
                role_error.setVisibility(View.GONE);
                email_error.setVisibility(View.GONE);

                showConfirmRequestDialog(R.string.claim_message, R.string.claim_title);
            }
        }
    }

    private void showAlertDialog(String message) {
        new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setMessage(message).setTitle(R.string.walif)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();

    }


    /**
     * Sets up the toolbar, the spinner and the field listeners, then pre-fills the fields. Values
     * from the logged-in user come first, and a restored pending claim overwrites them.
     */
    void initUI() {
        toolbar.setTag(Integer.valueOf(0));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.claim_label);

        spinner = new MaterialDialog.Builder(getContext())
                .content(R.string.loading)
                .cancelable(false)
                .progress(true, 0)
                .build();

        // Listeners are attached before setText below, but setText does not change focus, so no
        // validation fires from the pre-fill.
        initCancelListeners();

        User loggedinUser = userService.getUser();

        if (loggedinUser != null) {

            if (loggedinUser.getPhoneWithoutCountryCodeForUI() != null && !loggedinUser.getPhoneWithoutCountryCodeForUI().isEmpty())
                mobileTV.setText(loggedinUser.getPhoneWithoutCountryCodeForUI());

            if (loggedinUser.getEmail() != null && !loggedinUser.getEmail().isEmpty())
                emailTV.setText(loggedinUser.getEmail());

            if (loggedinUser.getJobDescription() != null && !loggedinUser.getJobDescription().isEmpty()) {
                roleTV.setText(loggedinUser.getJobDescription());
            }
        }

        // Resumes a claim saved before login. Parsing and resubmission share one try block, so any
        // exception skips removeLoginPreviousActionData and leaves the saved data in place.
        if (autenticationFlow && business != null) {
            Gson gson = new Gson();
            try {
                claimRequest = gson.fromJson(AppPreferences.getTemporaryJsonForLoginPreviousAction(), LocalBusinessClaimRequest.class);
                // Must run before the saved data is removed. fillClaimValues writes the values
                // into the fields because claimBusiness reads the fields, not claimRequest.
                fillClaimValues();
                AppPreferences.removeLoginPreviousActionData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies each non-empty saved value into its field, then shows the spinner and submits the
     * claim. If nothing was restored (claimRequest null), no request is sent.
     */
    private void fillClaimValues() {
        if (claimRequest != null) {
            if (claimRequest.getMobile() != null && !claimRequest.getMobile().isEmpty())
                mobileTV.setText(claimRequest.getMobile());

            if (claimRequest.getEmail() != null && !claimRequest.getEmail().isEmpty())
                emailTV.setText(claimRequest.getEmail());

            if (claimRequest.getPosition() != null && !claimRequest.getPosition().isEmpty()) {
                roleTV.setText(claimRequest.getPosition());
            }

            spinner.show();
            claimBusiness();
        }
    }

    /**
     * Builds a new request from the current field text, trimmed, with the owner flag always true.
     * The local variable hides the claimRequest field, which is left unchanged.
     */
    private LocalBusinessClaimRequest getClaimValueObject() {
        LocalBusinessClaimRequest claimRequest = new LocalBusinessClaimRequest();

        claimRequest.setOwnerChecked(true);
        claimRequest.setEmail(emailTV.getText().toString().trim());
        claimRequest.setPosition(roleTV.getText().toString().trim());
        claimRequest.setMobile(mobileTV.getText().toString().trim());

        return claimRequest;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops tagged background work and queued UI-thread work once the fragment leaves its
        // activity, so none of it touches views or dialogs that no longer exist.
        BackgroundExecutor.cancelAll(cancelClaimNewBusinessTag, true);
        UiThreadExecutor.cancelAll(cancelClaimNewBusinessTag);
    }

    /**
     * Each field shows its clear button while focused and is checked when it loses focus or the
     * keyboard's Done action fires. Any exception during setup is only printed.
     */
    private void initCancelListeners() {
        try {
            // Show a clear button on the focused field and validate it when focus leaves
            roleTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The focus listeners return early if the clear-button layout is missing; the
                    // Done listeners below have no such guard.
                    if (role_cancel == null) return;

                    if (hasFocus) {
                        role_cancel.setVisibility(View.VISIBLE);
                        // A fresh click listener replaces the previous one each time the field
                        // gains focus.
                        role_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                roleTV.setText("");
                            }
                        });
                    } else {
                        validateRole();
                        role_cancel.setVisibility(View.GONE);
                    }
                }
            });

            emailTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (email_cancel == null) return;

                    if (hasFocus) {
                        email_cancel.setVisibility(View.VISIBLE);
                        email_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                emailTV.setText("");
                            }
                        });
                    } else {
                        validateEmail();
                        email_cancel.setVisibility(View.GONE);
                    }
                }
            });

            mobileTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (mobile_cancel == null) return;

                    if (hasFocus) {
                        mobile_cancel.setVisibility(View.VISIBLE);
                        mobile_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mobileTV.setText("");
                            }
                        });
                    } else {
                        validateMobileNumber();
                        mobile_cancel.setVisibility(View.GONE);
                    }
                }
            });

            mobileTV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        validateMobileNumber();
                        mobile_cancel.setVisibility(View.GONE);
                    }

                    // Returning false lets the keyboard still perform its default Done handling
                    // after validation.
                    return false;
                }
            });

            roleTV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        validateRole();
                        role_cancel.setVisibility(View.GONE);
                    }

                    return false;
                }
            });

            emailTV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        validateEmail();
                        email_cancel.setVisibility(View.GONE);
                    }

                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike claim, this check does not depend on the role being valid. It shows the empty message
     * or the invalid-format message, or hides the label.
     */
    private void validateEmail() {
        if (emailTV.getText().toString().isEmpty()) {
            email_error.setText("Email cannot be empty");
            email_error.setVisibility(View.VISIBLE);
        } else if (!WalifUtils.isEmailValid(emailTV.getText().toString())) {
            email_error.setText(R.string.email_not_valid);
            email_error.setVisibility(View.VISIBLE);
        } else {
            email_error.setVisibility(View.GONE);
        }
    }

    /**
     * The empty branch and the length branch show the same message; any text of two or more
     * characters passes.
     */
    private void validateRole() {
        if (roleTV.getText().toString().isEmpty()) {
            role_error.setText(R.string.valid_role);
            role_error.setVisibility(View.VISIBLE);
        } else if (roleTV.getText().toString().length() <= 1) {
            role_error.setText(R.string.valid_role);
            role_error.setVisibility(View.VISIBLE);
        } else {
            role_error.setVisibility(View.GONE);
        }
    }

    /**
     * Same three rules and order as claim, but it only updates phone_error and never stops any
     * flow. For "0501234567", if the first check passes, it is all digits, so the leading-zero
     * message is shown.
     */
    private void validateMobileNumber(){
        if (!WalifUtils.validateMobileTV(mobileTV.getText().toString())) {
            phone_error.setVisibility(View.VISIBLE);
            phone_error.setText(getString(R.string.whatsapp_length_error));
        }
        else if(!TextUtils.isDigitsOnly(mobileTV.getText().toString())){
            phone_error.setText(getString(R.string.whatsapp_only_numbers_error));
            phone_error.setVisibility(View.VISIBLE);
        }
        else if(mobileTV.getText().toString().startsWith("0")){
            phone_error.setText(getString(R.string.whatsapp_zero_invalid));
            phone_error.setVisibility(View.VISIBLE);
        }
        else {
            phone_error.setVisibility(View.GONE);
        }
    }


    /**
     * Asks for confirmation before claiming. Cancel only closes the dialog. OK sends the claim
     * when a token and user exist; otherwise it saves the pending state for after login.
     */
    public void showConfirmRequestDialog(int message, int title) {
        new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setMessage(message).setTitle(title)
                .setCancelable(false)
                .setNegativeButton(R.string.hidubai_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String authToken = AppPreferences.getAuthToken();
                        User loggedInUser = userService.getUser();

                        if (authToken == null || loggedInUser == null) {
                            // Remember the pending claim so it can be resumed after login
                            AppPreferences.saveLoginPreviousAction(WalifUtils.LoginPreviousAction.CLAIM_BUSINESS);
                            AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.CLAIM_PAGE);

                            Gson gson = new Gson();
                            AppPreferences.saveTemporaryJsonForLoginPreviousAction(gson.toJson(getClaimValueObject()));
                            AppPreferences.saveTemporaryOtherJsonForLoginPreviousAction(gson.toJson(business));

                            WalifUtils.showLoginDialog(getContext(), WalifUtils.LoginPreviousAction.CLAIM_BUSINESS, false);
                        } else {
                            // Spinner first so it is visible while claimBusiness runs;
                            // claimBusiness dismisses it.
                            spinner.show();
                            claimBusiness();
                        }

                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Resumes the claim only when a token and user now exist and the saved action is
     * CLAIM_BUSINESS. The signup page marker is reset to NONE even when no claim is pending.
     */
    public void refreshPreviousLoginAction() {
        if (AppPreferences.getAuthToken() != null && userService.getUser() != null) {
            AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.NONE);

            if (AppPreferences.getLoginPreviousAction() == WalifUtils.LoginPreviousAction.CLAIM_BUSINESS) {
                spinner.show();
                claimBusiness();
                // Cleared after submitting so the same claim is not sent twice on a later refresh.
                AppPreferences.removeLoginPreviousActionData();
            }
        }
    }


    /**
     * Clears the pending action, then pops this screen after 200 ms. The Handler uses the calling
     * thread's Looper, so this must be called on a thread that has one, such as the main thread.
     */
    public void redirectAfterSignUp() {
        AppPreferences.saveLoginPreviousAction(WalifUtils.LoginPreviousAction.NONE);

        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                ClaimNewBusinessFragment.this.goBack();
            }
        }, 200);
    }

    public void goBack() {
        // Does nothing unless the host is MainActivity, whose navigation controller pops this
        // screen.
        if (getActivity() != null && getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).mNavController.pop();
    }

    /**
     * OK dismisses the dialog and, when back is true, triggers the activity's back handling to
     * leave the screen. The dialog cannot be cancelled any other way.
     */
    public void showAlertDialog(int titleResID, int messageResID, final boolean back) {
        new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setMessage(messageResID).setTitle(titleResID)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (back) {
                            if (getActivity() != null)
                                ClaimNewBusinessFragment.this.getActivity().onBackPressed();
                        }
                    }
                })
                .create().show();

    }

    public void showAlertDialog(int titleResID, String message, final boolean back) {
        new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setMessage(message).setTitle(titleResID)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (back) {
                            if (getActivity() != null)
                                ClaimNewBusinessFragment.this.getActivity().onBackPressed();
                        }
                    }
                })
                .create().show();

    }

    /**
     * A non-null response logs the claim event and, only if it carries a message, shows it with
     * back set, so the screen closes after OK. The English text is used when the app language is
     * "en", and the Arabic text for any other language. A null response shows the network error
     * and stays open.
     */
    public void handleResponse(LocalBusinessClaimResponse claimResponse) {
        if (claimResponse != null) {
            trackBusinessClaimed();
            if (claimResponse.getMessage() != null) {
                if (WalifUtils.getAppLanguage().equals("en"))
                    showAlertDialog(R.string.thank_you_request, claimResponse.getMessage().getEn(), true);
                else
                    showAlertDialog(R.string.thank_you_request, claimResponse.getMessage().getAr(), true);
            }
        } else {
            showAlertDialog(R.string.service_generic_error, R.string.service_network_error, false);
        }
    }

    /**
     * Sends the claim synchronously on the calling thread, then dismisses the spinner on every
     * path that does not throw again.
     */
    public void claimBusiness() {
        LocalBusinessClaimRequest request = getClaimValueObject();
        LocalBusinessClaimResponse response = null;

        try {
            response = businessService.businessClaim(business.getId(), request);
            // A null response here still reaches handleResponse and shows the network error
            // dialog.
            handleResponse(response);
        } catch (HiDubaiApiCommonException e) {
            // Common and silent API errors go only to ExceptionHandler; this screen shows no
            // dialog of its own for them.
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
            // If businessClaim itself threw, response is still null here, so the generic network
            // error dialog is shown. If handleResponse threw after a good response, this call runs
            // with that response again.
            handleResponse(response);
        }

        spinner.dismiss();
    }

    /**
     * Sends the claimed event to GTM with the logged-in user id and the business id, name and
     * friendly URL; business must be non-null.
     */
    private void trackBusinessClaimed() {
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CLAIMED.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CLAIMED.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        params.putString("businessID", business.getId());
        params.putString("businessName", business.getName());
        params.putString("business_url", business.getFriendlyUrlName());

        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CLAIMED.getActionID(),params, getContext());
    }
}
