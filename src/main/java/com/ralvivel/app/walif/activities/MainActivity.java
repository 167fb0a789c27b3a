/*
 * Runs the app's main screen: a bottom bar of six tab images and five labels drives a
 * FragNavController that keeps one fragment back stack per tab. Broadcast receivers, notification
 * extras, fragments and event-bus login/logout events are turned into goTo calls that push
 * fragments onto the current tab or start other activities. The signed-in user's profiles live in
 * profileList, whose contents are replaced in place after each profile fetch; its size decides
 * whether tab 4 (one profile) or tab 5 (several profiles) is shown. onCreate builds the tab stacks
 * before initUI clicks the starting tab and routes any notification. A Google API client connects
 * in onStart, disconnects in onStop, and feeds low-power location updates into currentLocation
 * between onResume and onPause.
 */
package com.ralvivel.app.walif.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.BaseActivity;
import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.activities.tips.WriteTipActivity_;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResponse;
import com.ralvivel.app.walif.aws.model.LoginResponse;
import com.ralvivel.app.walif.aws.model.MaintenanceModeResponse;
import com.ralvivel.app.walif.aws.model.PersonalUserProfileDetailedResource;
import com.ralvivel.app.walif.aws.model.ProfilesMeResponse;
import com.ralvivel.app.walif.aws.model.ProfilesMeWebengageResponse;
import com.ralvivel.app.walif.aws.model.UserProfileDetailedResource;
import com.ralvivel.app.walif.aws.model.UserProfileResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseContainerFragment;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.FragNavController;
import com.ralvivel.app.walif.fragments.business.BusinessDetailMainFragment_;
import com.ralvivel.app.walif.fragments.business.BusinessShowCaseFragment;
import com.ralvivel.app.walif.fragments.business.BusinessShowCaseFragment_;
import com.ralvivel.app.walif.fragments.business.TipDetailsFragment_;
import com.ralvivel.app.walif.fragments.explore.TopicDetailsFragment_;
import com.ralvivel.app.walif.fragments.gallery.GalleryFragment_;
import com.ralvivel.app.walif.fragments.list.ListDetailFragment_;
import com.ralvivel.app.walif.fragments.listing.ListsGridFragment_;
import com.ralvivel.app.walif.fragments.main_tabs.ExploreTabFragment;
import com.ralvivel.app.walif.fragments.main_tabs.ExploreTabFragment_;
import com.ralvivel.app.walif.fragments.main_tabs.NotificationsFragment_;
import com.ralvivel.app.walif.fragments.main_tabs.search.new_search.GlobalSearchFragment;
import com.ralvivel.app.walif.fragments.main_tabs.search.new_search.GlobalSearchFragment_;
import com.ralvivel.app.walif.fragments.settings.SettingsMainFragment;
import com.ralvivel.app.walif.fragments.settings.SettingsMainFragment_;
import com.ralvivel.app.walif.fragments.settings.claimedBusiness.AttachmentFragment;
import com.ralvivel.app.walif.fragments.settings.claimedBusiness.ClaimedBusinessSettingsFragment;
import com.ralvivel.app.walif.fragments.settings.claimedBusiness.ClaimedBusinessSettingsFragment_;
import com.ralvivel.app.walif.fragments.user.GeneralUserProfileDetailMainFragment_;
import com.ralvivel.app.walif.fragments.user.MyProfileDetailMainFragment_;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.ImageResourceModel;
import com.ralvivel.app.walif.model.ProfileListContainer;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.model.event_model.AppUpdateValues;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.ListService;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.services.PointService;
import com.ralvivel.app.walif.services.TipsService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.services.WalkthroughService;
import com.ralvivel.app.walif.services.WebEngageUserTrackingService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.NotificationUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.res.ColorRes;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts the tab stacks and serves as BaseFragment.FragmentNavigation, so fragments call
 * pushFragment and clearStack here to act on the current tab. It is also the Google API client's
 * connection callback and failure listener, and the fused location listener.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends NavigationActivity implements BaseFragment.FragmentNavigation, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    // Constants and inner classes

    public static final String SELECTED_TAB_EXTRA = "selectedTab";
    /**
     * Boolean extra set by the login and logout relaunches; when true, onCreate and onResume skip
     * checkForAppUpdates, so a restart within one session does not repeat the update check.
     */
    public static final String IS_SAME_SESSION_EXTRA = "is_same_session";

	/**
	 * Broadcast action handled by onRestartApp, which refreshes the business token and then
	 * relaunches this activity.
	 */
	public static final String RESTART_ALLAPP = "com.intent.RESTART_ALLAPP";

	public static final String ON_LOCATION_PERMISSION_GRANTED = "mainActivity.actions.OnLocationPermissionGranted";
	/**
	 * Broadcast sent by onLocationChanged for the first fix after the permission flow armed
	 * firstUsageGPSPermissionGranted, not for every later update.
	 */
	public static final String ON_LOCATION_CHANGED = "mainActivity.actions.OnLocationChanged";

	public static final String KEY_SOMETHING_REPORTED = "com.intent.SOMETHING_REPORTED";
	/**
	 * Broadcast handled by onRefreshLoggedStatus, which refetches profiles and rebuilds the
	 * profile tabs through reloadProfiles().
	 */
	public static final String KEY_REFRESH_LOGGED_STATUS = "com.intent.KEY_REFRESH_LOGGED_STATUS";
	/**
	 * Broadcast handled by onReport, which shows the report_sent success message over the content
	 * view.
	 */
	public static final String KEY_REFRESH_SIGN_UP_SUCCESS = "com.intent.KEY_REFRESH_SIGN_UP_SUCCESS";
	public static final String SEARCH_VIEW = "com.intent.SEARCH_VIEW";
	public static final String GALLERY_VIEW = "com.intent.GALLERY_VIEW";
	/**
	 * Broadcast sent by showSearchMenu once goToSearchWithFocus has moved to tab 0 and popped it
	 * to its root.
	 */
	public static final String SHOW_SEARCH = "com.intent.search.show_search";
	public static final String TIP_DETAIL_VIEW = "com.intent.TIP_DETAIL_VIEW";
	public static final String GA_SEND_EVENT = "com.intent.GA_SEND_EVENT";
	/**
	 * Prefix of the tab-switch broadcast; goToTab appends "." and the tab index, so tab 2 sends
	 * "com.intent.tabs.switch.2".
	 */
	public static final String SWITCH_TAB_KEY = "com.intent.tabs.switch";
	public static final String SESSION_EXPIRED = "session_expire";
	/**
	 * Boolean extra; initUI opens AuthenticationActivity_ when it is true, and onLogoutDone sets
	 * it when the logout event asks for a new login.
	 */
	public static final String LOGIN_REDIRECT = "login_redirect";
	public static final String REVIEW_PAGE = "com.intent.REVIEW_PAGE";
	public static final String USERPAGE_VIEW = "com.intent.USERPAGE_VIEW";
	public static final String TOPICPAGE_VIEW = "com.intent.TOPICPAGE_VIEW";
	public static final String LIST_VIEW = "com.intent.LIST_VIEW";
	public static final String PROFILEPAGE_VIEW = "com.intent.PROFILEPAGE_VIEW";
	public static final String BUSINESS_VIEW = "com.intent.BUSINESS_VIEW";
	public static final String CLAIM_PAGE = "com.intent.CLAIM_PAGE";
	public static final String GO_SHOWCASE = "GO_SHOWCASE";
	private static final String TAG = "MainActivity";

	/**
	 * Values for navigateToTab's tag argument; each one sets the matching isFromShowCase flag
	 * before the tab is clicked.
	 */
	public static final int DEAL_HIGHLIGHT = 0;
	public static final int VIDEO_HIGHLIGHT = 1;
	public static final int NEWS_HIGHLIGHT = 2;

	/**
	 * startLocationUpdates uses the 60-minute value as the normal interval and the 60-second value
	 * as the fastest interval, so updates are requested about hourly but accepted as often as once
	 * a minute when other clients get fixes sooner.
	 */
	private static final long GPS_REQUEST_INTERVAL = 1000 * 60;/* 60 secs */
	private static final long GPS_REQUEST_LONG_INTERVAL = 1000 * 60 * 60;/* 60 mins */
	/**
	 * Permission request codes; onRequestPermissionsResult acts only on the GPS code, while the
	 * storage code is only passed to requestPermissions in onConnected.
	 */
	private static final int GPS_PERMISSION_REQUEST_INTENT = 250;
	private static final int STORAGE_PERMISSION_REQUEST_INTENT = 251;

	/**
	 * Reports location permission state to one registered listener: -1 when onConnected has to
	 * request the permission, PackageManager.PERMISSION_GRANTED when it is already held, or the
	 * first grant result after the system dialog closes.
	 */
	public interface GpsPermissionStatusListener {
		void onChange(int status);
	}

	/**
	 * this is to verify whether the application is running or not.
	 */
	public static boolean isAppRunning;

	// Members
	private GoogleApiClient googleApiClient;
	/**
	 * Arms the one-time ON_LOCATION_CHANGED broadcast; true at start and again whenever
	 * onConnected requests location permission, cleared by onLocationChanged once the broadcast is
	 * sent.
	 */
	private boolean firstUsageGPSPermissionGranted = true;
	private GpsPermissionStatusListener gpsPermissionStatusListener;
	/**
	 * Set by onLogoutDone just before the relaunch and cleared by initUI and onNewIntent; other
	 * code reads it through isLogoutHappening().
	 */
	public boolean isLogoutHappening = false;

	/**
	 * Badge over the notifications tab, filled by updateNewNotificationsCount from the stored
	 * count.
	 */
	@ViewById(R.id.new_notifications_count)
	TextView newNotificationsCountTV;

	// navigation bar
	@ViewById
	ImageView tab0;
	/**
	 * Five labels for six tab images: tv5 serves both profile tabs 4 and 5, and only one of those
	 * is visible at a time.
	 */
	@ViewById
	TextView tv1, tv2, tv3, tv4, tv5;

	/**
	 * The list position of each image is its tab index, and onTabClick and activateButton also
	 * parse each image's tag as that index, so positions and tags must agree. Positions 4 and 5
	 * are the one-profile and several-profile tabs that updateProfileIcon toggles.
	 */
	@ViewsById({R.id.tab0, R.id.tag1, R.id.tag2, R.id.tag3, R.id.tag4, R.id.tag5})
	List<ImageView> tabImages;

	// colors for the tabs
	@ColorRes(R.color.walif_aqua)
	int walifAqua;
	/**
	 * walifAqua marks the active tab and label; walifLightGrey is applied to all of them first by
	 * deactivateAllButtons and deactiveTabText.
	 */
	@ColorRes(R.color.walif_light_grey)
	int walifLightGrey;

	// Services
	@Bean
	PointService pointService;
	@Bean
	LoginService loginService;
	@Bean
	BusinessService businessService;
	@Bean
	TipsService tipsService;
	@Bean
    UserService userService;
	@Bean
    ListService listService;
	@Bean
	WebEngageUserTrackingService webEngageUserTrackingService;
	@Bean
	WalkthroughService walkthroughService;

	/**
	 * Passed to every SettingsMainFragment built here and replaced by reloadProfiles(Intent) when
	 * fresh user details load.
	 */
	@Extra
	public User user;

	public int page;
	/**
	 * One dialog reused by showProgressDialog and dismissProgressDialog; onDestroy dismisses it so
	 * it does not outlive the activity.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Shared holder of the user's profiles. Every reload clears and refills its list inside
	 * synchronized(profileList) instead of swapping in a new list. onCreate, the notification
	 * routing and the reload methods dereference it without a null check.
	 */
	@Extra
	ProfileListContainer profileList;
	/**
	 * One stack per tab, built by initNavController; stack count is 5 when logged out and 6 when
	 * logged in.
	 */
	public FragNavController mNavController;
	/**
	 * Tab shown before the current switch; goToTab reads it before overwriting it, and
	 * updateProfilesAfterLogin uses it to decide whether to reopen a profile tab.
	 */
	int lastSelectedIndex = 0;
	private File resultTempFile = null;
	/**
	 * One-shot flag: goToUserPage, goToListPage, goToBusiness and goToReview pass it on and then
	 * reset it to false, and goToTopicPage resets it, so only the first navigation after it is set
	 * sees true.
	 */
	public boolean appendedActionFromSignup = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isAppRunning = true;
		Log.d("LIFECYCLE", "ON CREATE");

		// With an authorization code, profiles load in the background through
		// UpdateClaimedSettings, which later toggles the profile tabs and checks the phone
		// reminder; without one the list is emptied so later size checks see zero profiles.
		if (WalifApiClient.getAuthorizationCode() != null) {
			getProfiles();
		} else {
			profileList.setDetailedResources(new ArrayList<>());
		}

		// Must run before initUI, which clicks a tab and so calls goToTab on mNavController.
		initNavController(savedInstanceState);
		initGooglePlayClient();
        // Gets a guest token only if none is stored yet.
        checkGuestToken();

        // Login and logout relaunches carry IS_SAME_SESSION_EXTRA=true and so skip this check.
        if(!getIntent().getBooleanExtra(IS_SAME_SESSION_EXTRA,false))
        	checkForAppUpdates(false);

	}

	/**
	 * Called by checkPromptReminder when the first profile's reminder type is INCREMENT_SESSION.
	 * Like the other service calls in this class, errors are sorted by type: common API errors go
	 * to handleException, silent ones to handleSilentException, anything else to
	 * handleUnknownException; none of them reach the caller.
	 */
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

	public void checkGuestToken(){
		// A stored guest token is reused as it is; only a missing one triggers doGuestUserID.
		String guestToken = AppPreferences.getGuestToken();

		if(guestToken == null){
			try{
				loginService.doGuestUserID();
			}
			catch(HiDubaiApiCommonException e){
				ExceptionHandler.getInstance().handleException(e);
			} catch (HiDubaiApiSilentException e) {
				ExceptionHandler.getInstance().handleSilentException(e);
			} catch (Exception e) {
				ExceptionHandler.getInstance().handleUnknownException(e);
			}
		}
	}

	// Init
	public void checkMaintenance(){
        try {
            // Called on every onResume; any failure is only printed, so the screen stays usable.
            // The dialog shows only when the flag is present and true.
            MaintenanceModeResponse response = WalifApiClient.getDefaultClient().adminPreferencesTechnicalMaintenanceModeGet();
            if (response != null && response.getMaintenanceMode() != null && response.getMaintenanceMode()){
				showDialog(response);
            }

        } catch(Exception e){
            e.printStackTrace();
        }
	}

	/**
	 * Runs once the layout views are bound and mNavController exists. It selects the starting tab
	 * from SELECTED_TAB_EXTRA (default 0), copies search extras into the search fragment, may open
	 * the login screen, refreshes the badge and profile icon, then reloads profiles, which routes
	 * any notification carried by the intent.
	 */
	@AfterViews
	void initUI() {
		Log.d("LIFECYCLE", "INIT UI");

		// A relaunch after logout reaches here with a fresh instance, so the logout marker starts
		// cleared.
		isLogoutHappening = false;

		int tabSelected = 0;

		if (getIntent() != null) {
			tabSelected = getIntent().getIntExtra(SELECTED_TAB_EXTRA, 0);

			// The search type and optional query become the search fragment's arguments before the
			// tab click below shows it.
			if(checkIntentSerializableExtra(getIntent(),"SEARCH_TYPE")){

				Bundle args = new Bundle();

				args.putSerializable("SEARCH_TYPE", getIntent().getSerializableExtra("SEARCH_TYPE"));

				if(getIntent().getStringExtra("QUERY_STRING") != null){
					args.putString("QUERY_STRING", getIntent().getStringExtra("QUERY_STRING"));
				}

				globalSearchFragment_.setArguments(args);
			}

			if (getIntent().getBooleanExtra(LOGIN_REDIRECT,false)) {
				AuthenticationActivity_.intent(this)
						.firstViewShown(0)
						.isOnBoarding(false)
						.start();
			}
		}

		// performClick goes through onTabClick, so the tint, the internet check and goToTab all
		// apply; with no connection no tab gets selected.
		tabImages.get(tabSelected).performClick();
		updateNewNotificationsCount();
		updateProfileIcon();
		// Also calls isThereAnyNotifications in its finally block, so a notification is routed
		// even when the profile fetch fails.
		reloadProfiles(getIntent());
	}


	/**
	 * Routes a tapped push notification by its notificationCode extra: list and user codes open
	 * those pages, business-owner codes switch to the owning business profile, review and media
	 * codes open details, and unknown codes open the notifications tab. A missing code reads as 0
	 * and nothing happens.
	 */
	protected void isThereAnyNotifications(Intent intent) {
		if (intent.getIntExtra("notificationCode", 0) == 0)
			return;

		int notificationCode = intent.getIntExtra("notificationCode", 0);
		switch (notificationCode) {
			case NotificationUtils.NOTIFICATION_ADDED_LOCALBUSINESS_TO_LIST:
			case NotificationUtils.NOTIFICATION_CREATED_LIST:
				String listId = intent.getStringExtra("listId");
				goToListPage(listId);
				break;
			case NotificationUtils.NOTIFICATION_SUBSCRIBED_SOCIAL_FRIEND:
			case NotificationUtils.NOTIFICATION_STARTED_FOLLOWING_PROFILE_PAGE:
			case NotificationUtils.NOTIFICATION_STARTED_FOLLOWING:
				String iuserId = intent.getStringExtra("userId");
				goToUserPage(iuserId);
				break;
			case NotificationUtils.NOTIFICATION_COMMENTED_LOCALBUSINESS:
			case NotificationUtils.NOTIFICATION_NOTIFIED_PROBLEM_ABOUT_LB_DEALS:
			case NotificationUtils.NOTIFICATION_NOTIFIED_CLOSED_LOCALBUSINESS:
			case NotificationUtils.NOTIFICATION_REPORTED_LOCALBUSINESS:
			case NotificationUtils.NOTIFICATION_SUBMITTED_CHANGE_FOR_LOCALBUSINESS:
				// Only a profile whose businessId equals the notification's localBusinessId may
				// open the business settings; every matching profile in the list triggers
				// switchUser, and with no match or no profiles a toast says the business cannot be
				// accessed.
				if (profileList.getDetailedResources() != null && profileList.getDetailedResources().size() > 0) {
					boolean found = false;
					for (UserProfileDetailedResource profile : profileList.getDetailedResources()) {
						if (profile.getBusinessId() != null && profile.getBusinessId().equals(intent.getStringExtra("localBusinessId"))) {
							// user is rebuilt from the first entry of the profile list before the
							// switch.
							user = User.fromDTO((UserProfileResource) profileList.getDetailedResources().get(0));
							String localBusinessId = intent.getStringExtra("localBusinessId");
							String friendlyUrl = intent.getStringExtra("lbFriendlyUrl");
							switchUser(profile.getId(), localBusinessId, friendlyUrl);
							found = true;
						}
					}
					if (!found)
						WalifUtils.showToast(this, getResources().getString(R.string.you_cannot_access_this_business));
				} else {
					WalifUtils.showToast(this, getResources().getString(R.string.you_cannot_access_this_business));
				}
				break;

			case NotificationUtils.NOTIFICATION_POSTED_A_DEAL_OF_LOCALBUSINESS:
				String dealId = intent.getStringExtra("dealId");
				String localBusinessId = intent.getStringExtra("localBusinessId");
				goToBusiness(localBusinessId, false, dealId);
				break;
			case NotificationUtils.NOTIFICATION_CLAIMED_LOCALBUSINESS:
				localBusinessId = intent.getStringExtra("localBusinessId");
				// Opens the business page with settings for the first profile that owns the
				// claimed business. A toast appears only when the id is empty or there are no
				// profiles; profiles that exist but do not match lead to no action.
				if (!TextUtils.isEmpty(localBusinessId) && profileList.getDetailedResources() != null && profileList.getDetailedResources().size() > 0) {
					for (UserProfileDetailedResource profile : profileList.getDetailedResources()) {
						if (profile.getBusinessId() != null && profile.getBusinessId().equals(localBusinessId)) {
							impersonateUserAsBusinessOwner(profile.getId(), profile.getBusinessId());
							break;
						}
					}
				} else {
					WalifUtils.showToast(this, getResources().getString(R.string.you_cannot_access_this_business));
				}
				break;
			case NotificationUtils.NOTIFICATION_STARTED_FOLLOWING_BUSINESS_PAGE:
				String lId = intent.getStringExtra("localBusinessId");
				goToBusiness(lId, false, null);
				break;
			case NotificationUtils.NOTIFICATION_POSTED_RATING_ABOUT_LOCALBUSINESS:
			case NotificationUtils.NOTIFICATION_POSTED_REVIEW_ABOUT_LOCALBUSINESS:
			case NotificationUtils.NOTIFICATION_POSTED_REPLY_TO_REVIEW_OF_LOCALBUSINESS:
			case NotificationUtils.NOTIFICATION_POSTED_REPLY_TO_REVIEW_OF_LOCALBUSINESS_HUMAN:
			case NotificationUtils.NOTIFICATION_UPLOADED_IMAGE_VIDEO_TO_LOCALBUSINESS:
			case NotificationUtils.NOTIFICATION_UPLOADED_IMAGE_VIDEO_TO_LOCALBUSINESS_REVIEW:
				// The Tip carries only the business id and review id; goToTipDetail marks it with
				// tip_need_load so the detail fragment fetches the rest.
				String reviewId = intent.getStringExtra("reviewId");
				localBusinessId = intent.getStringExtra("localBusinessId");
				Tip tip = new Tip();
				tip.setBusinessId(localBusinessId);
				tip.setId(reviewId);
				goToTipDetail(tip);
				break;

			case NotificationUtils.NOTIFICATION_APPUPDATE_AVAILABLE:
				String updateUrl = intent.getStringExtra("updateUrlAndroid");

				if(!"".equals(updateUrl)){
					WalifUtils.openUrl(this,updateUrl);
				}

				break;

			case NotificationUtils.NOTIFICATION_UPLOADED_IMAGE_VIDEO_TO_LOCALBUSINESS_SETTINGS:
				// The media is treated as a video only when mediaType is exactly "Video".
				checkMediaAvailability(intent.getStringExtra("userId"),intent.getStringExtra("mediaId"),intent.getStringExtra("localBusinessId"),"Video".equals(intent.getStringExtra("mediaType")));
				break;
			default:
				// Index 3 is the notifications stack (see initNavController); the image is
				// highlighted directly because goToTab does not change any tint.
				goToTab(3);
				activateButton(tabImages.get(3));
				break;
		}
	}

	/**
	 * Called before every tab switch and fragment push so the explore tab's tap-target highlights
	 * do not stay over new content.
	 */
	private void dismissHighlightIfAny() {
		if (exploreTabFragment_ != null) {
			exploreTabFragment_.dismissTapTargets();
		}

	}

	/**
	 * Switches the session to the given business profile. The switch call runs synchronously with
	 * a progress dialog; its token is saved as the business token, and the header-change analytics
	 * event is sent only when no business token was stored before. Failures are only printed, and
	 * the method still sends both tracking calls and opens the business page with settings.
	 */
	public void impersonateUserAsBusinessOwner(String userId, String businessId) {
		try {
			showProgressDialog(getString(R.string.switching_msg));
			LoginResponse response = WalifApiClient.getDefaultClient().profilesUseridSwitchGet(userId, WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(), WalifApiClient.getAuthorizationCodeUser());
			if (response != null) {
                if(AppPreferences.getAuthTokenBusiness() == null){
                    Bundle data = new Bundle();
                    data.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HEADER_CHANGE_BUSINESS.getActionID());
                    data.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HEADER_CHANGE_BUSINESS.getCategoryID());
                    data.putString("user_id", AppPreferences.getLoggedUserId());
                    data.putString("to_user_id", AppPreferences.getLoggedUserId());
                    data.putString("from_user_id", AppPreferences.getLoggedUserId());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_HEADER_CHANGE_BUSINESS.getActionID(), data,this);
                }

				AppPreferences.saveAuthTokenBusiness(response.getToken());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendEventToWE(businessId);
		trackingBusinessWE(businessId);

		dismissProgressDialog();
		goToBusiness(businessId, true, null);
	}

	/**
	 * If the profile lookup fails, executeBusinessTracking receives null.
	 */
	public void trackingBusinessWE(String businessId){
		ProfilesMeWebengageResponse webengageResponse = null;
		try {
            webengageResponse = webEngageUserTrackingService.getProfileDataForUserTracking();
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
		GTMWEUtils.executeBusinessTracking(webengageResponse, this, businessId);
	}

	/**
	 * Sends a business-card-select event with the business's English name when its details load,
	 * and a null name when they do not.
	 */
	public void sendEventToWE(String businessId){
		LocalBusinessDetailedResource business = null;

		try {
			business = businessService.getBusinessDetails(businessId);
		} catch (HiDubaiApiCommonException e) {
			ExceptionHandler.getInstance().handleException(e);
		} catch (HiDubaiApiSilentException e) {
			ExceptionHandler.getInstance().handleSilentException(e);
		} catch (Exception e) {
			ExceptionHandler.getInstance().handleUnknownException(e);
		}

		Bundle params = new Bundle();
		params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getActionID());
		params.putString("event_category",GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getCategoryID());
		params.putString("user_id", AppPreferences.getLoggedUserId());
		params.putString("businessID", businessId);
		params.putString("businessName", business != null ? business.getBusinessName().getEn() : null);
		GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getActionID(), params, this);
	}

	/**
	 * Resets the walkthrough, starts WalkMainActivity_ with the first name, and closes this
	 * activity; the isFinishing check avoids doing this on an activity already closing.
	 */
	void goToIWT(String firstName) {
		if (isFinishing())
			return;

		walkthroughService.resetWalkthrough();
		WalkMainActivity_.intent(this).userFirstName(firstName).start();
		finish();
	}

	/**
	 * Clicks whichever profile tab is visible: tab 4 for one profile, tab 5 for several.
	 */
	public void goToCurrentProfilePage() {
		if (tabImages.get(4).getVisibility() == View.VISIBLE) {
			tabImages.get(4).performClick();
		} else {
			tabImages.get(5).performClick();
		}
	}

	/**
	 * Order matters: switch to tab 0 without the tab broadcast, pop it to its root, then broadcast
	 * SHOW_SEARCH to the root search fragment.
	 */
	public void goToSearchWithFocus() {
		changeTabWithoutNotifying(tab0);
		popToFirst();
		showSearchMenu();
	}

	public void popToFirst() {
		// A stack that already holds only its root is left untouched.
		if (mNavController.getCurrentStack().size() > 1) {
			mNavController.popToFirst();
		}
	}

	public void showSearchMenu() {
		Intent intent = new Intent(SHOW_SEARCH);
		getApplicationContext().sendBroadcast(intent);
	}

    public void goToTab(int indexTab) {
    	goToTab(indexTab,true);
	}

	/**
	 * Switches the visible tab stack and applies tab rules: a broadcast before the switch, a stack
	 * reset when tab 0 is tapped again or tab 5 is opened, an analytics event for tab 3, and a
	 * profile refresh for tab 4. Tint and label colors are set by the callers, not here.
	 */
	public void goToTab(int indexTab,boolean notifyOtherFrag) {
		dismissHighlightIfAny();

		// Logged out there are 5 stacks, so a request for tab 5 returns here without doing
		// anything; logged in there are 6.
		if (indexTab >= mNavController.getSize()) {
			return;
		}

		if(notifyOtherFrag){
			// The broadcast action carries the index, for example "com.intent.tabs.switch.3", so a
			// listener can register for one tab only. It is sent before the switch, so it reaches the
			// tab's fragments that were there already; one the switch adds refreshes in its onResume.
			Intent intent = new Intent(SWITCH_TAB_KEY+ "." + indexTab);
			getApplicationContext().sendBroadcast(intent);
		}

		mNavController.switchTab(indexTab);

		// && binds before ||, so this reads (tab 0 and previous tab 0) or tab 5; for example 0
		// after 2 keeps tab 0's stack, 0 after 0 clears it, and 5 always clears. lastSelectedIndex
		// still holds the previous tab here.
		if ((indexTab == 0) &&(lastSelectedIndex == 0) || indexTab == 5)
			mNavController.clearStack();

		if (indexTab == 3) {
			Bundle params = new Bundle();
			params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_NOTIFICATIONS.getActionID());
			params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_NOTIFICATIONS.getCategoryID());
			params.putString("user_id", AppPreferences.getLoggedUserId());
			GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_NOTIFICATIONS.getActionID(), params, this);
		}
		if (indexTab == 4){
			// Refetches profiles synchronously; if that shows several profiles,
			// navigateToAccountsScreen clicks tab 5, so tapping tab 4 can end on tab 5.
			reloadProfilesForNewBussiness();
		}

		// Update the options menu based on the currently displayed tab
		ActivityCompat.invalidateOptionsMenu(this);
		// Updated last so the reset rule above compares against the previous tab.
		lastSelectedIndex = indexTab;
	}

	/**
	 * Colors one label for a tab index; tabs 4 and 5 both light tv5 because they share it, and any
	 * other index leaves all labels grey.
	 */
	private void activateTabText(int position) {
		deactiveTabText();
		switch (position) {
			case 0:
				tv1.setTextColor(walifAqua);
				break;
			case 1:
				tv2.setTextColor(walifAqua);
				break;
			case 2:
				tv3.setTextColor(walifAqua);
				break;
			case 3:
				tv4.setTextColor(walifAqua);
				break;
			case 4:
				tv5.setTextColor(walifAqua);
				break;
			case 5:
				tv5.setTextColor(walifAqua);
				break;
			default:
				deactiveTabText();
				break;
		}
	}
	private void deactiveTabText(){
		tv1.setTextColor(walifLightGrey);
		tv2.setTextColor(walifLightGrey);
		tv3.setTextColor(walifLightGrey);
		tv4.setTextColor(walifLightGrey);
		tv5.setTextColor(walifLightGrey);
	}
	/**
	 * Tints every image grey, then this one aqua, and lights the label for the index parsed from
	 * the image's tag.
	 */
	private void activateButton(ImageView imageView) {
		deactivateAllButtons();
		ImageViewCompat.setImageTintMode(imageView, PorterDuff.Mode.SRC_ATOP);
		ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(walifAqua));
		int index = Integer.parseInt(imageView.getTag().toString());
		activateTabText(index);
	}

	private void deactivateAllButtons() {
		for (ImageView imageView : tabImages) {
			ImageViewCompat.setImageTintMode(imageView, PorterDuff.Mode.SRC_ATOP);
			ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(walifLightGrey));
		}
	}

	/**
	 * Shows tag5 and hides tab4 when there are more than one profile; for example two profiles
	 * (personal and one business) give tab 5, while one or zero give tab 4.
	 */
	public void updateProfileIcon() {
		if (profileList != null && profileList.getDetailedResources().size() > 1) {
			tabImages.get(4).setVisibility(View.GONE);
			tabImages.get(5).setVisibility(View.VISIBLE);
		} else {
			tabImages.get(4).setVisibility(View.VISIBLE);
			tabImages.get(5).setVisibility(View.GONE);
		}
	}

	/**
	 * Handles image taps for tags 0 to 5; other tags are ignored. Labels go grey first, and only
	 * when checkInternetConnection passes are the image and label lit and the tab switched; any
	 * exception here is caught and dropped, leaving the labels grey.
	 */
	@Click({R.id.tab0, R.id.tag1, R.id.tag2, R.id.tag3, R.id.tag4, R.id.tag5})
	void onTabClick(ImageView tab) {
		Log.d("MainActivity", "TAB PRESSED - " + tab.getTag().toString());
		deactiveTabText();
		int index = Integer.parseInt(tab.getTag().toString());
		switch (index) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				try {
					if (checkInternetConnection()) {
						activateButton(tab);
						goToTab(index);
					}
				} catch (Exception e) {

				}
				break;
			default:
				break;
		}
	}


	/**
	 * Same flow as onTabClick but calls goToTab with notifyOtherFrag false, so no tab-switch
	 * broadcast goes out; goToSearchWithFocus uses it and sends its own SHOW_SEARCH instead.
	 */
	void changeTabWithoutNotifying(ImageView tab) {
		Log.d("MainActivity", "TAB PRESSED - " + tab.getTag().toString());
		deactiveTabText();
		int index = Integer.parseInt(tab.getTag().toString());
		switch (index) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				try {
					if (checkInternetConnection()) {
						activateButton(tab);
						goToTab(index,false);
					}
				} catch (Exception e) {

				}
				break;
			default:
				break;
		}
	}

	/**
	 * Label tags are one-based while image tags are zero-based: label 1 clicks image 0 and label 4
	 * clicks image 3. Label 5 clicks whichever profile image is visible, 4 or 5.
	 */
	@Click({R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5})
	void onTextTabClick(TextView tab) {
		try {
			int index = Integer.parseInt(tab.getTag().toString());
			int profileIndex = tabImages.get(4).getVisibility() == View.VISIBLE ? 4: 5 ;

			switch (index) {
				case 1:
					tabImages.get(0).performClick();
					break;
				case 2:
					tabImages.get(1).performClick();
					break;
				case 3:
					tabImages.get(2).performClick();
					break;
				case 4:
					tabImages.get(3).performClick();
					break;
				case 5:
					tabImages.get(profileIndex).performClick();
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back first pops the current tab's stack; at a tab's root it collapses an open search before
	 * closing the activity; with an empty stack it closes the activity. Any exception is printed
	 * and the press is ignored.
	 */
	@Override
	public void onBackPressed() {
		try {
			Stack<Fragment> navigationStack = mNavController.getCurrentStack();

			if (navigationStack.size() > 1) {
				// An attachment screen with unsaved changes shows a discard confirmation and stays
				// on screen instead of popping.
				if(navigationStack.get(navigationStack.size()-1) instanceof  AttachmentFragment){
					AttachmentFragment attachmentFragment = (AttachmentFragment)navigationStack.get(navigationStack.size()-1);
					if(attachmentFragment!=null &&!attachmentFragment.canGoBack()){
						attachmentFragment.showConfirmDiscardChanges(getString(R.string.confirm_discard));
						return;
					}
				}

				Log.d("NAV CONTROLLER", "POP - " + navigationStack.get(mNavController.getCurrentStack().size() - 1).getClass().getName());
				mNavController.pop();

				// Hides the keyboard left open by the popped screen, using the window token of
				// whatever view holds focus.
				View view = getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

			} else if (navigationStack.size() > 0) {
				// At the root of the search tab, back returns the search layout to its DEFAULT
				// state before a later back can close the activity.
				if(navigationStack.get(navigationStack.size()-1) instanceof GlobalSearchFragment_){
					GlobalSearchFragment_ tabFragment = (GlobalSearchFragment_)navigationStack.get(navigationStack.size()-1);
					if(tabFragment!=null && tabFragment.getSearchState()!= GlobalSearchFragment.SearchLayoutState.DEFAULT){
						tabFragment.onClickBack();//collapse search
					}else{
						super.onBackPressed();//close activity
					}
				}else {
					super.onBackPressed();//close activity
				}
			} else {
				super.onBackPressed();//close activity
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the stored count when it is above zero, formatted with the app language's locale; a
	 * count of zero or less hides the badge.
	 */
	public void updateNewNotificationsCount() {

		int totalNewNotifications = AppPreferences.getNewNotificationsCount();
		if (totalNewNotifications > 0) {
			newNotificationsCountTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%d", totalNewNotifications));
			newNotificationsCountTV.setVisibility(View.VISIBLE);
		} else {
			newNotificationsCountTV.setVisibility(View.GONE);
		}
	}


	/**
	 * Rebuilds the profile tabs after the profile list changes. With several profiles and at most
	 * 5 stacks, a settings stack is added as a new stack; otherwise, when logged in, the profile
	 * fragment at index 4 is recreated, passing whether tab 4 is the one shown. The icon is then
	 * updated and, if a profile tab was last selected, the visible one is reopened.
	 */
	public void updateProfilesAfterLogin() {
		if (profileList != null && profileList.getDetailedResources().size() > 1 && mNavController.getSize()<=5) {

			SettingsMainFragment smf = new SettingsMainFragment_();
			smf.setUser(user);
			mNavController.putFragmentInNewStack(smf);
		}
		// composite fragment for normal profile detail fragment
		else if(AppPreferences.getAuthToken()!= null){
			MyProfileDetailMainFragment_ profileFragment = new MyProfileDetailMainFragment_();
			mNavController.reCreateFragmentInStack(profileFragment, 4,lastSelectedIndex == 4);
		}
		updateProfileIcon();
		if (lastSelectedIndex == 4 || lastSelectedIndex == 5) {
			goToCurrentProfilePage();
		}
	}


	/**
	 * Returns early unless maintenance mode is true. The dialog cannot be cancelled, and its only
	 * button closes every activity in the task through finishAffinity.
	 */
	public void showDialog(MaintenanceModeResponse response) {
		if(response.getMaintenanceMode() == null || !response.getMaintenanceMode())
			return;
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set title
		alertDialogBuilder.setTitle("Walif");

		final MainActivity context = this;
		// set dialog message
		alertDialogBuilder
				.setMessage("The system is in maintenance mode. Please check again later!")
				.setCancelable(false)
				.setPositiveButton("Close app",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// if this button is clicked, close the app
						dialog.dismiss();
						((BaseActivity) context).finishAffinity();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The controller saves its stacks into the same bundle that onCreate later passes back to
		// initNavController for restoring.
		mNavController.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
		Log.d("LIFECYCLE", "ON SAVE");
	}

	// FragNavController Code
	// FragNavController nav
	private class MyListener implements FragNavController.NavListener {

		public MyListener() {
		}
		@Override
		public void onFragmentTransaction(Fragment fragment) {
			if (fragment != null) {
				Log.d("onFragTransaction: %s", fragment.getClass().getCanonicalName());
				//to trigger onResume of fragment
				fragment.onResume();
			}
		}

		/**
		 * Tab switches are only logged; unlike onFragmentTransaction, no onResume call is forced
		 * here.
		 */
		@Override
		public void onTabTransaction(Fragment fragment, int index) {
			if (fragment != null) {
				Log.d("onTabTransaction: %s", fragment.getClass().getCanonicalName());
			}
		}

	}

	/**
	 * Pushes onto the current tab's stack after clearing highlights and the keyboard. A finishing
	 * or destroyed activity ignores the push, and a failed push, such as an IllegalStateException
	 * from a fragment commit after state was saved, is recorded to Crashlytics instead of
	 * crashing.
	 */
	@Override
	public void pushFragment(Fragment fragment) {
		if(isFinishing() || isDestroyed())
			return;

		try {
			dismissHighlightIfAny();
			WalifUtils.hideKeyboard(this);
			mNavController.push(fragment);

		} catch (IllegalStateException e) {
		    e.printStackTrace();
		    FirebaseCrashlytics.getInstance().recordException(e);
		} catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	@Override
	public void clearStack() {
		try {
			mNavController.clearStack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pushes the toolbar below the status bar with a top margin. A toolbar tag of "0" shows the up
	 * arrow, any other tag hides it, and no tag leaves it as it was.
	 */
	@Override
	public void setSupportActionBar(Toolbar toolbar) {
		super.setSupportActionBar(toolbar);
		ViewGroup.LayoutParams params = toolbar.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams)params).topMargin = WalifUtils.getStatusBarHeight(this);
		}
		if(toolbar.getTag()!=null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(
					toolbar.getTag().toString()
							.equals("0"));
		}
	}

	// Google API Client for GPS
	@Override
	protected void onStart() {
		// we can start now the google play connection request
		googleApiClient.connect();
		super.onStart();
	}

	/**
	 * Pairs with the connect in onStart, so the client is connected only while the activity is
	 * visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		disconnectGoogleApiClient();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// start location updates if connected
		if (googleApiClient.isConnected()) {
			startLocationUpdates();
		}
		checkMaintenance();

		// Resumes within a login or logout relaunch skip the update check, as in onCreate.
		if(!getIntent().getBooleanExtra(IS_SAME_SESSION_EXTRA,false)){
			checkForAppUpdates(true);
		}
	}

	/**
	 * Pairs with onResume so no location updates arrive while the activity is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// stop receiving location updates
		stopLocationUpdates();
	}

	/**
	 * Clears the static running flag, disconnects the client and closes any progress dialog still
	 * showing.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		isAppRunning = false;
		disconnectGoogleApiClient();
		dismissProgressDialog();
	}

	void initGooglePlayClient() {
		// Built once; later calls keep the existing client.
		if (googleApiClient == null) {
			googleApiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
		}
	}


	private void disconnectGoogleApiClient() {
		googleApiClient.disconnect();
	}

	/**
	 * Runs after each successful connect. Without fine or coarse location permission it asks for
	 * fine location, reports -1 and re-arms the first-fix broadcast; otherwise, without storage
	 * permission, it asks for that and starts no updates in this call; with both, it reads the
	 * last known location, which may be null, starts updates and reports granted.
	 */
	@Override
	public void onConnected(@Nullable Bundle bundle) {
		if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) != PackageManager.PERMISSION_GRANTED
				&& (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, GPS_PERMISSION_REQUEST_INTENT);
			if (gpsPermissionStatusListener != null)
				gpsPermissionStatusListener.onChange(-1);
			firstUsageGPSPermissionGranted = true;

		} else if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED &&
				(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_INTENT);

		} else {
			currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
			startLocationUpdates();
			if (gpsPermissionStatusListener != null)
				gpsPermissionStatusListener.onChange(PackageManager.PERMISSION_GRANTED);


		}
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	/**
	 * For the GPS request, the first grant result goes to the listener when there is one, and the
	 * client is asked to connect again; other request codes only reach the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
		if (requestCode == GPS_PERMISSION_REQUEST_INTENT) {
			if (grantResults.length > 0) {
				if (gpsPermissionStatusListener != null)
					gpsPermissionStatusListener.onChange(grantResults[0]);
			}

			if (!googleApiClient.isConnected() || !googleApiClient.isConnecting()) {
				googleApiClient.connect();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Last known or latest reported location; null until one is available.
	 */
	private Location currentLocation;

	@Override
	public void onLocationChanged(Location location) {
		currentLocation = location;
		Log.d("current location", String.format("%f - %f", currentLocation.getLatitude(), currentLocation.getLongitude()));
		// Only the first fix after the permission flow is broadcast; later fixes only update
		// currentLocation.
		if (firstUsageGPSPermissionGranted) {
			sendBroadcast(new Intent(ON_LOCATION_CHANGED));
			firstUsageGPSPermissionGranted = false;
		}
	}

	/**
	 * May return null before the first fix or when no last location was known.
	 */
	public Location getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(Location currentLocation) {
		this.currentLocation = currentLocation;
	}

	/**
	 * Asks for low-power updates; a SecurityException from missing location permission is printed
	 * and no updates start.
	 */
	protected void startLocationUpdates() {
		try {
			LocationRequest mLocationRequest = new LocationRequest();
			mLocationRequest.setInterval(GPS_REQUEST_LONG_INTERVAL);
			mLocationRequest.setFastestInterval(GPS_REQUEST_INTERVAL);
			mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
			LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);
		} catch (SecurityException e) {
            e.printStackTrace();
		}
	}

	protected void stopLocationUpdates() {
		try {
			LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds one listener; a new one replaces the old, and null stops the reports.
	 */
	public void setGpsPermissionStatusListener(GpsPermissionStatusListener gpsPermissionStatusListener) {
		this.gpsPermissionStatusListener = gpsPermissionStatusListener;
	}

	// notifications
	private boolean checkIntentSerializableExtra(Intent intent,String key){
		return intent.getSerializableExtra(key) != null;
	}

	/**
	 * Order matters: the business token is refreshed first, then a new MainActivity_ starts and
	 * this one finishes.
	 */
	@Receiver(actions = RESTART_ALLAPP)
	protected void onRestartApp() {
		handlingImpersonate();
		MainActivity_.intent(this).start();
		finish();
	}

	/**
	 * Clears the business token first, so it stays cleared when there is no user or the switch
	 * fails. On success the new token is saved and profiles are reloaded.
	 */
	public void handlingImpersonate() {
		LoginResponse response = null;
		AppPreferences.saveAuthTokenBusiness(null);

		if(userService.getUser() == null)
			return;

		try {
			response = UserService.profilesUseridSwitchGet(userService.getUser().getId());

		} catch (HiDubaiApiCommonException e) {
			ExceptionHandler.getInstance().handleException(e);
		} catch (HiDubaiApiSilentException e) {
			ExceptionHandler.getInstance().handleSilentException(e);
		} catch (Exception e) {
			ExceptionHandler.getInstance().handleUnknownException(e);
		}

		if (response != null) {
			AppPreferences.saveAuthTokenBusiness(response.getToken());
			reloadProfiles();
		}
	}

	@Receiver(actions = KEY_REFRESH_LOGGED_STATUS)
	protected void onRefreshLoggedStatus() {
		reloadProfiles();
	}

	/**
	 * Refetches the profiles (the true argument is passed to every fetch here), replaces the list
	 * contents under the lock, then goes to the accounts screen; exceptions are only printed.
	 */
	public void reloadProfilesForNewBussiness() {

		try {

			ProfilesMeResponse profilesMeResponse = UserService.getProfilesMeResponse(true);
			List<UserProfileDetailedResource> profiles = null;
			if (profilesMeResponse != null) {
				profiles = profilesMeResponse.getProfiles();
				// Locks on the shared list object because UpdateClaimedSettings and the other
				// reload methods rewrite the same list.
				synchronized (profileList) {
					profileList.getDetailedResources().clear();
					profileList.getDetailedResources().addAll(profiles);
				}

				navigateToAccountsScreen();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Adds a settings stack when there are several profiles and at most 5 stacks, updates the
	 * profile icon, then opens tab 5 if it is now visible.
	 */
	public void navigateToAccountsScreen(){
		if (profileList != null && profileList.getDetailedResources().size() > 1 && mNavController.getSize()<=5) {
			SettingsMainFragment smf = new SettingsMainFragment_();
			smf.setUser(user);
			mNavController.putFragmentInNewStack(smf);

		}
		updateProfileIcon();
		if(tabImages.get(5).getVisibility() == View.VISIBLE){
			tabImages.get(5).performClick();
		}
	}

	/**
	 * Reloads profiles without refreshing the user details; the tracking call at the end still
	 * runs when the profile response is null.
	 */
	public void reloadProfiles() {
		try {
			List<UserProfileDetailedResource> profiles = null;
			ProfilesMeResponse profilesMeResponse = UserService.getProfilesMeResponse(true);
			if (profilesMeResponse != null) {
				profiles = profilesMeResponse.getProfiles();
				synchronized (profileList) {
					profileList.getDetailedResources().clear();
					profileList.getDetailedResources().addAll(profiles);
				}
				updateProfilesAfterLogin();
			}
			ProfilesMeWebengageResponse webengageResponse = webEngageUserTrackingService.getProfileDataForUserTracking();
			GTMWEUtils.executeUserAndBusinessTracking(webengageResponse, this);
		} catch (HiDubaiApiCommonException e) {
			ExceptionHandler.getInstance().handleException(e);
		} catch (HiDubaiApiSilentException e) {
			ExceptionHandler.getInstance().handleSilentException(e);
		} catch (Exception e) {
			ExceptionHandler.getInstance().handleUnknownException(e);
		}
	}

	public void reloadProfiles(Intent intent) {
		try {
			List<UserProfileDetailedResource> profiles = null;
			// Only a user-level authorization code triggers the user-details refresh; the new user
			// is also set on userService, which goToBusinessSettings and handlingImpersonate read.
			if (!TextUtils.isEmpty(WalifApiClient.getAuthorizationCodeUser())) {
				PersonalUserProfileDetailedResource personalUserProfileDetailedResource = userService.getMyInformations();
				if (personalUserProfileDetailedResource != null) {
					user = User.fromDTO(personalUserProfileDetailedResource);
					userService.setUser(user);
				}
			}
			ProfilesMeResponse profilesMeResponse = UserService.getProfilesMeResponse(true);
			if (profilesMeResponse != null) {

				profiles = profilesMeResponse.getProfiles();

				synchronized (profileList) {
					profileList.getDetailedResources().clear();
					profileList.getDetailedResources().addAll(profiles);
				}

				updateProfilesAfterLogin();
			}

            ProfilesMeWebengageResponse webengageResponse = webEngageUserTrackingService.getProfileDataForUserTracking();
            GTMWEUtils.executeUserAndBusinessTracking(webengageResponse, this);
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        } finally {
            // Runs in finally so a tapped notification is routed even when the profile fetch
            // throws.
            isThereAnyNotifications(intent);
        }
	}

	/// ask phone number reminder
	private class UpdateClaimedSettings extends AsyncTask<Bundle, Void, List<UserProfileDetailedResource>> {

		/**
		 * Runs off the main thread and returns the fetched profiles only when the response
		 * carries a non-null profile list. The shared list is replaced on the main thread;
		 * otherwise the previous contents stay.
		 */
		@Override
		protected List<UserProfileDetailedResource> doInBackground(Bundle... arg0) {

			List<UserProfileDetailedResource> profiles = null;
			ProfilesMeResponse profilesMeResponse = null;
			try {
				profilesMeResponse = UserService.getProfilesMeResponse(true);
			} catch (HiDubaiApiCommonException e) {
				ExceptionHandler.getInstance().handleException(e);
			} catch (HiDubaiApiSilentException e) {
				ExceptionHandler.getInstance().handleSilentException(e);
			} catch (Exception e) {
				ExceptionHandler.getInstance().handleUnknownException(e);
			}
			if (profilesMeResponse != null) {
				if (profilesMeResponse.getProfiles() != null) {
					profiles = profilesMeResponse.getProfiles();
				}
			}
			return profiles;
		}

		/**
		 * Runs on the main thread; a null result leaves the stored list as it was. The tab choice
		 * uses the fetched list only, so a failed fetch (null) shows tab 4 even if the stored list
		 * holds several profiles. The reminder check always follows.
		 */
		@Override
		protected void onPostExecute(List<UserProfileDetailedResource> profiles) {
			if (profiles != null) {
				synchronized (profileList) {
					profileList.getDetailedResources().clear();
					profileList.getDetailedResources().addAll(profiles);
				}
			}
			if (profiles != null && profiles.size() > 1) {
				tabImages.get(4).setVisibility(View.GONE);
				tabImages.get(5).setVisibility(View.VISIBLE);
			} else {
				tabImages.get(4).setVisibility(View.VISIBLE);
				tabImages.get(5).setVisibility(View.GONE);
			}
			checkPromptReminder();
		}
	}

	/**
	 * Decides what happens after profiles load. A forced update with isHigherVersionAvailable true
	 * for the current and minimum version stops everything. Otherwise the first profile's reminder
	 * type decides: INCREMENT_SESSION counts a session, any type other than NONE without a higher
	 * version shows the phone prompt, and in any other case the walkthrough opens if the user has
	 * not skipped it. hidePromptReminder or an empty list skips this part.
	 */
	public void checkPromptReminder() {
		/**
		 * don't show promt if we have a force auto update
		 */
		AppUpdateValues vals = new AppUpdateValues();
		if(vals.isAppForceUpdate() && AppUpdateValues.isHigherVersionAvailable(WalifUtils.getCurrentAppVersion(this),
				vals.getMinimumAppVersion())){
			return;
		}

		PersonalUserProfileDetailedResource tempProfile = null;
		try {
			tempProfile = userService.getMyInformations();
		} catch (HiDubaiApiCommonException e) {
			ExceptionHandler.getInstance().handleException(e);
		} catch (HiDubaiApiSilentException e) {
			ExceptionHandler.getInstance().handleSilentException(e);
		} catch (Exception e) {
			ExceptionHandler.getInstance().handleUnknownException(e);
		}

		if (profileList != null && profileList
				.getDetailedResources().size() > 0 && !hidePromptReminder) {
			if (profileList.getDetailedResources().get(0) != null) {
				if (profileList.getDetailedResources().get(0)
						.getPhoneNumberReminderType().equals("INCREMENT_SESSION")) {
					incrementPhoneReminderCount();
				} else if (!profileList.getDetailedResources().get(0)
						.getPhoneNumberReminderType().equals("NONE") && !AppUpdateValues.isHigherVersionAvailable(WalifUtils.getCurrentAppVersion(this),
						vals.getMinimumAppVersion())) {
					showPhoneNumberPrompt();
				} else {
					if(tempProfile != null && tempProfile.getSkippedWalkthrough() != null
							&& !tempProfile.getSkippedWalkthrough()){
						goToIWT(tempProfile.getFirstName());
					}
				}
			}
		}
	}

	public void callPromptReminderService() {
	}

	/**
	 * Opens the phone reminder after a 2000 ms delay, reading the first profile's reminder type
	 * when the delay ends: WITH_DISABLE_OPTION offers "don't ask again" and MANDATORY marks the
	 * mandatory flow. The result comes back with request code 1.
	 */
	public void showPhoneNumberPrompt() {
		final MainActivity mainReference = this;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(mainReference, PhoneNumberReminderActivity_.class);
				intent.putExtra("showDontAskMeAgain", profileList.getDetailedResources().get(0)
						.getPhoneNumberReminderType().equals("WITH_DISABLE_OPTION"));
                intent.putExtra("isMandatoryFlow", profileList.getDetailedResources().get(0)
                        .getPhoneNumberReminderType().equals("MANDATORY"));
				startActivityForResult(intent, 1);
			}
		}, 2000);
	}

	// switch
	public void showProgressDialog(String msg) {
		// A new dialog is created only when none is showing, so a second call while one shows
		// keeps the first title.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(msg);
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The switch call runs synchronously on the calling thread; the dialog closes before the
	 * response is checked, and a null response ends the method with no navigation.
	 */
	protected void switchUser(String userId, String localBusinessId, String friendlyUrl) {
		showProgressDialog(getString(R.string.switching_msg));
		LoginResponse response = WalifApiClient.getDefaultClient().profilesUseridSwitchGet(userId, WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(), WalifApiClient.getAuthorizationCodeUser());
		dismissProgressDialog();
		if (response != null) {
			AppPreferences.saveAuthTokenBusiness(response.getToken());
			goToBusinessSettings(localBusinessId,friendlyUrl);
		}
	}

	//receiver
	@Subscribe
	public void onLoginDone(LoginService.LoginDoneEvent event) {

        // Points Crashlytics at the now logged-in user, then starts this activity again on tab 4
        // with FLAG_ACTIVITY_CLEAR_TOP and the same-session flag, so the update check is skipped.
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());

		// reload activity again
		Intent intent = new Intent(this, MainActivity_.class);
		intent.putExtra(MainActivity.SELECTED_TAB_EXTRA, 4);
		intent.putExtra(IS_SAME_SESSION_EXTRA, true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Subscribe
	public void onLogoutDone(LoginService.LogoutDoneEvent event) {

        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());

		// Empties the profile list, finishes, then starts a fresh task on the tab the logout event
		// names; the clear-task flags drop every activity already in the task. A login redirect is
		// added only when the event asks for a new login.
		isLogoutHappening = true;
		// reload activity again
		Intent intent = new Intent(this, MainActivity_.class);
		intent.putExtra(MainActivity.SELECTED_TAB_EXTRA, event.getActiveTab());
		intent.putExtra(IS_SAME_SESSION_EXTRA, true);
		profileList.setDetailedResources(new ArrayList<>());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		if (event.shouldLoginAgain())
			intent.putExtra(LOGIN_REDIRECT, true);

		finish();
		startActivity(intent);
	}

	public boolean isLogoutHappening() {
		return isLogoutHappening;
	}

	private boolean isLessThanMaxAttempts(int maxAttempts, int attempts) {
		return attempts < maxAttempts;
	}

	/**
	 * Receives businessId and pageSize from the broadcast; the showcase fragment is built at once
	 * but pushed 500 ms later on the main thread, when pushFragment checks again whether the
	 * activity is finishing.
	 */
	@Receiver(actions = GO_SHOWCASE)
	public void goToShowcase(String businessId,int pageSize) {
		Log.v("Walif","received id:"+businessId);
		final BusinessShowCaseFragment businessShowcaseFragment = BusinessShowCaseFragment_.builder()
				.businessId(businessId).pageSize(pageSize)
				.uploadBehaviour(false).build();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pushFragment(businessShowcaseFragment);
			}
		},500);
	}

	/**
	 * Handles the KEY_REFRESH_SIGN_UP_SUCCESS broadcast with the report_sent message.
	 */
	@Receiver(actions = KEY_REFRESH_SIGN_UP_SUCCESS)
	protected void onReport() {
		WalifUtils.showNotificationSuccess(getString(R.string.report_sent), findViewById(android.R.id.content));
	}

	/**
	 * Request code 1 is the review share, 2 the list share. The returned component name sets the
	 * event label: a name containing "android.email" or "android.gm" gives Email, "facebook"
	 * Facebook, "twitter" Twitter, and anything else an empty label. The event is sent and the
	 * returned intent is then started. A null data intent or a missing component ends without
	 * either.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data==null){
			return;
		}
		Log.d("Walif","RESULT_CODE = "+resultCode);

		String actionStatus = "";
		if(requestCode == 1){
			if(data.getComponent()!=null && !TextUtils.isEmpty(data.getComponent().flattenToShortString())){
				String share = data.getComponent().flattenToShortString();
				if(share.contains("android.email") || share.contains("android.gm")){
					actionStatus = "Has clicked on Email";
				} else if(share.contains("facebook")){
					actionStatus = "Has clicked on Facebook";
				} else if(share.contains("twitter")){
					actionStatus = "Has clicked on Twitter";
				}

                Bundle params = new Bundle();
				params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHARED_REVIEWS.getActionID());
				params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHARED_REVIEWS.getCategoryID());
				params.putString("event_label", actionStatus);
				params.putString("user_id", AppPreferences.getLoggedUserId());
				GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHARED_REVIEWS.getActionID(), params, this);
				startActivity(data);
			}
		} else if(requestCode == 2){
			if(data.getComponent()!=null && !TextUtils.isEmpty(data.getComponent().flattenToShortString())){
				String share = data.getComponent().flattenToShortString();
				if(share.contains("android.email") || share.contains("android.gm")){
					actionStatus = "Has clicked on Email";
				} else if(share.contains("facebook")){
					actionStatus = "Has clicked on Facebook";
				} else if(share.contains("twitter")){
					actionStatus = "Has clicked on Twitter";
				}

				Bundle params = new Bundle();
				params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_SHARE_LIST.getActionID());
				params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_SHARE_LIST.getCategoryID());
				params.putString("event_label", actionStatus);
				params.putString("user_id", AppPreferences.getLoggedUserId());
				GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_SHARE_LIST.getActionID(), params, this);
				startActivity(data);
			}
		}
	}

	/**
	 * The receivers below take their parameters from the broadcast's extras and forward them
	 * unchanged to the matching goTo method.
	 */
	@Receiver(actions = BUSINESS_VIEW)
	protected void onBusinessView(String businessId) {
		goToBusiness(businessId, false, null);
	}

	@Receiver(actions = REVIEW_PAGE)
	protected void onReviewPageView(boolean autenticationFlow) {
		goToReview(autenticationFlow);
	}

	@Receiver(actions = CLAIM_PAGE)
	protected void onClaimPageView(boolean autenticationFlow) {
		goToClaimPage(autenticationFlow);
	}

	@Receiver(actions = USERPAGE_VIEW)
	protected void onUserPageView(String userId) {
		goToUserPage(userId);
	}

	@Receiver(actions = PROFILEPAGE_VIEW)
	protected void onProfilePageView() {
		goToCurrentProfilePage();
	}

	@Receiver(actions = TOPICPAGE_VIEW)
	protected void onTopicPageView(String topicId) {
		goToTopicPage(topicId);
	}

	@Receiver(actions = LIST_VIEW)
	protected void onListPageView(String listId) {
		goToListPage(listId);
	}

	@Receiver(actions = GALLERY_VIEW)
	protected void onGalleryView(Tip tip) {
		goToGallery(tip);
	}

	@Receiver(actions = TIP_DETAIL_VIEW)
	protected void onTipDetailView(Tip tip) {
		goToTipDetail(tip);
	}

	/**
	 * Sends an analytics event built from the broadcast's category, action and label, with the
	 * logged-in user id added.
	 */
	@Receiver(actions = GA_SEND_EVENT)
	protected void onSendGAEvent(String category, String action, String label) {

		Log.d("MainActivity", "onSendGAEvent - category = " + category);

        Bundle params = new Bundle();
		params.putString("event_name", action);
		params.putString("event_category", category);
		params.putString("event_label", label);
		params.putString("user_id", AppPreferences.getLoggedUserId());
		GTMWEUtils.sendEventToGTM(action, params, this);
	}

	/**
	 * Looks the media id up in the business gallery and, when found, builds a model tagged with
	 * the business id. A miss or a failed load leaves the model null, but the media detail screen
	 * still opens with the ids alone.
	 */
	public void checkMediaAvailability(String userId, String mediaId, String localBusinessId, Boolean isVideo) {
		ImageResourceModel imageResourceModel = null ;
		try {
			LocalBusinessGalleryResource localBusinessGalleryResource = null;
			LocalBusinessGalleryResponse galleryResponse = businessService.getGallery(localBusinessId);
			if (galleryResponse != null &&
					galleryResponse.getEmbedded() != null && galleryResponse.getEmbedded().getMedias() != null) {
				for (LocalBusinessGalleryResource galleryResource : galleryResponse.getEmbedded().getMedias()) {
					if (galleryResource.getId().equals(mediaId)) {
						localBusinessGalleryResource = galleryResource;
						break;
					}
				}
			}
			if(localBusinessGalleryResource != null)
			{
				ImageResourceModel model = ImageResourceModel.fromDTO(localBusinessGalleryResource);

				if(model != null && localBusinessId != null)
				{
					model.setBusinessId(localBusinessId);
				}
				imageResourceModel = model;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		goToMediaDetail(userId,mediaId,localBusinessId,imageResourceModel,isVideo);
	}

	public void goToMediaDetail(String userId,String mediaId, String localBusinessId,ImageResourceModel
            imageResourceModel,Boolean isVideo) {
		PhotoDetailActivity_.intent(this)
				.viewDetails(false)
				.userId(userId)
				.mediaId(mediaId)
				.businessId(localBusinessId)
				.imageObj(imageResourceModel)
				.isVideo(isVideo)
				.start();
	}

	/**
	 * tip_have_replies is derived from the tip's reply count; tip_need_load is always set so the
	 * detail fragment loads the tip itself.
	 */
	public void goToTipDetail(Tip tip) {
		TipDetailsFragment_ tipDetailsFragment = new TipDetailsFragment_();
		Bundle bundle = new Bundle();
		bundle.putSerializable("TIP_OBJ_KEY", tip);
		bundle.putBoolean("tip_have_replies", tip.getRepliesNumber() > 0);
		bundle.putBoolean("tip_need_load", true);
		tipDetailsFragment.setArguments(bundle);
		pushFragment(tipDetailsFragment);
	}

	public void goToGallery(Tip tip) {
		pushFragment(GalleryFragment_.builder()
                .tipObj(tip)
                .build());
	}

	/**
	 * Opens a user profile in the current tab and consumes the one-shot sign-up flag.
	 */
	public void goToUserPage(String userId) {
		GeneralUserProfileDetailMainFragment_ personDetailFragment = new GeneralUserProfileDetailMainFragment_();
		Bundle bundle = new Bundle();
		bundle.putSerializable("USER_ID", userId);
		personDetailFragment.setArguments(bundle);
		personDetailFragment.setAutoFollowActionFromSignup(appendedActionFromSignup);
		pushFragment(personDetailFragment);
		appendedActionFromSignup = false;
	}

	/**
	 * The business comes from the JSON stored for the action started before login; with nothing
	 * stored, null is passed. The sign-up flag becomes the auto-post extra and is then cleared.
	 */
	public void goToReview(boolean flag) {
		Intent intent = new Intent(this, WriteTipActivity_.class);
		String otherJson = AppPreferences.getTemporaryOtherJsonForLoginPreviousAction();
		Business business =  otherJson!=null && !otherJson.isEmpty() ?
				new Gson().fromJson(otherJson,Business.class) : null;

		intent.putExtra("Business", business);
		intent.putExtra("autenticationAutoPost", appendedActionFromSignup);
		intent.putExtra("autenticationFlow", flag);
		startActivity(intent);

		appendedActionFromSignup = false;
	}

	public void goToListPage(String listId) {
		ListDetailFragment_ listDetail = new ListDetailFragment_();
		Bundle bundle = new Bundle();
		bundle.putSerializable("LIST_ID", listId);
		listDetail.setArguments(bundle);

		listDetail.setAutoFollowActionFromSignup(appendedActionFromSignup);
		pushFragment(listDetail);
		appendedActionFromSignup = false;

	}

	/**
	 * Opens the business page in claim mode; only the id is set on the Business passed to it.
	 */
	public void goToBusinessForClaim(String businessId){
		Business businessObject = new Business();
		businessObject.setId(businessId);
		BusinessDetailMainFragment_ businessDetailFragment = new BusinessDetailMainFragment_();
		Bundle bundle = new Bundle();
		// set arguments
		bundle.putSerializable("BUSINESS_OBJ_KEY", businessObject);
		businessDetailFragment.setArguments(bundle);
		businessDetailFragment.setAutoFollowActionFromSignup(appendedActionFromSignup);
		businessDetailFragment.setClaimRedirect(true);
		pushFragment(businessDetailFragment);
	}

	/**
	 * Sends a card-select event, then opens the business page in the current tab. ALLOW_SETTINGS
	 * is signalled by the key's presence with an empty value, and DEAL_ID_KEY is added only for a
	 * non-empty deal id.
	 */
	public void goToBusiness(String localBusinessId, boolean showSettings, String dealId) {
		Bundle params = new Bundle();
		params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getActionID());
		params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getCategoryID());
		params.putString("user_id", AppPreferences.getLoggedUserId());
		GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getActionID(), params,this);

		Business businessObject = new Business();
		businessObject.setId(localBusinessId);
		BusinessDetailMainFragment_ businessDetailFragment = new BusinessDetailMainFragment_();
		Bundle bundle = new Bundle();
		// set arguments
		bundle.putSerializable("BUSINESS_OBJ_KEY", businessObject);
		if (showSettings)
			bundle.putSerializable("ALLOW_SETTINGS", "");

		if (dealId != null && !"".equals(dealId))
			bundle.putSerializable("DEAL_ID_KEY", dealId);

		businessDetailFragment.setArguments(bundle);
		businessDetailFragment.setAutoFollowActionFromSignup(appendedActionFromSignup);
		pushFragment(businessDetailFragment);
		appendedActionFromSignup = false;
	}

	/**
	 * Only the friendly URL is set on the Business given to the settings fragment, together with
	 * userService's current user.
	 */
	public void goToBusinessSettings(String localBusinessId, String friendlyUrl) {
		dismissProgressDialog();
		ClaimedBusinessSettingsFragment claimedBusinessSettingsFragment = new ClaimedBusinessSettingsFragment_();

		Business businessObject = new Business();
		businessObject.setFriendlyUrlName(friendlyUrl);
		claimedBusinessSettingsFragment.setBusinessObject(businessObject);
		claimedBusinessSettingsFragment.setUser(userService.getUser());
		pushFragment(claimedBusinessSettingsFragment);
	}

	/**
	 * Reads the business to claim from the JSON stored for the pre-login action and opens its
	 * claim page.
	 */
	public void goToClaimPage(boolean flag) {
		dismissProgressDialog();
		String otherJson = AppPreferences.getTemporaryOtherJsonForLoginPreviousAction();
		Business business =  otherJson!=null && !otherJson.isEmpty() ?
				new Gson().fromJson(otherJson,Business.class) : null;
		goToBusinessForClaim(business.getId());
	}

	/**
	 * Pushes the topic page and clears the sign-up flag without passing it on.
	 */
	public void goToTopicPage(String topicId) {

		pushFragment(TopicDetailsFragment_.builder().topicId(topicId).build());

		appendedActionFromSignup = false;

	}

	/**
	 * Starts the background profile fetch; its result is applied in onPostExecute.
	 */
	public void getProfiles() {
		try {
			new UpdateClaimedSettings().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls, including the same-session
		// check in onResume, read the new extras.
		this.setIntent(intent);
		isLogoutHappening = false;
		Log.e("onNewIntent", "was called");

		// A notification intent refreshes the badge and reloads profiles, which routes the
		// notification; otherwise a SELECTED_TAB_EXTRA other than -1 clicks that tab.
		if(getIntent().getBooleanExtra("NOTIFICATION_PROCESS", false)){
			updateNewNotificationsCount();
			reloadProfiles(intent);
        }
		else if(getIntent().getIntExtra(SELECTED_TAB_EXTRA, -1) != -1){
			tabImages.get(getIntent().getIntExtra(SELECTED_TAB_EXTRA, -1)).performClick();
            if(getIntent().getIntExtra(SELECTED_TAB_EXTRA, -1) == 0 && checkIntentSerializableExtra(getIntent(),"SEARCH_TYPE")){

                Bundle searchArgs = new Bundle();

                searchArgs.putSerializable("SEARCH_TYPE", getIntent().getSerializableExtra("SEARCH_TYPE"));

                if(getIntent().getStringExtra("QUERY_STRING") != null){
                    searchArgs.putString("QUERY_STRING", getIntent().getStringExtra("QUERY_STRING"));
                }

                // The search fragment already exists here, so the search type and query go through
                // setSearchArguments after the tab-0 click.
                globalSearchFragment_.setSearchArguments(searchArgs);
            }
        }
	}

	/**
	 * Created in the constructor so the same instances exist before onCreate; initNavController
	 * puts them at stack indices 2 and 0, and initUI and onNewIntent pass search arguments to the
	 * search one.
	 */
	public ExploreTabFragment exploreTabFragment_;
	public GlobalSearchFragment globalSearchFragment_;

	/**
	 * Builds the explore and search fragments when the activity object is created, before any view
	 * exists.
	 */
	public MainActivity() {
		exploreTabFragment_ = ExploreTabFragment_.builder().build();
		globalSearchFragment_ = GlobalSearchFragment_.builder().build();
	}

	/**
	 * When true, checkPromptReminder skips the profile-based step: no session count, phone prompt
	 * or walkthrough.
	 */
	public boolean hidePromptReminder = false;

	/**
	 * Set by navigateToTab and never cleared in this class.
	 */
	public boolean isFromShowCaseDeals = false;
	public boolean isFromShowCaseVideos = false;
	public boolean isFromShowCaseNews = false;

	/**
	 * Sets the flag that matches tag (DEAL_HIGHLIGHT, VIDEO_HIGHLIGHT or NEWS_HIGHLIGHT) and
	 * clicks the tab; any other tag sets none but still clicks.
	 */
	void navigateToTab(ImageView tab,int tag){
		/**
		 * 0 deal
		 * 1 videos
		 * 2 news
		 */
		switch (tag){
			case VIDEO_HIGHLIGHT:
				isFromShowCaseVideos = true;
				break;
			case DEAL_HIGHLIGHT:
				isFromShowCaseDeals = true;
				break;
			case NEWS_HIGHLIGHT:
				isFromShowCaseNews = true;
				break;
		}

        onTabClick(tab);
	}

	/**
	 * Insertion order fixes the tab indices: 0 search, 1 lists, 2 explore, 3 notifications. Logged
	 * in, 4 is my profile and 5 is settings (6 stacks); logged out, settings sits at 4 (5 stacks).
	 * A bundle saved in onSaveInstanceState goes back to the controller for restoring.
	 */
	void initNavController(Bundle savedInstanceState) {

		List<Fragment> fragments = new ArrayList<>(5);

		BaseContainerFragment listTabFragment = new BaseContainerFragment();
		listTabFragment.setChildFragmentAndTitle(new ListsGridFragment_(),getString(R.string.lists),false);

		fragments.add(globalSearchFragment_);
		fragments.add(listTabFragment);
		fragments.add(exploreTabFragment_);
		fragments.add(new NotificationsFragment_());

		if(AppPreferences.getAuthToken()!= null){
			MyProfileDetailMainFragment_ personDetailFragment = new MyProfileDetailMainFragment_();
			fragments.add(personDetailFragment);

			SettingsMainFragment smf = new SettingsMainFragment_();
			smf.setUser(user);
			fragments.add(smf);
		}else {
			fragments.add(new SettingsMainFragment_());
		}

		mNavController = new FragNavController(savedInstanceState, getSupportFragmentManager(), R.id.content, fragments);
		// MyListener calls onResume on the fragment of each fragment transaction.
		mNavController.setNavListener(new MyListener());
	}
}
