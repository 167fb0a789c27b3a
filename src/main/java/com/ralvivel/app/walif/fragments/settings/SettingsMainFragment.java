/*
 * Shows the settings and profile screen: links to sub-settings pages and static web pages, login
 * and logout buttons, and a section for the businesses the user has claimed. On each resume an
 * AsyncTask fetches the user's profiles off the main thread, and its onPostExecute copies them
 * into profileList and calls setVisibility, which picks the layout from how many profiles there
 * are. Click handlers either push another settings fragment through mFragmentNavigation or open
 * BrowserActivity with a fixed URL, sending an analytics event first. Logout clears the Facebook
 * session, runs LoginService.logout on a background thread and then finishes the hosting activity,
 * while onDetach cancels pending work.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.login.LoginManager;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.AddBusinessActivity_;
import com.ralvivel.app.walif.activities.AuthenticationActivity_;
import com.ralvivel.app.walif.activities.BrowserActivity_;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.aws.model.ProfilesMeResponse;
import com.ralvivel.app.walif.aws.model.UserProfileDetailedResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.main_tabs.search.new_search.SearchRetailsToClaimFragment_;
import com.ralvivel.app.walif.model.ProfileListContainer;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.StaticPagesUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

@EFragment(R.layout.fragment_settings_main)
@OptionsMenu({R.menu.menu_main_hidden})
public class SettingsMainFragment extends BaseFragment {
    public static final String TAG = "SettingsMainFrag";

    @ViewById
    LinearLayout generalSettings;

    @ViewById
    Toolbar toolbar;

    @ViewById
    LinearLayout otherLL;
    @ViewById
    FancyButton log_out, log_in;
    // Remembers the last up-button state so setUpToolBar can apply it again after the support
    // action bar has been replaced.
    boolean isBackButtonVisible;
    // Built once in initUI and dismissed in onPostExecute once the profile fetch finishes.
    MaterialDialog spinner;

    @ViewById
    LinearLayout addBusinessLL;

    @ViewById(R.id.business)
    TextView business;

    @ViewById(R.id.claim_menu)
    LinearLayout claim_menu;

    @ViewById(R.id.claim_first_business)
    RelativeLayout claim_first_business;

    @ViewById(R.id.claim_a_new_business)
    LinearLayout claim_a_new_business;

    @ViewById(R.id.business_list_container)
    LinearLayout business_list_container;

    @Bean
    UserService userService;
    @Bean
    LoginService loginService;
    // Written both from the background thread in doInBackground and from the UI thread in
    // setVisibility and setUser.
    private User user;
    // Kept so onDetach can cancel the fetch; onResume and getProfilesList each replace it with a
    // newly started task.
    private AsyncTask<Void, Void, List<UserProfileDetailedResource>> updateClaimedSettingsList;
    // Only its detailed-resources list is filled here; setVisibility chooses the layout from that
    // list's size.
    ProfileListContainer profileList = new ProfileListContainer();
    // Id handed to the AndroidAnnotations executors in onDetach; only tasks registered under this
    // id are cancelled there.
    private static final String cancelSettingsMainTag = "cancelSettingsMainTag";

    @Click
    void goToAccount() {
        mFragmentNavigation.pushFragment(new SettingsAccountFragment_());
    }

    @Click
    void goToProfile() {
        SettingsProfileFragment_ settingsProfileFragment = new SettingsProfileFragment_();
        mFragmentNavigation.pushFragment(settingsProfileFragment);
    }

    @Click
    void goToInterests() {
        mFragmentNavigation.pushFragment(new SettingsInterestsFragment_());
    }

    // Opens the authentication screen outside the onboarding flow, starting at its first view.
    @Click
    void login() {
        Log.d("Login action", "Login pressed");
        AuthenticationActivity_.intent(this.getContext()).isOnBoarding(false).firstViewShown(0).start();
    }

    @Click
    void claim_business() {
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CLAIM_CLICK.getActionID());
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CLAIM_CLICK.getActionID(), bundle, getActivity());

        mFragmentNavigation.pushFragment(new SearchRetailsToClaimFragment_());
    }

    // Steps run in this order: the settings block is hidden at once, the Facebook session is
    // cleared, then the background logout starts. userService.setUser(null) runs straight after it
    // is scheduled, not after it finishes.
    @Click
    void logout() {
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_LOGOUT.getActionID());
        bundle.putString("event_label", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_LOGOUT.getCategoryID());
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LOGIN_LOGOUT.getActionID(), bundle, getContext());

        generalSettings.setVisibility(View.GONE);
        LoginManager.getInstance().logOut();
        doLogoutInBackground();
        userService.setUser(null);
    }

    // The page URL depends on whether an auth token is stored, so logged-in and anonymous users
    // see different versions of the page.
    @Click
    void howItWorks() {
        if (AppPreferences.getAuthToken() != null) {
            GTMWEUtils.sendFooterStaticPageSelectedEventToGTM("How it works", StaticPagesUtils.HOW_IT_WORKS_URL, getContext());
            BrowserActivity_.intent(getActivity()).title(getString(R.string.how_it_works)).mainUrl(StaticPagesUtils.HOW_IT_WORKS_URL).start();
        } else {
            GTMWEUtils.sendFooterStaticPageSelectedEventToGTM("How it works", StaticPagesUtils.HOW_IT_WORKS_URL_UNLOGGED, getContext());
            BrowserActivity_.intent(getActivity()).title(getString(R.string.how_it_works)).mainUrl(StaticPagesUtils.HOW_IT_WORKS_URL_UNLOGGED).start();
        }
    }


    // FAQ and contacts open the same support URL and differ only in the title and the analytics
    // label.
    @Click
    void faq() {
        GTMWEUtils.sendFooterStaticPageSelectedEventToGTM("FAQ", StaticPagesUtils.SUPPORT_URL, getContext());
        BrowserActivity_.intent(getActivity()).title(getString(R.string.faq)).mainUrl(StaticPagesUtils.SUPPORT_URL).start();
    }

    // Adding a business needs a stored auth token; without one the login dialog is shown instead.
    @Click
    void addBusiness() {
        if (AppPreferences.getAuthToken() != null) {
            AddBusinessActivity_.intent(getActivity()).start();
        } else {
            WalifUtils.showLoginDialog(getContext());
        }
    }

    @Click
    void contacts() {
        GTMWEUtils.sendFooterStaticPageSelectedEventToGTM("Contacts", StaticPagesUtils.SUPPORT_URL, getContext());
        BrowserActivity_.intent(getActivity()).title(getString(R.string.contacts)).mainUrl(StaticPagesUtils.SUPPORT_URL).start();
    }

    @Click
    void aboutWalif() {
        GTMWEUtils.sendFooterStaticPageSelectedEventToGTM("About HiDubai", StaticPagesUtils.ABOUT_WALIF_URL, getContext());
        BrowserActivity_.intent(getActivity()).title(getString(R.string.about_walif)).mainUrl(StaticPagesUtils.ABOUT_WALIF_URL).start();
    }

    @Click
    void conditions() {
        GTMWEUtils.sendFooterStaticPageSelectedEventToGTM("Terms and Conditions", StaticPagesUtils.TERMS_URL, getContext());
        BrowserActivity_.intent(getActivity()).title(getString(R.string.terms_and_conds)).mainUrl(StaticPagesUtils.TERMS_URL).start();
    }

    @Click
    void findFriends() {
        mFragmentNavigation.pushFragment(new SettingsFindFriendsFragment_());
    }

    @Click
    void inviteFriends() {
        mFragmentNavigation.pushFragment(new SettingsInviteFriendsFragment_());
    }

    // Chooses the layout from the profile count. With 0 profiles the login button shows, the claim
    // menu is hidden and the up button is off. With 1, the claim-first-business card shows and the
    // up button is on. With 3, the business list and the claim-new-business row show and the up
    // button is off.
    @UiThread
    void setVisibility() {
        if (!isSafe()) {
            return;
        }
        // The cached user is copied in only when the profile's active flag is the string "true";
        // calling equals on the literal also treats a null flag as inactive.
        if (profileList.getUserProfile() != null)
            if ("true".equals(profileList.getUserProfile().getActive())) {
                user = userService.getUser();
            }
        // This branch leaves generalSettings as it was; its visibility is set elsewhere from the
        // auth token.
        if (profileList.getDetailedResources().isEmpty()) {
            log_out.setVisibility(View.GONE);
            log_in.setVisibility(View.VISIBLE);
            claim_menu.setVisibility(View.GONE);
            refreshBackButton(false);
        } else {
            generalSettings.setVisibility(View.VISIBLE);

            log_out.setVisibility(View.VISIBLE);
            log_in.setVisibility(View.GONE);
            claim_menu.setVisibility(View.VISIBLE);
            if (profileList.getDetailedResources().size() == 1) {
                claim_first_business.setVisibility(View.VISIBLE);
                claim_a_new_business.setVisibility(View.GONE);
                business_list_container.setVisibility(View.GONE);
                refreshBackButton(true);
            } else {
                refreshBackButton(false);
                business_list_container.setVisibility(View.VISIBLE);
                claim_a_new_business.setVisibility(View.VISIBLE);
                claim_first_business.setVisibility(View.GONE);
            }
        }

        // The claimed-business list is a child fragment inside this layout; telling it to refresh
        // its adapter makes it redraw with the new data.
        BusinessInProfileFragment claimed_list = (BusinessInProfileFragment) this.getChildFragmentManager().findFragmentById(R.id.business_list);
        if (claimed_list != null) {
            claimed_list.notifyAdapter();
        }
    }

    // Starts the profile fetch on every resume without checking authorization, unlike
    // getProfilesList.
    @Override
    public void onResume() {
        super.onResume();

        updateClaimedSettingsList = new UpdateClaimedSettingsList().execute((Void) null);
    }

    // Builds the loading dialog only once, then attaches touch handlers to the two footer logos,
    // installs the toolbar and shows the settings block only when an auth token exists.
    @UiThread
    void initUI() {
        if (spinner == null) {
            spinner = new MaterialDialog.Builder(getActivity())
                    .content(R.string.loading)
                    .cancelable(false)
                    .progress(true, 0).build();
        }

        ImageView sme = (ImageView) getActivity().findViewById(R.id.sme_link);
        ImageView ded = (ImageView) getActivity().findViewById(R.id.ded_link);

        // The logos are looked up in the activity's view tree, not in this fragment's view, so
        // both ids must be present in the activity layout.
        sme.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The link opens only on ACTION_DOWN. Returning true for every event consumes the
                // whole gesture, so one touch opens the browser once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    GTMWEUtils.sendFooterStaticPageSelectedEventToGTM("SME link", StaticPagesUtils.SME_LINK, getContext());
                    System.out.println("Touch coordinates : " +
                            String.valueOf(event.getX()) + "x" + String.valueOf(event.getY()));
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(StaticPagesUtils.SME_LINK));
                    startActivity(browserIntent);

                }
                return true;
            }
        });
        ded.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    GTMWEUtils.sendFooterStaticPageSelectedEventToGTM("DED link", StaticPagesUtils.DED_LINK, getContext());
                    System.out.println("Touch coordinates : " +
                            String.valueOf(event.getX()) + "x" + String.valueOf(event.getY()));
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(StaticPagesUtils.DED_LINK));
                    startActivity(browserIntent);

                }
                return true;
            }
        });
        setUpToolBar();
        if (AppPreferences.getAuthToken() != null) {
            generalSettings.setVisibility(View.VISIBLE);

        } else {
            generalSettings.setVisibility(View.GONE);
        }
    }

    // Applies the token-based visibility, starts a new fetch if the client is authorized, then
    // calls setVisibility with the data already held. The task later runs setVisibility again with
    // fresh data, and the navigation stack is cleared.
    public void refreshClaimedFragment() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (AppPreferences.getAuthToken() != null) {
            generalSettings.setVisibility(View.VISIBLE);
        } else {
            generalSettings.setVisibility(View.GONE);
        }
        // setVisibility on the next line still sees the old list, because this fetch finishes
        // later and triggers a second setVisibility.
        getProfilesList();
        setVisibility();
        Log.d(TAG, "refreshFragment");
        mFragmentNavigation.clearStack();
    }

    // Performs the same steps, in the same order, as refreshClaimedFragment.
    public void refreshClaimedFragmentHamburger() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (AppPreferences.getAuthToken() != null) {
            generalSettings.setVisibility(View.VISIBLE);
        } else {
            generalSettings.setVisibility(View.GONE);
        }
        getProfilesList();
        setVisibility();
        Log.d(TAG, "refreshFragment");
        mFragmentNavigation.clearStack();

    }

    // The logout call runs on the background executor, and closing the activity is then posted
    // back to the UI thread.
    @Background
    public void doLogoutInBackground() {
        LoginService.logout();
        goToPreviousScreen();
    }

    // getActivity is null once the fragment is detached, so nothing is finished in that case.
    @UiThread
    void goToPreviousScreen() {

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    // Profiles are fetched only when the API client holds an authorization code; otherwise
    // profileList keeps its current contents.
    void getProfilesList() {
        if (WalifApiClient.getAuthorizationCode() != null) {

            updateClaimedSettingsList = new UpdateClaimedSettingsList().execute((Void) null);
        }
    }

    // Only a task in the RUNNING state is cancelled, and then with interruption. A task still
    // PENDING is left to run.
    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll(cancelSettingsMainTag, true);
        UiThreadExecutor.cancelAll(cancelSettingsMainTag);
        if (updateClaimedSettingsList != null && updateClaimedSettingsList.getStatus() == AsyncTask.Status.RUNNING) {
            updateClaimedSettingsList.cancel(true);
        }
    }

    // The activity must be an AppCompatActivity whose support action bar is already set, which
    // setUpToolBar does first.
    private void refreshBackButton(boolean isBackButtonVisible) {
        this.isBackButtonVisible = isBackButtonVisible;
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(this.isBackButtonVisible);
    }

    private void setUpToolBar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        getActivity().setTitle(R.string.profile);
        refreshBackButton(isBackButtonVisible);
    }

    // When the fragment becomes visible again, its toolbar is installed again and the stored
    // up-button state is applied.
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            setUpToolBar();
        }
    }

    // Waits 500 ms on the calling thread's looper, then checks the activity and isSafe again at
    // run time, since the fragment may have been detached during the delay. Any failure, such as
    // the host not being a MainActivity, is caught and printed.
    public void redirectAfterLogin() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    MainActivity lifecycleActivity = (MainActivity) getActivity();
                    if (lifecycleActivity != null && isSafe()) {
                        lifecycleActivity.goToCurrentProfilePage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    public void setUser(User user) {
        this.user = user;
    }

    // Loads the profile list in the background, then fetches the user's own details and refreshes
    // the cached user. The result reaches the UI only through onPostExecute.
    private class UpdateClaimedSettingsList extends AsyncTask<Void, Void, List<UserProfileDetailedResource>> {
        @Override
        protected List<UserProfileDetailedResource> doInBackground(Void... params) {
            List<UserProfileDetailedResource> list = null;
            try {
                ProfilesMeResponse profilesMeResource = UserService.getProfilesMeResponse();
                // The list is taken only when both the response and its profiles are non-null;
                // otherwise null is returned.
                if (profilesMeResource != null && profilesMeResource.getProfiles() != null) {
                    list = profilesMeResource.getProfiles();
                    userService.getMyInformations();
                    user = userService.getUser();
                }
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }
            // This is null when the request failed or returned no profiles. onPostExecute copies
            // the value into profileList on the main thread.
            return list;
        }

        @Override
        protected void onPostExecute(List<UserProfileDetailedResource> profilesMeResourceList) {
            // A null result keeps the previous list, so a failed fetch leaves the last layout in
            // place. Otherwise clearing before addAll replaces the contents rather than appending
            // to them.
            if (profilesMeResourceList != null) {
                profileList.getDetailedResources().clear();
                profileList.getDetailedResources().addAll(profilesMeResourceList);
            }
            // The data is stored even when the fragment can no longer update its views; only the
            // view work is skipped.
            if (!isSafe()) {
                return;
            }
            // Any exception while updating views or dismissing the loading dialog is printed
            // rather than thrown on the main thread.
            try {

                setVisibility();
                if (spinner.isShowing()) {
                    spinner.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
