/*
 * Launch screen that loads server configuration in the background and then routes to onboarding or
 * the main screen, unless a verification link opened it. For a link, onCreate takes the token from
 * the query and starts loginVerifyRegistration, which saves the auth token, loads the user and
 * hands off to loginResponse. The emailVerification flag stops goToMainActivity from navigating
 * away. Both background jobs start from onCreate and may finish in either order. Verification
 * failures travel as VerificationErrorMessage events over EventBus, which is registered only
 * between onStart and onStop, and end in an alert dialog.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.WalifFirebaseMessagingService;
import com.ralvivel.app.walif.aws.model.ConfigDistrictsResponse;
import com.ralvivel.app.walif.aws.model.ConfigResponse;
import com.ralvivel.app.walif.aws.model.ProfilesMeResponse;
import com.ralvivel.app.walif.aws.model.Stakeholder;
import com.ralvivel.app.walif.aws.model.UserProfileDetailedResource;
import com.ralvivel.app.walif.aws.model.VerifyEmailAddressResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiActionException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.model.ProfileListContainer;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.services.SplashService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.services.UserService_;
import com.ralvivel.app.walif.services.WalkthroughService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.VerificationErrorMessage;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity
public class SplashActivity extends AppCompatActivity {

    @Bean
    LoginService loginService;
    @Bean
    SplashService splashService;

    @Bean
    WalkthroughService walkthroughService;
    @Bean
    UserService userService;
    @Bean
    BusinessService businessService;

    @Bean
    ProfileListContainer profileList;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set in onCreate before loadConfigData is started, so the later goToMainActivity check sees
     * it and leaves navigation to the verification flow.
     */
    boolean emailVerification = false;

    /**
     * Profile fetched by loginVerifyRegistration on a background thread and read afterwards on the
     * UI thread by loginResponse and loginFlowDone; it stays null until a verification succeeds.
     */
    UserProfileDetailedResource user = null;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("OnNewIntent", "Yes");
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);



        // Data is present only when the activity is opened from a link; a plain launcher start
        // skips verification entirely.
        Uri data = getIntent().getData();
        if (data != null) {
            try {
                String uri = data.getEncodedQuery();
                // Everything after the first "token=" becomes the token, e.g. "token=abc123"
                // splits into ["", "abc123"]. With no marker, or a null query, the lines below
                // throw and the catch swallows it, so the normal config-then-navigate path runs.
                String[] splits = uri.split("token=");
                String verifyToken = splits[1].trim();
                // Set only after a token was extracted, so a malformed link falls back to normal
                // startup.
                emailVerification = true;
                loginVerifyRegistration(verifyToken);

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        FacebookSdk.fullyInitialize();
        AppEventsLogger.activateApp(getApplication());

        // Runs even during verification; its final goToMainActivity call then does nothing.
        loadConfigData();

    }

    @Background
    public void loadConfigData() {
        // All fetches share one try, so the first exception skips every later step. For example, a
        // failing getDistricts leaves stakeholders and profiles unloaded, while navigation below
        // still runs.
        try {
            ConfigResponse configResponse = splashService.getConfig();
            if (configResponse != null) {
                AppPreferences.setWsConfig(configResponse);
                businessService.setBusinessSuggestionKeys(configResponse.getBusinessSuggestionKeys());
            }
            ConfigDistrictsResponse districtsResponse = splashService.getDistricts();
            if (districtsResponse != null) {
                AppPreferences.setDistricts(districtsResponse);
            }
            List<Stakeholder> skateHolders = walkthroughService.getStakeholders();
            if (skateHolders != null) {
                // LinkedHashMap keeps the service's order; a repeated id keeps its first position
                // but takes the last name.
                LinkedHashMap<String, String> skateHolderL = new LinkedHashMap<>();
                for (Stakeholder item : skateHolders) {
                    skateHolderL.put(item.getId(), WalifUtils.getStringFromLocalized(item.getName()));
                }
                AppPreferences.setSkateHolderInAppPreferences(skateHolderL);
            }
            ProfilesMeResponse localResponse = UserService_.getProfilesMeResponse(true);
            if (localResponse != null) {
                List<UserProfileDetailedResource> profilesList = localResponse.getProfiles();
                // Clears then refills the shared ProfileListContainer so it holds only the
                // profiles from this response.
                profileList.getDetailedResources().clear();
                profileList.getDetailedResources().addAll(profilesList);
            }
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
      // Reached after success or any caught failure, so the splash moves on unless a verification
      // link is being handled.
      goToMainActivity();
    }

    @UiThread
    public void goToMainActivity() {
        // During email verification, navigation is left to loginResponse or the error dialog.
        if (!emailVerification) {
            Intent intent;
            // When the onboarding preference is set, onboarding opens; otherwise MainActivity_
            // opens on tab index 2.
            if (AppPreferences.getShowOnboarding()) {
                intent = new Intent(this, OnboardingMainActivity_.class);
            } else {
                intent = new Intent(this, MainActivity_.class);
                intent.putExtra("selectedTab", 2);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            // Finishing removes the splash from the back stack so Back does not return to it.
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on each focus gain, e.g. after the alert dialog closes, so the layout stays
        // immersive.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    // Lays the content out behind the system bars in immersive mode.
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
            // Set the content to appear under the system bars so that the
            // content doesn't resize when the system bars hide and show.
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Background
    public void loginVerifyRegistration(String verifyToken) {
        // Starts false so the finally block reports failure on every path that does not complete
        // the success branch, including the exceptions caught below.
        boolean loginSuccess = false;
        try {
            try {
                VerifyEmailAddressResponse verifyResponse = loginService.verifyEmailAddressAndroid(verifyToken);
                // A null response or missing token counts as failure but posts no event, so no
                // dialog appears and loginResponse(false) leaves the splash on screen.
                if (verifyResponse == null || verifyResponse.getToken() == null) {
                    loginSuccess = false;

                } else {
                    // Token and login type are stored before the profile, blocked-user and
                    // push-registration calls that follow.
                    AppPreferences.saveAuthToken(verifyResponse.getToken());
                    AppPreferences.setLoginType(LoginService.Type.WALIF);

                    UserProfileDetailedResource userResource = userService.getMyInformations();
                    this.user = userResource;
                    User u = User.fromDTODetail(userResource);

                    userService.setUser(u);
                    if (user != null) {
                        AppPreferences.setBlockedUserList(loginService.getBlockedUsersList());
                    }

                    // A saved push token, when present, is re-sent once the auth token is stored.
                    if (!TextUtils.isEmpty(AppPreferences.getNotificationToken())) {
                        WalifFirebaseMessagingService.sendRegistrationToServer(AppPreferences.getNotificationToken());
                    }
                    loginSuccess = true;
                }

            } catch (HiDubaiApiActionException e) {
                e.printStackTrace();
                loginSuccess = false;

                {
                    // The HTTP status goes into the event so onUserTokenExpired can pick the
                    // message: 400 invalid token, 409 already verified, anything else a generic
                    // failure.
                    if (e.getHttpStatusCode() == 403 || e.getHttpStatusCode() == 409) {
                        EventBus.getDefault().post(new VerificationErrorMessage(e.getHttpStatusCode(), "verifyEmailAddressAndroid", e));
                    } else
                    EventBus.getDefault().post(new VerificationErrorMessage(e.getHttpStatusCode(), "verifyEmailAddressAndroid", e));
                }
            } catch (Exception e) {
                loginSuccess = false;
                e.printStackTrace();
                // -1 marks a failure without an HTTP status and gets the generic message.
                EventBus.getDefault().post(new VerificationErrorMessage(-1, "verifyEmailAddressAndroid"));
            }


        } finally {
            // Runs on the background thread; loginResponse hands the outcome to the UI thread.
            if (loginSuccess) {
                FirebaseCrashlytics.getInstance().setUserId(user.getId());
                loginResponse(true);
            } else {
                loginResponse(false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events posted while the activity is stopped reach no subscriber here, so a verification
        // error arriving then shows no dialog.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == 2) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                // Request code 2 matches the PhoneNumberReminderActivity_ start in loginResponse;
                // only an OK result finishes the login, other results leave the splash showing.
                loginFlowDone();
            }
        }
    }

    @UiThread
    public void loginResponse(boolean loginSuccess) {
        // A false outcome does nothing here; failures are shown through the EventBus dialog.
        if (loginSuccess) {
            // A MANDATORY reminder type sends the user to PhoneNumberReminderActivity_ first, and
            // onActivityResult resumes with loginFlowDone.
            if (user == null || !user.getPhoneNumberReminderType().equals("MANDATORY")) {
                loginFlowDone();
            } else {
                PhoneNumberReminderActivity_.intent(this).extra("isMandatoryFlow", true).startForResult(2);
            }
        }
    }

    /**
     * Picks the post-login screen. Claim-page signups go through WalifUtils.goToRightPage, and a
     * user with a first name goes to WalkMainActivity_ in a fresh task. Everyone else also goes
     * through goToRightPage.
     */
    void loginFlowDone() {

        if (AppPreferences.getSignupPreviousPage().equals(WalifUtils.SignUpPreviousPage.CLAIM_PAGE)) {
                WalifUtils.goToRightPage(this, true);
        } else {
            if(user != null && !TextUtils.isEmpty(user.getFirstName()))
            {
                WalkMainActivity_.intent(this).userFirstName(user.getFirstName()).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
            }else
                WalifUtils.goToRightPage(this, true);
        }
    }

    @Subscribe
    public void onUserTokenExpired(VerificationErrorMessage event) {
        // Runs on the posting thread, here the background verification thread;
        // showAlertRequiredDialog moves display to the UI thread. For example, a 403 from the
        // server falls through to the generic failure message.
        if (event !=  null && event.getCode() == 400) {
          showAlertRequiredDialog(getResources().getString(R.string.invalid_token));
        } else if(event !=  null && event.getCode() == 409)
        {
            showAlertRequiredDialog(getResources().getString(R.string.already_verified));
        } else
            showAlertRequiredDialog(getResources().getString(R.string.email_verification_failure));
    }

    @UiThread
    public void showAlertRequiredDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message)
                .setPositiveButton(getText(R.string.ok_got_it), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Opened on top of an existing task, the splash just closes; as the task
                        // root it opens MainActivity_ on tab 2 in a cleared task instead of
                        // leaving the app.
                        if (!isTaskRoot()) {
                            finish();
                        } else {
                            Intent intent = MainActivity_.intent(SplashActivity.this)
                                    .extra("selectedTab", 2)
                                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .hidePromptReminder(true)
                                    .get();
                            startActivity(intent);
                            finish();

                        }
                    }
                });

            builder.create().show();

    }
}
