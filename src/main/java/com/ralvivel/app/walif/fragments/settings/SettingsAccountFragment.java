/*
 * Shows the account screen: email, phone, password entry and Facebook/Google connect labels. Phone
 * edits come back through onClickSave, which validates the number, updates the shared User held by
 * userService and saves it in the background. Social clicks either start the inherited login flow,
 * which ends in socialLoginFlowResult, or go straight to connectDisconnectSocial. That background
 * method sets the User's connect flags from the server result and redraws the labels. Unlinking
 * the provider used for login first asks for a password, and changePasswordSuccessifull then
 * disconnects with those credentials and switches the login type to WALIF.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.SocialAuthRequest;
import com.ralvivel.app.walif.aws.model.SocialDisconnect;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.auth.SocialLoginFlowFragment;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

@EFragment(R.layout.fragment_settings_account)
public class SettingsAccountFragment extends SocialLoginFlowFragment implements SimpleTextFragment.onClickOptionsListener {

    /**
     * Id shared by connectDisconnectSocial's background task and onDetach's cancellation.
     */
    private static final String cancelSettingsAccountTag = "cancelSettingsAccountTag";

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @Bean
    UserService userService;

    @ViewById(R.id.password)
    LinearLayout password;

    @ViewById(R.id.useremailTV)
    TextView useremailTV;

    @ViewById(R.id.userphoneTV)
    TextView userphoneTV;

    @ViewById(R.id.facebookConnectDisconnectTV)
    TextView facebookConnectDisconnectTV;

    @ViewById(R.id.googleConnectDisconnectTV)
    TextView googleConnectDisconnectTV;

    @ViewById(R.id.passwordTV)
    TextView passwordTV;

    @Click(R.id.addressAndPhoneLayout)
    void editField(View view) {
        MobileTextFragment_ listFragment = new MobileTextFragment_();

        // Assumes the clicked layout is a ViewGroup whose first child is a TextView; otherwise the
        // cast throws. That text becomes the title, and onClickSave acts only if it equals the
        // mobile string.
        TextView mobileTV = (TextView) ((ViewGroup) view).getChildAt(0);
        String title = mobileTV.getText().toString();
        String value = userService.getUser().getPhoneWithoutCountryCodeForUI();

        // With this fragment as listener, a save on the pushed screen arrives in onClickSave.
        listFragment.setListener(this);
        listFragment.setTitleAndValue(title, value);
        mFragmentNavigation.pushFragment(listFragment);
    }

    @Click(R.id.password)
    void changePassword(View view) {
        // Google or Facebook logins get an error notice instead of the password screen; initUI
        // also hides this row for them.
        if (loginService.isGoogleLogin()) {
            WalifUtils.showNotificationError(getString(R.string.failed_change_password_google),
                    getActivity().findViewById(android.R.id.content));
        } else if (loginService.isFacebookLogin()) {
            WalifUtils.showNotificationError(getString(R.string.failed_change_password_facebook),
                    getActivity().findViewById(android.R.id.content));
        } else {
            ChangePasswordFragment_ listFragment = new ChangePasswordFragment_();
            mFragmentNavigation.pushFragment(listFragment);
        }
    }

    @Click(R.id.facebookConnect)
    void connectDisconnectFacebook(View view) {
        // When not connected, the inherited Facebook flow starts and linking ends in
        // socialLoginFlowResult. When connected, the disconnect runs directly with a null request.
        if (!userService.getUser().isFacebookConnect()) {
            facebookLoginAction(false);
        } else {
            connectDisconnectSocial(LoginService.Type.FACEBOOK, null);
        }
    }

    @Click(R.id.googleConnect)
    void connectDisconnectGoogle(View view) {
        // Any exception on the Google path is printed and swallowed, so the click has no effect;
        // the Facebook handler has no such guard.
        try {
            if (!userService.getUser().isGoogleConnect()) {
                googlePlusLoginAction(false);
            } else {
                connectDisconnectSocial(LoginService.Type.GOOGLE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @AfterViews
    void initUI() {

        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_SETTING_EDIT_ACCOUNT.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_SETTING_EDIT_ACCOUNT.getCategoryID());
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_SETTING_EDIT_ACCOUNT.getActionID(), bundle, getContext());

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.account);

        // Same login check as changePassword, so social logins never see the password row.
        if (loginService.isGoogleLogin() || loginService.isFacebookLogin()) {
            password.setVisibility(View.GONE);
        }

        // With no user loaded, email, phone and the connect labels keep their layout values.
        if (userService.getUser() != null) {

            useremailTV.setText(userService.getUser().getEmail());

            // The label is the prefix resource, a space, then the number. For "501234567" it reads
            // prefix + " 501234567"; an empty number leaves just prefix + " ".
            String textMobile = TextUtils.isEmpty(userService.getUser().getPhoneWithoutCountryCodeForUI()) ? getResources().getString(R.string.default_phone_prefix_point) + " " :
                    getResources().getString(R.string.default_phone_prefix_point) + " " + userService.getUser().getPhoneWithoutCountryCodeForUI();

            userphoneTV.setText(textMobile);

            setupConnectionButtons();
        }
    }

    void setupConnectionButtons() {

        // Returns early, leaving labels untouched, whenever the inherited isSafe() reports false.
        if (!isSafe()) {
            return;
        }

        // Not connected shows the connect label in aqua; connected shows disconnect in adaptive
        // black. The Google lines reach the same mapping with the condition inverted.
        int facebookColor = !userService.getUser().isFacebookConnect() ? R.color.walif_aqua : R.color.adaptive_black;
        int facebookTitle = !userService.getUser().isFacebookConnect() ? R.string.connect : R.string.disconnect;

        int googleColor = userService.getUser().isGoogleConnect() ? R.color.adaptive_black : R.color.walif_aqua;
        int googleTitle = userService.getUser().isGoogleConnect() ? R.string.disconnect : R.string.connect;

        facebookConnectDisconnectTV.setText(facebookTitle);
        facebookConnectDisconnectTV.setTextColor(ContextCompat.getColor(getContext(), facebookColor));

        googleConnectDisconnectTV.setText(googleTitle);
        googleConnectDisconnectTV.setTextColor(ContextCompat.getColor(getContext(), googleColor));

    }

    @Override
    public void socialLoginFlowResult(SocialAuthRequest socialAuthRequest, String authToken,boolean isSignUp) {
        if (socialAuthRequest != null) {
            // A provider is linked only when its email is non-empty and exactly equals the logged
            // user's email (case-sensitive). Any other email shows an alert, and a null request is
            // ignored.
            if ((socialAuthRequest.getEmail() != null && !socialAuthRequest.getEmail().isEmpty()) && socialAuthRequest.getEmail().equals(userService.getUser().getEmail())) {
                // The provider id is mapped to a LoginService.Type, and the request carries the
                // social credentials for the connect call.
                connectDisconnectSocial(LoginService.Type.toType(socialAuthRequest.getProviderId()), socialAuthRequest);
                if(isSignUp){
                    // The analytics event is sent only when the flow reports a sign-up.
                    sendGoogleAnalyticsEvent();
                }
            } else {
                showAlertDialog(R.string.different_emails_social_connect);
            }
        }
    }

    @Override
    public boolean doWalifLogin(boolean isSignUp) {
        return false;
    }

    @Background(id = cancelSettingsAccountTag)
    void connectDisconnectSocial(LoginService.Type type, SocialAuthRequest loginRequest) {
        // Unlinking the provider used to log in makes no network call here. It prompts for a
        // password, and the disconnect happens in changePasswordSuccessifull. This branch skips
        // the dialog dismissal and label refresh below.
        if (AppPreferences.getLoginType() == type) {
            startChangePassword();
        } else {
            switch (type) {
                case FACEBOOK: {
                    // The local flag ends up matching the outcome: success flips it, while any
                    // exception restores its prior value after routing the error to the handler
                    // for its type.
                    if (userService.getUser().isFacebookConnect()) {
                        try {
                            // No credentials are sent here, unlike the disconnect in
                            // changePasswordSuccessifull.
                            userService.disconnectFacebook(null);
                            userService.getUser().setFacebookConnect(false);
                        } catch (HiDubaiApiCommonException e) {
                            ExceptionHandler.getInstance().handleException(e);
                            userService.getUser().setFacebookConnect(true);
                        } catch (HiDubaiApiSilentException e) {
                            ExceptionHandler.getInstance().handleSilentException(e);
                            userService.getUser().setFacebookConnect(true);
                        } catch (Exception e) {
                            ExceptionHandler.getInstance().handleUnknownException(e);
                            userService.getUser().setFacebookConnect(true);
                        }
                    } else {
                        try {
                            userService.connectFacebook(loginRequest);
                            userService.getUser().setFacebookConnect(true);
                        } catch (HiDubaiApiCommonException e) {
                            ExceptionHandler.getInstance().handleException(e);
                            userService.getUser().setFacebookConnect(false);
                        } catch (HiDubaiApiSilentException e) {
                            ExceptionHandler.getInstance().handleSilentException(e);
                            userService.getUser().setFacebookConnect(false);
                        } catch (Exception e) {
                            ExceptionHandler.getInstance().handleUnknownException(e);
                            userService.getUser().setFacebookConnect(false);
                        }
                    }
                    break;
                }
                // Mirrors the Facebook branch with the Google service calls and flag.
                case GOOGLE: {
                    if (userService.getUser().isGoogleConnect()) {
                        try {
                            userService.disconnectGoogle(null);
                            userService.getUser().setGoogleConnect(false);
                        } catch (HiDubaiApiCommonException e) {
                            ExceptionHandler.getInstance().handleException(e);
                            userService.getUser().setGoogleConnect(true);
                        } catch (HiDubaiApiSilentException e) {
                            ExceptionHandler.getInstance().handleSilentException(e);
                            userService.getUser().setGoogleConnect(true);
                        } catch (Exception e) {
                            ExceptionHandler.getInstance().handleUnknownException(e);
                            userService.getUser().setGoogleConnect(true);
                        }
                    } else {
                        try {
                            userService.connectGoogle(loginRequest);
                            userService.getUser().setGoogleConnect(true);
                        } catch (HiDubaiApiCommonException e) {
                            ExceptionHandler.getInstance().handleException(e);
                            userService.getUser().setGoogleConnect(false);
                        } catch (HiDubaiApiSilentException e) {
                            ExceptionHandler.getInstance().handleSilentException(e);
                            userService.getUser().setGoogleConnect(false);
                        } catch (Exception e) {
                            ExceptionHandler.getInstance().handleUnknownException(e);
                            userService.getUser().setGoogleConnect(false);
                        }
                    }
                    break;
                }
            }

            // Reached for every type other than the login type. Types other than FACEBOOK and
            // GOOGLE make no call but still dismiss the dialog and redraw the labels.
            dismissLoginProgressDialog();
            setupConnectionButtons();
        }
    }

    public void startChangePassword() {
        // The Facebook message is the default, and only GOOGLE overrides it, so any other login
        // type also gets the Facebook text.
        int title = R.string.alert_password_facebook;
        switch (AppPreferences.getLoginType()) {
            case GOOGLE:
                title = R.string.alert_password_google;
                break;
        }

        new AlertDialog.Builder(getContext())
                .setMessage(title)
                .setCancelable(false)
                .setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        ChangePasswordFragment_ listFragment = new ChangePasswordFragment_();
                        // The change-password screen is opened with setOnlyNewPassword(true);
                        // Cancel just closes the dialog and leaves the provider linked.
                        listFragment.setOnlyNewPassword(true);
                        mFragmentNavigation.pushFragment(listFragment);
                    }
                })
                .setNegativeButton(getString(R.string.hidubai_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    public void changePasswordSuccessifull(String password) {
        // Does nothing unless the fragment is attached to an activity. The service calls run on
        // the caller's thread, since this method is not marked @Background.
        if (getActivity() != null && isAdded()) {
            try {
                SocialDisconnect disconnect = new SocialDisconnect();
                disconnect.setPassword(password);
                // The disconnect request carries the new password and uses the user's email as
                // username.
                disconnect.setUsername(userService.getUser().getEmail());

                switch (AppPreferences.getLoginType()) {
                    case FACEBOOK:
                        try {
                            userService.disconnectFacebook(disconnect);
                            userService.getUser().setFacebookConnect(false);
                        } catch (HiDubaiApiCommonException e) {
                            ExceptionHandler.getInstance().handleException(e);
                            userService.getUser().setFacebookConnect(true);
                        } catch (HiDubaiApiSilentException e) {
                            ExceptionHandler.getInstance().handleSilentException(e);
                            userService.getUser().setFacebookConnect(true);
                        } catch (Exception e) {
                            ExceptionHandler.getInstance().handleUnknownException(e);
                            userService.getUser().setFacebookConnect(true);
                        }
                        // The login type becomes WALIF even when the disconnect failed, because
                        // the inner catches absorb every error.
                        AppPreferences.setLoginType(LoginService.Type.WALIF);
                        break;
                    case GOOGLE:
                        try {
                            userService.disconnectGoogle(disconnect);
                            userService.getUser().setGoogleConnect(false);
                        } catch (HiDubaiApiCommonException e) {
                            ExceptionHandler.getInstance().handleException(e);
                            userService.getUser().setGoogleConnect(true);
                        } catch (HiDubaiApiSilentException e) {
                            ExceptionHandler.getInstance().handleSilentException(e);
                            userService.getUser().setGoogleConnect(true);
                        } catch (Exception e) {
                            ExceptionHandler.getInstance().handleUnknownException(e);
                            userService.getUser().setGoogleConnect(true);
                        }
                        AppPreferences.setLoginType(LoginService.Type.WALIF);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                setupConnectionButtons();
            }
        }
    }

    public void showAlertDialog(int message) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    public void onClickSave(String title, String value) {

        // Only the mobile field is handled; saves with any other title are ignored.
        if (title.equals(getString(R.string.mobile))) {
            // The remote flag forceMobileNumber decides whether an empty number is allowed. With
            // the flag on, "  " trims to "" and is rejected with an alert. With it off, the same
            // input is stored as empty and the label becomes prefix + " ".
            if (FirebaseRemoteConfig.getInstance().getBoolean("forceMobileNumber")) {
                if (!TextUtils.isEmpty(value.trim()) && WalifUtils.isPhoneNumberPermissible2(value.trim())) {
                    // The local user and label change before the server call, and a failed
                    // updateProfile does not revert them.
                    userService.getUser().setPhoneWithoutCountryCodeForUI(value.trim());
                    String text = getResources().getString(R.string.default_phone_prefix_point) + " " + userService.getUser().getPhoneWithoutCountryCodeForUI();
                    userphoneTV.setText(text);
                    updateProfile();
                } else {
                    showAlertDialog(R.string.phone_number_not_valid);
                    return;
                }
            } else {
                if (TextUtils.isEmpty(value.trim()) || WalifUtils.isPhoneNumberPermissible2(value.trim())) {
                    userService.getUser().setPhoneWithoutCountryCodeForUI(value.trim());
                    String text = getResources().getString(R.string.default_phone_prefix_point) + " " + userService.getUser().getPhoneWithoutCountryCodeForUI();
                    userphoneTV.setText(text);
                    updateProfile();
                } else {
                    showAlertDialog(R.string.phone_number_not_valid);
                    return;
                }
            }
        }
    }

    /**
     * This task has no id, so onDetach's cancelAll does not stop it.
     */
    @Background
    public void updateProfile() {
        try {
            userService.updateMyProfile(User.toDTO(userService.getUser()));
            // Tracking data is sent only after updateMyProfile returns without throwing.
            GTMWEUtils.executeUserAndBusinessTracking(webEngageUserTrackingService.getProfileDataForUserTracking(), getContext());
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    @Override
    public void onDetach() {
        // Running and queued background tasks with the shared id are cancelled (interrupting if
        // needed), and pending UI-thread tasks with that id are dropped, before the fragment
        // detaches.
        BackgroundExecutor.cancelAll(cancelSettingsAccountTag, true);
        UiThreadExecutor.cancelAll(cancelSettingsAccountTag);
        super.onDetach();
    }
}
