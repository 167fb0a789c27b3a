/*
 * Shows the settings screen for a claimed business as a toolbar plus six swipeable tabs: general,
 * attributes, notifications, media, analytics and transactions. A caller first hands in a Business
 * with setBusinessObject. initUI then shows a loading dialog, and getProfileInBackground fetches
 * the user's own profile and the business's detailed settings. It rebuilds the Business from that
 * data and calls completeUpdateUser, which builds every tab fragment and wires them to the pager.
 * The business and the tab fragments are shared fields, so the adapter and the page listener read
 * whatever the last load left there; refreshFragment, refreshUser and refreshLists rerun parts of
 * this path, and onDetach cancels pending tasks.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.lujun.androidtagview.TagContainerLayout;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.activities.SettingsActivity_;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedSettingsResource;
import com.ralvivel.app.walif.aws.model.PersonalUserProfileDetailedResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.ExtendedMaterialTabs;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.business.BusinessAnalyticsFragment;
import com.ralvivel.app.walif.fragments.business.BusinessAnalyticsFragment_;
import com.ralvivel.app.walif.fragments.business.BusinessMediaFragment;
import com.ralvivel.app.walif.fragments.business.BusinessMediaFragment_;
import com.ralvivel.app.walif.fragments.business.DedTransactionsFragment_;
import com.ralvivel.app.walif.fragments.listing.ListsListFragment;
import com.ralvivel.app.walif.fragments.listing.ListsListFragment_;
import com.ralvivel.app.walif.fragments.main_tabs.NotificationsFragment;
import com.ralvivel.app.walif.fragments.main_tabs.NotificationsFragment_;
import com.ralvivel.app.walif.model.Business;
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
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class ClaimedBusinessSettingsFragment extends BaseFragment {

    private static final int TOOLBAR_VISIBILITY_BREAK_POINT = 510;
    /**
     * Key under which this fragment's background and UI-thread tasks are grouped. onDetach cancels
     * everything registered with it, so a task is only stopped if it uses this exact string.
     */
    public static final String CANCELCLAIMEDBUSINESSSETTINGSFRAGMENT = "CANCELCLAIMEDBUSINESSSETTINGSFRAGMENT";


    public static final String TAG = "ClaimedBusinessMainFrag";
    public static final String REFRESH_USER= "com.walif.action.refresh.user";

    public boolean isCurrentlyRefreshingList;
    /**
     * Holds the latest settings returned for the business. It is null after construction and is
     * overwritten on each fetch before being converted into business.
     */
    LocalBusinessDetailedSettingsResource businessDetailedSettingsResource;

    int walifGreen;

    User user;
    /**
     * The business being edited, which must be set through setBusinessObject before initUI.
     * Otherwise the load ends with an error toast and the screen pops back. After a successful
     * load it is replaced by the object built from the fetched settings.
     */
    Business business;
    /**
     * Only created when the fragment is visible at the moment showProgressDialog runs, so every
     * dismissal checks it for null first.
     */
    ProgressDialog progressDialog;

    ViewPager pager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Built together with the other tabs but never returned by the pager adapter. refreshLists
     * calls into it, so it stays null until setupMainScrollView has run once.
     */
    ListsListFragment_ listTab;
    BusinessAnalyticsFragment analyticsTab;
    DedTransactionsFragment_ dedTransactionsTab;
    GeneralFragment generalTab;
    AttributesFragment attributesFragment;
    NotificationsFragment notificationsTab;
    BusinessMediaFragment mediaTab;
    TipsService tipsService;
    UserService userService;
    PointService pointService;
    AvailableSoonFragment dealsTab;
    BusinessService businessService;

    Toolbar toolbar;
    ExtendedMaterialTabs tabs;
    InterestsService interestsService;
    ImageView fakeBar;
    TagContainerLayout tagContainerLayout;

    public ClaimedBusinessSettingsFragment() {
        this.isCurrentlyRefreshingList = false;
        businessDetailedSettingsResource= null;
    }

    /**
     * Starts the first load. The dialog is shown before the fetch so that it covers the whole
     * call, and the title set here is set again once the tabs are built.
     */
    void initUI() {
        showProgressDialog();
        toolbar.setTag(0);
        toolbar.setTitle(R.string.settings);
        getProfileInBackground();

    }


    public void setBusinessObject(Business business) {
        this.business= business;
    }

    /**
     * Loads the profile and the business settings and, on success, rebuilds the screen. Common and
     * silent API errors go to ExceptionHandler, close the dialog and return. Any other exception is passed
     * to the handler and then falls through to the null check below.
     */
    public void getProfileInBackground() {
        if (business != null) {
            PersonalUserProfileDetailedResource personalUserProfileDetailedResource = null;
            try {
                personalUserProfileDetailedResource = userService.getMyInformations();
                // The business is looked up by its friendly URL name, not by its id.
                businessDetailedSettingsResource = businessService.getBusinessInfo(business.getFriendlyUrlName());
            } catch (HiDubaiApiCommonException apiException) {
                ExceptionHandler.getInstance().handleException(apiException);
                dismissProgressDialog();
                return;
            }
            catch (HiDubaiApiSilentException ex) {
                ExceptionHandler.getInstance().handleSilentException(ex);
                dismissProgressDialog();
                return;
            }
            catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }
            // If either result is null, nothing is rebuilt: the dialog closes and a generic error
            // toast appears, but the screen stays open, unlike the missing-business branch below.
            if ((personalUserProfileDetailedResource != null) && (businessDetailedSettingsResource != null)) {
                Bundle params= new Bundle();
                // The event send has its own try block, so a missing English name or a failed send
                // never stops the screen update that follows.
                try {
                    params.putString("event_name", "business_settings_screen");
                    params.putString("businessName", businessDetailedSettingsResource.getBusinessName().getEn());
                    GTMWEUtils.sendEventToGTM("business_settings_screen", params,getContext());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // The fetched settings replace the passed-in business, so every tab built next
                // uses server data.
                business = Business.fromDTO(businessDetailedSettingsResource);
                completeUpdateUser();
                dismissProgressDialog();
            } else {
                dismissProgressDialog();
                showErrorToast(getString(R.string.something_went_wrong));
            }
        } else {
            dismissProgressDialog();
            showErrorToast(getString(R.string.something_went_wrong));
            // With no business there is nothing to show, so the screen is also popped.
            goBack();

        }
    }

    /**
     * Pops only when the host is MainActivity; with any other host, or none, it does nothing.
     */
    public void goBack() {
        if (getActivity() != null) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity)getActivity()).mNavController.pop();
            }
        }
    }

    /**
     * Drops the message when the fragment is not visible, so a load that finishes after the screen
     * is hidden shows nothing.
     */
    public void showErrorToast(String msg) {
        if (!isVisible())
            return;
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        if (!isVisible())
            return;
        Log.d(TAG, "showProgressDialog");

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Offers the login dialog, but only while the fragment is visible.
     */
    public void HTTPException() {
        if (!isVisible())
            return;
        WalifUtils.showLoginDialog(getContext());
    }

    @Override
    public void walifErrorMessage(ErrorMessage msg) {
        super.walifErrorMessage(msg);
        //fixing progress continuing to show if something goes wrong
        if (progressDialog != null)
            progressDialog.dismiss();
    }


    /**
     * On a refresh the general tab already exists, so the new business is pushed into it before
     * the tabs are rebuilt. It also dismisses the dialog itself, so callers besides
     * getProfileInBackground clear it too.
     */
    public void completeUpdateUser(){
        if(generalTab!=null && business!=null)
            generalTab.setBusiness(business);

        setupUserObj();

        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private void setupUserObj() {


        setupMainScrollView();
    }


    /**
     * Builds fresh instances of every tab fragment from business and installs a new adapter, on
     * every successful load and not only the first. It needs an attached, visible fragment;
     * otherwise it returns early and the pager keeps its previous adapter, or none.
     */
    private void setupMainScrollView() {
        if (getActivity() == null) return;
        if (!isVisible())
            return;
        ((AppCompatActivity) getActivity()).setSupportActionBar(
                toolbar);
        // Needed so the toolbar, now acting as the action bar, delivers item clicks to
        // onOptionsItemSelected here.
        setHasOptionsMenu(true);

        TextView titleView = WalifUtils.getActionBarTitleView(toolbar);

        if (titleView != null) {
            titleView.setText(getString(R.string.settings));
        }

        // business must be non-null from here on, because every tab is keyed by its id.
        listTab = (ListsListFragment_) ListsListFragment_.builder()
                .businessID(business.getId())
                .taskToRun(ListsListFragment.ListTask.MY_LISTS)
                .build();
        generalTab = new GeneralFragment_();
        generalTab.setBusiness(business);
        attributesFragment = AttributesFragment_.builder().businessID(business.getId()).build();
        // The notifications tab gets the business authorization token from WalifApiClient and is
        // told to hide its own toolbar, since this screen already has one.
        notificationsTab = NotificationsFragment_.builder().token(WalifApiClient.getAuthorizationCodeBusiness()).hideToolbar(true).build();
        mediaTab = new BusinessMediaFragment_();
        mediaTab.setBusinessID(business.getId());
        analyticsTab = new BusinessAnalyticsFragment_();
        analyticsTab.setBusinessId(business.getId());
        dedTransactionsTab = new DedTransactionsFragment_();
        dedTransactionsTab.setBusinessId(business.getId());

        // The child fragment manager ties the lifecycle of the tab fragments to this fragment.
        pager.setAdapter(new SamplePagerAdapter(getChildFragmentManager()));
        if (pageChangeListener != null)
            pager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Positions follow the title order in SamplePagerAdapter: 2 is notifications, 4 is
                // analytics and 5 is transactions. Selecting any other tab sends nothing.
                switch (i) {
                    case 4:
                        // The id is set again and the page refreshed on every selection, so the
                        // analytics match the current business even after a reload replaced it.
                        analyticsTab.setBusinessId(business.getId());
                        Bundle params = new Bundle();
                        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_VIEW_ANALYTICS.getActionID());
                        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_VIEW_ANALYTICS.getCategoryID());
                        params.putString("user_id", AppPreferences.getLoggedUserId());
                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_VIEW_ANALYTICS.getActionID(), params, getContext());
                        analyticsTab.refreshPage();
                        break;
                    case 5:
                        dedTransactionsTab.setBusinessId(business.getId());
                        // View dedTransaction page in business settings
                        Bundle dedTransactionsParam = new Bundle();
                        dedTransactionsParam.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_VIEW_DED_TRANSACTIONS.getActionID());
                        dedTransactionsParam.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_VIEW_DED_TRANSACTIONS.getCategoryID());
                        dedTransactionsParam.putString("event_label", getString(R.string.viewed_empay_label));
                        dedTransactionsParam.putString("user_id", AppPreferences.getLoggedUserId());
                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_VIEW_DED_TRANSACTIONS.getActionID(), dedTransactionsParam, getContext());
                        dedTransactionsTab.refreshPage();
                        break;
                    case 2:
                        // Notifications page in business settings
                        Bundle params2 = new Bundle();
                        params2.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_VIEW_NOTIFICATION.getActionID());
                        params2.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_VIEW_NOTIFICATION.getCategoryID());
                        params2.putString("user_id", AppPreferences.getLoggedUserId());
                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_VIEW_NOTIFICATION.getActionID(), params2, getContext());
                        break;
                default:
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        // Keeps up to four pages alive on each side of the current one. From the first tab, pages
        // 1 to 4 stay created, while page 5 is only made once the user reaches tab 1 or beyond.
        pager.setOffscreenPageLimit(4);


        tabs.setTextSize(12);
        // Binds the tab headers to the pager; it comes after setAdapter so the headers can read
        // the adapter's titles.
        tabs.setViewPager(pager);


    }

    /**
     * Opens SettingsActivity_ for the settings item and reports it handled. Any other item returns
     * false, leaving it to other handlers.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                Log.d("Menu", "Settings pressed");
                startActivity(new Intent(getActivity(), SettingsActivity_.class));
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Only runs while attached. It clears the fragment navigation stack and then reloads
     * everything through getProfileInBackground.
     */
    public void refreshFragment() {
        if (getActivity() == null || !isAdded()) return;

        Log.d(TAG, "refreshFragment");
        mFragmentNavigation.clearStack();
        getProfileInBackground();
    }


    /**
     * Assumes the tabs were already built, since listTab is null before the first successful
     * setupMainScrollView.
     */
    public void refreshLists() {
        if (getActivity() == null || !isAdded()) return;

        Log.d(TAG, "refresh Lists");
        listTab.initUI();
    }

    /**
     * Does the same reload as refreshFragment but leaves the navigation stack alone.
     */
    public void refreshUser() {
        if (getActivity() == null || !isAdded()) return;

        Log.d(TAG, "refresh user");
        getProfileInBackground();

    }

    public void setUser(User user) {
        this.user = user;
    }



    @Override
    public void onDetach() {
        super.onDetach();

        // cancel pending background and UI-thread tasks of this fragment
        BackgroundExecutor.cancelAll(CANCELCLAIMEDBUSINESSSETTINGSFRAGMENT, true);
        UiThreadExecutor.cancelAll(CANCELCLAIMEDBUSINESSSETTINGSFRAGMENT);
    }


    // MARK: Tab management
    public class SamplePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The title order fixes each tab's position, and the list size (six) is the page count.
         * getString needs the fragment attached, which setupMainScrollView checks before it
         * creates the adapter.
         */
        private final List<String> mTitles = Arrays.asList(ClaimedBusinessSettingsFragment.this.getString(R.string.general),
                ClaimedBusinessSettingsFragment.this.getString(R.string.attributes),
                ClaimedBusinessSettingsFragment.this.getString(R.string.notifications),
                ClaimedBusinessSettingsFragment.this.getString(R.string.media),
                ClaimedBusinessSettingsFragment.this.getString(R.string.analytics),
                ClaimedBusinessSettingsFragment.this.getString(R.string.ded_transactions));

        public SamplePagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);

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
        public Fragment getItem(int i) {
            // Returns the instances built in setupMainScrollView rather than new ones, so those
            // fields must be filled before the adapter exists. The business or its id is pushed
            // again here because a state pager adapter can ask for a page again after destroying
            // it.
            switch (i) {
                case 0:
                    generalTab.setBusiness(business);
                    return generalTab;
                case 1:
                    return attributesFragment;
                case 2:
                    return notificationsTab;
                case 3:
                    mediaTab.setBusinessID(business.getId());
                    return mediaTab;
                case 4:
                    analyticsTab.setBusinessId(business.getId());
                    return analyticsTab;
                case 5:
                    return dedTransactionsTab;
                case 6:
                    return dealsTab;
                default:
                    return null;
            }
        }
    }


    // Always start with a blank menu
    public void onCreateOptionsMenu(
            Menu menu, MenuInflater inflater) {

    }
}
