/*
 * Prompts the user for a mobile number and closes itself with RESULT_OK once the number is saved
 * or the reminder is postponed. Views, services and the two flags are filled in from outside
 * before initUI runs. initUI then applies the flags, builds the progress dialog, pads the header
 * for system insets and may add a remotely configured call-to-action. Confirm validates the
 * number, optionally disables future prompts, copies the digits onto the current user and saves
 * the profile, while remind-later bumps a reminder counter. Both paths end in
 * closeModalWithResult, and the mandatory flow removes every way out except confirming.
 */
package com.ralvivel.app.walif.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.services.WebEngageUserTrackingService;
import com.ralvivel.app.walif.utils.CustomMobilePromptData;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.greenrobot.eventbus.Subscribe;

public class PhoneNumberReminderActivity extends NavigationActivity {
    /**
     * Request codes a caller can pass when starting this screen for a result; nothing in this
     * class reads them.
     */
    public static final int MOBILE_REMINDER_REQUEST = 1;
    public static final int STRICT_MOBILE_REMINDER_REQUEST = 2;
    /**
     * Tag shared by queued UI and background tasks so onDestroy can cancel all of them at once;
     * tasks queued with an empty tag are not covered by that cancellation.
     */
    private static final String cancelPhoneReminderTag = "cancelPhoneReminderTag";
    // Key of the JSON value registered at FirebaseRemoteConfig
    public static final String CUSTOM_USER_MOBILE_PROMPT_DATA = "customUserMobilePromptData";
    /**
     * These services are never assigned in this class and must be set before onConfirm or
     * remindMeLater run.
     */
    UserService userService;
    WebEngageUserTrackingService webEngageUserTrackingService;

    Toolbar toolbar;
    TextView title, desc;
    LinearLayout container;

    TextView remindMeLaterTV,prefixTV;

    AppCompatCheckBox dontAskCheckbox;

    LinearLayout dontAskLL;
    TextInputLayout mobileNumberTIL;
    TextInputEditText mobileNumberET;

    /**
     * Both flags default to false and must be set before initUI, which reads them once to decide
     * visibility; isMandatoryFlow is also checked on every back press and menu preparation.
     */
    boolean showDontAskMeAgain = false;
    boolean isMandatoryFlow = false;

    FrameLayout header;

    ProgressDialog progressDialog;

    /**
     * Cached prefix offset in dp; starting at 1000 means the first measurement always wins and
     * later ones can only lower it.
     */
    float dpMobileHeight = 1000f;

    public void initUI() {
        // A failure while binding the toolbar, such as a null action bar, is only printed so the
        // rest of setup still runs.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The mandatory check comes second so it overrides this one: with both flags true the
        // don't-ask row stays hidden.
        if(showDontAskMeAgain){
            dontAskLL.setVisibility(View.VISIBLE);
        }
        if(isMandatoryFlow){
            remindMeLaterTV.setVisibility(View.GONE);
            dontAskLL.setVisibility(View.GONE);
        }
        // The dialog is created here, so showProgressDialog must not run before initUI.
        progressDialog = new ProgressDialog(this);
        setNotchFriendlyChanges();
        setUIForCustomMessage();
        trackMobileNumberPromptViewed();
    }

    /**
     * Both tracking methods fill the same three bundle keys from one GA event and send its action
     * id as the GTM event name.
     */
    private void trackMobileNumberPromptViewed() {
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_VIEWED_PHONE_PROMPT.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_VIEWED_PHONE_PROMPT.getCategoryID());
        bundle.putString("event_label", "Has viewed user phone number prompt");
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_VIEWED_PHONE_PROMPT.getActionID(), bundle, this);
    }

    private void trackMobileNumberUpdated() {
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_CONFIRMED_USER_PHONE_NO.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_CONFIRMED_USER_PHONE_NO.getCategoryID());
        bundle.putString("event_label", "Has confirmed user phone number");
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_CONFIRMED_USER_PHONE_NO.getActionID(), bundle, this);
    }

    /**
     * Leaves the layout's title and description untouched when the remote value is empty, fails to
     * parse, or has shouldShow false.
     */
    private void setUIForCustomMessage()
    {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Defaults are registered asynchronously; getString below reads whichever values are
        // active at the moment it runs.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        //Get firebase REMOTE_CONFIG value for CUSTOM_USER_MOBILE_PROMPT_DATA
        String json = remoteConfig.getString(CUSTOM_USER_MOBILE_PROMPT_DATA);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                CustomMobilePromptData customMobilePromptData = gson.fromJson(json, CustomMobilePromptData.class);
                if (customMobilePromptData != null && customMobilePromptData.isShouldShow()) {
                    title.setText(customMobilePromptData.getTitle());
                    desc.setText(customMobilePromptData.getDescription());
                    // The call-to-action link is built in code: bold, 14sp, underlined, in the
                    // aqua colour, full width with 4dp above and 12dp below, and opens the
                    // configured URL on tap.
                    TextView ctaTV = new TextView(this);
                    ctaTV.setId((int) System.currentTimeMillis());
                    ctaTV.setTextColor(getResources().getColor(R.color.walif_aqua));
                    ctaTV.setTypeface(ctaTV.getTypeface(), Typeface.BOLD);
                    ctaTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                    ctaTV.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    ctaTV.setPaintFlags(ctaTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    ctaTV.setText(customMobilePromptData.getCtaLabel());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, (int) WalifUtils.dipToPixels(this, 4), 0, (int) WalifUtils.dipToPixels(this, 12));
                    ctaTV.setLayoutParams(params);
                    ctaTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WalifUtils.openUrl(PhoneNumberReminderActivity.this, customMobilePromptData.getCtaTargetUrl());
                        }
                    });
                    // Index 1 places the link directly after the container's first child.
                    container.addView(ctaTV,1);
                }
            } catch (JsonSyntaxException jse) {
                jse.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException((new Throwable(( "Invalid Values configured for CustomMobilePromptData. Parsing failed."))));

            } catch (NullPointerException npe)
            {
                npe.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException((new Throwable(( "Invalid Values configured for CustomMobilePromptData. Null Pointer Exception."))));
            }

        }
    }

    private void setNotchFriendlyChanges()
    {
        //Pad the header by the top system inset so it stays clear of a notch
        ViewCompat.setOnApplyWindowInsetsListener(header, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets)
            {
                // Only top padding comes from the insets; left, right and bottom padding are reset
                // to 0 on every dispatch, and returning the insets unconsumed lets other views
                // still receive them.
                header.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
                return insets;
            }
        });
    }

    /**
     * Shows the progress dialog first; on invalid input it is dismissed again and an alert
     * explains why, otherwise the number is copied into the cached user and the save runs through
     * updateProfileAndClose.
     */
    public void onConfirm() {
        showProgressDialog();
        // validateField returns true when the input is rejected, so the block below is the valid
        // case.
        if(!validateField()) {
            if (showDontAskMeAgain && dontAskCheckbox.isChecked()) {
                dontAskAgain();
            }

            // The typed number is copied only when both a cached user and editor text exist.
            if (userService.getUser() != null && mobileNumberET.getText() != null) {
                userService.getUser().setPhoneWithoutCountryCodeForUI(mobileNumberET.getText().toString());
            }
            dismissKeyboard();
            updateProfileAndClose();
        }else{
            dismissProgressDialog();
        }
    }

    /**
     * Returns true for invalid input: an empty field and one rejected by isPhoneNumberPermissible2
     * both show the same non-cancelable alert.
     */
    private boolean validateField()
    {
        boolean isNotValid = false;
        if(mobileNumberET.getText().toString().isEmpty()){
            showAlertDialog(R.string.please_insert_valid_mobile_number);
            isNotValid = true;
        }else if(!WalifUtils.isPhoneNumberPermissible2(mobileNumberET.getText().toString())){
            showAlertDialog(R.string.please_insert_valid_mobile_number);
            isNotValid = true;
        }
        return isNotValid;

    }
    public void showAlertDialog(int messageId) {
        new AlertDialog.Builder(PhoneNumberReminderActivity.this)
                .setMessage(messageId)
                .setTitle(getResources().getString(R.string.walif))
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * Handles a logout event by restarting MainActivity_ in a fresh task, where NEW_TASK plus
     * CLEAR_TASK drops this screen and everything below it. The event's active tab is carried
     * over, and login_redirect is added only when the event asks for another login. The
     * Crashlytics user id is refreshed from the stored logged-in id first.
     */
    @Subscribe
    public void onLogoutDone(LoginService.LogoutDoneEvent event){
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());

        Intent intent = new Intent(this, MainActivity_.class);
        intent.putExtra("selectedTab", event.getActiveTab());
        intent.putExtra("is_same_session",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (event.shouldLoginAgain()) {
            intent.putExtra("login_redirect", true);
        }
        startActivity(intent);

    }

    /**
     * Same as showAlertDialog, except OK also closes the screen with RESULT_OK, which is how a
     * save ends.
     */
    public void showConfirmDialog(int messageId) {
        new AlertDialog.Builder(PhoneNumberReminderActivity.this)
                .setMessage(messageId)
                .setTitle(getResources().getString(R.string.walif))
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                closeModalWithResult();
                            }
                        }).create().show();
    }

    /**
     * Passing true restores vertical centring with zero margins. Otherwise, for example,
     * densityDpi 480 gives dpi 3, and a 150px-tall layout is 50dp. min(50, 1000) keeps 50, so the
     * top margin becomes round(50 - 10) = 40 with CENTER_VERTICAL removed.
     */
    private void reCenterPrefixView(boolean centered) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) prefixTV.getLayoutParams();
        if (centered)
        {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(0, 0, 0, 0);
        } else {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            float dpi = displayMetrics.densityDpi / 160f;
            dpMobileHeight = Math.min(mobileNumberTIL.getHeight() / dpi, dpMobileHeight);

            //Offset the prefix from the top by the layout height (in dp) minus 10.
            params.removeRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(0, Math.round(dpMobileHeight - 10), 0, 0);
        }
        prefixTV.setLayoutParams(params);
    }

    @Override
    public void onBackPressed()
    {
        // In the mandatory flow back does nothing, so the user cannot leave by navigating back.
        if(!isMandatoryFlow){
            super.onBackPressed();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The close item exists only outside the mandatory flow; getItem(0) assumes the skip
        // action is the first item in menu_skip.
        if(!isMandatoryFlow){
            if (menu.findItem(R.id.action_skip) == null) {
                getMenuInflater().inflate(R.menu.menu_skip, menu);
            }
            menu.getItem(0).setTitle(R.string.close);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The close item behaves exactly like remind-me-later; any other item is reported as
        // unhandled.
        if(item.getItemId() == R.id.action_skip) {
            Log.d("Menu", "Skip pressed");
            remindMeLater();
            return true;
        }else {
            return false;
        }
    }

    public void skip(){
    }

    /**
     * When offered and ticked, future prompts are disabled first; the counter increment that
     * follows always closes the screen.
     */
    public void remindMeLater() {
        showProgressDialog();
        if (showDontAskMeAgain && dontAskCheckbox.isChecked()) {
            dontAskAgain();
        }
        incrementReminderCount();
    }

    void showProgressDialog() {
        // Nothing is shown while finishing, so no dialog window is attached to an activity that is
        // going away; dismiss applies the same guard and also tolerates a null or hidden dialog.
        if (!isFinishing()) {
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.loading));
            this.progressDialog.show();
        }
    }

    void dismissProgressDialog() {
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void incrementReminderCount() {
        try {
            userService.incrementPhoneNumberReminderCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The screen closes with RESULT_OK whether or not the counter update throws.
            closeModalWithResult();
        }
    }

    /**
     * Sends the cached user as a DTO, then fires confirmation tracking and a user and business
     * tracking profile. The saved dialog, whose OK button closes the screen, is shown only after
     * the update succeeds; the finally block dismisses the progress dialog.
     */
    public void updateProfileAndClose() {
        try {
            userService.updateMyProfile(User.toDTO(userService.getUser()));
            showConfirmDialog(R.string.successfully_saved);
            trackMobileNumberUpdated();
            GTMWEUtils.executeUserAndBusinessTracking(webEngageUserTrackingService.getProfileDataForUserTracking(), this);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        } finally {
            dismissProgressDialog();
        }
    }

    public void dontAskAgain() {
        try {
            userService.disablePhoneNumberReminder();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The progress dialog is dismissed whether or not disabling the reminder threw.
            dismissProgressDialog();
        }
    }

    /**
     * Dialog and keyboard are cleared before finish so neither outlives the activity; every path
     * that reaches here reports RESULT_OK.
     */
    protected void closeModalWithResult() {
        dismissProgressDialog();
        dismissKeyboard();
        setResult(RESULT_OK);
        finish();
    }

    private void dismissKeyboard() {
        View view = getCurrentFocus();
        // hideSoftInputFromWindow needs a window token, so nothing is done when no view holds
        // focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending tasks with the shared tag, interrupting running background ones, so
        // nothing queued by this screen touches it after destruction.
        BackgroundExecutor.cancelAll(cancelPhoneReminderTag, true);
        UiThreadExecutor.cancelAll(cancelPhoneReminderTag);
        super.onDestroy();
    }
}
