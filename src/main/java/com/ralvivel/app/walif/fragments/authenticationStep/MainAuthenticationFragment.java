/*
 * Serves as the first sign-in screen, offering Facebook and Google sign-in plus links to the
 * separate login and sign-up screens, and sends the user onward once social sign-in succeeds. A
 * successful sign-in runs tracking and a background profile fetch, then either finishes the flow,
 * opens a phone number reminder, or starts the walkthrough. The fetched profile is kept in a field
 * so the reminder screen's result can be handled later in onActivityResult. All finishing paths
 * meet in handleLoginFinished, which picks between a detail-page redirect and reopening the main
 * activity.
 */
package com.ralvivel.app.walif.fragments.authenticationStep;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.AuthenticationActivity_;
import com.ralvivel.app.walif.activities.BrowserActivity_;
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
import com.ralvivel.app.walif.model.event_model.AppUpdateValues;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.services.WalkthroughService;
import com.ralvivel.app.walif.services.WebEngageUserTrackingService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.StaticPagesUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

import mehdi.sakout.fancybuttons.FancyButton;

@EFragment(R.layout.fragment_authentication_main)
public class MainAuthenticationFragment extends SocialLoginFlowFragment {
    public static final String TAG = "MainAuthFragment";
    private final static String cancelSocialTag = "cancelSocialSignupTag";

    /**
     * Screen views that toggleToPromptColors recolours when the screen is not shown during
     * onboarding.
     */
    @ViewById
    TextView infoTV, terms_and_condsTV;

    @ViewById
    FancyButton googleBtn;

    @ViewById
    RelativeLayout backgroundRL;

    @ViewById
    TextView termsInfoTV, orTV, signUpSwitchBtn, loginSwitchBtn;

    @ViewById
    ImageView logoIV;

    @RestService
    UserService userService;

    @Bean
    WebEngageUserTrackingService webEngageUserTrackingService;

    @Bean
    WalkthroughService walkthroughService;

    ViewGroup container;

    /**
     * Colours applied in prompt mode, for the background and for the text and Google button border
     * respectively.
     */
    int white;
    int promptGray;

    /**
     * When true, the screen keeps its layout colours, its menu item reads skip, and skipping or
     * finishing opens the main activity.
     */
    @FragmentArg
    boolean isOnBoarding = true;

    /**
     * Controls whether the options menu with the skip or close item is shown.
     */
    @FragmentArg
    boolean isInModal = true;

    /**
     * When true, the login and sign-up links open a new authentication activity instead of pushing
     * a fragment into the current host.
     */
    @FragmentArg
    boolean showNewModalForLogin = false;

    /**
     * When true, handleLoginFinished keeps the host activity open and the pushed login and sign-up
     * fragments show their toolbar.
     */
    @FragmentArg
    boolean isNestedNavigation = false;

    /**
     * Tab index passed to the main activity when login finishes, and forwarded to the login and
     * sign-up screens.
     */
    @FragmentArg
    int selectedTabInMainActivity = 2;

    @FragmentArg
    boolean savePendingPageBeforSignup = false;

    /**
     * Read only when savePendingPageBeforSignup is true: 1 saves the notification page, 2 saves
     * the lists page, and any other value saves nothing.
     */
    @FragmentArg
    int pendingPageBeforSignup = 0;

    @FragmentArg
    boolean redirectToDetailPageAfterLogin = false;

    /**
     * Custom heading text; when non-empty it replaces the default heading in prompt mode at size
     * 20 instead of 18.
     */
    @FragmentArg
    String customActionCopy = "";

    /**
     * When true, login finishes straight after sign-in, skipping the optional phone reminder and
     * the walkthrough.
     */
    @FragmentArg
    boolean isClaimFlow = false;
    /**
     * Written on a background thread by needToWalkThrough and read again in onActivityResult after
     * the mandatory phone reminder returns; stays null if the fetch fails.
     */
    PersonalUserProfileDetailedResource user = null;

    /**
     * Answers true for both sign-up and login.
     */
    @Override
    public boolean doWalifLogin(boolean isSignUp) {
        return true;
    }

    ProgressDialog progressDialog;

    @AfterViews
    public void initUI() {
        initProgressBar();
        setHasOptionsMenu(isInModal);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        if (isOnBoarding)
            return;
        else {
            toggleToPromptColors();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // manager.
        return inflater.inflate(R.layout.fragment_authentication_main, container, false);
    }

    private void toggleToPromptColors() {
        // Swaps the screen to a white background with gray text and gives the Google button a
        // 1-pixel gray border so it stays visible on white.
        logoIV.setImageDrawable(getResources().getDrawable(R.drawable.hidubai));

        backgroundRL.setBackgroundColor(white);

        infoTV.setTextColor(promptGray);
        termsInfoTV.setTextColor(promptGray);
        terms_and_condsTV.setTextColor(promptGray);
        signUpSwitchBtn.setTextColor(promptGray);
        orTV.setTextColor(promptGray);
        loginSwitchBtn.setTextColor(promptGray);

        googleBtn.setBorderColor(promptGray);
        googleBtn.setBorderWidth(1);

        if (customActionCopy != null && !customActionCopy.isEmpty()) {
            infoTV.setText(customActionCopy);
            infoTV.setTextSize(20);
        } else {
            infoTV.setTextSize(18f);
            infoTV.setText(getString(R.string.get_on_board));
        }

    }

    @Click(R.id.terms_and_condsTV)
    void goToTerms() {
        BrowserActivity_.intent(getActivity())
                .title(getString(R.string.terms_and_conds))
                .mainUrl(StaticPagesUtils.TERMS_URL)
                .start();
    }

    @Click({R.id.facebookBtn, R.id.googleBtn})
    void socialLoginAction(View sender) {
        // Each tap sends two events, registration and then login, for the chosen provider before
        // the base-class social action starts with the flag true; the user id comes from the
        // stored preferences, so it may not belong to anyone yet.
        switch (sender.getId()) {
            case R.id.facebookBtn:
                Bundle paramsBundle = new Bundle();
                /******* sending registation Facebook event to GTM **********/
                paramsBundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_FACEBOOK.getActionID());
                paramsBundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_FACEBOOK.getCategoryID());
                paramsBundle.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_FACEBOOK.getActionID(), paramsBundle, getContext());
                /******* sending login Facebook event to GTM **********/
                Bundle paramsBundle1 = new Bundle();
                paramsBundle1.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_FACEBOOK.getActionID());
                paramsBundle1.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_FACEBOOK.getCategoryID());
                paramsBundle1.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_FACEBOOK.getActionID(), paramsBundle1, getContext());
                facebookLoginAction(true);
                break;

            case R.id.googleBtn:
                Bundle paramsBundle2 = new Bundle();
                /******* sending registation google event to GTM **********/
                paramsBundle2.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_GOOGLE.getActionID());
                paramsBundle2.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_GOOGLE.getCategoryID());
                paramsBundle2.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_REGISTRATION_GOOGLE.getActionID(), paramsBundle2, getContext());
                /******* sending login google event to GTM **********/
                Bundle paramsBundle3 = new Bundle();
                paramsBundle3.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_GOOGLE.getActionID());
                paramsBundle3.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_GOOGLE.getCategoryID());
                paramsBundle3.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_GOOGLE.getActionID(), paramsBundle3, getContext());
                googlePlusLoginAction(true);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the skip item is handled here; any other item returns false so normal menu handling
        // continues.
        if (item.getItemId() != R.id.action_skip)
            return false;
        Log.d("Menu", "Skip pressed");
        // The host activity is closed in every case; during onboarding the main activity is opened
        // on tab 2, otherwise the item acts as a plain close.
        getActivity().finish();
        if (isOnBoarding)
            MainActivity_.intent(getActivity())
                    .extra("selectedTab", 2)
                    .start();
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_skip, menu);
        // The first item of the inflated menu gets its title from isOnBoarding, reading skip
        // during onboarding and close otherwise.
        menu.getItem(0).setTitle(isOnBoarding ? R.string.skip : R.string.close);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void socialLoginFlowResult(SocialAuthRequest socialAuthRequest, String walifAuthenticationToken, boolean isSignupFlow) {
        // A null token means sign-in did not complete, so only a log line is written and the user
        // stays on this screen.
        if (walifAuthenticationToken != null) {
            Log.d(TAG, "walifAuthenticationToken != null");

            // The profile fetch and the tracking call are background calls, so both are started
            // here and this method returns without waiting for them.
            needToWalkThrough(socialAuthRequest);
  /******* send user tracking to GTM/WebEngage **********/
            weTrackingUser();
            sendGoogleAnalyticsEvent();
        } else {
            Log.d(TAG, "walifAuthenticationToken == null");
        }
    }

    @Background
    public void weTrackingUser() {
        // Loads the profile data for tracking and passes it on; each exception type goes to its
        // own handler so a tracking failure never breaks the sign-in flow.
        try {
            GTMWEUtils.executeUserAndBusinessTracking(webEngageUserTrackingService.getProfileDataForUserTracking(), getContext());
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    @Background
    public void needToWalkThrough(final SocialAuthRequest socialAuthRequest) {
        try {
            // A failed fetch is reported through the exception handler and leaves user unchanged,
            // which sends the flow to handleLoginFinished below.
            user = userService.getMyInformations();
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        // The screen may have been closed while the request ran, so nothing further happens once
        // it is no longer attached.
        if (!isSafe())
            return;
        AppUpdateValues appUpdateValues = new AppUpdateValues();
        // When a forced update applies and the current version is below the minimum, login
        // finishes straight away without a reminder or walkthrough.
        if (appUpdateValues.isAppForceUpdate() &&
                AppUpdateValues.isHigherVersionAvailable(WalifUtils.getCurrentAppVersion(getActivity()),
                        appUpdateValues.getMinimumAppVersion())) {
            handleLoginFinished();
            return;
        }
        if (user == null) {
            handleLoginFinished();
        } else {

            // A mandatory reminder opens the reminder screen with request code 2; onActivityResult
            // then repeats the rest of the decision using the stored profile.
            if ("MANDATORY".equals(user.getPhoneNumberReminderType())) {
                Intent intent = new Intent(getActivity(), PhoneNumberReminderActivity_.class);
                intent.putExtra("isMandatoryFlow", true);
                startActivityForResult(intent, 2);
            } else {
                continueWithIwtAndPhoneReminderFlow(socialAuthRequest, user);
            }

        }
    }

    private void continueWithIwtAndPhoneReminderFlow(SocialAuthRequest socialAuthRequest, PersonalUserProfileDetailedResource user) {
        // Decides the step after sign-in: a claim flow finishes at once; a user who skipped the
        // walkthrough may see an optional phone reminder; anyone else, including a null skipped
        // flag, goes to the walkthrough.
        if (isClaimFlow) {
            handleLoginFinished();
        } else if (user.getSkippedWalkthrough() != null && user.getSkippedWalkthrough()) {
            // INCREMENT_SESSION only bumps the reminder count, other types may show the reminder
            if (!"INCREMENT_SESSION".equals(user.getPhoneNumberReminderType())) {
                // STANDARD and WITH_DISABLE_OPTION open the reminder with request code 1, and only
                // WITH_DISABLE_OPTION sets showDontAskMeAgain to true; a null or any other type
                // finishes login right away.
                if (user.getPhoneNumberReminderType() != null && (user.getPhoneNumberReminderType().equals("STANDARD") || user.getPhoneNumberReminderType().equals("WITH_DISABLE_OPTION"))) {
                    Intent intent = new Intent(getActivity(), PhoneNumberReminderActivity_.class);
                    intent.putExtra("showDontAskMeAgain", user.getPhoneNumberReminderType().equals("WITH_DISABLE_OPTION"));
                    startActivityForResult(intent, 1);
                    return;
                }
                handleLoginFinished();

            } else {
                // The count update runs in the background, so login finishes without waiting for
                // it and a failure only reaches the exception handler.
                incrementPhoneReminderCount();
                handleLoginFinished();
            }
        } else {
            dismissProgressDialog();
            // The walkthrough greets the user by the first name from the social request, or an
            // empty string when none was given.
            startWalkThrough(socialAuthRequest.getFirstName() != null ? socialAuthRequest.getFirstName() : "");
        }
    }

    @Background
    public void incrementPhoneReminderCount() {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the optional reminder: a RESULT_OK result finishes login, while a cancelled
        // result falls through to only hide the dialog and keep this screen open.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                handleLoginFinished();
                return;
            }
        } else if (requestCode == 2) {
            // Request 2 is the mandatory reminder: after a RESULT_OK result, a claim flow or a
            // user who skipped the walkthrough finishes login, and anyone else starts the
            // walkthrough named from the stored profile.
            if (resultCode == Activity.RESULT_OK)
                if (isClaimFlow) {
                    handleLoginFinished();
                } else if (user != null && user.getSkippedWalkthrough() != null && user.getSkippedWalkthrough()) {
                    handleLoginFinished();
                } else {
                    dismissProgressDialog();
                    startWalkThrough(user != null && user.getFirstName() != null ? user.getFirstName() : "");
                }
        }
        // Runs for every result that did not return early, including cancelled reminders and
        // unknown request codes.
        dismissProgressDialog();
    }

    public void handleLoginFinished() {
        dismissProgressDialog();
        // With a redirect requested, everything below is skipped, including the refresh broadcast.
        if (redirectToDetailPageAfterLogin) {
            redirectAfterLogin();
        } else {
            // The main activity is started only when the screen is nested or part of onboarding; a
            // top-level screen outside onboarding just closes and hands back to what is
            // underneath.
            if (!isNestedNavigation && !isOnBoarding) {
            } else
                MainActivity_.intent(getActivity()).extra("selectedTab", selectedTabInMainActivity).start();
            // A nested screen keeps its host activity open, while any other case closes it.
            if (!isNestedNavigation)
                getActivity().finish();

            // Asks any registered listeners to refresh their logged-in state, sent through the
            // application context taken from the Facebook SDK.
            FacebookSdk.getApplicationContext().sendBroadcast(new Intent("com.intent.KEY_REFRESH_LOGGED_STATUS"));
        }
    }

    public void redirectAfterLogin() {
        // The activity is closed only while the fragment is still attached, but the redirect is
        // asked for in either case.
        if (getActivity() != null && isAdded()) {
            getActivity().finish();
        }
        WalifUtils.goToRightPage(getContext(), true);
    }


    @UiThread
    void dismissProgressDialog() {
        // Runs on the UI thread and does nothing once the screen is detached, so it can be called
        // from background results without extra checks.
        if (!isSafe())
            return;

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @UiThread
    void startWalkThrough(String userFirstName) {
        if (!isSafe())
            return;
        // Walkthrough progress is reset before the walkthrough activity starts, and this screen's
        // activity is closed behind it.
        walkthroughService.resetWalkthrough();
        WalkMainActivity_.intent(getActivity())
                .userFirstName(userFirstName)
                .start();
        getActivity().finish();
    }

    @Click
    public void goToLogin() {
        try {
            // By default the login fragment is pushed into the host, which must implement
            // FragmentNavigation; it closes right after login only when not nested. The other
            // branch opens a new authentication activity starting on its first view.
            if (!showNewModalForLogin)
                ((BaseFragment.FragmentNavigation) getActivity()).pushFragment(LoginAuthenticationFragment_.builder()
                        .isOnBoarding(isOnBoarding)
                        .showToolBar(isNestedNavigation)
                        .directlyCloseAfterLogin(isNestedNavigation ? false : true)
                        .selectedTabInMainActivity(selectedTabInMainActivity)
                        .redirectToDetailPageAfterLogin(redirectToDetailPageAfterLogin)
                        .isClaimFlow(isClaimFlow)
                        .build());
            else {
                AuthenticationActivity_.intent(getActivity())
                        .isOnBoarding(isOnBoarding)
                        .firstViewShown(1)
                        .redirectToDetailPageAfterLogin(redirectToDetailPageAfterLogin)
                        .start();
            }
        } catch (Exception e) {
            // Any failure, such as a host that is not a FragmentNavigation, is printed and
            // swallowed, so the tap does nothing.
            e.printStackTrace();
        }
    }

    @Click
    public void goToSignup() {
        try {
            // The page to come back to is saved before the sign-up screen opens, for example 2
            // stores the lists page.
            if (savePendingPageBeforSignup) {
                if (pendingPageBeforSignup == 1)
                    AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.NOTIFICATION_PAGE);
                else if (pendingPageBeforSignup == 2)
                    AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.LISTS_PAGE);

            }

            // Mirrors goToLogin but opens the sign-up fragment, or the authentication activity on
            // its second view, and also forwards isNestedNavigation.
            if (!showNewModalForLogin)
                ((BaseFragment.FragmentNavigation) getActivity()).pushFragment(SignupAuthenticationFragment_.builder()
                        .isOnBoarding(isOnBoarding)
                        .showToolBar(isNestedNavigation)
                        .isNestedNavigation(isNestedNavigation)
                        .selectedTabInMainActivityAfterLogin(selectedTabInMainActivity)
                        .redirectToDetailPageAfterLogin(redirectToDetailPageAfterLogin)
                        .isClaimFlow(isClaimFlow)
                        .build());
            else {

                AuthenticationActivity_.intent(getActivity())
                        .isOnBoarding(isOnBoarding)
                        .firstViewShown(2)
                        .redirectToDetailPageAfterLogin(redirectToDetailPageAfterLogin)
                        .start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initProgressBar() {
        // The dialog cannot be cancelled by the user, so it only goes away through
        // dismissProgressDialog.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.signing_up));
    }


}
