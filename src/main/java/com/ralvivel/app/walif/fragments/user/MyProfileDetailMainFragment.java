/*
 * Shows the signed-in user's own profile screen. initUI opens a blocking progress dialog and
 * starts getProfileInBackground; on success the result is converted to a User and
 * completeUpdateUser runs on the UI thread, reaching setupUserObj and then setupMainScrollView.
 * That last step fills the header counts and cover, wires the fading toolbar, and builds a six-tab
 * pager. It also starts three AsyncTasks whose onPostExecute pushes lists into the tab fragments
 * held in fields. The public refresh and on* methods rerun one download or adjust a count in
 * place, and onDetach cancels whatever work is still tracked.
 */
package com.ralvivel.app.walif.fragments.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.lujun.androidtagview.TagContainerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.SettingsActivity_;
import com.ralvivel.app.walif.aws.model.GamificationPointTotalResource;
import com.ralvivel.app.walif.aws.model.GenericReviewsResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessMeFollowingResponse;
import com.ralvivel.app.walif.aws.model.PersonalUserProfileDetailedResource;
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
import com.ralvivel.app.walif.fragments.user.tabs.PointsListFragment_;
import com.ralvivel.app.walif.fragments.user.tabs.TipsListFragment_;
import com.ralvivel.app.walif.fragments.user.tabs.rewards.RewardsFragment_;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.Points;
import com.ralvivel.app.walif.model.ProfileListContainer;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.InterestsService;
import com.ralvivel.app.walif.services.PointService;
import com.ralvivel.app.walif.services.TipsService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ErrorMessage;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

@EFragment(R.layout.fragment_my_profile_detail)
public class MyProfileDetailMainFragment extends BaseFragment {

    public static final String TAG = "MyProfileDetailMainFrag";
    public static final String EDIT_TIPS_KEY = "com.walif.action.edit.tips";
    public static final String REMOVE_TIPS_KEY = "com.walif.action.remove.tips";
    public static final String FOLLOW_PEOPLE = "com.walif.action.follow.people";
    public static final String UNFOLLOW_PEOPLE = "com.walif.action.unfollow.people";
    public static final String REFRESH_USER = "com.walif.action.refresh.user";
    public boolean isCurrentlyRefreshingList = false;
    /**
     * Scroll offset in pixels at which the fake bar and title become fully opaque. Below it the
     * alpha is scrollY / 2, so 510 / 2 = 255, exactly the maximum alpha, and the fade meets the
     * clamp with no jump.
     */
    private static final int TOOLBAR_VISIBILITY_BREAK_POINT = 510;

    @ViewById
    TagContainerLayout tagContainerLayout;

    @ViewById
    ViewPager pager;

    @ViewById
    ImageView profile_cover;

    @ViewById
    TabLayout tabs;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView numGalleryTV;

    /**
     * Image drawn behind the toolbar; its alpha follows the scroll position, so the bar looks
     * transparent over the cover and fills in as the user scrolls.
     */
    @ViewById
    ImageView fakeBar;

    @ViewById
    TextView numFollowersTV;

    @ViewById
    TextView numFollowingTV;

    @ViewById
    CustomNestedScrollView nestedScrollView;

    @Bean
    InterestsService interestsService;

    @Bean
    UserService userService;

    @Bean
    BusinessService businessService;

    @Bean
    PointService pointService;

    @Bean
    TipsService tipsService;

    /**
     * Tab fragments are recreated on every pass through setupMainScrollView. The pager adapter
     * returns these fields by position, and the download tasks push their results into whichever
     * instance the field holds when they finish.
     */
    ListsListFragment_ listTab;

    ListsListFragment_ savedListTab;

    BusinessListFragment_ businessTab;

    TipsListFragment_ tipsTab;

    PointsListFragment_ pointsListFragment;

    RewardsFragment_ rewardsFragment;

    /**
     * Read only by onCreateOptionsMenu to decide whether the settings menu is shown.
     */
    @FragmentArg("profileList")
    ProfileListContainer profileList;

    /**
     * Task references are kept so onDetach can cancel them; each refresh replaces the reference
     * with the newest task.
     */
    private SamplePagerAdapter mAdapter;
    private AsyncTask<Void, Void, List<Business>> downloadBusiness;
    private AsyncTask downloadTips;
    private AsyncTask downloadPoints;

    /**
     * Holds only the most recently created dialog, because showProgressDialog makes a new one on
     * every call; every dismissal path goes through this field.
     */
    ProgressDialog progressDialog;

    int walifGreen;
    /**
     * Written on the background thread in getProfileInBackground and read by the UI methods. It is
     * null until the first profile load succeeds, and it is passed to the gallery and settings
     * screens.
     */
    User userObj;

    private static final String cancelMyProfileDetailTag = "cancelMyProfileDetailTag";

    /**
     * Runs once the views are bound. The dialog is requested first so it covers the whole load,
     * and the scroll view is made visible before the fetch is started. The toolbar is set up
     * independently of the profile result.
     */
    @AfterViews
    void initUI() {
        showProgressDialog();
        nestedScrollView.setVisibility(View.VISIBLE);
        getProfileInBackground();
        setUpToolBar();
    }

    @Override
    public void onDetach() {
        // Cancels queued UI-thread and background work registered under this id; the true flag
        // lets a running background job be interrupted.
        UiThreadExecutor.cancelAll(cancelMyProfileDetailTag);
        BackgroundExecutor.cancelAll(cancelMyProfileDetailTag, true);

        // Only tasks in the RUNNING state are cancelled; a task that has finished or not yet
        // started is left as it is.
        if (downloadBusiness != null && downloadBusiness.getStatus() == AsyncTask.Status.RUNNING) {
            downloadBusiness.cancel(true);
        }

        if(downloadPoints != null && downloadPoints.getStatus() == AsyncTask.Status.RUNNING) {
            downloadPoints.cancel(true);
        }

        if(downloadTips != null && downloadTips.getStatus() == AsyncTask.Status.RUNNING) {
            downloadTips.cancel(true);
        }

        super.onDetach();
    }

    /**
     * Installs the toolbar as the activity's action bar and enables this fragment's menu. It
     * starts the fake bar at alpha 0 so the cover shows through, and brings the toolbar to the
     * front so it draws above the scrolling content. It does nothing when the toolbar view is not
     * bound.
     */
    private void setUpToolBar() {
        if(toolbar != null) {
            // Set the Toolbar to act as the ActionBar for this Activity window.
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            setHasOptionsMenu(true);

            fakeBar.setImageAlpha(0);
            toolbar.bringToFront();
        }
    }


    /**
     * The activity holds a single support action bar. When this fragment is shown again, its
     * toolbar is reinstalled and its menu re-enabled.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            setUpToolBar();
        }
    }

    /**
     * Runs off the UI thread. API errors and silent errors are reported, close the dialog and
     * return at once. Any other exception is reported and falls through with a null resource,
     * which then takes the error-toast branch below.
     */
    @Background
    public void getProfileInBackground() {
        PersonalUserProfileDetailedResource detailedResource = null;
        try {
            detailedResource = userService.getMyInformations();
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
            dismissProgressDialog();
            return;
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
            dismissProgressDialog();
            return;
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        // On success the user is stored in userService before completeUpdateUser, so other code
        // that reads the service sees the new data by the time the UI refreshes.
        if (detailedResource != null) {
            userObj = User.fromDTODetail(detailedResource);
            userService.setUser(userObj);

            completeUpdateUser();
        } else {
            dismissProgressDialog();

            // getString needs an attached context, so the toast is skipped if the fragment has
            // already left its activity.
            if (isAdded())
                showErrorToast(getString(R.string.error_login));
        }
    }

    @UiThread
    public void showErrorToast(String s) {

        // Returns without showing anything when isSafe() reports false, since a toast needs a
        // usable context.
        if(!isSafe())
            return;

        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
    }

    @UiThread
    public void showProgressDialog() {

        if(!isSafe())
            return;

        Log.d(TAG, "showProgressDialog");
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        // The dialog cannot be dismissed with back; it closes only through dismissProgressDialog,
        // walifErrorMessage or completeUpdateUser.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
    }

    @UiThread
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens the gallery in personal mode for the current userObj, which is still null if the
     * profile has not loaded yet.
     */
    @Click(R.id.galleryLayout)
    void goToGallery() {
        mFragmentNavigation.pushFragment(
                GalleryFragment_
                        .builder()
                        .isPersonal(true)
                        .userObj(userObj)
                        .build());
    }

    /**
     * Logs a followers-view event, then wraps a people list set to the FOLLOWERS task in a
     * container that carries the title and pushes it. goToFollowing below does the same with
     * FOLLOWING.
     */
    @Click(R.id.followersTV)
    void goToFollowers() {

        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_FOLLOWERS.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_FOLLOWERS.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());

        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_FOLLOWERS.getActionID(), params, getContext());

        BaseContainerFragment container = new BaseContainerFragment();
        PeopleListFragment_ peopleListFragment = new PeopleListFragment_();
        Bundle arg = new Bundle();
        arg.putSerializable("task", PeopleListFragment.Task.FOLLOWERS);
        peopleListFragment.setArguments(arg);
        container.setChildFragmentAndTitle(peopleListFragment, getString(R.string.followers), true);
        mFragmentNavigation.pushFragment(container);
    }

    @Click(R.id.followingTV)
    void goToFollowing() {

        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_FOLLOWING.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_FOLLOWING.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());

        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_FOLLOWING.getActionID(), params, getContext());

        BaseContainerFragment container = new BaseContainerFragment();
        PeopleListFragment_ peopleListFragment = new PeopleListFragment_();
        Bundle arg = new Bundle();
        arg.putSerializable("task", PeopleListFragment.Task.FOLLOWING);
        peopleListFragment.setArguments(arg);
        container.setChildFragmentAndTitle(peopleListFragment, getString(R.string.following), true);
        mFragmentNavigation.pushFragment(container);
    }

    /**
     * Shows the login dialog, but only while isSafe() allows UI work.
     */
    public void HTTPException() {
        if(!isSafe())
            return;

        WalifUtils.showLoginDialog(getContext());
    }

    /**
     * Lets the base class report the error, then closes the progress dialog so it does not stay on
     * screen after a failed request.
     */
    @UiThread
    @Override
    public void walifErrorMessage(ErrorMessage errorMessage) {
        super.walifErrorMessage(errorMessage);

        if(progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * UI-thread end of a successful profile load. It fills the screen, then passes the user's
     * interest ids to interestsService, and only then closes the dialog.
     */
    @UiThread
    public void completeUpdateUser() {
        setupUserObj();
        interestsService.setInterestsIDs(userObj.getInterestsIds());

        if(progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Proceeds only when there is a user with a non-empty id and the view hierarchy is bound;
     * numGalleryTV stands in for the whole layout. Otherwise it leaves the screen untouched.
     */
    public void setupUserObj() {

        if ((userObj != null) && !userObj.getId().equals("") && numGalleryTV != null) {

            setupMainScrollView();

            numGalleryTV.setText(WalifUtils.formatNumber(userObj.getGalleryCount()));
            numFollowersTV.setText(WalifUtils.formatNumber(userObj.getFollowers()));
            numFollowingTV.setText(WalifUtils.formatNumber(userObj.getFollowing()));

            // The header pager is a child fragment placed in the layout under R.id.pagerFragment;
            // the cast expects it to be a UserHeaderPagerFragment_.
            UserHeaderPagerFragment_ userHeaderPagerFragment =
                    (UserHeaderPagerFragment_) getChildFragmentManager().findFragmentById(R.id.pagerFragment);

            userHeaderPagerFragment.setMyProfile(true);
            userHeaderPagerFragment.setUserObj(userObj);

            // Loads the hero image resized to the ImageView's current size and centre-cropped.
            // When there is no URL or it is empty, the bundled sample cover is set as the
            // background instead.
            if(userObj.getHeroUrl() != null && !userObj.getHeroUrl().isEmpty()) {
                Glide.with(getActivity())
                        .asDrawable()
                        .load(userObj.getHeroUrl())
                        .apply(new RequestOptions().override(
                                            profile_cover.getWidth(),
                                            profile_cover.getHeight())
                                            .centerCrop()
                                         )
                        .into(profile_cover);
            } else {
                profile_cover.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.profile_cover_sample, null));
            }
        }
    }

    /**
     * Sizes the pager to the scroll view's visible area minus the tab strip and fake bar. For
     * example, with bounds.bottom 1800, tabs 144 and fakeBar 168, the height is 1800 - 312 = 1488.
     * bounds.bottom is the scroll offset plus the view height, so at scroll 0 it equals the
     * visible height.
     */
    private void setUpViewPagerHeight() {
        Rect bounds = new Rect();
        nestedScrollView.getDrawingRect(bounds);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pager.getLayoutParams();
        int tabLayoutHeight = tabs.getHeight();
        int fakeBarHeight = fakeBar.getHeight();
        layoutParams.height = bounds.bottom - (tabLayoutHeight + fakeBarHeight);
    }

    /**
     * Runs on every successful profile load. It sets up the toolbar and title, the scroll fade,
     * the pager height, the analytics listener and the tabs, and then creates fresh tab fragments
     * and downloads. The adapter is attached last, after all six fragment fields are set.
     */
    public void setupMainScrollView() {

        if(getActivity() == null)
            return;

        // The action bar is taken only while this fragment is visible; the menu flag and fake bar
        // reset apply either way.
        if(isSafe() && !isHidden())
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);

        fakeBar.setImageAlpha(0);

        // The title view may not be found; both this block and the scroll listener check for null
        // before touching it.
        final TextView titleTV = WalifUtils.getActionBarTitleView(toolbar);
        if (titleTV != null) {
            // The title starts fully transparent so only the cover shows at scroll 0; the scroll
            // listener fades it in with the fake bar.
            titleTV.setTextColor(Color.TRANSPARENT);
            titleTV.setText(userObj.getFullname());
        }

        nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Uses the view's own getScrollY rather than the callback argument. Integer division sets
        // the alpha: scrollY 301 gives 150. At 510 it reaches 255, and any offset past that is
        // clamped to opaque white.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (nestedScrollView != null) {
                scrollY = nestedScrollView.getScrollY();
                if (scrollY <= TOOLBAR_VISIBILITY_BREAK_POINT) {
                    fakeBar.setImageAlpha(Math.abs(scrollY / 2));
                    if (titleTV != null) {
                        titleTV.setTextColor(Color.argb(Math.abs(scrollY / 2), 255, 255, 255));
                    }
                } else {
                    fakeBar.setImageAlpha(255);
                    if (titleTV != null) {
                        titleTV.setTextColor(Color.argb(255, 255, 255, 255));
                    }
                }
            }
        });

        setUpViewPagerHeight();

        // With six pages, a limit of 5 keeps every page alive: from position 0 the retained range
        // reaches position 5.
        pager.setOffscreenPageLimit(5);

        //region viewPager event passing
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Bundle params;

                // Each position sends one analytics event, in the same order the adapter returns
                // tabs: my lists, saved lists, businesses, tips, points, rewards.
                switch (position) {
                	case 0:
                        params = new Bundle();
                        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_LISTS.getActionID());
                        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_LISTS.getCategoryID());
                        params.putString("user_id", AppPreferences.getLoggedUserId());

                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_LISTS.getActionID(), params, getContext());
                		break;
                    case 1:
                        params = new Bundle();
                        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_SAVED_LISTS.getActionID());
                        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_SAVED_LISTS.getCategoryID());
                        params.putString("user_id", AppPreferences.getLoggedUserId());

                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_SAVED_LISTS.getActionID(), params, getContext());
                		break;
                	case 2:
                        params = new Bundle();
                        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_FOLLOWING_BUSINESSES.getActionID());
                        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_FOLLOWING_BUSINESSES.getCategoryID());
                        params.putString("user_id", AppPreferences.getLoggedUserId());

                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_FOLLOWING_BUSINESSES.getActionID(), params, getContext());
                		break;
                    case 3:
                        params = new Bundle();
                        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_ACTIVITY.getActionID());
                        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_ACTIVITY.getCategoryID());
                        params.putString("user_id", AppPreferences.getLoggedUserId());

                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_ACTIVITY.getActionID(), params, getContext());
                        break;
                    case 4:
                        params = new Bundle();
                        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_POINTS.getActionID());
                        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_POINTS.getCategoryID());
                        params.putString("user_id", AppPreferences.getLoggedUserId());

                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_POINTS.getActionID(), params, getContext());
                        break;
                    case 5:
                        params = new Bundle();
                        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_REWARDS.getActionID());
                        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_REWARDS.getCategoryID());
                        params.putString("user_id", AppPreferences.getLoggedUserId());

                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_REWARDS.getActionID(), params, getContext());
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //endregion


        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager is called before an adapter exists. TabLayout then listens for the
        // adapter change and builds the tabs when setAdapter runs below.
        tabs.setupWithViewPager(pager);

        // My-lists tab with no business id; its header is hidden because the profile header
        // already sits above the pager.
        listTab = (ListsListFragment_) ListsListFragment_.builder()
                            .businessID(null)
                            .taskToRun(ListsListFragment.ListTask.MY_LISTS)
                            .build();
        listTab.setShowHeader(false);
        savedListTab = (ListsListFragment_) ListsListFragment_.builder()
                .businessID(null)
                .taskToRun(ListsListFragment.ListTask.SAVED_LISTS)
                .build();
        savedListTab.setShowHeader(false);
        savedListTab.setMyProfile(true);
        // The fragment is created before its download starts, so onPostExecute always finds a
        // target in businessTab.
        businessTab = new BusinessListFragment_();
        downloadBusiness = new DownloadMyBusiness().execute();

        tipsTab = new TipsListFragment_();
        downloadTips = new DownloadMyTips().execute();
        // These setters run before the tasks' onPostExecute can. Both run on the main thread, and
        // this method has not returned yet.
        tipsTab.setMyTips(true);
        businessTab.setMyProfileLayout(true);

        pointsListFragment = new PointsListFragment_();
        downloadPoints = new DownloadMyPoints().execute();

        rewardsFragment = new RewardsFragment_();

        // A new adapter on the child fragment manager is built on each run, so the pager shows the
        // fragments just created above.
        mAdapter = new SamplePagerAdapter(getChildFragmentManager());
        pager.setAdapter(mAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The settings menu is inflated only when profileList holds at most one detailed resource.
        if(profileList.getDetailedResources().size() <= 1)
            inflater.inflate(R.menu.menu_my_profile, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The settings item opens the settings activity with the current user as the "User" extra and
     * reports the event as handled. Any other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id) {
            case R.id.action_settings:
                Log.d("Menu", "Settings pressed");

                Intent intent = new Intent(getActivity(), SettingsActivity_.class);
                intent.putExtra("User", userObj);
                startActivity(intent);
                return true;
            default:
                break;
        }

        return false;
    }

    
    /**
     * Serves the six tab fragments prepared in setupMainScrollView. The title list fixes the page
     * count at six and gives each tab its label. getItem maps positions 0 to 5 onto the fragment
     * fields and returns null for anything else.
     */
    @SuppressWarnings("unchecked")
    public class SamplePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The titles are resolved through the outer fragment's getString when the adapter is
         * constructed, so the fragment must be attached at that moment.
         */
        private final List<String> mTitles =
                Arrays.asList(
                getString(R.string.my_lists),
                getString(R.string.saved_lists),
                getString(R.string.retails_and_services),
                getString(R.string.tips),
                getString(R.string.points),
                getString(R.string.rewards)
                );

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
        	
            switch (position) {
            	case 0:
                    return listTab;
                case 1:
                    return savedListTab;
                case 2:
                    return businessTab;
                case 3:
                	return tipsTab;
                case 4:
                    return pointsListFragment;
                case 5:
                    return rewardsFragment;
            }

            return null;
        }
    }

    /**
     * Fetches the businesses the user follows. It returns the converted list when the response and
     * its nested list are all present, and an empty list otherwise, including after any reported
     * exception.
     */
    private class DownloadMyBusiness extends AsyncTask<Void, Void,
            List<Business>> {
        @Override
        protected List<Business> doInBackground(Void... voids) {

            List<Business> mLocalBusinesses = new ArrayList<>();

            try {
                LocalBusinessMeFollowingResponse followResponse = businessService.getMyBusinesses();
                if(followResponse != null && followResponse.getEmbedded() != null && followResponse.getEmbedded().getLocalBusinesses() != null)
                    return Business.fromDTOs(followResponse.getEmbedded().getLocalBusinesses());
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }

            return mLocalBusinesses;
        }

        @Override
        protected void onPostExecute(List<Business> resourceList) {
            super.onPostExecute(resourceList);

            if(businessTab != null) {
                // The whole result is appended in one call and the tab is told there is no more
                // data, so this list loads as a single page with no further paging.
                businessTab.appendTolist(resourceList, true);
                businessTab.noMoreData();
            }

        }
    }


    /**
     * Fetches the user's own reviews as tips. It returns an empty list when the response or its
     * nested list is missing or the call fails.
     */
    private class DownloadMyTips extends AsyncTask<Void, Void, List<Tip>> {

        @Override
        protected List<Tip> doInBackground(Void... voids) {

            List<Tip> mTipsToDownload = new ArrayList<>();

            try {
                GenericReviewsResponse tipsListResource = tipsService.getMyReviews();
                if(tipsListResource != null && tipsListResource.getEmbedded() != null
                        && tipsListResource.getEmbedded().getReviews() != null) {
                    mTipsToDownload = Tip.fromDTOs(tipsListResource.getEmbedded().getReviews());
                }
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }

            return mTipsToDownload;
        }

        @Override
        protected void onPostExecute(List<Tip> resourceList) {
            super.onPostExecute(resourceList);

            // The tips are appended to the current tipsTab. Callers clear the tab before starting
            // this task, so the list is replaced rather than duplicated.
            if(tipsTab != null && resourceList != null) {
                tipsTab.appendDataSet(resourceList);

                // Logs text and image count only for tips that have both, as a debug trace of what
                // was loaded.
                for (Tip tip: resourceList) {

                    if(tip.getImages() != null && !tip.getImages().isEmpty() && tip.getReviewText() != null)
                        Log.d(TAG, "Tip.txt = " + tip.getReviewText() + "; " +
                                "img.size = " + tip.getImages().size());
                }
            }
        }
    }

    /**
     * Makes two independent requests: the total score, then the first page of the points report. A
     * failure in the first leaves totalScore at 0 but still attempts the second.
     */
    private class DownloadMyPoints extends AsyncTask<Void, Void, List<Points>> {
        private int totalScore = 0;

        @Override
        protected List<Points> doInBackground(Void... voids) {

            try {
                GamificationPointTotalResource gTotalPointsResource = pointService.getMyTotalPoints();
                // A null total gives 0 for display but is not saved, so the stored points keep
                // their last known value.
                totalScore = (gTotalPointsResource.getTotal() != null) ? gTotalPointsResource.getTotal().intValue() : 0;

                if(gTotalPointsResource.getTotal() != null)
                    AppPreferences.savePoints(totalScore);
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }

            List<Points> resourceList = new ArrayList<>();
            try {
                // Requests report page 0 only. Any failure or missing link in the chain is
                // reported, and the empty list is returned.
                resourceList = Points.fromDTOs(pointService.getMyReportPoints(0).getEmbedded().getPoints());
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }

            return resourceList;
        }

        @Override
        protected void onPostExecute(List<Points> resourceList) {
            super.onPostExecute(resourceList);

            if(pointsListFragment != null) {
                // The total is set before the entries are appended; both come from this task
                // instance, since totalScore is a per-task field.
                pointsListFragment.updateTotalScore(totalScore);
                pointsListFragment.appendMDataset(resourceList);
            }
        }
    }

    /**
     * Full reload: clears the navigation stack and scrolls to the top, then refetches the profile.
     * That rebuilds the tabs and restarts all three downloads through setupMainScrollView.
     */
    @UiThread
    public void refreshFragment() {

        if(getActivity() == null || !isAdded())
            return;

        Log.d(TAG, "refreshFragment");

        mFragmentNavigation.clearStack();
        nestedScrollView.scrollTo(0, 0);
        getProfileInBackground();
    }

    public void refreshLists() {
        if (getActivity() == null || !isAdded())
            return;

        Log.d(TAG, "refresh Lists");

        // Reruns only the my-lists tab's own setup; the other tabs keep their data.
        if (listTab != null) {
            listTab.initUI();
        }
    }

    public void refreshPoints() {
        if (getActivity() == null || !isAdded())
            return;

        Log.d(TAG, "refresh Points");

        // Starts a new points download; the earlier task reference is replaced, so onDetach tracks
        // only this one.
        downloadPoints = new DownloadMyPoints().execute();
    }

    @UiThread
    public void onAddTip() {

        if(getActivity() == null || !isAdded())
            return;

        Log.d(TAG, "refresh onAddTip");

        // Clears the tips tab before refetching, because DownloadMyTips appends. onRemoveTip and
        // onEditTip below follow the same clear-then-reload steps.
        if(tipsTab != null)
            tipsTab.clearList();

        downloadTips = new DownloadMyTips().execute();
    }

    @UiThread
    public void onRemoveTip() {

        if(getActivity() == null || !isAdded())
            return;


        Log.d(TAG, "refresh onRemoveTip");

        if(tipsTab != null)
            tipsTab.clearList();

        downloadTips = new DownloadMyTips().execute();
    }

    @UiThread
    public void onEditTip() {

        if(getActivity() == null || !isAdded())
            return;

        Log.d(TAG, "refresh onEditTip");

        if(tipsTab != null)
            tipsTab.clearList();

        downloadTips = new DownloadMyTips().execute();
    }

    @UiThread
    public void refreshUser() {
        if(getActivity() == null || !isAdded())
            return;

        Log.d(TAG, "refresh user");

        getProfileInBackground();
    }

    @UiThread
    public void onFollowBusiness() {
        if(getActivity() == null || !isAdded())
            return;

        Log.d(TAG, "refresh onFollowBusiness");

        // Empties the business list before refetching, because DownloadMyBusiness appends. The
        // download starts even when businessTab is null, and onPostExecute checks for that case.
        if(businessTab != null)
            businessTab.clearBusinessList();
        
            downloadBusiness = new DownloadMyBusiness().execute();
    }

    @UiThread
    public void onUnfollowPeople() {
        if(getActivity() == null || !isAdded() || userObj == null)
            return;

        Log.d(TAG, "refresh onUnFollowPeople");

        // Adjusts the following count locally by one instead of reloading the profile; for
        // example, 12 becomes 11 and the label is reformatted.
        userObj.setFollowing(userObj.getFollowing() - 1);
        numFollowingTV.setText(WalifUtils.formatNumber(userObj.getFollowing()));
    }

    @UiThread
    public void onFollowPeople() {
        if(getActivity() == null || !isAdded() || userObj == null)
            return;

        Log.d(TAG, "refresh onFollowPeople");

        // Increments the following count in place, for example 12 to 13, refreshes the label, and
        // then logs a follow event.
        userObj.setFollowing(userObj.getFollowing() + 1);

        numFollowingTV.setText(WalifUtils.formatNumber(userObj.getFollowing()));

        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_USER_FOLLOW.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_USER_FOLLOW.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());

        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_USER_FOLLOW.getActionID(), params, getContext());
    }

}
