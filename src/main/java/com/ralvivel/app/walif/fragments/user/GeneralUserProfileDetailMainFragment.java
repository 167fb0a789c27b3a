/*
 * Shows another user's profile screen: it takes a User or a user id from the fragment arguments,
 * loads the detailed profile on a background thread, and then, on the UI thread, fills the header,
 * counters, options menu and a three-tab pager of lists, businesses and tips. The fields id and
 * userObj are shared by almost every step. setupUserObj sets id before getProfileDetail reads it.
 * setupUI then swaps in the detailed user, which the pager, menu, block actions and AsyncTasks
 * read later. Broadcast receivers reload tips or update follow state in place. onDetach cancels
 * the tagged background work, pending UI-thread calls and running AsyncTasks. The scroll position
 * fades a fake toolbar and the title in as the header scrolls away.
 */
package com.ralvivel.app.walif.fragments.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.lujun.androidtagview.TagContainerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.activities.ReportActivity_;
import com.ralvivel.app.walif.activities.SearchHomeActivity;
import com.ralvivel.app.walif.aws.model.GenericReviewsResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessUserFollowingResponse;
import com.ralvivel.app.walif.aws.model.UserProfileDetailedResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.CustomNestedScrollView;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseContainerFragment;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.gallery.GalleryFragment_;
import com.ralvivel.app.walif.fragments.listing.BusinessListFragment_;
import com.ralvivel.app.walif.fragments.listing.ListsListFragment;
import com.ralvivel.app.walif.fragments.listing.ListsListFragment_;
import com.ralvivel.app.walif.fragments.listing.PeopleListFragment;
import com.ralvivel.app.walif.fragments.listing.PeopleListFragment_;
import com.ralvivel.app.walif.fragments.user.tabs.TipsListFragment_;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.TipsService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.JSONUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * Profile screen for any user other than a signed-in owner's personal area; the header pager child
 * fragment is told whether the profile is the logged-in user's own.
 */
public class GeneralUserProfileDetailMainFragment  extends BaseFragment {

    private static final String cancelGeneralUserPofileTag = "cancelGeneralUserPofileTag";
    private static final String TAG = "GeneralUserProfile";
    /**
     * Despite the field name, this view shows the user's gallery count, written in
     * setupInterfaceComponentVisibility.
     */
    @ViewById(R.id.tipsCounter)
    TextView galleryTxt;
    @ViewById(R.id.followingCounter)
    TextView followingTxt;
    @ViewById(R.id.followersCounter)
    TextView followersTxt;
    @ViewById(R.id.connectionsCounter)
    TextView connectionTxt;
    @ViewById(R.id.pager)
    ViewPager pager;
    @ViewById(R.id.nestedScrollView)
    CustomNestedScrollView nestedScrollView;
    @ViewById(R.id.header)
    Toolbar toolbar;
    @ViewById(R.id.profile_cover)
    ImageView profile_cover;
    @ViewById(R.id.tagsLayout)
    TagContainerLayout tagContainerLayout;
    @ViewById(R.id.tabs)
    TabLayout tabs;
    /**
     * Image drawn behind the toolbar. Its alpha starts at 0 in setUpToolBar and is then driven by
     * the scroll listener in setupMainScrollView.
     */
    @ViewById(R.id.fake_bar)
    ImageView fakeBar;

    @ViewById(R.id.container)
    View container;

    @InstanceState
    String id;

    /**
     * Built in setupUserObj rather than here, because its builder needs the id read from the
     * arguments; the other two tabs need nothing and are created with the fragment.
     */
    ListsListFragment_ listTab;
    BusinessListFragment_ businessTab = new BusinessListFragment_();
    TipsListFragment_ tipsTab = new TipsListFragment_();

    User userObj;

    Menu menu;
    int walifGreen;
    /**
     * Scroll offset in pixels at which the fake bar becomes fully opaque. Alpha is scrollY / 2, so
     * 510 maps to exactly 255. For example, scrollY 200 gives alpha 100, and anything past 510 is
     * pinned to 255.
     */
    private static final int TOOLBAR_VISIBILITY_BREAK_POINT = 510;
    /**
     * Handles to the latest task of each kind, kept so onDetach can cancel one that is still
     * running; each new execute replaces the reference.
     */
    private AsyncTask downloadUserBusinesses;
    private AsyncTask downloadUserTips;

    /**
     * Ids of blocked users, loaded from preferences in initUI. BlockUnBlockUser adds or removes
     * ids, and blockUnblockUIThread writes the list back.
     */
    List<String> blockedUser = new ArrayList<>();

    public static final String REFRESH_TIPS = "REFRESH_TIPS";
    public static final String UPDATE_GALLERY = "user.update_gallery";
    public static final String FOLLOW = "user.follow";

    @Bean
    UserService userService;

    @Bean
    TipsService tipsService;

    @Bean
    BusinessService businessService;

    /**
     * Decides which branch BlockUnBlockUser takes: true means the next tap unblocks. It is set
     * from blockedUser in setupUI and again in switchBlockUnblock.
     */
    boolean isBlock = false;

    ProgressDialog progressDialog;

    /**
     * The blocked list is loaded before setupUserObj starts the profile fetch, so setupUI can
     * already check it when the result arrives. The toolbar and notch sizing do not wait for the
     * fetch.
     */
    @AfterViews
    void initUI() {
        blockedUser = AppPreferences.getBlockedUserList();
        setupUserObj();
        setUpToolBar();
        setNotchFriendlyChanges();

    }

    // Grows the header by the notch height, or by the default status bar height when there is no notch
    private void setNotchFriendlyChanges(){

        // On API 29 and up the cutout comes from the default display, and its safe top inset is
        // added to the container's current height. For example, a height of 200 px with an inset
        // of 80 px becomes 280 px.
        if (android.os.Build.VERSION.SDK_INT >= 29)
        {
            WindowManager wm = getActivity().getWindowManager();
            int notchHeight = 0;

            if (wm != null )
            {
                DisplayCutout displayCutout = wm.getDefaultDisplay().getCutout();
                LinearLayout.LayoutParams mParams =(LinearLayout.LayoutParams) container.getLayoutParams();
                if (displayCutout != null) {
                    if (displayCutout.getSafeInsetTop()!=0) {
                        notchHeight=  displayCutout.getSafeInsetTop();
                        LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mParams.height+notchHeight);
                        container.setLayoutParams(params);
                    }else setDefaultStatusBarHeight();
                }else setDefaultStatusBarHeight();
            }else setDefaultStatusBarHeight();
        }else if (android.os.Build.VERSION.SDK_INT >= 28) {
            // On API 28 the insets come from the decor view, which returns null while it is not
            // attached; that case falls back to the default height. The stable top inset is used
            // here, not the cutout's own inset.
            WindowInsets windowInsets= getActivity().getWindow().getDecorView()
                    .getRootWindowInsets();
            int notchHeight = 0;
            DisplayCutout displayCutout;

            if (windowInsets != null) {
                displayCutout = windowInsets.getDisplayCutout();
                LinearLayout.LayoutParams mParams =(LinearLayout.LayoutParams) container.getLayoutParams();
                if (displayCutout != null) {
                    int stableInsetTop = windowInsets.getStableInsetTop();
                    if (stableInsetTop != 0) {
                        notchHeight= windowInsets.getStableInsetTop();
                        LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mParams.height+notchHeight);
                        container.setLayoutParams(params);
                    }else setDefaultStatusBarHeight();
                }else setDefaultStatusBarHeight();
            }else setDefaultStatusBarHeight();
        }else setDefaultStatusBarHeight();
    }

    /**
     * Adds 20 dp, converted to pixels, to the container's height. At density 2.75 that is 55 px,
     * and the int cast truncates any fraction. The new LayoutParams keeps only width MATCH_PARENT
     * and the summed height, so earlier margins or weight are not carried over.
     */
    public void setDefaultStatusBarHeight() {
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        int status_bar_height = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mParams.height + status_bar_height);
        container.setLayoutParams(params);
    }

    /**
     * Installs the toolbar as the host's support action bar with an up arrow and an empty title,
     * so the host must be an AppCompatActivity. It runs again from onHiddenChanged, so the toolbar
     * is reinstalled whenever this fragment is shown again.
     */
    private void setUpToolBar() {

        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
            // Required for onCreateOptionsMenu to be called for this fragment.
            setHasOptionsMenu(true);
            fakeBar.setImageAlpha(0x00);
            toolbar.bringToFront();
        }
    }


    /**
     * A serialized User under USER_OBJ_KEY takes priority, and id is taken from it only when that
     * id is non-empty. Otherwise id comes from USER_ID. getArguments must not be null, and id
     * stays null if neither key yields a value.
     */
    private void setupUserObj() {

        Bundle bundle = getArguments();
        if (bundle.getSerializable("USER_OBJ_KEY")!=null){
            userObj = (User) bundle.getSerializable("USER_OBJ_KEY");
            if (userObj!=null && !userObj.getId().equals("")) {
                id = userObj.getId();
            }
        }else {
            id = bundle.getString("USER_ID");
        }

        // The lists tab is bound to whatever id was resolved above, before the detailed profile is
        // known.
        listTab = (ListsListFragment_) ListsListFragment_.builder().userID(id).taskToRun(ListsListFragment.ListTask.USER_LISTS).build();
        getProfileDetail();
    }

    /**
     * Runs on the background executor under the shared cancel tag. Any Exception is printed and
     * leaves u null, so the missing-user dialog is shown. An Error shows the same dialog and is
     * then rethrown.
     */
    @Background(id = cancelGeneralUserPofileTag)
    public void getProfileDetail() {

        User u = null;
        try {
            UserProfileDetailedResource result = userService.getProfileDetails(id);
            Log.d(TAG, "getProfileDetail - result.name"+
                    result.getFullName() + "result.id = " + result.getId() + "; result.imgURL = "+result.getThumbnailUrl());
            u = User.fromDTODetail(result);
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            showMessageForMissingPeoole();
            throw e;
        }

        // setupUI is a @UiThread method, so this call posts the UI work rather than running it on
        // the background thread.
        if (u!=null){
            setupUI(u);
            return;
        }

        showMessageForMissingPeoole();

    }

    /**
     * Shows the dialog only while the activity is alive and not finishing. Its OK button casts the
     * context to MainActivity to go back, so this fragment must be hosted by that activity.
     */
    @UiThread
    public void showMessageForMissingPeoole() {

        if (getActivity()!=null && !getActivity().isFinishing()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.walif))
                    .setMessage(getResources().getString(R.string.missing_people_msg))
                    .setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((MainActivity) getContext()).onBackPressed();
                        }

                    }).create().show();


        }
    }


     /**
      * Returns early if isSafe fails or the fetched user has no id. Otherwise the detailed user
      * replaces userObj before the three setup steps, which all read it. The pager must be set
      * before visibility is adjusted, because that step may hide the pager.
      */
     @UiThread
   public void setupUI(User userObj) {

        if (!isSafe())
            return;

        if (userObj==null || userObj.getId().equals(""))
            return;

        this.userObj = userObj;

         // isBlock is taken from the locally stored blocked list, not from the profile response.
         if (blockedUser.contains(userObj.getId()))
         {
             isBlock = true;
         }else
             {isBlock = false;}
        setupMainScrollView();
        setPager();
        setupInterfaceComponentVisibility();
        getActivity().invalidateOptionsMenu();

    }


    /**
     * The title is set on the toolbar, and the title TextView is made fully transparent (color 0)
     * so the scroll listener can fade it in together with the fake bar.
     */
    public void setupMainScrollView() {

        if (nestedScrollView != null) {

            if (toolbar != null) {
                toolbar.setTitle(userObj.getFullname());
                TextView titleTV = WalifUtils.getActionBarTitleView(toolbar);
                if (titleTV!=null){
                    titleTV.setTextColor(Color.TRANSPARENT);
                    titleTV.setText(userObj.getFullname());

                }

                nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                        if (nestedScrollView != null) {

                            int scrollDiff = nestedScrollView.getScrollY();
                            if (scrollDiff <= TOOLBAR_VISIBILITY_BREAK_POINT) {

                                // Alpha grows linearly with the scroll offset; Math.abs keeps it
                                // non-negative if the offset is ever negative.
                                fakeBar.setImageAlpha(Math.abs(scrollDiff / 2));
                                if (titleTV != null)
                                    titleTV.setTextColor(Color.argb(Math.abs(scrollDiff / 2), 255, 255, 255));
                            } else {

                                fakeBar.setImageAlpha(255);
                                if (titleTV != null)
                                    titleTV.setTextColor(Color.argb(255, 255, 255, 255));

                            }
                        }
                    }
                });
                setUpViewPagerHeight();
            }
        }
    }

    /**
     * Pager height is set to the scroll view's visible bottom minus the tab bar and fake bar
     * heights. For example, 1800 − (150 + 200) = 1450 px. The heights are read from the views as
     * they are now, so any not yet measured count as 0.
     */
    private void setUpViewPagerHeight() {

        Rect scrollBounds = new Rect();
        nestedScrollView.getDrawingRect(scrollBounds);
        int bottom = scrollBounds.bottom;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager.getLayoutParams();
        int tabHeight = tabs.getHeight();
        int toolbarHeight = fakeBar.getHeight();
        params.height = bottom - (tabHeight + toolbarHeight);

    }

    private void setupInterfaceComponentVisibility() {

        // Records this profile as a recent people search, then broadcasts so the people search
        // screen can reload its recent entries.
        AppPreferences.addLastSearch(JSONUtils.getJSONString(userObj, SearchHomeActivity.SearchType.PEOPLE), SearchHomeActivity.SearchType.PEOPLE);
        getActivity().sendBroadcast(new Intent("com.walif.action.updateLastSearch.searchPeopleFragment"));
        galleryTxt.setText(String.valueOf(userObj.getGalleryCount()));
        followersTxt.setText(String.valueOf(userObj.getFollowers()));
        followingTxt.setText(String.valueOf(userObj.getFollowing()));
        connectionTxt.setText(String.valueOf(userObj.getConnections()));

        boolean followed = userObj.getFollowed();
        // The connections area is shown by default, then hidden below for the user's own profile
        // and for logged-out or blocked cases.
        getView().findViewById(R.id.connectionsFrame).setVisibility(View.VISIBLE);
        nestedScrollView.setVisibility(View.VISIBLE);

        if ((userObj != null) && (!userObj.getId().equals(""))) {
            if (AppPreferences.getLoggedUserId().equals(userObj.getId())) {
                getView().findViewById(R.id.connectionsFrame).setVisibility(View.GONE);
            }
        }

        // With no authorization code, or a user the profile marks as blocked, only the header and
        // counters remain: the connections area, tab bar and pager are hidden.
        if (WalifApiClient.getAuthorizationCode() == null || WalifApiClient.getAuthorizationCode().isEmpty() || (userObj == null || userObj.isBlocked())) {

            getView().findViewById(R.id.connectionsFrame).setVisibility(View.GONE);
            getView().findViewById(R.id.tabBarLayout).setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
        }

    }

    private void setPager() {

        // The header pager is a child fragment declared in the layout. If it is missing, the
        // method returns before the cover image, adapter and tabs are set.
        UserHeaderPagerFragment_ pager_ = (UserHeaderPagerFragment_) getChildFragmentManager().findFragmentById(R.id.pagerFragment);

        if (pager_ == null)
            return;

        if (id != null) {

            // Comparing the logged-in id with id tells the header whether to show own-profile
            // controls. The signup auto-follow flag is forwarded only for other users.
            if (AppPreferences.getLoggedUserId().equals(id))
            {
                pager_.setMyProfile(true);
            }else {
                pager_.setMyProfile(false);
                pager_.setAutoFollowActionFromSignup(autoFollowActionFromSignup);
            }

            pager_.setUserObj(userObj);

            String imgURL = userObj.getHeroUrl();
            // A hero URL is loaded with Glide, sized to the cover's current width and height and
            // centre-cropped. With a null or empty URL, a bundled sample image is set as the
            // background instead.
            if ((imgURL != null) && (!imgURL.isEmpty()))
                Glide.with(getActivity()).asDrawable().load(imgURL).apply(new RequestOptions().override(profile_cover.getWidth(),profile_cover.getHeight()).centerCrop()).into(profile_cover);
                else
                profile_cover.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.profile_cover_sample, null));
            pager.setAdapter(new SamplePagerAdapter(getChildFragmentManager()));
            // With three pages, a limit of 3 keeps every tab fragment alive once created, so
            // switching tabs does not recreate them.
            pager.setOffscreenPageLimit(3);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each tab selection sends its own analytics event. Selecting the businesses
                    // tab also starts a fresh DownloadUserBusinesses every time, on top of the one
                    // getItem starts when the tab is first created.
                    switch (position) {

                        case 0:
                            Bundle params = new Bundle();
                            params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_SEE_USER_LIST.getActionID());
                            params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_SEE_USER_LIST.getCategoryID());
                            params.putString("user_id", AppPreferences.getLoggedUserId());
                            params.putString("ownerUserID", id);
                            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_SEE_USER_LIST.getActionID(), params, getContext());

                            break;
                        case 1:
                            Bundle params1 = new Bundle();
                            params1.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_SEE_USER_RETAIL.getActionID());
                            params1.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_SEE_USER_RETAIL.getCategoryID());
                            params1.putString("user_id", AppPreferences.getLoggedUserId());
                            params1.putString("targedUserId" ,userObj.getId());
                            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_SEE_USER_RETAIL.getActionID(), params1, getContext());
                            businessTab.clearBusinessList();
                            downloadUserBusinesses = new DownloadUserBusinesses().execute();
                            break;
                        case 2:
                            Bundle params2 = new Bundle();
                            params2.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_SEE_USER_ACTIVITY.getActionID());
                            params2.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_SEE_USER_ACTIVITY.getCategoryID());
                            params2.putString("event_label", "tips");
                            params2.putString("user_id", AppPreferences.getLoggedUserId());
                            params2.putString("ownerUserID", userObj.getId());
                            params2.putString("selected", "tips");
                            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_SEE_USER_ACTIVITY.getActionID(), params2, getContext());
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });


            // false turns off auto-refresh, so the tabs are not rebuilt if the adapter's data
            // changes later.
            tabs.setupWithViewPager(pager, false);
            changeTabWidths();
        }

    }

    /**
     * Reaches into TabLayout's first child, the tab strip, and gives the three tab views weights
     * 1:2:1, so the middle businesses tab takes half the width. This assumes the strip holds at
     * least three LinearLayout tab views.
     */
    private void changeTabWidths() {

        LinearLayout linearLayout1 = (LinearLayout) ((LinearLayout)tabs.getChildAt(0)).getChildAt(0);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) linearLayout1.getLayoutParams();
        layoutParams1.weight = 1;
        linearLayout1.setLayoutParams(layoutParams1);

        LinearLayout linearLayout2 = (LinearLayout) ((LinearLayout)tabs.getChildAt(0)).getChildAt(1);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) linearLayout2.getLayoutParams();
        layoutParams2.weight = 2;
        linearLayout2.setLayoutParams(layoutParams2);

        LinearLayout linearLayout3 = (LinearLayout) ((LinearLayout)tabs.getChildAt(0)).getChildAt(2);
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) linearLayout3.getLayoutParams();
        layoutParams3.weight = 1;
        linearLayout3.setLayoutParams(layoutParams3);

    }

    /**
     * Adds a menu only for a loaded user who is not the logged-in user: the logged menu when an
     * auth token exists, with the block title synced, and the public menu otherwise. The menu is
     * stored so switchBlockUnblock can retitle it later.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        if (userObj != null && !userObj.getId().equals("") && !AppPreferences.getLoggedUserId().equals(userObj.getId())) {
            if (AppPreferences.getAuthToken() != null) {
                inflater.inflate(R.menu.menu_user_logged, menu);
                switchBlockUnblock();
            } else {inflater.inflate(R.menu.menu_user_public, menu);}
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setUpToolBar();
        }
    }

    /**
     * Sets the title of menu item index 1, which in the logged-in menu is the block item, to
     * unblock or block, and updates isBlock to match the stored list. It can only run after
     * onCreateOptionsMenu has stored menu.
     */
    private void switchBlockUnblock() {

        if (userObj != null) {
            id = userObj.getId();
        }

        if (blockedUser.contains(id)) {
            if (menu.size()>0)
                menu.getItem(1).setTitle(getContext().getString(R.string.unblock));
            isBlock = true;
            } else {

            if (menu.size()>0)
                menu.getItem(1).setTitle(getContext().getString(R.string.block));
            isBlock = false;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id shadows the user id field inside this method.
        int id = item.getItemId();
        if (id == R.id.report_action) {
            reportAction();
            return true;
        } else if (id == R.id.block_action) {
            blockAction();
            return true;
        }
        return false;
    }

    /**
     * Opens the report screen with the current userObj as the object to report.
     */
    @OptionsItem(R.id.report_action)
    public void reportAction() {
        Log.d(TAG, "reportAction: ");
        ReportActivity_.intent(getActivity()).objectToReport(userObj).start();
    }

    @OptionsItem(R.id.block_action)
    public void blockAction() {
        Log.d(TAG, "blockAction: ");
        BlockUnBlockUser();
    }

    /**
     * Pushes the gallery for this user in non-personal mode through the navigation from
     * BaseFragment.
     */
    @UiThread
    void goToGallery() {
        mFragmentNavigation.pushFragment(GalleryFragment_.builder().isPersonal(false).userObj(userObj).build());
    }

    /**
     * Does nothing until a user with an id is loaded. It sends a followers analytics event, then
     * pushes a titled container holding a people list with the FOLLOWERS task and this user's id.
     * goToFollowing and goToConnections follow the same pattern with other tasks.
     */
    @UiThread
    void goToFollowers() {

        if (userObj == null || userObj.getId().equals("")) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_FOLLOWERS.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_FOLLOWERS.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        params.putString("targedUserId" ,userObj.getId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_FOLLOWERS.getActionID(), params, getContext());
        BaseContainerFragment containerFragment = new BaseContainerFragment();
        PeopleListFragment_ listFragment = new PeopleListFragment_();

        Bundle bundle = new Bundle();
        bundle.putSerializable("task", PeopleListFragment.Task.FOLLOWERS);
        bundle.putSerializable("user_id", userObj.getId());
        listFragment.setArguments(bundle);

        containerFragment.setChildFragmentAndTitle(listFragment, getString(R.string.followers), true);

        mFragmentNavigation.pushFragment(containerFragment);

    }

    @UiThread
    void goToFollowing() {

        if (userObj == null || userObj.getId().equals("")) {
            return;
        }

        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_FOLLOWING.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_FOLLOWING.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        params.putString("targedUserId" ,userObj.getId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_FOLLOWING.getActionID(), params, getContext());
        BaseContainerFragment containerFragment = new BaseContainerFragment();
        PeopleListFragment_ listFragment = new PeopleListFragment_();

        Bundle bundle = new Bundle();
        bundle.putSerializable("task", PeopleListFragment.Task.FOLLOWING);
        bundle.putSerializable("user_id", userObj.getId());
        listFragment.setArguments(bundle);

        containerFragment.setChildFragmentAndTitle(listFragment, getString(R.string.following), true);

        mFragmentNavigation.pushFragment(containerFragment);

    }

    @UiThread
    void goToConnections() {

        if (userObj == null || userObj.getId().equals("")) {
            return;
        }

        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_CONNECTION_PPL.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_CONNECTION_PPL.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        params.putString("targedUserId" ,userObj.getId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_CONNECTION_PPL.getActionID(), params, getContext());
        BaseContainerFragment containerFragment = new BaseContainerFragment();
        PeopleListFragment_ listFragment = new PeopleListFragment_();

        Bundle bundle = new Bundle();
        bundle.putSerializable("task", PeopleListFragment.Task.CONNECTED);
        bundle.putSerializable("user_id", userObj.getId());
        listFragment.setArguments(bundle);

        containerFragment.setChildFragmentAndTitle(listFragment, getString(R.string.connections), true);

        mFragmentNavigation.pushFragment(containerFragment);
    }

    /**
     * Reloads the tips tab when REFRESH_TIPS is received. No loader is shown here, though the
     * task's onPostExecute still calls hideLoader.
     */
    @Receiver(actions = REFRESH_TIPS)
    public void updateRepliesCount() {
        if (getActivity() == null || !isAdded())
            return;
        downloadUserTips = new DownloadUserTips().execute();
    }

    /**
     * After a tip is deleted, a non-cancelable loader blocks the screen until DownloadUserTips
     * finishes and dismisses it in onPostExecute.
     */
    @Receiver(actions = "com.walif.business.tip.deleted")
    public void refreshReplies() {
        if (getActivity() == null || !isAdded())
            return;
       showLoader();
        downloadUserTips = new DownloadUserTips().execute();
    }


    /**
     * The business list is cleared first because DownloadUserBusinesses appends to it; without the
     * clear, the reloaded businesses would follow the old ones.
     */
    public void onFollowBusiness() {
        if (getActivity() == null || !isAdded())
            return;
        businessTab.clearBusinessList();
        downloadUserBusinesses =new DownloadUserBusinesses().execute();

    }

    @Receiver(actions = UPDATE_GALLERY)
    public void onGalleryUpdate() {
        Log.d(TAG, "@Receiver:UPDATE_GALLERY");
        if (getActivity() == null || !isAdded())
            return;
        // Integer.parseInt throws if the counter text is not a plain integer; the counter is
        // written from getGalleryCount in setupInterfaceComponentVisibility.
        int count = Integer.parseInt(galleryTxt.getText().toString());
        galleryTxt.setText(String.valueOf(count));

    }

    /**
     * Only the in-memory userObj follow flag changes, taken from the boolean extra "data"; no view
     * is refreshed here.
     */
    @Receiver(actions = FOLLOW)
    public void onFollowUser(@Receiver.Extra("data") boolean isFollowed) {
        if (getActivity() == null || !isAdded())
            return;
        userObj.setFollowed(isFollowed);
    }

    /**
     * Toggles the block state based on isBlock. Unblocking calls the service, removes the id and
     * broadcasts. Blocking sends an analytics event, blocks, adds the id, unfollows and
     * broadcasts. Both paths end in blockUnblockUIThread, which persists the list and retitles the
     * menu. Service failures go to ExceptionHandler by exception kind.
     */
    @Click(R.id.btnBlock)
    @Background
    public void BlockUnBlockUser() {

        try {
            if (userObj == null || userObj.getId().equals("")) {
                return;
            }

            if (isBlock)
            {
                try {
                    userService.unblock(userObj.getId());
                    blockedUser.remove(userObj.getId());
                    getContext().sendBroadcast(new Intent("com.walif.action.isBlocked"));
                    blockUnblockUIThread();
                }catch (HiDubaiApiCommonException e) {
                    ExceptionHandler.getInstance().handleException(e);
                } catch (HiDubaiApiSilentException e) {
                    ExceptionHandler.getInstance().handleSilentException(e);
                } catch (Exception e) {
                    ExceptionHandler.getInstance().handleUnknownException(e);
                }
            }else
            {
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_SETTING_INSERT_USER_BLOCKING.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_SETTING_INSERT_USER_BLOCKING.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_SETTING_INSERT_USER_BLOCKING.getActionID(), params, getContext());
                try {
                    userService.block(userObj.getId());
                    // The id is added only after block returns. If any service call throws, the
                    // remaining steps and the UI update are skipped, so the stored list does not
                    // change on a failed call.
                    blockedUser.add(userObj.getId());
                    userService.unFollow(userObj.getId());
                    getContext().sendBroadcast(new Intent("com.walif.action.unfollow.people"));
                    blockUnblockUIThread();
                }catch (HiDubaiApiCommonException e) {
                    ExceptionHandler.getInstance().handleException(e);
                } catch (HiDubaiApiSilentException e) {
                    ExceptionHandler.getInstance().handleSilentException(e);
                } catch (Exception e) {
                    ExceptionHandler.getInstance().handleUnknownException(e);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Creates a new non-cancelable, indeterminate dialog on each call and keeps only the latest in
     * progressDialog, which is the one hideLoader dismisses.
     */
    public void showLoader() {
        if (!isSafe())
            return;
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
    }

    public void hideLoader() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


    /**
     * Runs on the UI thread because it touches the menu. It refreshes the block title and isBlock,
     * then saves blockedUser to preferences so other screens see the change.
     */
    @UiThread
    public void blockUnblockUIThread() {

        if (!isSafe())
            return;
        switchBlockUnblock();
        AppPreferences.setBlockedUserList(blockedUser);
    }


    /**
     * Cancels the tagged background work, interrupting it, and any queued UI-thread calls, so none
     * run after detach. Of the AsyncTasks, only those in RUNNING state are cancelled; one still
     * PENDING is not.
     */
    @Override
    public void onDetach() {

        BackgroundExecutor.cancelAll(cancelGeneralUserPofileTag, true);
        UiThreadExecutor.cancelAll(cancelGeneralUserPofileTag);

        if (downloadUserBusinesses != null && downloadUserBusinesses.getStatus() == AsyncTask.Status.RUNNING) {
            downloadUserBusinesses.cancel(true);
        }

        if (downloadUserTips != null && downloadUserTips.getStatus() == AsyncTask.Status.RUNNING) {
            downloadUserTips.cancel(true);
        }
        super.onDetach();

    }

    /**
     * Supplies the three tabs. FragmentPagerAdapter calls getItem only when a page's fragment is
     * not yet in the child manager, so the downloads started there run when a tab is first
     * created.
     */
    public class SamplePagerAdapter extends FragmentPagerAdapter {

        /**
         * Title order must match the getItem cases; its size, 3, is the page count.
         */
        private final List<String> mTitles = Arrays.asList(getString(R.string.lists), getString(R.string.retails_and_services), getString(R.string.tips));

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

        @Override
        public Fragment getItem(int position) {

            Fragment result = null;
            switch (position) {

                // The lists tab loads its own data from the id given when it was built; only its
                // header is turned off here.
                case 0:
                    listTab.setShowHeader(false);
                    result = listTab;
                    break;
                case 1:
                    // Starting the download before returning the fragment means onPostExecute may
                    // append to a tab that is not yet attached.
                    downloadUserBusinesses = new DownloadUserBusinesses().execute();
                    businessTab.setUserProfileLayout(true);
                    result = businessTab;
                    break;

                // The tips tab is filled only by DownloadUserTips results passed to appendDataSet.
                case 2:
                    downloadUserTips = new DownloadUserTips().execute();
                    result = tipsTab;
                    break;
            }

            return result;
        }

    }


    /**
     * Fetches the user's reviews as Tip objects. Each kind of failure goes to its own
     * ExceptionHandler method and leaves the result null. A missing user id or a null response
     * also yields null, and onPostExecute passes that null to appendDataSet.
     */
    private class DownloadUserTips extends AsyncTask<Void, Void, List<Tip>> {
        @Override
        protected List<Tip> doInBackground(Void... params) {

            List<Tip> tips = null;
            try {
                if (userObj != null && !userObj.getId().equals("")) {
                    GenericReviewsResponse response = tipsService.getUserReviews(userObj.getId());

                    if (response != null) {
                        // getEmbedded is dereferenced directly; if it throws, the general
                        // Exception branch reports it and tips stays null.
                        tips = Tip.fromDTOs(response.getEmbedded().getReviews());
                    }

                }
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);

            }
            return tips;
        }

        @Override
        protected void onPostExecute(List<Tip> result) {
            super.onPostExecute(result);
            tipsTab.appendDataSet(result);
            hideLoader();
        }
    }



    /**
     * Fetches the businesses the user follows. Any exception goes to ExceptionHandler and gives a
     * null result, which is not appended. onPostExecute then calls noMoreData, so the tab treats
     * this one call as the whole list.
     */
    private class DownloadUserBusinesses extends AsyncTask<Void, Void, List<Business>> {
        @Override
        protected List<Business> doInBackground(Void... params) {

            List<Business> businesses = null;
            try {
                if (userObj != null && !userObj.getId().equals("")) {
                    LocalBusinessUserFollowingResponse response = businessService.getUserBusinesses(userObj.getId());

                    if (response != null)
                    {
                        businesses = Business.fromDTOs(response.getEmbedded().getLocalBusinesses());
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
                if (e instanceof HiDubaiApiCommonException) {
                    ExceptionHandler.getInstance().handleException((HiDubaiApiCommonException) e);
                } else if (e instanceof HiDubaiApiSilentException) {
                    ExceptionHandler.getInstance().handleSilentException((HiDubaiApiSilentException) e);
                } else {
                    ExceptionHandler.getInstance().handleUnknownException(e);
                }
            }
            return businesses;
        }

        @Override
        protected void onPostExecute(List<Business> result) {
            super.onPostExecute(result);
            if (result != null)
                businessTab.appendTolist(result,true);
            businessTab.noMoreData();
        }
    }

    /**
     * Set by whoever opens this screen, before the profile loads; setPager forwards it to the
     * header pager only when the profile is not the logged-in user's own.
     */
    private boolean autoFollowActionFromSignup = false;

    public boolean isAutoFollowActionFromSignup() {
        return autoFollowActionFromSignup;
    }

    public void setAutoFollowActionFromSignup(boolean autoFollowActionFromSignup) {
        this.autoFollowActionFromSignup = autoFollowActionFromSignup;
    }
}
