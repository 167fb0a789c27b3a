/*
 * Screen for either editing the text of an existing tip or writing a reply to it, chosen by the
 * viewType extra. initUI sets the title and prefills or hides views for that mode. The post menu
 * item checks that the text is not blank, copies it into the tip, starts postEdit or postReply and
 * closes the screen. postEdit and postReply call BusinessService and announce success with
 * app-wide broadcasts; postReply also sends analytics events and shows a confirmation toast.
 * Annotations mark the bound views, extras and beans, and which methods run in the background or
 * on the UI thread; the SimpleTextActivity_ subclass is what applies them.
 */
package com.ralvivel.app.walif.activities.tips;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.aws.model.LocalBusinessAddReviewRequest;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

public class SimpleTextActivity extends NavigationActivity {
    // TAGs
    private static final String TAG = SimpleTextActivity.class.getSimpleName();

    // widgets
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.describeTV)
    TextView describeTV;
    @ViewById(R.id.mainET)
    EditText mainET;

    /**
     * Selects the mode: EDIT_TIP_CODE (2000) means edit and any other value means reply; initUI
     * unboxes it for the comparison, so the launcher has to supply it.
     */
    @Extra
    Integer viewType;
    // Extras
    public static final String KEY_VIEW_TYPE = "VIEW_TYPE";
    /**
     * Same strings as the keys in ReplyTipActivity_, so the same Tip and merchant-flag extras
     * serve both screens.
     */
    public static final String KEY_TIP_TO_EDIT = "TIP_TO_EDIT";
    public static final String REPLY_AS_MERCHANT = "REPLY_AS_MERCHANT";
    /**
     * EDIT_TIP_CODE also serves as the viewType value that selects edit mode.
     */
    public static final int EDIT_TIP_CODE = 2000;
    public static final int REPLY_CODE = 2001;
    /**
     * The tip being edited or replied to; edit mode prefills from its review text, and both posts
     * send its id and business id.
     */
    @Extra
    Tip tipToEditOrReply;
    /**
     * Passed only to replyPost; the edit path does not read it.
     */
    @Extra
    boolean replyAsMerchant;

    // services
    @Bean
    BusinessService businessService;

    @AfterViews
    void initUI() {
        //header
        setSupportActionBar(toolbar);
        // Edit mode prefills the box with the current review text; reply mode leaves the box empty
        // and hides describeTV.
        if (viewType == EDIT_TIP_CODE) {
            setTitle(R.string.edit_action);
            mainET.setText(tipToEditOrReply.getReviewText());
        } else {
            setTitle(R.string.reply);
            describeTV.setVisibility(View.GONE);
        }
        // The action bar exists here because setSupportActionBar was called above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // Pushes the toolbar down by the status bar height; only margin-aware layout params can
        // take a top margin, so other params are left unchanged.
        ViewGroup.LayoutParams params =  toolbar.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams)
            ((ViewGroup.MarginLayoutParams)params).topMargin = WalifUtils.getStatusBarHeight(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem) {
        int id = aItem.getItemId();
        switch (id) {
            // Up navigation closes the screen without posting.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_post:
                SimpleText simpleText = getSimpleTextFromView();
                // Text that is empty or only whitespace counts as empty; for example, three spaces
                // trim to nothing, so the fail toast shows instead of a post.
                boolean notEmpty = (simpleText != null && simpleText.getText() != null && !"".equals(simpleText.getText()) &&
                        !"".equals(simpleText.getText().trim()));

                if (notEmpty) {
                    // EDIT_TIP_CODE picks the edit path; the tip's text is updated before each
                    // post so the local Tip matches what is sent.
                    if(viewType==EDIT_TIP_CODE) {
                        UpdateTipFromView();
                        postEdit();
                    }
                    else{
                        UpdateTipFromView();
                        postReply();
                    }
                    // Closes right after starting the post; finish does not wait for the
                    // background call, whose outcome shows only as broadcasts or a toast.
                    finish();
                } else {
                    viewFailToast();
                }
                break;

            default:
                break;
        }
        return true;
    }

    @NonNull
    public LocalBusinessAddReviewRequest getRequestFromView() {
        // The edit request carries only the text; rating and both image-id lists are set to null
        // explicitly.
        LocalBusinessAddReviewRequest lAddReviewRequest = new LocalBusinessAddReviewRequest();
        lAddReviewRequest.setText(mainET.getText().toString());
        lAddReviewRequest.setRating(null);
        lAddReviewRequest.setToAddImagesIds(null);
        lAddReviewRequest.setToRemoveImagesIds(null);
        return lAddReviewRequest;
    }

    public SimpleText getSimpleTextFromView(){
        SimpleText simpleText = new SimpleText();
        simpleText.setText(mainET.getText().toString());
        return simpleText;
    }

    // 	~~~~~~~~~~~~~~~~~~~~~~~~~~~~EVENTS~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    @Subscribe
    public void onLogoutDone(LoginService.LogoutDoneEvent event) {
        // Add user id to firebase crashlytics
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());

        // Restarts MainActivity_ as the root of a fresh task, clearing this screen and the rest of
        // the back stack, and passes the tab to select.
        Intent intent = new Intent(this, MainActivity_.class);
        intent.putExtra("selectedTab", event.getActiveTab());
        intent.putExtra("is_same_session", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        // add login flag
        if (event.shouldLoginAgain()) intent.putExtra("login_redirect", true);
        startActivity(intent);
    }

    @Background
    public void postEdit(){
        try {

            // The edit broadcast is sent only if editPost returns without throwing, so listeners
            // refresh only after a successful call.
            businessService.editPost(tipToEditOrReply.getId(),tipToEditOrReply.getBusinessId(),getRequestFromView());
            getApplicationContext().sendBroadcast(new Intent("com.walif.action.edit.tips"));

        } catch (HiDubaiApiCommonException ex) {
            ExceptionHandler.getInstance().handleException(ex);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception ex) {
            ExceptionHandler.getInstance().handleUnknownException(ex);
        }
    }

    @Background
    public void postReply(){

        // The reply-attempt analytics event is sent before the request, so it is logged even when
        // the reply fails.
        Bundle gaInputData = new Bundle();
        gaInputData.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_REPLY_REVIEW.getActionID());
        gaInputData.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_REPLY_REVIEW.getCategoryID());
        gaInputData.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_REPLY_REVIEW.getActionID(), gaInputData, this);

        try {
            // A null result from replyPost counts as no success: no broadcasts, no posted-reply
            // event and no toast, and nothing is reported to ExceptionHandler.
            if (businessService.replyPost(tipToEditOrReply.getId(),tipToEditOrReply.getBusinessId(), getSimpleTextFromView(), replyAsMerchant)!=null) {
                // Two broadcasts with different actions, so receivers registered for either one
                // hear about the new reply.
                getApplicationContext().sendBroadcast(new Intent("com.walif.actions.tips.reply"));
                getApplicationContext().sendBroadcast(new Intent("REFRESH_TIPS"));

                /* Send GA action POSTED_REPLY_REVIEW with the default event name and category*/
                Bundle gaInputDataReviewPosted = new Bundle();
                gaInputDataReviewPosted.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_POSTED_REPLY_REVIEW.getActionID());
                gaInputDataReviewPosted.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_POSTED_REPLY_REVIEW.getCategoryID());
                gaInputDataReviewPosted.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_POSTED_REPLY_REVIEW.getActionID(), gaInputDataReviewPosted, this);
                viewToast();
            }
        } catch (HiDubaiApiCommonException ex) {
            ExceptionHandler.getInstance().handleException(ex);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception ex) {
            ExceptionHandler.getInstance().handleUnknownException(ex);
        }
    }

    @UiThread
    void viewToast(){
        // Any failure while showing the toast is swallowed so it cannot end the UI-thread task
        // with an exception.
        try {
            WalifUtils.showToast(getApplicationContext(),getString(R.string.reply_confirm_message));
        } catch (Exception ex) {
        }
    }

    @UiThread
    void viewFailToast(){
        try {
            WalifUtils.showToast(getApplicationContext(), getString(R.string.enter_valid_text));
        } catch (Exception ex) {
            //ignored
        }
    }

    public void UpdateTipFromView() {
        // Copies the edit box into the tip in place; onOptionsItemSelected calls this before
        // either post.
        tipToEditOrReply.setReviewText(mainET.getText().toString());
    }
}
