/*
 * Base fragment for social sign-in. It runs the Facebook or Google flow, turns the returned
 * account into a SocialAuthRequest, and can exchange that request through loginService for an app
 * token. facebookLoginAction and googlePlusLoginAction show the progress dialog and start the
 * provider flow. Results come back through onActivityResult: the Google request code goes to
 * firebaseAuthWithGoogle, and all other codes go to the Facebook callback manager. Both paths
 * store the request in authRequestToReturn, then ask the subclass through doWalifLogin whether to
 * run doAuthLogin or to hand the request straight back through socialLoginFlowResult.
 */
package com.ralvivel.app.walif.fragments.auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.WalifFirebaseMessagingService;
import com.ralvivel.app.walif.aws.model.LoginResponse;
import com.ralvivel.app.walif.aws.model.ProfilesMeWebengageResponse;
import com.ralvivel.app.walif.aws.model.SocialAuthRequest;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.services.WebEngageUserTrackingService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;

import java.util.Arrays;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.json.JSONObject;

public abstract class SocialLoginFlowFragment extends BaseFragment {

    private static final String TAG = "SocialLoginFlow";

    /**
     * Intent extra that carries the signup flag on the Google sign-in intent; onActivityResult
     * reads it with false as the default.
     */
    public static final String SIGNUP_EXTRA = "SIGNUP";
    /**
     * Request code that onActivityResult uses to tell the Google sign-in result apart from
     * Facebook results.
     */
    private static final int GOOGLE_PLUS_SIGNIN_REQUEST = 26;

    /**
     * Created with the fragment; the same manager receives forwarded activity results and the
     * callback registered in facebookLoginAction.
     */
    CallbackManager facebookCallBackManager = CallbackManager.Factory.create();
    ProgressDialog loginProgressDialog;
    /**
     * Built lazily by the first Google login; after that, onStart connects it and onStop
     * disconnects it.
     */
    GoogleApiClient googleApiClient;
    /**
     * Must be assigned before a flow reaches requestFacebookUserProfile, firebaseAuthWithGoogle or
     * doAuthLogin, because each of them calls it.
     */
    public LoginService loginService;
    public WebEngageUserTrackingService webEngageUserTrackingService;
    /**
     * Subclasses use the same string for their executor tasks, so onDetach cancels their queued
     * login work too.
     */
    private static final String cancelSocialLoginFlowTag = "cancelSocialLoginFlowTag";
    /**
     * Request from the most recent Facebook or Google flow; doAuthLogin and the callbacks to the
     * subclass read it.
     */
    private SocialAuthRequest authRequestToReturn;
    /**
     * Written only in doAuthLogin, so it stays null until a login has returned a token.
     */
    private String tokenToReturn;

    /**
     * Prevents the Google sign-in activity from being started twice by the two connection
     * callbacks; onDetach resets it.
     */
    private boolean alreadyOpenGooglePages = false;


    @Override
    public void onStart() {
        super.onStart();
        // Reconnects only a client that googlePlusLoginAction has already built.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        // Disconnects only a connected client, and does so before super.onStop.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code is forwarded to the Facebook manager, which then drives the
        // FacebookCallback registered in facebookLoginAction.
        if (requestCode != GOOGLE_PLUS_SIGNIN_REQUEST) {
            facebookCallBackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            //google sign in response
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null result is reported as a network error and ends the flow.
            if (result != null) {
                //Google sign in attempt completed

                Log.d(TAG, "google login result: " + result.getStatus().toString());

                GoogleSignInAccount acct = result.getSignInAccount();
                // An account without an email is rejected with the same message used when
                // Facebook's email permission is denied.
                if (acct != null && acct.getEmail() != null) {
                    // Signup flag taken from the result intent, false when the extra is absent.
                    final boolean isSignUp = data.getBooleanExtra(SIGNUP_EXTRA, false);
                    firebaseAuthWithGoogle(acct, isSignUp);

                } else {
                    showErrorToast(getString(R.string.email_permission_error));
                    dismissLoginProgressDialog();
                }

            } else {
                showErrorToast(getString(R.string.service_network_error));
                dismissLoginProgressDialog();
            }
        }
    }

    /**
     * Returning true sends the stored request to doAuthLogin for the app login; returning false
     * closes the dialog and passes the request directly to socialLoginFlowResult.
     */
    public abstract boolean doWalifLogin(boolean isSignUp);

    /**
     * Final hand-off to the subclass; token is null unless doAuthLogin obtained one.
     */
    public abstract void socialLoginFlowResult(SocialAuthRequest request, String token, boolean isSignUp);

    @Override
    public void onDetach() {
        super.onDetach();

        // Resetting the flag lets a later attach open Google sign-in again. Cancelling the tag
        // removes queued UI tasks and background login tasks, and interrupts a running one, so
        // none of them act on a detached fragment.
        alreadyOpenGooglePages = false;

        BackgroundExecutor.cancelAll(cancelSocialLoginFlowTag, true);
        UiThreadExecutor.cancelAll(cancelSocialLoginFlowTag);
    }

    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct, final boolean isSignup) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        // Makes sure a default FirebaseApp exists before FirebaseAuth.getInstance is called.
        FirebaseApp.initializeApp(getActivity());
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // Builds the Firebase credential from the Google ID token alone; no access token is
        // passed.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());

                        if (!task.isSuccessful()) {
                            Log.w(TAG, "signInWithCredential", task.getException());
                            dismissLoginProgressDialog();
                            Toast.makeText(getActivity(), "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Same decision as in the Facebook path. doAuthLogin calls
                            // loginService synchronously, so a subclass that runs it in the
                            // background keeps the network work off the UI thread.
                            authRequestToReturn = loginService.googleSignInAccountToSocialAuthRequest(acct);
                            final boolean execResult = doWalifLogin(isSignup);
                            if (execResult) {
                                doAuthLogin(isSignup);
                            } else {
                                dismissLoginProgressDialog();
                                socialLoginFlowResult(authRequestToReturn, tokenToReturn, isSignup);
                            }
                        }
                    }
                });
    }

    public void facebookLoginAction(final boolean isSignUp) {

        // The dialog is shown first; each exit of the callback below dismisses it.
        showLoginProgressDialog();

        // Logs out any current Facebook session so that each action starts a new login.
        LoginManager.getInstance().logOut();
        // Registered on every call, so the callback captures this call's isSignUp.
        LoginManager.getInstance().registerCallback(facebookCallBackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        Log.d(TAG, "login success");
                        // Email is required: a denied email permission ends the flow with an error
                        // instead of requesting the profile.
                        if (loginResult.getRecentlyDeniedPermissions().contains("email")) {
                            //email mandatory
                            dismissLoginProgressDialog();
                            showErrorToast(getString(R.string.email_permission_error));
                        } else {
                            requestFacebookUserProfile(isSignUp);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "login cancelled");
                        dismissLoginProgressDialog();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        e.printStackTrace();
                        dismissLoginProgressDialog();
                    }
                });

        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
    }


    private void requestFacebookUserProfile(final boolean isSignUp) {

        // Copies loginService into a final local so the callback uses the service that was set
        // when the request was built.
        final LoginService finalLoginService = loginService;

        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        if (object == null) {
                            return;
                        }

                        Log.d(TAG, "facebook user - " + object.toString());


                        // The Graph JSON is converted into the request that both doAuthLogin and
                        // the subclass receive.
                        authRequestToReturn = finalLoginService.facebookSignInAccountToSocialAuthRequest(object);
                        final boolean execResult = doWalifLogin(isSignUp);
                        if (execResult) {
                            doAuthLogin(isSignUp);
                        } else {
                            dismissLoginProgressDialog();
                            socialLoginFlowResult(authRequestToReturn, tokenToReturn, isSignUp);
                        }

                    }
                });

        Bundle parameters = new Bundle();
        // Fields requested from the me endpoint; facebookSignInAccountToSocialAuthRequest works
        // from this object.
        parameters.putString("fields", "id,name,first_name,last_name,picture,link,email");
        request.setParameters(parameters);
        // Returns at once; the flow continues in onCompleted.
        request.executeAsync();
    }

    public void googlePlusLoginAction(final boolean isSignUp) {

        showLoginProgressDialog();

        // The GOOGLE_SERVER_WEB string is used for both the server auth code and the ID token, and
        // that token feeds firebaseAuthWithGoogle.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope("https://www.googleapis.com/auth/userinfo.profile"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/latitude.all.best"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/contacts.readonly"))
                .requestServerAuthCode(getString(R.string.GOOGLE_SERVER_WEB))
                .requestIdToken(getString(R.string.GOOGLE_SERVER_WEB))
                .build();

        // Built once and then reused, so later calls keep the options from the first build.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.d(TAG, "Connection failed");
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }


        // GoogleApiClient calls onConnected right away for callbacks registered while already
        // connected, so registering after connect() still starts the flow.
        googleApiClient.connect();

        googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {

                // Signs out of Firebase and Google first so that the sign-in intent starts with no
                // account signed in.
                FirebaseAuth.getInstance().signOut();
                if (googleApiClient.isConnected()) {
                    Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status status) {

                                    if (status.isSuccess()) {
                                        // Opens the sign-in activity at most once per attach, and
                                        // only while the fragment is added, because
                                        // startActivityForResult needs an attached fragment.
                                        if (!alreadyOpenGooglePages && isAdded()) {
                                            Log.d(TAG, "User Logged out");
                                            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                                            signInIntent.putExtra(SIGNUP_EXTRA, isSignUp);
                                            startActivityForResult(signInIntent, GOOGLE_PLUS_SIGNIN_REQUEST);
                                            alreadyOpenGooglePages = true;
                                        }
                                    }
                                }
                            }
                    );
                }
            }

            @Override
            public void onConnectionSuspended(int i) {
                Log.d(TAG, "Google API Client Connection Suspended");
                // If the connection is suspended before the page has opened, the sign-in intent is
                // started anyway.
                if (alreadyOpenGooglePages) {
                    return;
                }

                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                signInIntent.putExtra(SIGNUP_EXTRA, isSignUp);
                startActivityForResult(signInIntent, GOOGLE_PLUS_SIGNIN_REQUEST);
                alreadyOpenGooglePages = true;

            }
        });


    }

    /**
     * Blocking exchange of authRequestToReturn for an app token; the dialog is dismissed at the
     * end of every path, including caught errors.
     */
    public void doAuthLogin(final boolean isSignUp) {
        try {
            final LoginResponse response = loginService.doSocialLogin(authRequestToReturn);

            // A missing response or a missing token counts as failure; only a toast is shown.
            if (response == null || response.getToken() == null) {
                showErrorToast("Sorry, an error occurred");
            } else {
                tokenToReturn = response.getToken();

                AppPreferences.saveAuthToken(tokenToReturn);

                // Stores the login type derived from the provider id of the request.
                AppPreferences.setLoginType(LoginService.Type.toType(authRequestToReturn.getProviderId()));

                // A user that the server reports as new is treated as a signup even when the login
                // button was used.
                loginDone(isSignUp || response.getNewUser());

                // Once authenticated, the stored push token is sent to the server again.
                if (AppPreferences.getNotificationToken() != null) {
                    //need to register push notification token to server after login
                    WalifFirebaseMessagingService.sendRegistrationToServer(AppPreferences.getNotificationToken());
                }

                //Push user profile to GTM and WebEngage
                ProfilesMeWebengageResponse result = null;
                // Errors in the tracking lookup are handled here, so they do not reach the outer
                // catch; executeUserAndBusinessTracking then receives null.
                try {
                    if (webEngageUserTrackingService != null) {
                        result = webEngageUserTrackingService.getProfileDataForUserTracking();
                    }
                }catch (HiDubaiApiCommonException httpEx){
                    ExceptionHandler.getInstance().handleException(httpEx);
                }catch (HiDubaiApiSilentException silentEx){
                    ExceptionHandler.getInstance().handleSilentException(silentEx);
                }catch (Exception ex){
                    ExceptionHandler.getInstance().handleUnknownException(ex);
                }


                GTMWEUtils.executeUserAndBusinessTracking(result, getContext());

            }
        }catch (HiDubaiApiCommonException httpEx){
            ExceptionHandler.getInstance().handleException(httpEx);
        }catch (HiDubaiApiSilentException silentEx){
            ExceptionHandler.getInstance().handleSilentException(silentEx);
        }catch (Exception ex){
            ExceptionHandler.getInstance().handleUnknownException(ex);
        }
        // Reached after success, failure and handled exceptions alike.
        dismissLoginProgressDialog();
    }

    protected void sendGoogleAnalyticsEvent() {
        // Registration-completed event that uses the logged user id as both label and user id,
        // sent through GTMWEUtils.
        Bundle metadata = new Bundle();
        metadata.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_COMPLETED.getActionID());
        metadata.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_COMPLETED.getCategoryID());
        metadata.putString("event_label", AppPreferences.getLoggedUserId());
        metadata.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_COMPLETED.getActionID(), metadata, getContext());

    }

    public void showLoginProgressDialog() {
        // Each UI helper below does nothing when isSafe() is false, so late calls from async
        // callbacks are ignored.
        if (!isSafe()) {
            return;
        }

        // A new dialog replaces the reference on each call; dismissLoginProgressDialog closes only
        // the latest one.
        loginProgressDialog = new ProgressDialog(getContext());
        loginProgressDialog.setIndeterminate(true);
        // Not cancelable, so it stays until a dismiss call.
        loginProgressDialog.setCancelable(false);
        String progressTitle = getString( R.string.login);
        loginProgressDialog.setMessage(progressTitle);
        loginProgressDialog.show();
    }

    public void dismissLoginProgressDialog() {
        if (!isSafe()) {
            return;
        }

        if (loginProgressDialog != null) {
            loginProgressDialog.dismiss();
        }
    }

    public void loginDone(final boolean isSignUp) {
        if (!isSafe()) {
            return;
        }
        // Passes the stored request and token to the subclass with the final signup flag.
        socialLoginFlowResult(authRequestToReturn, tokenToReturn, isSignUp);
    }

    public void showErrorToast(final String message) {
        if (!isSafe()) {
            return;
        }

        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
