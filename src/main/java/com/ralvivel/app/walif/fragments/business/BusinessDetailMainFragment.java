/*
 * Shows one business's detail screen. It loads the full business record in a background task,
 * using either a Business passed in the arguments or a bare id, and fills the header: name,
 * category, counters, tags, rating circle, opening hours and a closed overlay. It then builds four
 * nested tab fragments in a ViewPager and wires taps that push fragments, start activities or send
 * analytics events. The shared businessObj field is set by setupBusinessObj, replaced whenever a
 * download or refresh succeeds, and read by nearly every handler. The refreshing flag decides
 * whether a download shows a blocking dialog and rebuilds the tabs. Background jobs share one
 * cancel id, so onDetach can stop them together with the AsyncTask.
 */
package com.ralvivel.app.walif.fragments.business;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.AddToListActivity_;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.ReportActivity_;
import com.ralvivel.app.walif.activities.SearchHomeActivity;
import com.ralvivel.app.walif.activities.SuggestEditActivity_;
import com.ralvivel.app.walif.activities.tips.WriteTipActivity_;
import com.ralvivel.app.walif.adapters.BlueTagAdapter;
import com.ralvivel.app.walif.aws.model.AnalyticsCode;
import com.ralvivel.app.walif.aws.model.CompatibilityRatingResource;
import com.ralvivel.app.walif.aws.model.EvaluateResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.CustomNestedScrollView;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.exceptions.events.ReloadEvent;
import com.ralvivel.app.walif.fragments.BaseContainerFragment;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.gallery.GalleryFragment;
import com.ralvivel.app.walif.fragments.gallery.GalleryFragment_;
import com.ralvivel.app.walif.fragments.listing.ListsListFragment;
import com.ralvivel.app.walif.fragments.listing.ListsListFragment_;
import com.ralvivel.app.walif.fragments.listing.PeopleListFragment;
import com.ralvivel.app.walif.fragments.listing.PeopleListFragment_;
import com.ralvivel.app.walif.fragments.settings.claimedBusiness.ClaimedBusinessSettingsFragment;
import com.ralvivel.app.walif.fragments.settings.claimedBusiness.ClaimedBusinessSettingsFragment_;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.AggregateOpeningHour;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.OpeningHoursItem;
import com.ralvivel.app.walif.model.ProfileListContainer;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.AnalyticsUtils;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.JSONUtils;
import com.ralvivel.app.walif.utils.WalifEndpointUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.KeyboardHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts the header and tabs of a business page; it relies on arguments holding either
 * BUSINESS_OBJ_KEY or BUSINESS_ID, and optionally ALLOW_SETTINGS and DEAL_ID_KEY.
 */
public class BusinessDetailMainFragment extends BaseFragment {

    /**
     * Request code for the share chooser started in onOptionsItemSelected; onActivityResult only
     * handles results that carry this code.
     */
    static final int REQUEST_CODE_MY_PICK = 1;

    public static final String SEND_ANALYTICS_CODE = "com.walif.action.send.analytics";
    public static final String REFRESH_BUSINESS = "REFRESH_BUSINESS";
    public static final String FAKE_REFRESH_BUSINESS = "FAKE_REFRESH_BUSINESS";
    public static final String TAG_BUSINESS_SEARCH = "TAG_BUSINESS_SEARCH";

    private final static String TAG = "BusinessDetailMain";
    /**
     * Names longer than this are cut to 24 characters plus "...", so a 30-character name shows as
     * 27 characters and a 28-character name is kept whole.
     */
    private static final int BUSINESS_NAME_MAX_LENGTH = 28;
    /**
     * Scroll offset in pixels at which the fake toolbar becomes fully opaque; because alpha is y /
     * 2, an offset of 510 gives 255, so the two ranges meet without a jump.
     */
    private static final int TOOLBAR_VISIBILITY_BREAK_POINT = 510;

    /**
     * Blocking dialog shared by the review add and delete refresh paths; refreshTipsTab dismisses
     * it. It is a different object from the dialog owned by DownloadCompleteBusiness.
     */
    ProgressDialog progressDialog;
    /**
     * When true, the next DownloadCompleteBusiness shows no progress dialog and does not rebuild
     * the tabs; onPostExecute always sets it back to false at the end.
     */
    boolean refreshing = false;
    @ViewById(R.id.viewpager)
    ViewPager pager;
    @ViewById(R.id.tabs)
    TabLayout tabs;
    @ViewById(R.id.mainActionsLL)
    LinearLayout mainActionsLL;
    @ViewById(R.id.postReviewBtn)
    LinearLayout postReviewBtn;
    @ViewById(R.id.followBtn)
    LinearLayout followBtn;
    @ViewById(R.id.followingBtn)
    LinearLayout followingBtn;
    @ViewById(R.id.rate_bg)
    FancyButton rateBg;
    @ViewById(R.id.rate_tv)
    TextView rateTV;
    @ViewById(R.id.main_image_container)
    LinearLayout imageContainer;
    @Bean
    BusinessService businessService;
    @Bean
    UserService userService;
    @ViewById(R.id.businessName)
    TextView textViewBusinessName;
    @ViewById(R.id.textViewBusinessMacroCategory)
    TextView textViewBusinessMacroCategory;
    @ViewById(R.id.textViewBusinessAddress)
    TextView textViewBusinessAddress;
    @ViewById(R.id.textViewBusinessDescription)
    TextView textViewBusinessDescription;
    @ViewById(R.id.textViewBusinessFollowersCount)
    TextView textViewBusinessFollowersCount;
    @ViewById(R.id.textViewBusinessConnectedCount)
    TextView textViewBusinessConnectedCount;
    @ViewById(R.id.textViewBusinessListsCount)
    TextView textViewBusinessListsCount;
    @ViewById(R.id.opening_hours_now_tv)
    TextView openingHoursNowTV;
    @ViewById(R.id.reviews_counter_tv)
    TextView reviewsCounterTV;
    @ViewById(R.id.images_counter_tv)
    TextView imagesCounterTV;
    @ViewById(R.id.connectedLayout)
    View connectedLayout;
    @ViewById(R.id.business_image_view)
    ImageView businessImage;
    @ViewById(R.id.dealLayout)
    FrameLayout dealLayoutFB;
    @ViewById(R.id.tagContainerLayout)
    LinearLayout tagContainerLayout;
    @ViewById(R.id.tagRecyclerView)
    RecyclerView tagRecyclerView;
    @ViewById(R.id.fakebar)
    ImageView fakeBar;
    @ViewById(R.id.open_icon)
    ImageView openingIcon;
    @ViewById(R.id.opening_hours_tv)
    TextView openingHoursLbl;
    @ViewById(R.id.imageLayout)
    RelativeLayout imageLayout;
    @ViewById(R.id.rateContainer)
    FrameLayout rateContainer;
    @ViewById(R.id.compatibility_rating_linear_layout)
    LinearLayout compatibilityRatingLL;
    @ViewById(R.id.compatibility_rating_tv)
    TextView compatibilityLevelTV;
    @ViewById(R.id.titleLayout)
    LinearLayout titleLayout;
    @ViewById(R.id.nested_scroll_view)
    CustomNestedScrollView nestedScrollView;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.tabBarLayout)
    View tabBarLayout;
    @ViewById(R.id.transparent_overlay)
    View transparentOverlay;
    @ViewById(R.id.closed_label)
    ImageView closedLabel;

    int walifDefaultBlueColor;
    int walifGreen;
    int walifAquaColor;
    BlueTagAdapter tagAdapter;
    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Current business. It is null until the arguments supply one or the first download succeeds,
     * and most click handlers dereference it without a check.
     */
    Business businessObj;
    ProfileListContainer profileList;
    /**
     * Rating read from the argument business in setupBusinessObj and set again by
     * updateCompatibilityRating; drawCompatibilityRating reads this field, not businessObj.
     */
    Integer compatibilityRating;
    /**
     * The four tab fragments are created once per fragment instance and returned by
     * SamplePagerAdapter.getItem; initTabs fills their arguments. With setRetainInstance(true) in
     * onCreate they outlive configuration changes.
     */
    BusinessNestedTabFragment_ infoTab = new BusinessNestedTabFragment_();
    BusinessNestedTabFragment_ tipsTab = new BusinessNestedTabFragment_();
    BusinessNestedTabFragment_ dealsTab = new BusinessNestedTabFragment_();
    BusinessNestedTabFragment_ contactsTab = new BusinessNestedTabFragment_();
    /**
     * Business id used only when no Business object was passed; the download and sendAnalyticsData
     * fall back to it while businessObj is null.
     */
    String id;
    String addedString;
    String addToListString;
    /**
     * Handle to the current download, kept so initUI does not start a second one while one is
     * running and so onDetach can cancel it.
     */
    private AsyncTask downloadComplete;
    private static final String cancelBusinessMainDetailsTag = "cancelBusinessMainDetailsTag";
    /**
     * Set from outside; when true, a successful download replays the follow the user attempted
     * before signing up.
     */
    boolean autoFollowActionFromSignup = false;
    /**
     * When true, a successful download opens the claim flow; openClaimFlowAction clears it so the
     * flow opens only once.
     */
    boolean isClaimRedirect = false;
    /**
     * Formats times for display as hours and minutes; together with dformat below it turns a
     * server value ending in T09:30:00.000 into 09:30.
     */
    DateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    /**
     * Parses the server's opening and closing timestamps, which carry milliseconds; a value that
     * does not match throws and that time slot is skipped.
     */
    DateFormat dformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);

    /**
     * Runs once the annotated views are injected, and runs again from resetNotCount; each pass
     * re-reads the arguments and may start a download.
     */
    @AfterViews
    void initUI() {

        // Must come first: the download below and the analytics job read businessObj or id, which
        // this call sets.
        setupBusinessObj();

        // The fake toolbar background starts fully transparent and is raised above the scroll
        // content, together with the real toolbar, so both float over the header image.
        fakeBar.setImageAlpha(0);
        fakeBar.bringToFront();
        toolbar.bringToFront();
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int i, int i1, int i2, int i3) {
                // The listener can fire after the view is torn down, so the view reference is
                // checked before use.
                if (nestedScrollView != null) {
                    // fade in the fake toolbar background while scrolling down
                    int y = nestedScrollView.getScrollY();
                    // Alpha grows linearly with the scroll: y = 200 gives 100, y = 510 gives 255,
                    // and anything past the break point stays at 255.
                    if (y <= TOOLBAR_VISIBILITY_BREAK_POINT) {
                        fakeBar.setImageAlpha(Math.abs(y / 2));
                    } else {
                        fakeBar.setImageAlpha(255);
                    }
                }
            }

        });
        setHasOptionsMenu(true);
        // Adjusts the rating badge margins before the first download so the badge is not hidden
        // under a display cutout.
        setNotchFriendlyChanges();
        // Main actions stay hidden until a download succeeds; onPostExecute then shows them unless
        // ALLOW_SETTINGS was passed.
        mainActionsLL.setVisibility(View.GONE);
        getActivity().setTitle("");
        Bundle args = getArguments();

        // The connected-people counter is shown only when an auth token is stored, that is, only
        // to logged-in users.
        if (AppPreferences.getAuthToken() != null) {
            connectedLayout.setVisibility(View.VISIBLE);
        } else {
            connectedLayout.setVisibility(View.GONE);
        }


            // A new download starts only when none is running; the presence of any ALLOW_SETTINGS
            // argument becomes the task's hideMainActions flag.
            if (downloadComplete == null || downloadComplete.getStatus() != AsyncTask.Status.RUNNING) {
            downloadComplete = new DownloadCompleteBusiness(args.getSerializable("ALLOW_SETTINGS") != null ? true : false).execute();
        }

    }

    /**
     * It sets the margin of the compatibility rating layout to prevent it
     * from taking its space on devices with notch
     */
    private void setNotchFriendlyChanges()
    {
        // Positions the compatibility badge 72 dp from the top and 10 dp from the left. On API 28
        // and above it adds the cutout's safe top inset: at density 3 with an 80 px inset, the top
        // margin is 216 + 80 = 296 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int statusBarHeight = (int) (72 * getContext().getResources().getDisplayMetrics().density);
        int margin = (int) (10 * getContext().getResources().getDisplayMetrics().density);
        if (Build.VERSION.SDK_INT >= 28)
        {
            WindowInsets windowInsets = getActivity().getWindow().getDecorView().getRootWindowInsets();
            // Root insets can still be null before the window is attached; the params are then
            // applied with no margins at all.
            if (windowInsets != null)
            {
                DisplayCutout dc = windowInsets.getDisplayCutout();
                if (dc != null)
                {
                    layoutParams.setMargins(margin, statusBarHeight + dc.getSafeInsetTop(), 0, 0);
                }
                else
                {
                    layoutParams.setMargins(margin, statusBarHeight, 0, 0);
                }
            }
        }
        else
        {
            // Before API 28 there is no DisplayCutout, so only the fixed offsets apply.
            layoutParams.setMargins(margin,statusBarHeight,0,0);
        }
        compatibilityRatingLL.setLayoutParams(layoutParams);
    }

    /**
     * Event-bus handler: any ReloadEvent refetches the business and redraws the header and the
     * reviews tab.
     */
    @Subscribe
    public void onReload(ReloadEvent reloadEvent) {
        rapidRefreshDownloadBusiness();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard that the previous screen may have left open when this page comes
        // back to the front.
        WalifUtils.hideKeyboard(getContext());
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    /**
     * Sizes the pager to the scroll view's visible bottom minus the tab strip and the fake bar, so
     * one tab page fills the screen under the tabs: a bottom of 1800 with heights of 120 and 160
     * gives 1520 px.
     */
    private void setUpViewPagerHeight() {
        Rect rectf = new Rect();
        nestedScrollView.getDrawingRect(rectf);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pager.getLayoutParams();
        // The height is written into the existing LayoutParams object, so it takes effect on the
        // pager's next layout pass.
        layoutParams.height = rectf.bottom - (tabs.getHeight() + fakeBar.getHeight());
    }

    /**
     * Opens the address details screen and passes the current business under the same key this
     * fragment reads its own argument from.
     */
    @Click(R.id.tvAddress)
    void gotoAddressDetails() {
        AddressDetailsFragment addressDetailsFragment = new AddressDetailsFragment_();
        Bundle extra = new Bundle();
        extra.putSerializable("BUSINESS_OBJ_KEY", businessObj);
        addressDetailsFragment.setArguments(extra);
        mFragmentNavigation.pushFragment(addressDetailsFragment);
    }

    /**
     * Logged-in users get an analytics event and the add-to-list screen. Other users get the
     * business id and a pending action stored first, so the flow can resume after login, and then
     * see the login dialog.
     */
    @Click(R.id.addToListBtn)
    public void addToList() {
        if (AppPreferences.getAuthToken() != null) {
            Bundle params = new Bundle();
            params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_ADDLIST.getActionID());
            params.putString("user_id", AppPreferences.getLoggedUserId());
            params.putString("businessID", businessObj.getId());
            params.putString("businessName", businessObj.getName());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_ADDLIST.getActionID(), params, getContext());
            AddToListActivity_.intent(getContext()).businessId(businessObj.getId()).start();
        } else {
            // These three preferences must be written before the login dialog opens, because the
            // login and signup flow reads them to return here.
            AppPreferences.saveTemporaryIdForLoginPreviousAction(businessObj.getId());
            AppPreferences.saveLoginPreviousAction(WalifUtils.LoginPreviousAction.NONE_IN_BUSINESS);
            AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.BUSINESS_DETAIL);
            WalifUtils.showLoginDialog(getContext(), WalifUtils.LoginPreviousAction.NONE_IN_BUSINESS, false);
        }
    }

    /**
     * Ignores taps until the followed state is known, meaning businessObj is loaded. A logged-in
     * user toggles the state; otherwise FOLLOW_BUSINESS is stored so refreshPreviousLoginAction
     * can follow after signup.
     */
    @Click(R.id.followBtn)
    public void followBusiness() {

        if (businessObj != null && businessObj.getFollowed() != null) {
            if (AppPreferences.getAuthToken() != null) {
                makeFollowAction(!businessObj.getFollowed());
            } else {
                boolean service = false;
                if (businessObj.getFollowed() == false) {
                    service = true;
                }
                AppPreferences.saveTemporaryIdForLoginPreviousAction(businessObj.getId());
                AppPreferences.saveLoginPreviousAction(WalifUtils.LoginPreviousAction.FOLLOW_BUSINESS);
                AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.BUSINESS_DETAIL);
                WalifUtils.showLoginDialog(getContext(), WalifUtils.LoginPreviousAction.FOLLOW_BUSINESS, false);
            }
        }

    }

    /**
     * Does nothing once the fragment is detached. It queues the server call and updates the model,
     * the buttons and the counter right away, without waiting for the server's answer.
     */
    public void makeFollowAction(boolean service) {
        if (!isAdded()) {
            return;
        } else {
            postFollow(service);
            // The model's followed flag is changed locally, so the next tap toggles from the new
            // state even if the background call has not finished.
            businessObj.setFollowed(service);
            markAsAdded(service);
            if (service) {
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_FOLLOW.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_FOLLOW.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());
                params.putString("businessName", businessObj.getName());
                params.putString("businessID", businessObj.getId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_FOLLOW.getActionID(), params, getContext());
            }
            // The count is read back from the displayed text, not from the model. Following turns
            // 12 into 13; unfollowing never goes below 0.
            int count = Integer.parseInt(textViewBusinessFollowersCount.getText().toString());
            if (service) {
                count++;
            } else if (count != 0) {
                count--;
            }
            textViewBusinessFollowersCount.setText(String.valueOf(count));
        }
    }

    @Click(R.id.reportLayout)
    void goToOpenComplaint() {
        Toast.makeText(getContext(), "Feature not yet available", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the opening-hours screen only when the business has at least one entry; otherwise the
     * tap has no effect.
     */
    @Click(R.id.info_layout)
    void goToOpeningHours() {
        if (businessObj.getOpeningHours() != null && businessObj.getOpeningHours().size() != 0) {
            Bundle params = new Bundle();
            params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_OPENING_HOURS.getActionID());
            params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_OPENING_HOURS.getCategoryID());
            params.putString("user_id", AppPreferences.getLoggedUserId());
            params.putString("businessID", businessObj.getId());
            params.putString("businessName", businessObj.getName());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_OPENING_HOURS.getActionID(), params, getContext());
            OpeningHoursFragment openingHoursFragment = OpeningHoursFragment_.builder().businessObj(businessObj).build();
            mFragmentNavigation.pushFragment(openingHoursFragment);
        }
    }

    /**
     * Sends a gallery-view event and pushes the business gallery in non-personal mode.
     */
    @Click(R.id.main_image_container)
    void goToGallery() {
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_GALLERY.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_GALLERY.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        params.putString("businessID", businessObj.getId());
        params.putString("businessName", businessObj.getName());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_GALLERY.getActionID(), params, getContext());
        GalleryFragment galleryFragment = GalleryFragment_.builder()
                .isPersonal(false)
                .businessObj(businessObj)
                .build();
        mFragmentNavigation.pushFragment(galleryFragment);
    }

    /**
     * Index 1 is the reviews tab in SamplePagerAdapter, so tapping the rating circle scrolls to
     * the pager and shows reviews.
     */
    @Click(R.id.rateContainer)
    void goToReviews() {
        scrollAndFocusOnView(pager);
        pager.setCurrentItem(1);
    }
    /**
     * Posts the scroll so it runs after any pending layout, when the target view's top offset
     * inside the scroll view is valid.
     */
    private final void scrollAndFocusOnView(final View viewToFocus) {
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.scrollTo(0, viewToFocus.getTop());
            }
        });
    }

    /**
     * Wraps the business followers list in a titled container fragment before pushing it onto the
     * navigation stack.
     */
    @Click(R.id.followersLayout)
    void goToFollowers() {
        BaseContainerFragment followerscontainerFragment = new BaseContainerFragment();
        PeopleListFragment peopleList = new PeopleListFragment_();
        Bundle args = new Bundle();
        args.putSerializable("task", PeopleListFragment.Task.BUSINESS_FOLLOWERS);
        args.putSerializable("business_id", businessObj.getId());
        peopleList.setArguments(args);
        followerscontainerFragment.setChildFragmentAndTitle(peopleList, getString(R.string.followers), true);
        mFragmentNavigation.pushFragment(followerscontainerFragment);
    }

    /**
     * Shows the logged-in user's connections linked to this business. The empty ALLOW_SETTINGS
     * string is non-null, so any presence check on that key in the list counts as set.
     */
    @Click(R.id.connectedLayout)
    void goToConnected() {
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_CONNECTIONS.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_CONNECTIONS.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        params.putString("businessID", businessObj.getId());
        params.putString("businessName", businessObj.getName());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_CONNECTIONS.getActionID(), params, getContext());

        BaseContainerFragment connectioncontainerFragment = new BaseContainerFragment();
        PeopleListFragment connectionsList = new PeopleListFragment_();
        Bundle args = new Bundle();
        args.putSerializable("task", PeopleListFragment.Task.BUSINESS_CONNECTED);
        args.putSerializable("business_id", businessObj.getId());
        args.putSerializable("ALLOW_SETTINGS", "");
        connectionsList.setArguments(args);
        connectioncontainerFragment.setChildFragmentAndTitle(connectionsList, getString(R.string.connections), true);
        mFragmentNavigation.pushFragment(connectioncontainerFragment);
    }

    /**
     * Opens the lists that contain this business, in the SAVED_IN mode.
     */
    @Click({R.id.rlbusiness})
    public void goToList() {
        BaseContainerFragment listContainerFragment = new BaseContainerFragment();
        ListsListFragment inListsFragment = ListsListFragment_.builder().businessID(businessObj.getId()).taskToRun(ListsListFragment.ListTask.SAVED_IN).build();
        listContainerFragment.setChildFragmentAndTitle(inListsFragment, getString(R.string.saved_in_title), true);
        mFragmentNavigation.pushFragment(listContainerFragment);
    }

    /**
     * Starts the review editor with the whole business under the "Business" extra, after sending a
     * shortcut-to-review event.
     */
    @Click(R.id.postReviewBtn)
    public void postAReview() {
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHORTUC_TO_REVIEW.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHORTUC_TO_REVIEW.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        params.putString("businessID", businessObj.getId());
        params.putString("businessName", businessObj.getName());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHORTUC_TO_REVIEW.getActionID(), params, getContext());
        Intent intent = new Intent(getContext(), WriteTipActivity_.class);
        intent.putExtra("Business", businessObj);
        getContext().startActivity(intent);
    }

    /**
     * Dials the first non-empty number among the contact phone, the second phone and the toll-free
     * number; if all are empty, the dialer opens with a bare "tel:" URI. ACTION_DIAL only
     * pre-fills the dialer and never places the call itself.
     */
    @Click(R.id.text_view_business_phone)
    void sendIntentCall() {
        String dialNumber = "";
        if (businessObj.getContactPhone() != null && !businessObj.getContactPhone().isEmpty()) {
            dialNumber = businessObj.getContactPhone();
        } else if (businessObj.getPhone2Number() != null && !businessObj.getPhone2Number().isEmpty()) {
            dialNumber = businessObj.getPhone2Number();
        } else if (businessObj.getTollFree() != null && !businessObj.getTollFree().isEmpty()) {
            dialNumber = businessObj.getTollFree();
        }
        String uri = "tel:" + dialNumber;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(uri));
        // The call is reported twice: to the backend through sendAnalyticsData and as a
        // tag-manager event below.
        sendAnalyticsData(AnalyticsUtils.CodeType.CODE_PHONE_ACTION);
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CALL.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CALL.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        params.putString("businessID", businessObj.getId());
        params.putString("businessName", businessObj.getName());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CALL.getActionID(), params, getContext());
        startActivity(intent);
    }

    /**
     * Launches turn-by-turn navigation restricted to the maps package. If that app is missing,
     * startActivity throws; the exception is caught and printed, and the event below is still
     * sent.
     */
    @Click(R.id.text_view_business_distance)
    void sendIntentDirections() {
        try {
            Uri uri = Uri.parse("google.navigation:q=" + businessObj.getLatitude() + "," + businessObj.getLongitude());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_DIRECTION.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_DIRECTION.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        params.putString("businessID", businessObj.getId());
        params.putString("businessName", businessObj.getName());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_DIRECTION.getActionID(), params, getContext());
    }

    /**
     * Runs off the UI thread in the shared serial queue. Server errors go to ExceptionHandler,
     * with true passed for common errors here where sendAnalyticsData passes false.
     */
    @Background(id = cancelBusinessMainDetailsTag, serial = "BusinessDetailedMain")
    public void postFollow(boolean b) {
        try {
            if (b) {
                businessService.follow(businessObj.getId());
            } else {
                businessService.unfollow(businessObj.getId());
            }

        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e, true);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception ex) {

            ExceptionHandler.getInstance().handleUnknownException(ex);
        }


    }

    /**
     * Posts to the UI thread and broadcasts a follow action so other screens can react; it returns
     * early when isSafe is false.
     */
    @UiThread
    public void onFinishFollow() {
        if (!isSafe()) return;
        Intent i = new Intent("com.walif.actions.business.follow");
        getActivity().sendBroadcast(i);
    }

    /**
     * Keeps exactly one of the two buttons visible: Following when followed, Follow otherwise.
     */
    private void markAsAdded(boolean b) {
        if (b) {
            followBtn.setVisibility(View.GONE);
            followingBtn.setVisibility(View.VISIBLE);
        } else {
            followBtn.setVisibility(View.VISIBLE);
            followingBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a success notice anchored to the activity's content root; it does nothing once
     * detached.
     */
    @UiThread
    public void onTipDetailView(String message) {
        if (getActivity() == null) {
            return;
        }
        WalifUtils.showNotificationSuccess(message, getActivity().findViewById(android.R.id.content));
    }

    /**
     * Calls the follow business action previously attempted by the user
     * after signing up successfully.
     */
    public void refreshPreviousLoginAction() {
        // Only a pending follow is replayed here; any other stored action is left for its own
        // handler. The data is cleared afterwards so the follow cannot repeat on the next
        // download.
        if (AppPreferences.getLoginPreviousAction() == WalifUtils.LoginPreviousAction.FOLLOW_BUSINESS) {
            makeFollowAction(true);
            AppPreferences.removeLoginPreviousActionData();
        }
    }

    /**
     * Prefers the full Business argument, which also supplies the compatibility rating; otherwise
     * only the id is kept and everything else waits for the download. It assumes arguments are
     * always set.
     */
    private void setupBusinessObj() {
        Bundle args = getArguments();
        if (args.getSerializable("BUSINESS_OBJ_KEY") != null) {
            businessObj = (Business) args.getSerializable("BUSINESS_OBJ_KEY");
            compatibilityRating = businessObj.getCompatibilityRating();
        } else {
            id = (String) args.getSerializable("BUSINESS_ID");
        }
    }

    /**
     * Builds one argument bundle per tab. When a tab already has arguments, the new values are
     * merged with putAll and same-named keys are overwritten, so the existing bundle is reused
     * instead of being replaced with setArguments.
     */
    private void initTabs() {

        Bundle extra = new Bundle();
        extra.putSerializable("BUSINESS_OBJ_KEY", businessObj);
        // Only the info and reviews tabs receive ALLOW_SETTINGS.
        extra.putSerializable("ALLOW_SETTINGS", getArguments().getSerializable("ALLOW_SETTINGS"));
        extra.putSerializable("TAB_TYPE_KEY", BusinessNestedTabFragment.BusinessTabType.INFO);
        if (infoTab.getArguments() != null)
            infoTab.getArguments().putAll(extra);
        else infoTab.setArguments(extra);

        Bundle extra2 = new Bundle();
        extra2.putSerializable("ALLOW_SETTINGS", getArguments().getSerializable("ALLOW_SETTINGS"));
        extra2.putSerializable("BUSINESS_OBJ_KEY", businessObj);
        extra2.putSerializable("TAB_TYPE_KEY", BusinessNestedTabFragment.BusinessTabType.TIPS);
        if (tipsTab.getArguments() != null)
            tipsTab.getArguments().putAll(extra2);
        else tipsTab.setArguments(extra2);

        Bundle extra3 = new Bundle();
        extra3.putSerializable("BUSINESS_OBJ_KEY", businessObj);
        extra3.putSerializable("TAB_TYPE_KEY", BusinessNestedTabFragment.BusinessTabType.DEALS);
        // The deals tab receives the deep-linked deal id under its own key so it can highlight
        // that deal.
        extra3.putSerializable("DEALIDTOHIGHTLIGHT", getArguments().getSerializable("DEAL_ID_KEY"));
        if (dealsTab.getArguments() != null)
            dealsTab.getArguments().putAll(extra3);
        else dealsTab.setArguments(extra3);

        Bundle extra4 = new Bundle();
        extra4.putSerializable("BUSINESS_OBJ_KEY", businessObj);
        extra4.putSerializable("TAB_TYPE_KEY", BusinessNestedTabFragment.BusinessTabType.CONTACTS);
        if (contactsTab.getArguments() != null)
            contactsTab.getArguments().putAll(extra4);
        else contactsTab.setArguments(extra4);

        // The child fragment manager keeps the tab fragments nested under this fragment's
        // lifecycle.
        SamplePagerAdapter adapter = new SamplePagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        if (adapter.getCount() > 1) {
            int limitNumTabs = adapter.getCount();
        }

        // Sends one analytics event per tab switch for reviews (1), deals (2) and contacts (3);
        // selecting the info tab (0) sends nothing.
        if (pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
                switch (arg0) {
                    case 1 :
                        Bundle params = new Bundle();
                        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_REVIEWS.getActionID());
                        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_REVIEWS.getCategoryID());
                        params.putString("user_id", AppPreferences.getLoggedUserId());
                        params.putString("businessID", businessObj.getId());
                        params.putString("businessName", businessObj.getName());
                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_REVIEWS.getActionID(), params, getContext());
                        break;
                    case 2 :
                        params = new Bundle();
                        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_DEALS.getActionID());
                        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_DEALS.getCategoryID());
                        params.putString("user_id", AppPreferences.getLoggedUserId());
                        params.putString("businessID", businessObj.getId());
                        params.putString("businessName", businessObj.getName());
                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_DEALS.getActionID(), params, getContext());
                        break;
                    case 3 :
                        params = new Bundle();
                        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_CONTACTS.getActionID());
                        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_CONTACTS.getCategoryID());
                        params.putString("user_id", AppPreferences.getLoggedUserId());
                        params.putString("businessID", businessObj.getId());
                        params.putString("businessName", businessObj.getName());
                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_VIEW_CONTACTS.getActionID(), params, getContext());
                        break;
                    default:
                        break;
                }
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);

        // With autoRefresh set to false, the tab strip takes its titles once and is not rebuilt
        // when the adapter signals a data change.
        tabs.setupWithViewPager(pager, false);

        // A non-empty DEAL_ID_KEY deep-links to the deals tab at index 2 and scrolls the pager
        // into view.
        if (getArguments().getSerializable("DEAL_ID_KEY") != null && !"".equals(getArguments().getSerializable("DEAL_ID_KEY"))) {
            pager.setCurrentItem(2);
            scrollAndFocusOnView(pager);
        }
    }

    /**
     * The circle is INVISIBLE by default, so it keeps its space. A non-zero connected rating wins
     * and gets the green background; otherwise a non-zero global rating gets the blue background.
     */
    private void setupRatingCircle() {

        if (businessObj == null) {
            return;
        }
        Float rating = 0f;
        rateContainer.setVisibility(View.INVISIBLE);


        if (businessObj.getConnectedRating() != null && businessObj.getConnectedRating() != 0) {
            rateContainer.setVisibility(View.VISIBLE);
            rateBg.setBackgroundColor(walifGreen);
            rating = businessObj.getConnectedRating();
            // Formats with one decimal in the app language, then swaps commas for dots, so 3.67
            // becomes "3.7" even in locales that print "3,7".
            rateTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%.1f", rating).replace(",", "."));
        } else if (businessObj.getGlobalRating() != null && businessObj.getGlobalRating() != 0) {
            rateContainer.setVisibility(View.VISIBLE);
            rateBg.setBackgroundColor(walifDefaultBlueColor);
            rating = businessObj.getGlobalRating();
            rateTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%.1f", rating).replace(",", "."));
        }

    }

    /**
     * Redraws every header field from businessObj. It is called after each download and refresh,
     * so every branch sets or clears its view's state.
     */
    private void populateWithDetailedData() {
        if (businessObj != null && businessObj.getHeroUrl() != null) {
            if (businessImage != null)
                Glide.with(getActivity()).load(businessObj.getHeroUrl()).into(businessImage);
        }

        // A missing name becomes the empty string so the length check below cannot throw.
        String businessNameText = businessObj.getName() != null ? businessObj.getName() : "";
        businessNameText = businessNameText.length() > BUSINESS_NAME_MAX_LENGTH
                ? businessNameText.substring(0, BUSINESS_NAME_MAX_LENGTH - 4) + "..."
                : businessNameText;

        textViewBusinessName.setText(businessNameText);
        // The macro category must be non-null here, because it is uppercased without a check.
        textViewBusinessMacroCategory.setText(businessObj.getMacroCategory().toUpperCase());

        // The image counter is only ever made visible here; a later redraw with zero images does
        // not hide it again.
        if (businessObj.getImagesCount() > 0) {
            imageContainer.setVisibility(View.VISIBLE);
            imagesCounterTV.setText(businessObj.getImagesCount().toString());
        }

        textViewBusinessFollowersCount.setText(WalifUtils.formatNumber(businessObj.getFollowersCount()));
        textViewBusinessListsCount.setText(WalifUtils.formatNumber(businessObj.getListsCount()));
        textViewBusinessConnectedCount.setText(WalifUtils.formatNumber(businessObj.getConnectedCount()));

        // Tags drive a horizontal chip list; tapping a chip starts a retail search for that tag
        // through searchRetail.
        if (businessObj.getValidTagsForView().size() > 0) {
            tagContainerLayout.setVisibility(View.VISIBLE);
            tagAdapter = new BlueTagAdapter(businessObj.getValidTagsForView(), new BlueTagAdapter.TagListener() {
                @Override
                public void onTagClick(String tag) {
                    Log.d(TAG, "search tag = " + tag);
                    searchRetail(tag);
                }

            });
            NpaLinearLayoutManager mLayoutManager = new NpaLinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false);
            tagRecyclerView.setLayoutManager(mLayoutManager);
            tagRecyclerView.setAdapter(tagAdapter);
        } else {
            tagContainerLayout.setVisibility(View.GONE);
        }

        // An empty description hides the view entirely instead of leaving an empty gap.
        if (businessObj.getDescription().length() > 0) {
            textViewBusinessDescription.setVisibility(View.VISIBLE);
            textViewBusinessDescription.setText(businessObj.getDescription());
        } else {
            textViewBusinessDescription.setVisibility(View.GONE);
        }


        drawCompatibilityRating();

        textViewBusinessAddress.setText(assembleAddress());

        reviewsCounterTV.setText(businessObj.getReviewsCount().toString());



        // Hours are shown only when there are at least seven aggregate entries. Calendar numbers
        // Sunday as 1 and Saturday as 7, so subtracting one maps Sunday to 0 and Saturday to 6 to
        // match the entries' day values.
        if (businessObj.getAggregateOpeningHours() != null && businessObj.getAggregateOpeningHours().size() > 6) {
            Calendar calendar = Calendar.getInstance();
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            int today = dayOfWeek - 1;//adjustment to match the index of today's opening hours
            String time = "";
            // Appends every slot for today, so 09:00 to 13:00 and 16:00 to 22:00 become "09:00 -
            // 13:00  16:00 - 22:00  "; slots that fail to parse are skipped and the rest still
            // show.
            for (AggregateOpeningHour openingHours : businessObj.getAggregateOpeningHours()) {
                if (openingHours.getDay() == today) {
                    for (OpeningHoursItem hoursItem : openingHours.getOpeningHoursItems()) {
                        try {
                            Date openHours = dformat.parse(hoursItem.getOpenHour());
                            Date closeHours = dformat.parse(hoursItem.getCloseHour());
                            time += dateFormat.format(openHours) + " - " + dateFormat.format(closeHours) + "  ";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Open now: teal label and open icon, with today's hours shown only when at least one
            // slot parsed.
            if (businessObj.isOpen()) {
                openingHoursLbl.setText(R.string.openNow);
                openingHoursLbl.setTextColor(Color.argb(255, 27, 170, 194));
                openingIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_hours_open));
                openingHoursNowTV.setVisibility(View.VISIBLE);
                openingHoursNowTV.setText(time);

                if (time.isEmpty()) {
                    openingHoursNowTV.setVisibility(View.GONE);
                } else {
                    openingHoursNowTV.setVisibility(View.VISIBLE);
                }
            } else {

                // Closed now: red label and closed icon, and today's hours are hidden.
                openingHoursLbl.setText(R.string.closedNow);
                openingHoursLbl.setTextColor(getResources().getColor(R.color.walif_red_closedNow));
                openingIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_hours_closed));

                openingHoursNowTV.setVisibility(View.GONE);
                businessObj.getOpeningHours();
            }

        } else {
            // Fewer than seven entries, or none: the label says no information is available and
            // the hours line is hidden.
            openingHoursLbl.setText(R.string.oh_no_information);
            openingHoursNowTV.setVisibility(View.GONE);
        }


        // Runs after the opening-hours block, so a permanent closure always overrides whatever
        // label was set above and also shows the closed badge and a dimming overlay.
        if (businessObj.isClosed()) {
            openingHoursLbl.setText(R.string.permanently_closed);
            openingHoursLbl.setTextColor(getResources().getColor(R.color.walif_red_closedNow));
            openingIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_info_red));

            openingHoursNowTV.setVisibility(View.GONE);
            closedLabel.setVisibility(View.VISIBLE);
            transparentOverlay.setVisibility(View.VISIBLE);
        } else {
            closedLabel.setVisibility(View.GONE);
            transparentOverlay.setVisibility(View.GONE);
        }


    }

    /**
     * Shows the badge only when the rating is at least BusinessService.minimumCRvalue; the view
     * null checks let it be called before injection without failing.
     */
    public void drawCompatibilityRating() {
        if (compatibilityRatingLL != null && compatibilityLevelTV != null) {
            if (compatibilityRating != null && compatibilityRating >= BusinessService.minimumCRvalue) {
                compatibilityRatingLL.setVisibility(View.VISIBLE);
                compatibilityLevelTV.setText(compatibilityRating.toString());

            } else {
                compatibilityRatingLL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens MainActivity on tab 0 with a retail search for the given text; it does nothing once
     * the fragment is no longer safe to use.
     */
    public void searchRetail(String string) {
        if (!isSafe()) {
            return;
        } else {
            MainActivity_.intent(getActivity()).extra("selectedTab", 0).extra("SEARCH_TYPE", SearchHomeActivity.SearchType.RETAILS).extra("QUERY_STRING", string).start();
        }
    }


    /**
     * Uses "neighborhood, district" when a neighborhood exists and falls back to the raw address
     * otherwise.
     */
    private String assembleAddress() {
        if (businessObj.getNeighborhood() != null) {
            return businessObj.getNeighborhood() + ", " + businessObj.getDistrict();
        } else {
            return businessObj.getAddress();
        }
    }

    /**
     * Retaining the instance keeps businessObj, the tab fragments and downloadComplete across
     * configuration changes. The open-business event reads businessObj or id only when the
     * background job runs, not when it is queued.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setRetainInstance(true);
        setupBusinessObj();
        sendAnalyticsData(AnalyticsUtils.CodeType.CODE_OPEN_BIZ_ACTION);
    }


    /**
     * Clears the menu first so repeated calls do not duplicate items. In settings mode
     * (ALLOW_SETTINGS present) only Settings is shown; otherwise Share, Suggest changes and Report
     * are shown.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_business, menu);
        MenuItem claimItem = menu.findItem(R.id.ic_claim);
        MenuItem settingsItem = menu.findItem(R.id.action_settings);
        MenuItem suggestChangeMenuItem = menu.findItem(R.id.suggest_changes_action);
        MenuItem reportItem = menu.findItem(R.id.report_action);
        MenuItem shareMenuItem = menu.findItem(R.id.share_action);
        setHasOptionsMenu(true);
        if (getArguments().getSerializable("ALLOW_SETTINGS") != null) {
            settingsItem.setVisible(true);
            shareMenuItem.setVisible(false);
            suggestChangeMenuItem.setVisible(false);
            reportItem.setVisible(false);
        } else {
            settingsItem.setVisible(false);
            shareMenuItem.setVisible(true);
            suggestChangeMenuItem.setVisible(true);
            reportItem.setVisible(true);
        }
        // Claim is hidden when the user already has a profile for this business, by object id or
        // by argument id, or when the business is already claimed.
        if ((businessObj != null && (profileList.isProfilePresent(businessObj.getId()) || (businessObj.getClaimed() != null && businessObj.getClaimed()))) || profileList.isProfilePresent(id)) {
            claimItem.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Opens the claim screen for the current business from the menu and sends a claim event that
     * includes the friendly URL name.
     */
    void openClaim() {
        ClaimNewBusinessFragment claimNewBusinessFragment = new ClaimNewBusinessFragment_();
        claimNewBusinessFragment.setBusiness(businessObj);
// google analytics ----
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLAIM.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLAIM.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        params.putString("businessID", businessObj.getId());
        params.putString("businessName", businessObj.getName());
        params.putString("business_url", businessObj.getFriendlyUrlName());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLAIM.getActionID(), params, getActivity());
// google analytics ----
        mFragmentNavigation.pushFragment(claimNewBusinessFragment);
    }

    /**
     * Same as openClaim, but passes isClaimRedirect to the claim screen and then clears the flag,
     * so later successful downloads do not open it again.
     */
    void openClaimFlowAction() {
        ClaimNewBusinessFragment claimNewBusinessFragment = ClaimNewBusinessFragment_.builder()
                .autenticationFlow(isClaimRedirect)
                .build();
        claimNewBusinessFragment.setBusiness(businessObj);
        // google analytics ----
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLAIM.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLAIM.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        params.putString("businessID", businessObj.getId());
        params.putString("businessName", businessObj.getName());
        params.putString("business_url", businessObj.getFriendlyUrlName());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_CLAIM.getActionID(), params, getActivity());
        // google analytics ----
        mFragmentNavigation.pushFragment(claimNewBusinessFragment);
        isClaimRedirect = false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.report_action:
                Log.d(TAG, "onOptionsItemSelected: Report");
                // Opens the report screen with the whole business as the object being reported.
                ReportActivity_.intent(getActivity())
                        .objectToReport(businessObj)
                        .start();
                return true;

            case R.id.suggest_changes_action:
                Log.d(TAG, "onOptionsItemSelected: Suggest changes");
                SuggestEditActivity_.intent(getActivity())
                        .businessObj(businessObj)
                        .start();
                return true;

            // Settings opens the claimed-business settings with both the business and the current
            // user set before the fragment is pushed.
            case R.id.action_settings:
                Log.d("Menu","Settings pressed");
                ClaimedBusinessSettingsFragment claimedSettingsFragment = new ClaimedBusinessSettingsFragment_();
                claimedSettingsFragment.setBusinessObject(businessObj);
                claimedSettingsFragment.setUser(userService.getUser());
                mFragmentNavigation.pushFragment(claimedSettingsFragment);
                return  true;

            case R.id.ic_claim:
                Log.d(TAG, "onOptionsItemSelected: Claim");
                openClaim();
                return true;

            case R.id.share_action:
                Log.d(TAG, "onOptionsItemSelected: Share");
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the server URL followed by "/businesses/" and the business's
                // friendly URL name.
                shareIntent.putExtra(Intent.EXTRA_TEXT, WalifEndpointUtils.getServerUrl() + "/businesses/" + businessObj.getFriendlyUrlName());
                shareIntent.setType("text/plain");

                // One targeted intent per share-capable package is listed in the chooser: the
                // first as its intent, the others as its initial intents.
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                List<ResolveInfo> resInfos = getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
                if (!resInfos.isEmpty()) {
                    for (ResolveInfo resInfo : resInfos) {
                        Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
                        targetedShareIntent.setType("text/plain");
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, WalifEndpointUtils.getServerUrl() + "/businesses/" + businessObj.getFriendlyUrlName());
                        String packageName = resInfo.activityInfo.packageName.toLowerCase();
                        targetedShareIntent.setPackage(packageName);
                        targetedShareIntents.add(targetedShareIntent);
                    }

                    Intent chooserIntent = new Intent();
                    // ACTION_PICK_ACTIVITY only returns the chosen component instead of launching
                    // it, so onActivityResult can log the choice and then start it. Nothing
                    // happens when no app can share.
                    chooserIntent.setAction(Intent.ACTION_PICK_ACTIVITY);
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, getResources().getText(R.string.send_to));
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, targetedShareIntents.remove(0));
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Intent[0]));
                    startActivityForResult(chooserIntent, REQUEST_CODE_MY_PICK);
                }
                return true;

            default:
                // Returning false lets the host activity or other fragments handle items not
                // listed here.
                return false;
        }
    }

    /**
     * Re-runs the whole initUI pass; a new download starts only if no earlier one is still
     * running.
     */
    public void resetNotCount() {
        if (!isSafe()) {
            return;
        } else {
            initUI();
        }
    }

    /**
     * Makes the next download a quiet refresh: no blocking dialog and no tab rebuild.
     */
    public void setFakeRefreshBusiness() {
        refreshing = true;
    }

    /**
     * Fetches synchronously on the calling thread and only when businessObj is known. On failure
     * the old object is kept, but refreshTipsTab still runs, so the screen is redrawn and any open
     * dialog is dismissed.
     */
    public void rapidRefreshDownloadBusiness() {
        if (businessObj != null) {
            LocalBusinessDetailedResource business = null;
            try {
                business = businessService.getBusinessDetails(businessObj.getId());
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception ex) {
                ExceptionHandler.getInstance().handleUnknownException(ex);
            }
            if (business != null) {
                Log.d(TAG, "getBusinessDetails returns object != null");
                businessObj = Business.fromDTO(business);
            }
            refreshTipsTab();
        }
    }

    /**
     * Redraws the header from businessObj, pushes the object to the reviews tab and dismisses the
     * shared dialog; all of this is skipped when the fragment is unsafe or businessObj is null.
     */
    public void refreshTipsTab() {
        Log.e("refreshTipsTab", "refreshTipsTab");
        if (isSafe() && businessObj != null) {
            populateWithDetailedData();
            setupRatingCircle();
            markAsAdded(businessObj.getFollowed());
            tipsTab.refreshBusinessObj(businessObj);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Pushes a backend analytics code for this business in the serial background queue. Errors are
     * handed to ExceptionHandler and leave result false, which is only logged.
     */
    @Background(id = cancelBusinessMainDetailsTag, serial = "BusinessDetailedMain")
    void sendAnalyticsData(AnalyticsUtils.CodeType codeType) {
        boolean result = false;

        try {
            String businessId = businessObj != null ? businessObj.getId() : id;
            AnalyticsCode code = new AnalyticsCode();
            code.setCode(AnalyticsUtils.getAnalyticsCode(codeType));
            businessService.pushLocalBusinessAnalyticsData(businessId, code);
            result = true;
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e, false);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception ex) {
            ExceptionHandler.getInstance().handleUnknownException(ex);
        }
        Log.d(TAG, "sendAnalyticsData.result = " + result);
    }

    /**
     * Logged-in users only. It requests the rating for this single business and stores the first
     * returned item's value on businessObj and in compatibilityRating before redrawing the badge; any failure is printed and
     * ignored.
     */
    @Background(id = cancelBusinessMainDetailsTag, serial = "BusinessDetailedMain")
    public void updateCompatibilityRating() {
        if (AppPreferences.getAuthToken() == null)  {
            return;
        }
        List<String> businessIds = new ArrayList<String>();
        businessIds.add(businessObj.getId());

        EvaluateResource evaluateResource = new EvaluateResource();
        evaluateResource.setBusinessIds(businessIds);
        try {

            CompatibilityRatingResource compatibilityRatingResource = businessService.getCompatibilityRatingForBusinesses("sdauysdabiufbakbsa", evaluateResource);

            if (compatibilityRatingResource != null && compatibilityRatingResource.getCompatibilityRatingList() != null && !compatibilityRatingResource.getCompatibilityRatingList().isEmpty()) {
                businessObj.setCompatibilityRating(compatibilityRatingResource.getCompatibilityRatingList().get(0).getCompatibilityRating());
                compatibilityRating = businessObj.getCompatibilityRating();
                drawCompatibilityRating();

            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Redraws from the current businessObj without any network call and sets refreshing so the
     * next download stays quiet.
     */
    public void onFollowBusiness() {
        refreshing = true;
        populateWithDetailedData();
        setupRatingCircle();
        markAsAdded(businessObj.getFollowed());
        tipsTab.refreshBusinessObj(businessObj);
    }

    /**
     * Thanks the user by business name after a review is added; pressing OK starts a blocking
     * refresh.
     */
    public void onAddNewTipRefreshBusiness() {
        if (!isSafe()) {
            return;
        }
        String title = getResources().getString(R.string.review_);
        String message = getResources().getString(R.string.thank_you_review) + " " + (businessObj != null && businessObj.getName() != null ? businessObj.getName() : "");
        showSuccessfullyRatedDialog(title, message);
    }

    /**
     * Reuses or creates the shared non-cancelable dialog, then refreshes. The dialog is dismissed
     * in refreshTipsTab only when that method's guard passes.
     */
    public void onDeleteTipRefreshBusiness() {
        if (!isSafe()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        rapidRefreshDownloadBusiness();
    }

    /**
     * Forwards the code to the backend, and for a phone action also sends the call event.
     */
    public void onSendAnalyticsCode(AnalyticsUtils.CodeType codeType) {
        sendAnalyticsData(codeType);

        // google analytics ----
        if (codeType == AnalyticsUtils.CodeType.CODE_PHONE_ACTION) {
            Bundle params = new Bundle();
            params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CALL.getActionID());
            params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CALL.getCategoryID());
            params.putString("user_id", AppPreferences.getLoggedUserId());
            params.putString("businessID", businessObj.getId());
            params.putString("businessName", businessObj.getName());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CALL.getActionID(), params, getContext());
        }
    }

    /**
     * Told the business does not exist, pressing OK leaves the screen; this casts the context to
     * MainActivity, so the fragment must be hosted there.
     */
    public void showMessageForMissingBusiness() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.walif))
                .setMessage(getResources().getString(R.string.missing_business_msg))
                .setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) getContext()).onBackPressed();
                    }
                }).create().show();
    }

    /**
     * The dialog cannot be cancelled, so pressing OK is the only way out; OK starts a blocking
     * refresh of the business.
     */
    public void showSuccessfullyRatedDialog(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(getContext());
                        }
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(getString(R.string.loading));
                        progressDialog.show();
                        rapidRefreshDownloadBusiness();
                    }
                }).create();

        alertDialog.show();
    }

    /**
     * Cancels queued and running background jobs (interrupting them), pending UI-thread posts and
     * the running download, so no result reaches a detached fragment.
     */
    @Override
    public void onDetach() {
        BackgroundExecutor.cancelAll(cancelBusinessMainDetailsTag, true);
        UiThreadExecutor.cancelAll(cancelBusinessMainDetailsTag);
        if (downloadComplete != null && downloadComplete.getStatus() == AsyncTask.Status.RUNNING) {
            downloadComplete.cancel(true);
        }
        super.onDetach();
    }

    /**
     * Unlike initUI, this always starts a new download even if one is running, and it also
     * refetches the compatibility rating.
     */
    public void onRefreshBusiness() {
        downloadComplete = new DownloadCompleteBusiness(getArguments().getSerializable("ALLOW_SETTINGS") != null ? true : false).execute();
        updateCompatibilityRating();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the share chooser's result, and only when it names a component; that
        // component is the app the user picked.
        if (requestCode == REQUEST_CODE_MY_PICK && data != null && data.getComponent() != null && !TextUtils.isEmpty(data.getComponent().flattenToShortString())) {
            String selected = "";
            String componentName = data.getComponent().flattenToShortString();
            // The checks run in order and the first substring match wins; an app that matches none
            // is still launched, but no share event is sent.
            if (componentName.contains("android.email") || componentName.contains("android.gm")) selected = "Email";
            else if (componentName.contains("facebook")) selected = "Facebook";
            else if (componentName.contains("twitter")) selected = "Twitter";
            else if (componentName.contains("plus")) selected = "G+";
            else if (componentName.contains("pinterest")) selected = "Pinterest";
            if (!selected.equals("")) {
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHARE_.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHARE_.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());
                params.putString("businessID", businessObj.getId());
                params.putString("businessName", businessObj.getName());
                params.putString("selected_social", selected);
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHARE_.getActionID(), params, getContext());
            }
            // The returned intent holds the original share intent aimed at the chosen component,
            // so starting it performs the actual share.
            startActivity(data);
        }
    }

    public boolean isAutoFollowActionFromSignup() {
        return autoFollowActionFromSignup;
    }
    public void setAutoFollowActionFromSignup(boolean autoFollowActionFromSignup) {
        this.autoFollowActionFromSignup = autoFollowActionFromSignup;
    }

    /**
     * Set by the caller before the download finishes; onPostExecute reads it once the business
     * loads.
     */
    public void setClaimRedirect(boolean b){
        isClaimRedirect = b;
    }

    /**
     * Serves the four fixed tabs. The title order must match the positions in getItem, goToReviews
     * (1), the deep link (2) and the page-change analytics indices.
     */
    public class SamplePagerAdapter extends FragmentPagerAdapter {
        private Fragment mCurrentFragment;
        /**
         * Titles are read with getString at construction, so the adapter can only be created while
         * the fragment is attached.
         */
        private final List<String> mTitles = Arrays.asList(getString(R.string.info_tab), getString(R.string.reviews).toUpperCase(),
                getString(R.string.deals_tab), getString(R.string.contacts_tab));
        private int mCurrentPosition = -1;

        public SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        /**
         * Records the fragment currently shown so getCurrentFragment can return it.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        /**
         * Returns the same field instances each time; FragmentPagerAdapter calls this only when no
         * fragment with the page's tag exists yet in the child manager.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return infoTab;
                case 1:
                    return tipsTab;
                case 2:
                    return dealsTab;
                case 3:
                    return contactsTab;
            }
            return null;
        }
    }

    /**
     * Loads the full business off the UI thread and applies it on the UI thread; hideMainActions
     * is true when ALLOW_SETTINGS was passed.
     */
    private class DownloadCompleteBusiness extends AsyncTask<Void, Void, Business> {
        /**
         * This dialog belongs to the task; the fragment's own progressDialog field is a separate
         * object.
         */
        ProgressDialog progressDialog;
        boolean hideMainActions = false;

        public DownloadCompleteBusiness(boolean b) {
            hideMainActions = b;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only a first or full load blocks the screen; quiet refreshes show nothing.
            if (!refreshing) {
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.loading));
                progressDialog.show();

            }
        }

        @Override
        protected void onCancelled(Business business) {
            super.onCancelled(business);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected Business doInBackground(Void... params) {
            Business business = null;
            try {
                // Reads businessObj or id on the background thread at fetch time.
                String itemIdToFetch = businessObj != null ? businessObj.getId() : id;
                LocalBusinessDetailedResource resource = businessService.getBusinessDetails(itemIdToFetch);
                business = Business.fromDTO(resource);
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception ex) {
                ExceptionHandler.getInstance().handleUnknownException(ex);
            }
            return business;
        }

        @Override
        protected void onPostExecute(Business business) {
            super.onPostExecute(business);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Success requires a non-empty id. A returned business with an empty id means it is
            // missing and shows a dialog; a null result after an error shows nothing more.
            if (business != null && !business.getId().equals("")) {
                businessObj = business;
                GTMWEUtils.sendSelectBusinessEventToGTM(businessObj.getId(), businessObj.getName(), getContext());
                Bundle search = new Bundle();
                search.putString("event_name", "business_screen");
                search.putString("businessName", businessObj.getName());
                GTMWEUtils.sendEventToGTM("business_screen", search, getContext());
                // Records the business among recent retail searches, once as plain JSON and once
                // in the JSONUtils search format.
                AppPreferences.addLastSearch(new Gson().toJson(businessObj), SearchHomeActivity.SearchType.RETAILS);
                AppPreferences.addLastSearch(JSONUtils.getJSONString(businessObj, SearchHomeActivity.SearchType.RETAILS), SearchHomeActivity.SearchType.RETAILS);
                // The pager height is fixed before the header is filled and the tabs are attached.
                setUpViewPagerHeight();
                if (!hideMainActions) {
                    if (mainActionsLL != null) {
                        mainActionsLL.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mainActionsLL != null) {
                        mainActionsLL.setVisibility(View.GONE);
                    }
                }
                populateWithDetailedData();
                setupRatingCircle();
                // Quiet refreshes keep the existing tabs; they are updated elsewhere through
                // refreshBusinessObj.
                if (!refreshing)
                    initTabs();

                // The deal layout shows only when isActive is explicitly true; null counts as
                // inactive.
                if(business.isActive() != null && business.isActive()){
                    dealLayoutFB.setVisibility(View.VISIBLE);
                } else {
                    dealLayoutFB.setVisibility(View.GONE);
                }

                // Queued in the serial background queue, so it runs after any earlier jobs from
                // this fragment.
                updateCompatibilityRating();

                markAsAdded(business.getFollowed());

                // Replays a follow attempted before signup, now that the business and its followed
                // state are loaded.
                if(autoFollowActionFromSignup){
                    refreshPreviousLoginAction();
                }
                if(isClaimRedirect){
                    openClaimFlowAction();
                }

            } else  if (business!= null ){
                if (business.getId().equals("")) {
                    showMessageForMissingBusiness();
                }

            }

            WalifUtils.hideKeyboard(getContext());
            KeyboardHelper.hideSoftKeyboard(getContext());
            // Reset on every outcome, so the following download counts as a full load unless
            // something sets the flag again.
            refreshing = false;

        }

    }
}
