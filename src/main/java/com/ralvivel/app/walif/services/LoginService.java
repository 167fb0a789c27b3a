/*
 * Wraps the account endpoints of WalifApiClient: password login, guest id creation, password
 * change, Facebook and Google sign-in, sign-up, the blocked users list and e-mail verification.
 * The request methods read the guest token and channel values from AppPreferences and
 * WalifApiClient at call time, and they turn any failure into a HiDubaiApiException through
 * ExceptionMapper. Password login and password change store the returned token in AppPreferences.
 * Social sign-in runs in two steps: a converter builds a SocialAuthRequest from the provider's
 * account data, then doSocialLogin routes it by provider id. Logout is announced to listeners as a
 * LogoutDoneEvent on the default EventBus.
 */
package com.ralvivel.app.walif.services;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ralvivel.app.walif.WalifFirebaseMessagingService;
import com.ralvivel.app.walif.aws.model.ChangePasswordRequest;
import com.ralvivel.app.walif.aws.model.ConfirmationToken;
import com.ralvivel.app.walif.aws.model.Login;
import com.ralvivel.app.walif.aws.model.LoginResponse;
import com.ralvivel.app.walif.aws.model.MeBlockedResponse;
import com.ralvivel.app.walif.aws.model.SignUpRequest;
import com.ralvivel.app.walif.aws.model.SocialAuthRequest;
import com.ralvivel.app.walif.aws.model.VerifyEmailAddressResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.ExceptionMapper;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.utils.WalifEndpointUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginService {

    static final String TAG = "LOGIN_SERVICE";
    /**
     * These flags are set to true by doSocialLogin and by the two converter methods when their
     * provider is used; nothing in this class passes false to the setters.
     */
    private boolean facebookLogin = false;
    private boolean googleLogin = false;

    public boolean isFacebookLogin() {
        return facebookLogin;
    }

    public void setFacebookLogin(boolean facebookLogin) {
        this.facebookLogin = facebookLogin;
    }

    public boolean isGoogleLogin() {
        return googleLogin;
    }

    public void setGoogleLogin(boolean googleLogin) {
        this.googleLogin = googleLogin;
    }

    /**
     * Method to do Login operation
     *
     * @param username
     * @param password
     * @return Java Web Token
     */
    public String doLogin(String username, String password) throws HiDubaiApiException {
        Login request = new Login();
        request.setUsername(username.toLowerCase(Locale.ROOT));
        request.setPassword(password);
        request.setGuestUserId(AppPreferences.getGuestToken());

        try {
            // The token from authPost is saved as the auth token before anything else, and the
            // login type is then recorded as WALIF.
            String token = WalifApiClient.getDefaultClient().authPost(request, WalifApiClient.getWLChannel()).getToken();
            AppPreferences.saveAuthToken(token);

            // Set login type
            AppPreferences.setLoginType(Type.WALIF);

            // Push registration is sent only when both the new token and the stored notification
            // token are non-empty. TextUtils.isEmpty treats null as empty, so a missing
            // notification token skips this step.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(AppPreferences.getNotificationToken())) {
                WalifFirebaseMessagingService.sendRegistrationToServer(AppPreferences.getNotificationToken());
            }
            return token;
        } catch (Exception e) {
            // Every exception raised in the try, whether from the client or from the preference
            // calls, is replaced by the mapped HiDubaiApiException, so callers handle one
            // exception type.
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Generates a guest user id using the admin account and stores it
     *
     * @return guest user id
     */
    public String doGuestUserID() throws HiDubaiApiException {
        // Two requests run in order. First, the admin credentials from WalifEndpointUtils are sent
        // to authPost with an empty channel. Then the token it returns authorizes the guest id
        // generation call. The admin token is never stored. Only the generated guest id is saved,
        // and it is the guest token that the request methods here send.
        Login apiAccount = new Login();
        apiAccount.setUsername(WalifEndpointUtils.getAdminUsername().toLowerCase());
        apiAccount.setPassword(WalifEndpointUtils.getAdminPassword());
        try {
            String token = WalifApiClient.getDefaultClient().authPost(apiAccount, "").getToken();
            String guestUserId = WalifApiClient.getDefaultClient().authGuestuseridGeneratePost(WalifApiClient.getWlDsToken(), WalifApiClient.getWLChannel(), token).getGuestUserId();
            AppPreferences.saveGuestToken(guestUserId);
            return guestUserId;
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Method to do Change Password operation
     *
     * @param oldPassword
     * @param newPassword
     * @return Java Web Token
     */
    public String doChangePassword(String oldPassword, String newPassword) throws HiDubaiApiException {
        Log.d(TAG, "doChangePassword");
        // isForgotPwd is false, so this is the logged-in change that carries the old password,
        // along with the current authorization code.
        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
        changePasswordRequest.setIsForgotPwd(false);
        changePasswordRequest.setOldPassword(oldPassword);
        changePasswordRequest.setPassword(newPassword);

        try {
            String token = WalifApiClient.getDefaultClient().meChangePasswordPost(changePasswordRequest, WalifApiClient.getWlDsToken(), WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode()).getToken();
            // The token returned after the change replaces the stored auth token. Unlike doLogin,
            // this method leaves the login type and notification registration as they were.
            AppPreferences.saveAuthToken(token);
            return token;
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Routes the request by comparing providerId with Type.toString(), which is lowercase:
     * "facebook" goes to facebookLogin and "google" goes to googlePlusLogin, with the matching
     * flag set first. Any other id returns null and sends no request. A null providerId throws
     * inside the try and is mapped like any other failure.
     */
    public LoginResponse doSocialLogin(SocialAuthRequest socialAuthRequest) throws HiDubaiApiException {
        try {
            if (socialAuthRequest.getProviderId().equals(Type.FACEBOOK.toString())) {
                setFacebookLogin(true);
                return facebookLogin(socialAuthRequest);
            } else if (socialAuthRequest.getProviderId().equals(Type.GOOGLE.toString())) {
                setGoogleLogin(true);
                return googlePlusLogin(socialAuthRequest);
            }

            return null;
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /***
     * facebook login
     *
     * @param socialAuthRequest
     * @return Login Response
     * @throws HiDubaiApiException
     */
    private LoginResponse facebookLogin(SocialAuthRequest socialAuthRequest) throws HiDubaiApiException {
        // Sends the request unchanged to socialAuthPost. Nothing from the returned LoginResponse
        // is stored by this method.
        try {
            return WalifApiClient.getDefaultClient().socialAuthPost(socialAuthRequest, WalifApiClient.getWlDsToken(), WalifApiClient.getWLChannel(), AppPreferences.getGuestToken());
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /***
     * Google login
     *
     * @param socialAuthRequest
     * @return Login Response
     */
    private LoginResponse googlePlusLogin(SocialAuthRequest socialAuthRequest) throws HiDubaiApiException {
        // Makes the same call as facebookLogin; the two providers differ only in the fields their
        // converters fill.
        try {
            return WalifApiClient.getDefaultClient().socialAuthPost(socialAuthRequest, WalifApiClient.getWlDsToken(), WalifApiClient.getWLChannel(), AppPreferences.getGuestToken());
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Method to do Logout operation
     *
     */
    public static void logout() {
        // Order matters here: the push registration is deleted first, then user data is cleared,
        // then listeners get an event with loginAgain false and activeTab 2.
        WalifFirebaseMessagingService.deleteRegistrationToServer();
        WalifUtils.clearUserData();
        EventBus.getDefault().post(new LogoutDoneEvent());
    }

    /**
     * Notifies a logout caused by session expiry
     */
    public static void logoutForSessionExpiry() {
        // Only posts an event with loginAgain true. Unlike logout, it neither deletes the push
        // registration nor clears user data.
        EventBus.getDefault().post(new LogoutDoneEvent(true));
    }

    public static void skipClearForSessionExpiry() {
        // Posts loginAgain false, the same flags that logout sends, but without deleting or
        // clearing anything first.
        EventBus.getDefault().post(new LogoutDoneEvent(false));
    }

    /**
     * Requires a current Facebook AccessToken. getCurrentAccessToken returns null when there is
     * none, and the token lines below would then throw a NullPointerException that this method
     * does not catch. The profile fields come from the JSONObject passed in.
     */
    public SocialAuthRequest facebookSignInAccountToSocialAuthRequest(JSONObject object) {
        SocialAuthRequest socialAuthRequest = new SocialAuthRequest();
        socialAuthRequest.setProviderId(LoginService.Type.FACEBOOK.toString());
        socialAuthRequest.setAccessToken(AccessToken.getCurrentAccessToken().getToken());
        setFacebookLogin(true);
        // getExpires().getTime() gives milliseconds since the epoch, so an expiry one second after
        // the epoch is sent as 1000.
        socialAuthRequest.setExpireTime(BigDecimal.valueOf(AccessToken.getCurrentAccessToken().getExpires().getTime()));

        // Each field sits in its own try because getString throws JSONException on a missing key.
        // A missing "email", for example, prints a stack trace and leaves only that field unset
        // while the later fields are still filled.
        try {
            socialAuthRequest.setProviderUserId(object.getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            socialAuthRequest.setDisplayName(object.getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            socialAuthRequest.setFirstName(object.getString("first_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            socialAuthRequest.setLastName(object.getString("last_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            socialAuthRequest.setEmail(object.getString("email"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // has is checked first, so a missing "link" is skipped silently instead of printing a
            // trace.
            if (object.has("link"))
                socialAuthRequest.setProfileUrl(object.getString("link"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The image URL is read from picture, then data, then url. If any level is missing,
            // the whole lookup throws and the image stays unset.
            socialAuthRequest.setImageUrl(object.getJSONObject("picture").getJSONObject("data").getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return socialAuthRequest;
    }

    public SocialAuthRequest googleSignInAccountToSocialAuthRequest(GoogleSignInAccount account) {
        // Fills the request from the GoogleSignInAccount. The server auth code is sent in place of
        // an access token, and the access token field stays unset.
        setGoogleLogin(true);
        SocialAuthRequest socialAuthRequest = new SocialAuthRequest();
        socialAuthRequest.setProviderId(LoginService.Type.GOOGLE.toString());
        socialAuthRequest.setServerAuthCode(account.getServerAuthCode());
        socialAuthRequest.setProviderUserId(account.getId());
        socialAuthRequest.setDisplayName(account.getDisplayName());
        socialAuthRequest.setFirstName(account.getGivenName());
        socialAuthRequest.setLastName(account.getFamilyName());
        socialAuthRequest.setEmail(account.getEmail());
        // The profile URL is formed by putting the account id into a fixed pattern. Locale.US
        // fixes the locale used for the formatting.
        socialAuthRequest.setProfileUrl(String.format(Locale.US, "https://plus.google.com/%s", account.getId()));
        // A null photo URI becomes an empty string rather than null.
        socialAuthRequest.setImageUrl(account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "");
        Log.d("AUTH_REQUEST", "Provided_id: " + socialAuthRequest.getProviderId() + "AccessToken: " + socialAuthRequest.getAccessToken() + "ProviderUserId: " + socialAuthRequest.getProviderUserId() + "DisplayName: " + socialAuthRequest.getDisplayName() + "FirstName: " + socialAuthRequest.getFirstName() + "LastName: " + socialAuthRequest.getLastName() + "Email: " + socialAuthRequest.getEmail() + "ProfileUrl: " + socialAuthRequest.getProfileUrl() + "ImageUrl: " + socialAuthRequest.getImageUrl());
        return socialAuthRequest;
    }

    /**
     * Method to create account with signUp
     *
     * @param firstName
     * @param lastName
     * @param email
     * @param password
     * @param phoneNo
     * @param action
     * @throws HiDubaiApiException
     */
    public void signUp(String firstName, String lastName, String email, String password, String phoneNo, String action)
            throws HiDubaiApiException {
        try {
            SignUpRequest signUpRequest = new SignUpRequest();
            signUpRequest.setFirstName(firstName.trim());
            signUpRequest.setLastName(lastName.trim());
            signUpRequest.setEmail(email.toLowerCase(Locale.ROOT).trim());
            signUpRequest.setPassword(password.trim());
            signUpRequest.setGuestUserId(AppPreferences.getGuestToken());
            signUpRequest.setPhoneNumber(phoneNo);
            signUpRequest.setAction(action);
            // The response is discarded; success is known only by the absence of an exception.
            WalifApiClient.getDefaultClient().signUpPost(signUpRequest);
        } catch (Exception e) {
            // Sign-up failures go through getExceptionForSignUp rather than the general
            // getException mapping.
            throw ExceptionMapper.getInstance().getExceptionForSignUp(e);
        }
    }

    /**
     * Returns blocked user ids
     *
     * @return list ids
     */
    public List<String> getBlockedUsersList() throws HiDubaiApiException {
        // The list starts empty, so a null response yields an empty list instead of null.
        // Otherwise User.getBlockedUsersIdFromDTO supplies the list.
        List<String> blockedUsersIds = new ArrayList<>();
        try {
            MeBlockedResponse response = WalifApiClient.getDefaultClient().meBlockedGet(WalifApiClient.getWlDsToken(), WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode());
            if (response != null) {
                blockedUsersIds = User.getBlockedUsersIdFromDTO(response);
            }
            return blockedUsersIds;
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * toString returns the lowercase name, so GOOGLE gives "google". That lowercase form is what
     * doSocialLogin compares provider ids against and what the converters store as the provider
     * id.
     */
    public enum Type {
        WALIF, FACEBOOK, GOOGLE;

        @Override
        public String toString() {
            return name().toLowerCase();
        }

        /**
         * This reverses toString: the input is uppercased, so "Facebook" gives FACEBOOK. An
         * unknown name, or a null that fails in toUpperCase, prints a trace and returns null.
         */
        public static Type toType(String type) {
            try {
                return Type.valueOf(type.toUpperCase());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Verifies the e-mail address with the given confirmation token
     *
     * @throws HiDubaiApiException
     */
    public VerifyEmailAddressResponse verifyEmailAddressAndroid(String token)
            throws HiDubaiApiException {
        try {
            // Wraps the confirmation token and sends it with the guest token; no authorization
            // code is passed to this endpoint.
            ConfirmationToken confTokenReq = new ConfirmationToken();
            confTokenReq.setToken(token);

            return WalifApiClient.getDefaultClient().verifyEmailAddressPost(confTokenReq, WalifApiClient.getWlDsToken(), WalifApiClient.getWLChannel(), AppPreferences.getGuestToken());

        } catch (Exception e) {
            // The trace is printed before mapping, and the mapping used is the e-mail-specific
            // getExceptionForEmailVerification.
            e.printStackTrace();
            throw ExceptionMapper.getInstance().getExceptionForEmailVerification(e);
        }
    }

    /*
    * Event fired on login done success
    * */
    public static class LoginDoneEvent {
        public LoginDoneEvent() {
        }
    }

    /**
     * Carries two values to logout listeners: loginAgain defaults to false and activeTab defaults
     * to 2. Each constructor sets at most one of them, so new LogoutDoneEvent(true) still has
     * activeTab 2.
     */
    public static class LogoutDoneEvent {
        private boolean loginAgain;
        private int activeTab = 2;

        public LogoutDoneEvent() {
        }

        public LogoutDoneEvent(int activeTab) {
            this.activeTab = activeTab;
        }

        public LogoutDoneEvent(boolean loginAgain) {
            this.loginAgain = loginAgain;
        }

        public int getActiveTab() {
            return activeTab;
        }

        public boolean shouldLoginAgain() {
            return loginAgain;
        }
    }
}
