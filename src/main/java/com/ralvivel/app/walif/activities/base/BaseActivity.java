/*
 * Shared base for screens that turns events posted on the default EventBus into feedback for the
 * user: session-expired and forbidden alerts, a network-lost dialog, a toast for unknown issues
 * and snackbars for API errors, each alert followed by an analytics event. The activity is
 * subscribed only between onResume and onPause, so events posted while it is paused are not
 * handled here. checkForAppUpdates fetches remote config and posts an AppUpdateValues on the same
 * bus, which appUpdateValuesReceived turns into an update dialog. The dialog fields and the
 * isErrorShowing flag are checked before a new alert is built, so repeated events do not stack
 * copies.
 */
package com.ralvivel.app.walif.activities.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amazonaws.mobileconnectors.apigateway.ApiClientException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.SplashActivity_;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.events.NetworkIssue;
import com.ralvivel.app.walif.exceptions.events.ServerIssue;
import com.ralvivel.app.walif.exceptions.events.UnknownIssue;
import com.ralvivel.app.walif.fragments.AppUpdateDialogFragment;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.NetworkLostDialogFragment;
import com.ralvivel.app.walif.model.event_model.AppUpdateValues;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.utils.ErrorMessage;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base Activity Class
 */
public class BaseActivity extends AppCompatActivity implements LocationListener {

    /**
     * Log tag used by checkForAppUpdates.
     */
    public static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Written by both showForbiddenExceptionDialog and showSessionExpiredDialog, so each checks
     * the other's dialog before building its own.
     */
    private AlertDialog sessionExpiredDialog;
    private AlertDialog networkErrorDialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Code of the last ErrorMessage that walifErrorMessage handled while no snackbar was up.
     */
    private int errorCodeShowing = 0;
    /**
     * True from the moment walifErrorMessage shows a snackbar until that snackbar's onDismissed
     * runs; while true, further error messages are dropped, not queued.
     */
    private boolean isErrorShowing = false;
    /**
     * Last toast from showUnknownIssue, kept so a new message cancels it instead of waiting behind
     * it.
     */
    private Toast mToast;
    /**
     * Reset on every walifErrorMessage call and set when the error is not 5xx, not 404 and not an
     * ApiClientException; when set, no snackbar is shown.
     */
    private boolean offline = false;
    /**
     * Reused by showNetworkNotAvailable while it is attached, and dismissed by
     * hideNetworkNotAvailable.
     */
    NetworkLostDialogFragment networkLostDialogFragment;
    /**
     * Returned by checkInternetConnection; hideNetworkNotAvailable sets it back to true.
     */
    boolean isConnected = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // On API 21 and up, content is laid out behind the status bar while insets stay stable.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called only for configuration changes the activity declares it handles itself; each one
        // restarts the app at SplashActivity_ with selectedTab 2 and is_same_session true, and
        // NEW_TASK with CLEAR_TASK removes every activity already in the task.
        Intent intent = new Intent(this, SplashActivity_.class);
        intent.putExtra("selectedTab", 2);
        intent.putExtra("is_same_session", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        finish();
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register in onResume; EventBus throws if the same subscriber registers
        // twice, so the two calls must stay balanced.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a visible network-lost dialog and resets isConnected, so no dialog is left
        // tied to a destroyed activity.
        hideNetworkNotAvailable();
    }

    /**
     * Shows toast of an unknown issue
     *
     * @param message Message
     */
    public void showUnknownIssue(String message) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Non-cancelable alert whose OK button calls onBackPressed, leaving the current screen. The
     * context parameter supplies only the strings; the dialog itself is built on this activity.
     */
    public void showForbiddenExceptionDialog(Context context) {
        if (!WalifUtils.isAlertDialogShowing(sessionExpiredDialog)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            sessionExpiredDialog = builder.setTitle(context.getString(R.string.app_name))
                    .setMessage(context.getString(R.string.forbidden))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            onBackPressed();
                        }
                    })
                    .setCancelable(false)
                    .create();
            // Dialog buttons exist only once the dialog is shown, so their colour is set in the
            // show listener and not right after create().
            sessionExpiredDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    sessionExpiredDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.adaptive_black));
                }
            });
            sessionExpiredDialog.show();
        }
    }

    /**
     * Stored user data is cleared as soon as the dialog is built, before the user chooses
     * anything. Log in and Skip each create a new LoginService for the session-expiry logout or
     * skip step, then dismiss the dialog.
     */
    public void showSessionExpiredDialog(Context context) {
        if (!WalifUtils.isAlertDialogShowing(sessionExpiredDialog)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            WalifUtils.clearUserData();
            sessionExpiredDialog = builder.setTitle(context.getString(R.string.app_name))
                    .setMessage(context.getString(R.string.session_expired))
                    .setPositiveButton(R.string.log_in, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoginService loginService = new LoginService();
                            loginService.logoutForSessionExpiry();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoginService loginService = new LoginService();
                            loginService.skipClearForSessionExpiry();
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .create();
            sessionExpiredDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    sessionExpiredDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.adaptive_black));
                    sessionExpiredDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.adaptive_black));
                }
            });
            sessionExpiredDialog.show();
        }
    }

    /**
     * Picks a message by precedence: a code whose decimal text starts with 5 gives the
     * server-error string; 404 gives not-found; an ApiClientException has its body parsed as JSON
     * and its message field read as a LocalizedString; anything else is treated as offline and
     * shows nothing. A call made while an earlier snackbar is still up is ignored completely, and
     * errorCodeShowing is left unchanged.
     */
    public void walifErrorMessage(ErrorMessage errorMessage) {
        String message = null;
        offline = false;
        if (!isErrorShowing) {
            // Text-prefix test, not a range: 503 gives "503", which matches, but 50 and 5000 match
            // as well.
            if (String.valueOf(errorMessage.getCode()).startsWith("5")) {
                message = getResources().getString(R.string.service_server_error);
            } else if (errorMessage.getCode() == 404) {
                message = getResources().getString(R.string.service_notfound_error);
            } else if (errorMessage.getException() != null && errorMessage.getException() instanceof ApiClientException) {
                try {
                    message = ((ApiClientException) errorMessage.getException()).getErrorMessage();
                    // If the body is not JSON, has no message field, or that field does not map to
                    // LocalizedString, the exception sends control to the catch below.
                    JsonObject obj = new Gson().fromJson(message, JsonObject.class);
                    JsonElement element = obj.get("message");
                    ObjectMapper mapper = new ObjectMapper();
                    LocalizedString localizedString = mapper.readValue(element.toString(), LocalizedString.class);
                    message = WalifUtils.getStringFromLocalized(localizedString);
                } catch (Exception e) {
                    // With a non-zero code the generic error is shown; with code 0 the message
                    // stays null and nothing appears.
                    if (errorMessage.getCode() != 0) {
                        message = getResources().getString(R.string.service_generic_error);
                    } else {
                        message = null;
                    }
                }
            } else {
                // The empty message never reaches the screen, because offline blocks the snackbar
                // below.
                offline = true;
                message = "";
            }
            errorCodeShowing = errorMessage.getCode();
            // This flag is set only when a snackbar is shown, and its dismissal clears it.
            if (!offline) {
                if (message != null) {
                    isErrorShowing = true;
                    showExceptionMessage(message);
                }
            }
        }
    }

    /**
     * The snackbar is anchored to the content view, or to the window's decor view if that view is
     * missing. Its dismissal clears isErrorShowing, which is what lets walifErrorMessage show the
     * next error, even when this method is called directly.
     */
    public void showExceptionMessage(String message) {
        View rootView = findViewById(android.R.id.content);
        if (rootView == null) {
            rootView = getWindow().getDecorView();
        }

        if (rootView != null) {
            WalifUtils.showNotificationError(
                    message,
                    rootView,
                    new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            super.onDismissed(snackbar, event);
                            isErrorShowing = false;
                        }
                    }
            );
        }
    }

    /**
     * Shows msgString in the activity_msg_confirm layout inside a Material dialog titled ops; the
     * positive button's callback adds no action of its own.
     */
    void viewMessageAlert(String msgString) {
        View inflateView = View.inflate(this, R.layout.activity_msg_confirm, null);
        TextView msgTV = (TextView) inflateView.findViewById(R.id.msgTV);
        msgTV.setText(msgString);
        new MaterialDialog.Builder(this)
                .title(R.string.ops)
                .customView(inflateView, true)
                .positiveText(R.string.hidubai_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .show();
    }

    /**
     * Remote config is fetched at most once every 15 minutes (15 * 60 = 900 seconds) and then
     * activated. On success a new AppUpdateValues is posted on EventBus for
     * appUpdateValuesReceived. With isResume true it is posted only when shouldHideSkip() is true;
     * otherwise it is always posted. On failure the exception is logged and recorded to
     * Crashlytics, and nothing is posted.
     */
    protected void checkForAppUpdates(final boolean isResume) {


        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(15 * 60) //once per 15 mins
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // The result is true when newly fetched values were activated, and
                            // false when the active values stayed the same.
                            boolean updated = task.getResult();
                            Log.d(TAG, "Config params updated: " + updated);
                            final AppUpdateValues values = new AppUpdateValues();
                            if (isResume) {
                                if (values.shouldHideSkip()) {
                                    EventBus.getDefault().post(values);
                                }
                            } else {
                                EventBus.getDefault().post(values);
                            }
                        } else {
                            Log.d(TAG, "Config failed " + task.getException());
                            FirebaseCrashlytics.getInstance().recordException(task.getException());
                        }
                    }
                });
    }

    /**
     * Default POSTING mode runs this on the poster's thread. When the event comes from
     * checkForAppUpdates, that thread is the Task completion listener, which runs on the main
     * thread by default, so fragment transactions are allowed. A dialog is shown only if force
     * update is set and isHigherVersionAvailable(installed versionName, minimum version) returns
     * true.
     */
    @Subscribe
    public void appUpdateValuesReceived(AppUpdateValues appUpdateValues) {
        String versionName = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, versionName stays null and no dialog is shown.
            e.printStackTrace();
        }

        if (appUpdateValues != null && versionName != null && appUpdateValues.isAppForceUpdate()) {
            String minVersion = appUpdateValues.getMinimumAppVersion();
            if (AppUpdateValues.isHigherVersionAvailable(versionName, minVersion)) {
                AppUpdateDialogFragment appUpdateDialogFragment = (AppUpdateDialogFragment) getSupportFragmentManager().findFragmentByTag(AppUpdateDialogFragment.class.getSimpleName());
                // An attached update dialog is dismissed first, so only the one built from the
                // latest values remains.
                if (appUpdateDialogFragment != null) {
                    appUpdateDialogFragment.dismiss();
                }

                Bundle bundle = new Bundle();
                bundle.putParcelable("values", appUpdateValues);
                appUpdateDialogFragment = AppUpdateDialogFragment.newInstance(bundle);
                //make it not cancel-able if skip or later button is hidden
                appUpdateDialogFragment.setCancelable(!appUpdateValues.shouldHideSkip());
                appUpdateDialogFragment.show(getSupportFragmentManager(), AppUpdateDialogFragment.class.getSimpleName());
                // Commits the show at once, so the next call's findFragmentByTag finds this
                // instance and can dismiss it.
                getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    public boolean checkInternetConnection() {
        return isConnected;
    }

    /**
     * show NetworkNotAvailable Fragment
     */

    public void showNetworkNotAvailable(int type) {
        // A new fragment is created whenever none is attached, so it carries the type of this
        // call. A dialog that is already attached keeps its type.
        if (networkLostDialogFragment == null || !networkLostDialogFragment.isAdded()) {
            // Type is 0 when called from onNetworkFailed and 1 when called from onServerFailed.
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            networkLostDialogFragment = NetworkLostDialogFragment.newInstance(bundle);
            networkLostDialogFragment.setCancelable(false);
        }

        // If a dialog is already visible and not being removed, nothing more is done; the type
        // passed to this call is then ignored.
        if (networkLostDialogFragment != null && networkLostDialogFragment.getDialog() != null && networkLostDialogFragment.getDialog().isShowing() && !networkLostDialogFragment.isRemoving()) {
            return;
        }

        if (networkLostDialogFragment != null) {
            networkLostDialogFragment.show(getSupportFragmentManager(), NetworkLostDialogFragment.class.getSimpleName());
            // Running the transaction now makes isAdded() true right away, so a second event that
            // comes straight after reuses this fragment and does not create a new one.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * hide NetworkNotAvailable Fragment
     */

    void hideNetworkNotAvailable() {
        // Marks the connection as restored even when no dialog is showing.
        isConnected = true;
        if (networkLostDialogFragment != null && networkLostDialogFragment.getDialog() != null && networkLostDialogFragment.getDialog().isShowing() && !networkLostDialogFragment.isRemoving()) {
            networkLostDialogFragment.dismiss();
        }
    }

    /**
     * Shows dialog for network error
     */
    public void showNetworkError(boolean retry) {
        // With retry true, a Retry button is added as the negative button; like OK, it only
        // dismisses the dialog. The check on networkErrorDialog, shared with the Context overload,
        // keeps more than one of these dialogs from being built.
        if (!WalifUtils.isAlertDialogShowing(networkErrorDialog)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Error");
            dialog.setMessage("Something went wrong. Please check your network connectivity or try again after sometime.");
            dialog.setPositiveButton("OK", new DismissOnClickListener(this));
            dialog.setIcon(android.R.drawable.ic_dialog_alert);

            if (retry) {
                dialog.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            networkErrorDialog = dialog.create();
            networkErrorDialog.show();
        }
    }

    /**
     * Same dialog as the boolean overload but built on the given context and with no Retry button.
     */
    public void showNetworkError(Context context) {
        if (!WalifUtils.isAlertDialogShowing(networkErrorDialog)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("Error");
            dialog.setMessage("Something went wrong. Please check your network connectivity or try again after sometime.");
            dialog.setPositiveButton("OK", new DismissOnClickListener(this));
            dialog.setIcon(android.R.drawable.ic_dialog_alert);
            networkErrorDialog = dialog.create();
            networkErrorDialog.show();
        }
    }

    /**
     * MAIN mode runs the handler on the UI thread whatever thread posts the event, which dialog
     * building requires; the same holds for every handler below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenExpired(BaseFragment.TokenExpiryException e) {
        showSessionExpiredDialog(this);
        trackTokenExpired();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForbiddenException(BaseFragment.HttpForbiddenException e) {
        showForbiddenExceptionDialog(this);
        trackRequestForbidden();
    }

    /**
     * Entry point for callers; every ErrorMessage goes through walifErrorMessage's precedence
     * rules.
     */
    public void manageErrorMessage(ErrorMessage errorMessage) {
        walifErrorMessage(errorMessage);
    }

    /**
     * Network and server failures share the network-lost dialog, differing only in the type
     * passed, and both log the same request-timeout event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailed(NetworkIssue networkIssue) {
        showNetworkNotAvailable(0);
        trackRequestTimedOut();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerFailed(ServerIssue serverIssue) {
        showNetworkNotAvailable(1);
        trackRequestTimedOut();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unknownIssueOccurred(UnknownIssue unknownIssue) {
        // Goes through showUnknownIssue, so a burst of unknown issues replaces one toast and does
        // not stack several.
        showUnknownIssue(getResources().getString(R.string.unknown_error));
        trackRequestUnknownFailure();
    }

    /**
     * Each tracking helper fills a Bundle with event name, label, category and logged-in user id
     * and sends it through GTMWEUtils; they differ only in the GAEvent and label used.
     */
    private void trackRequestTimedOut() {
        Bundle pr_data = new Bundle();
        pr_data.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_REQUEST_TIMEOUT.getActionID());
        pr_data.putString("event_label", "API request timed out");
        pr_data.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_REQUEST_TIMEOUT.getCategoryID());
        pr_data.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_REQUEST_TIMEOUT.getActionID(), pr_data, this);
    }

    private void trackRequestForbidden() {
        Bundle pr_data = new Bundle();
        pr_data.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_REQUEST_FORBIDDEN.getActionID());
        pr_data.putString("event_label", "API response is 403 forbidden");
        pr_data.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_REQUEST_FORBIDDEN.getCategoryID());
        pr_data.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_REQUEST_FORBIDDEN.getActionID(), pr_data, this);
    }

    /**
     * Reuses the REQUEST_FORBIDDEN action and category, so in analytics a token expiry can be told
     * apart from a 403 only by its label.
     */
    private void trackTokenExpired() {
        Bundle pr_data = new Bundle();
        pr_data.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_REQUEST_FORBIDDEN.getActionID());
        pr_data.putString("event_label", "Token is expired");
        pr_data.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_REQUEST_FORBIDDEN.getCategoryID());
        pr_data.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_REQUEST_FORBIDDEN.getActionID(), pr_data, this);
    }

    /**
     * Sends the generic-failure event used for unknown issues.
     */
    private void trackRequestUnknownFailure() {
        Bundle pr_data = new Bundle();
        pr_data.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_REQUEST_GENERIC_FAILURE.getActionID());
        pr_data.putString("event_label", "Unknown error occurred");
        pr_data.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_REQUEST_GENERIC_FAILURE.getCategoryID());
        pr_data.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_REQUEST_GENERIC_FAILURE.getActionID(), pr_data, this);
    }
}
