/*
 * Lets a user write and post a reply to a tip. A text watcher on mainET checks the length on every
 * change, shows a remaining count or an error, and enables postBtn only for 20 to 1200 characters.
 * onClickPost rejects blank text and copies the text into tipToEditOrReply. With an auth token it
 * posts at once. Without one it saves REPLY_TO_REVIEW as the pending login action and shows the
 * login dialog, and refreshPreviousLoginAction later completes that post. postReply sends
 * analytics events, calls businessService.replyPost, broadcasts refresh intents on success and
 * routes failures to ExceptionHandler.
 */
package com.ralvivel.app.walif.activities.tips;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.aws.model.ReplyResource;
import com.ralvivel.app.walif.aws.model.SimpleText;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import mehdi.sakout.fancybuttons.FancyButton;

import org.greenrobot.eventbus.Subscribe;

public class ReplyTipActivity extends NavigationActivity {

    public static final String KEY_TIP_TO_EDIT = "TIP_TO_EDIT";
    public static final String REPLY_AS_MERCHANT = "REPLY_AS_MERCHANT";

    public static final int EDIT_TIP_CODE = 2000;
    public static final int REPLY_CODE = 2001;

    // Fields >>
    Tip tipToEditOrReply;

    /**
     * Passed as the last argument of businessService.replyPost.
     */
    boolean replyAsMerchant;

    Toolbar toolbar;
    EditText mainET;
    TextView remainingTV;
    TextView errorTV;
    LinearLayout editBoxLL;
    FancyButton postBtn;
    FancyButton cancelBtn;
    BusinessService businessService;
    // Fields <<


    // Lifecycle >>
    void initUI() {
        setSupportActionBar(toolbar);
        setTitle(R.string.reply);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Post stays disabled until the text watcher sees a valid length.
        postBtn.setEnabled(false);
        remainingTV.setVisibility(View.INVISIBLE);

        setupReplyTextListener();

    }

    private void setupReplyTextListener() {
        // This GONE replaces the INVISIBLE set in initUI just before, so the counter starts hidden
        // without reserving space.
        remainingTV.setVisibility(View.GONE);
        mainET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Every branch below sets remainingTV's visibility again, so this first choice
                // never survives.
                if (mainET.getText().toString().length() > 0) {
                    remainingTV.setVisibility(View.VISIBLE);
                }else {
                    remainingTV.setVisibility(View.GONE);
                }

                // Worked cases by length: 0 shows the empty-message error; 5 shows the 20-minimum
                // hint; 300 shows 900 remaining and enables posting; 1201 shows 0 remaining with
                // the limit error. Every character counts, so 20 spaces enable postBtn here, but
                // onClickPost's trim check still rejects them.
                if (mainET.getText().toString().isEmpty()) {

                    remainingTV.setVisibility(View.INVISIBLE);
                    editBoxLL.setBackground(getResources().getDrawable(R.drawable.input_border_error_white));
                    errorTV.setVisibility(View.VISIBLE);
                    errorTV.setText(getResources().getString(R.string.the_message_is_empty));
                    postBtn.setEnabled(false);

                } else {

                    if (mainET.getText().toString().length() < 20) {

                        remainingTV.setVisibility(View.VISIBLE);
                        remainingTV.setText(getResources().getString(R.string.min_20_characters));

                        editBoxLL.setBackground(getResources().getDrawable(R.drawable.input_border_error_white));
                        errorTV.setVisibility(View.GONE);
                        postBtn.setEnabled(false);

                    } else {

                        if (mainET.getText().toString().length() <= 1200) {

                            // Remaining is 1200 minus the length, so exactly 1200 characters shows
                            // 0 and still enables posting.
                            int remaining = 1200 - mainET.getText().toString().length();
                            String remainingStr = String.valueOf(remaining) + " " + getResources().getString(R.string.characters_remaining);

                            editBoxLL.setBackground(getResources().getDrawable(R.drawable.input_border_grey2_white));
                            errorTV.setVisibility(View.GONE);
                            remainingTV.setVisibility(View.VISIBLE);
                            remainingTV.setText(remainingStr);

                            postBtn.setEnabled(true);

                        } else {

                            remainingTV.setVisibility(View.VISIBLE);
                            // Above the limit the counter stays at 0 rather than going negative.
                            String remainingStr = String.valueOf(0) + " " + getResources().getString(R.string.characters_remaining);
                            remainingTV.setText(remainingStr);
                            editBoxLL.setBackground(getResources().getDrawable(R.drawable.input_border_error_white));

                            errorTV.setVisibility(View.VISIBLE);
                            errorTV.setText(getResources().getString(R.string.you_have_reached_limit));
                            postBtn.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // If getLayoutParams returns null, instanceof is false and the margin is skipped.
        // Otherwise the top margin becomes the status bar height.
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = WalifUtils.getStatusBarHeight(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, so all menu selections count as handled; only home does
        // anything, and it closes the screen.
        return true;
    }

    public void onCancel() {
        finish();
    }

    public void onClickPost() {
        // Each getSimpleTextFromView call builds a new SimpleText from the current text. The trim
        // check rejects whitespace-only input such as three spaces, which the length watcher lets
        // through.
        boolean fieldsValid = getSimpleTextFromView() != null && getSimpleTextFromView().getText() != null && !"".equals(getSimpleTextFromView().getText()) && !"".equals(getSimpleTextFromView().getText().trim());

        if (fieldsValid) {
            // The text is copied into tipToEditOrReply before the login branch, so the tip holds
            // the typed reply even while login is pending.
            updateTipFromView();
            if(AppPreferences.getAuthToken() == null) {
                // refreshPreviousLoginAction checks for this saved action to post once logged in;
                // the activity stays open meanwhile.
                AppPreferences.saveLoginPreviousAction(WalifUtils.LoginPreviousAction.REPLY_TO_REVIEW);
                AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.NONE);
                WalifUtils.showLoginDialog(this, WalifUtils.LoginPreviousAction.REPLY_TO_REVIEW, false);
            }else {
                // finish runs after postReply returns, whether or not the post succeeded, because
                // postReply handles its own exceptions.
                postReply();
                finish();
            }
        } else {
            viewFailToast();
        }
    }

    @Subscribe
    public void onLogoutDone(LoginService.LogoutDoneEvent logoutDoneEvent) {
        // Sets the Crashlytics user id to whatever logged-in id is stored after logout.
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());
        Intent mainActivityIntent = new Intent(this, MainActivity_.class);
        mainActivityIntent.putExtra("selectedTab", logoutDoneEvent.getActiveTab());
        mainActivityIntent.putExtra("is_same_session", true);
        // NEW_TASK with CLEAR_TASK clears the current task, including this screen, and starts
        // MainActivity_ on the event's tab.
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (logoutDoneEvent.shouldLoginAgain()) {
            mainActivityIntent.putExtra("login_redirect", true);
        }
        startActivity(mainActivityIntent);
    }

    public void refreshPreviousLoginAction() {
        // Posts only when a token exists and the pending action is REPLY_TO_REVIEW. The pending
        // data is then cleared, so a later call does not post the same reply again.
        if (AppPreferences.getAuthToken() != null && AppPreferences.getLoginPreviousAction() == WalifUtils.LoginPreviousAction.REPLY_TO_REVIEW) {
            postReply();
            AppPreferences.removeLoginPreviousActionData();
            finish();
        }
    }

    public SimpleText getSimpleTextFromView() {
        SimpleText result = new SimpleText();
        // The text is taken as typed and untrimmed, so leading and trailing spaces reach
        // replyPost.
        result.setText(mainET.getText().toString());
        return result;
    }

    public void postReply() {
        Bundle bundle = new Bundle();
        // This first event is sent before the network call, so it is recorded even when the post
        // fails.
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_REPLY_REVIEW.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_REPLY_REVIEW.getCategoryID());
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_REPLY_REVIEW.getActionID(), bundle, ReplyTipActivity.this);
        try {
            ReplyResource replyPostTip = businessService.replyPost(tipToEditOrReply.getId(), tipToEditOrReply.getBusinessId(), getSimpleTextFromView(), replyAsMerchant);
            // A null result skips both broadcasts, the second event and the confirmation toast,
            // and shows no error.
            if (replyPostTip != null) {
                getApplicationContext().sendBroadcast(new Intent("com.walif.actions.tips.reply"));
                getApplicationContext().sendBroadcast(new Intent("REFRESH_TIPS"));
                Bundle bundleResponse = new Bundle();
                bundleResponse.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_POSTED_REPLY_REVIEW.getActionID());
                bundleResponse.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_POSTED_REPLY_REVIEW.getCategoryID());
                bundleResponse.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_POSTED_REPLY_REVIEW.getActionID(), bundleResponse, ReplyTipActivity.this);
                viewToast();
            }
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    void viewToast() {
        // Any failure to show the toast is swallowed, so it cannot interrupt postReply.
        try {
            WalifUtils.showToast(getApplicationContext(), getString(R.string.reply_confirm_message));
        } catch (Exception e) {
        }

    }

    void viewFailToast() {
        try {
            WalifUtils.showToast(getApplicationContext(), getString(R.string.enter_valid_text));
        } catch (Exception e) {
        }

    }

    public void updateTipFromView() {
        // Overwrites the tip's review text with the raw editor contents; replyPost sends the text
        // from getSimpleTextFromView, not from the tip.
        tipToEditOrReply.setReviewText(mainET.getText().toString());
    }

}
