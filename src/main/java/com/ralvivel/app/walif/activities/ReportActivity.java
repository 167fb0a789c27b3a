/*
 * Lets the user report a business, user, tip, list or image that arrives as a Serializable extra.
 * After views are bound, initUI builds paired lists of visible reason labels and server reason
 * codes for each kind, picks the pair matching the exact runtime class of the object, and shows
 * the labels in a single-choice recycler. Pressing done reads the adapter's selected index, and
 * sendReportRequest maps that index back to a code, calls the matching service and lets reportSent
 * either close the screen or show an error. Without an auth token the index is saved in
 * AppPreferences and a login dialog is shown, and refreshPreviousLoginAction later replays the
 * saved index once.
 */
package com.ralvivel.app.walif.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.BaseActivity;
import com.ralvivel.app.walif.adapters.ReportAdapter;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.ImageResourceModel;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.ListService;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.services.TipsService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifEndpointUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.RecyclerItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_report)
public class ReportActivity extends BaseActivity {

    private final static String TAG = "ReportActivity";

    /**
     * Root view that gets top padding equal to the system window inset in setNotchFriendlyChanges.
     */
    @ViewById(R.id.main_content)
    View mainContent;

    @ViewById(R.id.report_recycler)
    RecyclerView recyclerView;

    /**
     * Heading above the reasons, filled in setupDataSource with report_text formatted with the
     * lowercased name of the object's kind.
     */
    @ViewById(R.id.report_main_text)
    TextView mainTextTV;

    /**
     * Holds the shown reasons and the chosen row; getSelectedIndex returns -1 while nothing is
     * chosen, which onOptionsItemSelected checks before sending.
     */
    ReportAdapter adapter;

    /**
     * Callers put the object under this key. Its concrete class must be exactly Business, User,
     * Tip, WalifList or ImageResourceModel, because every branch compares class names for
     * equality, so a subclass matches no branch.
     */
    public final static String KEY_OBJECT_TO_REPORT = "OBJECT_TO_REPORT";
    @Extra(KEY_OBJECT_TO_REPORT)
    Serializable objectToReport;

    /**
     * Reason codes passed to the services. Each *OptionsCode list holds them in the same order as
     * the labels in its *Options list.
     */
    private final static String KEY_BUSINESS_CLAIMED = "REPORT_BUSINESS_ALREADY_CLAIMED";
    private final static String KEY_BUSINESS_INAPPROPRIATE = "REPORT_BUSINESS_INAPPROPRIATE";
    private final static String KEY_BUSINESS_OFFENSIVE = "REPORT_BUSINESS_OFFENSIVE_LANGUAGE";
    private final static String KEY_LIST_INAPPROPRIATE = "REPORT_LIST_INAPPROPRIATE";
    private final static String KEY_LIST_OFFENSIVE = "REPORT_LIST_OFFENSIVE_LANGUAGE";
    private final static String KEY_USER_FAKE = "REPORT_USER_FAKE_PROFILE";
    private final static String KEY_USER_OFFENSIVE = "REPORT_USER_OFFENSIVE_LANGUAGE";
    private final static String KEY_USER_INAPPROPRIATE = "REPORT_USER_INAPPROPRIATE";
    private final static String KEY_MEDIA_OFFENSIVE = "REPORT_MEDIA_OFFENSIVE";
    private final static String KEY_MEDIA_INAPPROPRIATE = "REPORT_MEDIA_INAPPROPRIATE";
    private final static String KEY_MEDIA_UNAUTH = "REPORT_MEDIA_UNAUTHORIZED";
    private final static String KEY_REPORT_OFFENSIVE = "REPORT_REVIEW_OFFENSIVE_LANGUAGE";
    private final static String KEY_REPORT_INAPPROPRIATE = "REPORT_REVIEW_INAPPROPRIATE";

    @Bean
    UserService userService;

    @Bean
    BusinessService businessService;

    @Bean
    TipsService tipService;

    @Bean
    ListService listService;

    /**
     * Starts empty and is replaced by one of the option lists in setupDataSource; it stays empty
     * if the object's class matches no branch.
     */
    List<String> dataset = new ArrayList<>();

    /**
     * Paired lists: entry i of a label list and entry i of its code list describe the same reason,
     * so a selected row index picks its code directly.
     */
    List<String> businessOptions;
    List<String> businessOptionsCode;
    List<String> userOptions;
    List<String> userOptionsCode;
    List<String> tipOptions;
    List<String> tipOptionsCode;
    List<String> listOptions;
    List<String> listOptionsCode;
    List<String> imageOptions;
    List<String> imageOptionsCode;

    /**
     * Shared by showProgressDialog, dismissProgressDialog and reportSent; it is created in initUI
     * and recreated on demand if it is null.
     */
    ProgressDialog progressDialog;

    /**
     * setupDataSource must run before setupRecyclerView, because it replaces the dataset object
     * and the adapter keeps whichever list it is given; in the reverse order the adapter would
     * hold the initial empty list.
     */
    @AfterViews
    void initUI() {

        setTitle(R.string.report_action_menu);

        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupDataSource();
        setupRecyclerView();
        setProgressDialog();
        setNotchFriendlyChanges();
    }

    /**
     * Pads only the top by the system window inset so content clears the status bar or cutout. The
     * same insets object is returned, not consumed, so child views still receive it.
     */
    private void setNotchFriendlyChanges() {

        ViewCompat.setOnApplyWindowInsetsListener(mainContent, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                mainContent.setPadding(0, insets.getSystemWindowInsetTop(),
                        0, 0);
                return insets;
            }
        });
    }

    void setupDataSource() {

        // Arrays.asList gives fixed-size lists. The order here sets the row positions, so business
        // index 2 is the owner claim.
        businessOptions = Arrays.asList(getString(R.string.shouldnt_be_on_walif),
                getString(R.string.uses_offensive_language),
                getString(R.string.im_the_owner));
        businessOptionsCode = Arrays.asList(KEY_BUSINESS_INAPPROPRIATE, KEY_BUSINESS_OFFENSIVE,
                KEY_BUSINESS_CLAIMED);
        listOptions = Arrays.asList(getString(R.string.shouldnt_be_on_walif),
                getString(R.string.uses_offensive_language));
        listOptionsCode = Arrays.asList(KEY_LIST_INAPPROPRIATE, KEY_LIST_OFFENSIVE);
        userOptions = Arrays.asList(getString(R.string.shouldnt_be_on_walif),
                getString(R.string.uses_offensive_language),
                getString(R.string.fake_profile));
        userOptionsCode = Arrays.asList(KEY_USER_INAPPROPRIATE, KEY_USER_OFFENSIVE, KEY_USER_FAKE);
        imageOptions = Arrays.asList(getString(R.string.shouldnt_be_on_walif),
                getString(R.string.uses_offensive_language),
                getString(R.string.im_in_photo));
        imageOptionsCode = Arrays.asList(KEY_MEDIA_INAPPROPRIATE, KEY_MEDIA_OFFENSIVE, KEY_MEDIA_UNAUTH);

        tipOptions = Arrays.asList(getString(R.string.shouldnt_be_on_walif),
                getString(R.string.uses_offensive_language));
        tipOptionsCode = Arrays.asList(KEY_REPORT_INAPPROPRIATE, KEY_REPORT_OFFENSIVE);

        // Exact class-name equality decides which options are shown. The same test is repeated in
        // sendReportRequest and reportSent, so all three must agree on the kinds.
        if (objectToReport.getClass().getName().equals(Business.class.getName())) {
            Log.d(TAG, "setupDataSource: BUSINESS");
            // The string is formatted with a Locale built from the app language. The kind name is
            // lowercased with the device default locale, so report_text must take one string
            // argument.
            mainTextTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), getString(R.string.report_text),
                    getString(R.string.business_page).toLowerCase()));
            dataset = businessOptions;
        } else if (objectToReport.getClass().getName().equals(User.class.getName())) {
            Log.d(TAG, "setupDataSource: User");
            mainTextTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), getString(R.string.report_text),
                    getString(R.string.user).toLowerCase()));
            dataset = userOptions;
        } else if (objectToReport.getClass().getName().equals(Tip.class.getName())) {
            Log.d(TAG, "setupDataSource: Tip");
            mainTextTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), getString(R.string.report_text),
                    getString(R.string.tip).toLowerCase()));
            dataset = tipOptions;
        } else if (objectToReport.getClass().getName().equals(WalifList.class.getName())) {
            Log.d(TAG, "setupDataSource: List");
            mainTextTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), getString(R.string.report_text),
                    getString(R.string.list).toLowerCase()));
            dataset = listOptions;
        } else if (objectToReport.getClass().getName().equals(ImageResourceModel.class.getName())) {
            Log.d(TAG, "setupDataSource: ImageResourceModel");
            mainTextTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), getString(R.string.report_text),
                    getString(R.string.image).toLowerCase()));
            dataset = imageOptions;
        }
    }

    /**
     * Not cancelable, so the user can't dismiss it by back or an outside tap while a report is
     * being sent; only dismissProgressDialog or reportSent closes it.
     */
    void setProgressDialog() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.sending_report));
    }

    void setupRecyclerView() {

        // If the layout has no recycler the adapter is never created, and adapter.getSelectedIndex
        // in onOptionsItemSelected would then throw.
        if (recyclerView == null) return;

        recyclerView.setLayoutManager(new NpaLinearLayoutManager(this));

        adapter = new ReportAdapter(dataset);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A tap records the row as the current choice; nothing is sent until the
                        // done action.
                        adapter.setSelectedIndex(position);
                    }
                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // menu_done supplies the action_done item handled below.
        getMenuInflater().inflate(R.menu.menu_done, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.action_done:
                int selectedIndex = adapter.getSelectedIndex();
                // If user didn't select any types
                if (selectedIndex == -1){
                    WalifUtils.showNotificationError(getString(R.string.error_pick_option), findViewById(android.R.id.content));
                    return true;
                }

                // selectedIndex is a row of the shown dataset, e.g. 1 for the offensive-language
                // row of any kind.
                sendReportRequest(selectedIndex);
                return true;

            case android.R.id.home:
                finish();
                return true;
            default:
                // Every other item is consumed here rather than passed to super.
                return true;
        }
    }

    /**
     * EventBus delivers this only while the activity is registered as a subscriber. It resets the
     * Crashlytics user id to the currently stored logged-in id and restarts the main screen with
     * the tab and session flags carried by the event.
     */
    @Subscribe
    public void onLogoutDone(LoginService.LogoutDoneEvent event){
        //Set new User to Crashlytics
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());

        Intent intent = new Intent(this, MainActivity_.class);
        intent.putExtra("selectedTab", event.getActiveTab());
        intent.putExtra("is_same_session", true);
        // NEW_TASK together with CLEAR_TASK removes this activity and everything else in the task,
        // so the main screen becomes the only one left.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if(event.shouldLoginAgain()){
            intent.putExtra("login_redirect", true);
        }

        startActivity(intent);
    }

    /**
     * Replays a report that was put off for login. It needs both a token and a loaded user, and it
     * runs only when the stored previous action is REPORT. The stored action is cleared after the
     * call, so the report is replayed only once; the call itself sees a token, so it can't save
     * the action again.
     */
    public void refreshPreviousLoginAction(){

        if(AppPreferences.getAuthToken() != null
                && userService.getUser() != null) {

            if (AppPreferences.getLoginPreviousAction() == WalifUtils.LoginPreviousAction.REPORT) {
                sendReportRequest(AppPreferences.getReportSelectedIndex());
                AppPreferences.removeLoginPreviousActionData();
            }
        }
    }

    public void dismissProgressDialog() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Recreates the dialog if it is missing, so a call made before initUI still shows it.
     */
    public void showProgressDialog(){
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            setProgressDialog();
            progressDialog.show();
        }
    }

    /**
     * Maps the chosen row to a reason code and dispatches on the object's class. The services are
     * called synchronously and their results are handled inline.
     */
    void sendReportRequest(int selectedIndex) {
        // This lookup always uses the business codes, and its result is only compared on the
        // Business path. For example, a business with index 2 gives KEY_BUSINESS_CLAIMED and goes
        // to the portal dialog. The index must be below 3, the length of this list.
        String reason = businessOptionsCode.get(selectedIndex);

        // An owner claiming a business is sent to the portal instead of filing a report
        if ((objectToReport.getClass().getName().equals(Business.class.getName())) && reason.equals(KEY_BUSINESS_CLAIMED)) {
            // Nothing is sent on this path; the dialog offers to open the business page on the
            // site instead.
            dismissProgressDialog();
            Business currentBusiness = (Business) objectToReport;
            Log.d(TAG, "reason " + reason);
            if (currentBusiness != null) {
                showAlertDialog(currentBusiness);
            }
        } else {
            // Not signed in: the index and REPORT action are saved so refreshPreviousLoginAction
            // can resend after login, and the signup page is set to NONE.
            if (AppPreferences.getAuthToken() == null) {
                AppPreferences.saveReportSelectedIndex(selectedIndex);
                AppPreferences.saveLoginPreviousAction(WalifUtils.LoginPreviousAction.REPORT);
                AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.NONE);
                WalifUtils.showLoginDialog(this, WalifUtils.LoginPreviousAction.REPORT, false);
            } else {
                // Shown before the blocking service call. Success and unknown errors both end in
                // reportSent, which dismisses it.
                showProgressDialog();
                if ((objectToReport.getClass().getName().equals(Business.class.getName()))) {
                    String reasonCode = businessOptionsCode.get(selectedIndex);
                    Business currentBusiness = (Business) objectToReport;
                    Log.d(TAG, "sendReportRequest: BUSINESS " + currentBusiness.getId() + " for " + reasonCode);
                    try {
                        businessService.reportBusiness(currentBusiness, reasonCode);
                        reportSent(true);
                    } catch (HiDubaiApiCommonException e) {
                        ExceptionHandler.getInstance().handleException(e);
                    } catch (HiDubaiApiSilentException e) {
                        ExceptionHandler.getInstance().handleSilentException(e);
                    } catch (Exception e) {
                        ExceptionHandler.getInstance().handleUnknownException(e);
                        reportSent(false);
                    }

                } else if ((objectToReport.getClass().getName().equals(User.class.getName()))) {
                    String reasonCode = userOptionsCode.get(selectedIndex);
                    String userId = ((User) objectToReport).getId();
                    Log.d(TAG, "sendReportRequest: USER " + userId + " for " + reasonCode);
                    try {
                        userService.reportUser(userId, reasonCode);
                        reportSent(true);
                    } catch (HiDubaiApiCommonException e) {
                        ExceptionHandler.getInstance().handleException(e);
                    } catch (HiDubaiApiSilentException e) {
                        ExceptionHandler.getInstance().handleSilentException(e);
                    } catch (Exception e) {
                        ExceptionHandler.getInstance().handleUnknownException(e);
                        reportSent(false);
                    }

                } else if ((objectToReport.getClass().getName().equals(Tip.class.getName()))) {
                    String reasonCode = tipOptionsCode.get(selectedIndex);
                    Tip currentTip = ((Tip) objectToReport);
                    Log.d(TAG, "sendReportRequest: TIP " + currentTip.getId() + " for " + reasonCode);
                    // Tip and list services return a boolean. It starts false, so the catch-all
                    // reports failure, and success needs the service to return true.
                    boolean result = false;
                    try {
                        result = tipService.reportTip(currentTip, reasonCode);
                        reportSent(result);
                    } catch (HiDubaiApiCommonException e) {
                        ExceptionHandler.getInstance().handleException(e);
                    } catch (HiDubaiApiSilentException e) {
                        ExceptionHandler.getInstance().handleSilentException(e);
                    } catch (Exception e) {
                        ExceptionHandler.getInstance().handleUnknownException(e);
                        reportSent(result);
                    }

                } else if ((objectToReport.getClass().getName().equals(WalifList.class.getName()))) {
                    String reasonCode = listOptionsCode.get(selectedIndex);
                    String listId = ((WalifList) objectToReport).getId();
                    Log.d(TAG, "sendReportRequest: LIST " + listId + " for " + reasonCode);
                    boolean result = false;
                    try {
                        result = listService.reportList(listId, reasonCode);
                        reportSent(result);
                    } catch (HiDubaiApiCommonException e) {
                        ExceptionHandler.getInstance().handleException(e);
                    } catch (HiDubaiApiSilentException e) {
                        ExceptionHandler.getInstance().handleSilentException(e);
                    } catch (Exception e) {
                        ExceptionHandler.getInstance().handleUnknownException(e);
                        reportSent(result);
                    }
                } else if ((objectToReport.getClass().getName().equals(ImageResourceModel.class.getName()))) {
                    String reasonCode = imageOptionsCode.get(selectedIndex);
                    String imageId = ((ImageResourceModel) objectToReport).getId();
                    // A media report also carries the id of the business the image belongs to,
                    // read from the model.
                    String imagePlaceId = ((ImageResourceModel)objectToReport).getBusinessId();
                    Log.d(TAG, "sendReportRequest: MEDIA " + imageId + " for " + reasonCode);
                    try {
                        userService.reportMedia(imageId, imagePlaceId, reasonCode);
                        reportSent(true);
                    } catch (HiDubaiApiCommonException e) {
                        ExceptionHandler.getInstance().handleException(e);
                    } catch (HiDubaiApiSilentException e) {
                        ExceptionHandler.getInstance().handleSilentException(e);
                    } catch (Exception e) {
                        ExceptionHandler.getInstance().handleUnknownException(e);
                        reportSent(false);
                    }
                }
            }
        }
    }

    /**
     * Always dismisses the dialog first. This needs progressDialog to be non-null, which initUI
     * ensures. On success a tip report also sends a reported-review event to GTM with the
     * logged-in user id; then a toast is shown and the screen closes. On failure an error appears
     * and the selection stays, so the user can retry.
     */
    void reportSent(boolean result) {

        progressDialog.dismiss();
        if (result) {
            if ((objectToReport.getClass().getName().equals(Tip.class.getName()))) {
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_REPORTED_REVIEW.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_REPORTED_REVIEW.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());

                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_REPORTED_REVIEW.getActionID(), params, ReportActivity.this);
            }

            WalifUtils.showToast(getApplicationContext(), getString(R.string.report_sent));
            finish();
        } else {
            WalifUtils.showNotificationErrorDefault(findViewById(android.R.id.content));
        }
    }

    /**
     * The positive button opens the business page through goToPortal; the negative button only
     * closes the dialog, and the report screen stays open.
     */
    public void showAlertDialog(final Business business) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.walif))
                .setMessage(R.string.report_alert_message)
                .setPositiveButton(R.string.go_to_site_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToPortal(business);
                    }
                })
                .setNegativeButton(R.string.hidubai_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }

    /**
     * Opens the in-app browser with the server base URL followed by /businesses/ and the
     * business's friendly URL name, titled with the report menu string.
     */
    public void goToPortal(Business business) {
        BrowserActivity_
                .intent(this)
                .title(getString(R.string.report_action_menu))
                .mainUrl(WalifEndpointUtils.getServerUrl() + "/businesses/" + business.getFriendlyUrlName())
                .start();
    }

}
