/*
 * Lists the profiles linked to the signed-in account and lets the user switch into one of them.
 * initUI sets up the list and a loading dialog, then getProfilesList fetches the profiles on a
 * background task and refills profileList. Tapping an entry that has a business id runs
 * Impersonate, which requests a switch token, stores it as the business token, reloads the linked
 * profiles and opens the business detail screen. Tapping an entry without one clears the business
 * token, refreshes the list and opens the user profile screen. Analytics events are sent on both
 * paths, and onDetach cancels pending list work.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.BusinessInProfileAdapter;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedResource;
import com.ralvivel.app.walif.aws.model.LoginResponse;
import com.ralvivel.app.walif.aws.model.ProfilesMeResponse;
import com.ralvivel.app.walif.aws.model.UserProfileDetailedResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.EmptyStateView_;
import com.ralvivel.app.walif.custom_views.EndlessRecyclerViewScrollListener;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.business.BusinessDetailMainFragment;
import com.ralvivel.app.walif.fragments.business.BusinessDetailMainFragment_;
import com.ralvivel.app.walif.fragments.user.MyProfileDetailMainFragment;
import com.ralvivel.app.walif.fragments.user.MyProfileDetailMainFragment_;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.ProfileListContainer;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.services.WebEngageUserTrackingService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.OnSelectUserProfileDetailedResourceListener;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.GridSpacingItemDecoration;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;

public class BusinessInProfileFragment extends BaseFragment implements OnSelectUserProfileDetailedResourceListener {

    /**
     * Tag passed to UiThreadExecutor.cancelAll in onDetach, which cancels the UI-thread tasks
     * queued under it.
     */
    private static final String cancelBusinessInProfileTag = "cancelBusinessInProfileTag";
    /**
     * Kept so onDetach can cancel the list request; Impersonate tasks are not stored.
     */
    private AsyncTask updateClaimedSettingsList;
    /**
     * Holds the displayed profiles; both tasks clear and refill its detailed-resources list in
     * place, then notify the adapter. It must be set before initUI runs.
     */
    ProfileListContainer profileList;
    Bundle requestParams;
    MaterialDialog spinner;

    EmptyStateView_ emptyStateView_;
    RecyclerView recyclerView;
    BusinessInProfileAdapter mAdapter;
    boolean canDoOtherCall = true;

    int walifBackground;

    Drawable empty_belong_business_icon;

    BusinessService businessService;

    UserService userService;

    WebEngageUserTrackingService webEngageUserTrackingService;

    /**
     * Does nothing when called before initUI has created the adapter.
     */
    public void notifyAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    void initUI() {

        canDoOtherCall = true;

        recyclerView.setHasFixedSize(true);
        NpaLinearLayoutManager linearLayoutManager = new NpaLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new BusinessInProfileAdapter(getActivity(), this);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, getResources().getDimensionPixelSize(R.dimen.divider_height_new ), false, true));

        // profileList must be non-null here; the adapter starts with the entries already held,
        // before the network refresh completes.
        mAdapter.setData(profileList.getDetailedResources());
        recyclerView.setAdapter(mAdapter);

        // Indeterminate progress dialog shown while either request runs; each task's onPostExecute
        // dismisses it when the fragment is still safe.
        spinner = new MaterialDialog.Builder(getActivity())
                .content(R.string.loading)
                .progress(true, 0)
                .build();

        // no further pages are loaded on scroll
        EndlessRecyclerViewScrollListener listener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
            }
        };
        recyclerView.addOnScrollListener(listener);
        recyclerView.setBackgroundColor(walifBackground);
        // The fetch comes last so the spinner and adapter exist when its result arrives.
        getProfilesList();

    }

    void goToEmPay() {
        // Records the tap before opening the URL.
        trackClickedOnEmPayCTA();
        WalifUtils.openUrl(getContext(), "https://click.portal.example/GoToEmpay");
    }

    private void trackClickedOnEmPayCTA() {
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_SETTING_CLICKED_EMPAY_CTA.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_SETTING_CLICKED_EMPAY_CTA.getCategoryID());
        bundle.putString("event_label", getContext().getString(R.string.clicked_empay_cta));
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_SETTING_CLICKED_EMPAY_CTA.getActionID(), bundle, getContext());
    }

    void getProfilesList() {
        if (!isSafe()) return;
        // Without an authorization code no request is made, and the current entries stay on
        // screen.
        if (WalifApiClient.getAuthorizationCode() != null) {
            if (spinner != null)
                spinner.show();
            // The reference is replaced on each call, so only the latest task can be cancelled in
            // onDetach.
            updateClaimedSettingsList = new UpdateClaimedSettingsList().execute(requestParams);
        }
    }

    @Override
    public void OnClickBusiness(View view, UserProfileDetailedResource item) {
        if (item != null) {
            // A non-empty business id marks a business profile. Its profile id and business id are
            // passed in that order and are read as params[0] and params[1] in doInBackground.
            if (item.getBusinessId() != null && !item.getBusinessId().isEmpty()) {
                spinner.show();
                new Impersonate().execute(item.getId(), item.getBusinessId());
            } else {
                MyProfileDetailMainFragment mBaseFragment = new MyProfileDetailMainFragment_();
                // A stored business token means the user is currently acting as a business, so
                // only that case is tracked as a change back to the user.
                if(AppPreferences.getAuthTokenBusiness() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HEADER_CHANGE_USER.getActionID());
                    bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HEADER_CHANGE_USER.getCategoryID());
                    bundle.putString("user_id", AppPreferences.getLoggedUserId());
                    bundle.putString("to_user_id", item.getId());
                    bundle.putString("from_user_id", AppPreferences.getLoggedUserId());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_HEADER_CHANGE_USER.getActionID(), bundle, getContext());
                    trackingUserWE();
                }
                // Cleared before the refresh, so the next switch is tracked again as a change to a
                // business, since Impersonate checks for a null token.
                AppPreferences.saveAuthTokenBusiness(null);
                getProfilesList();
                Bundle args = new Bundle();
                args.putSerializable("USER_ID", item.getId());
                mBaseFragment.setArguments(args);
                mFragmentNavigation.pushFragment(mBaseFragment);
            }
        }
    }

    /**
     * Each tracking method catches every exception and passes it to ExceptionHandler by kind, so
     * tracking failures do not propagate to the caller.
     */
    public void trackingBusinessWE(String businessId) {
        try {
            GTMWEUtils.executeBusinessTracking(webEngageUserTrackingService.getProfileDataForUserTracking(), getContext(), businessId);
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    public void trackingUserWE() {
        try {
            GTMWEUtils.executeUserTracking(webEngageUserTrackingService.getProfileDataForUserTracking(), getContext());
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    public void sendEventToWE(String id) {
        try {
            // The details are fetched only to get the English business name for the event; a
            // failed lookup skips the event.
            LocalBusinessDetailedResource localBusinessDetailedResource = businessService.getBusinessDetails(id);
            Bundle bundle = new Bundle();
            bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getActionID());
            bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getCategoryID());
            bundle.putString("user_id", AppPreferences.getLoggedUserId());
            bundle.putString("businessID", id);
            bundle.putString("businessName", localBusinessDetailedResource.getBusinessName().getEn());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getActionID(), bundle, getContext());
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    @Override
    public void onDetach() {
        // Cancels queued UI work and a RUNNING list request so their results are not delivered to
        // a detached fragment; a task still PENDING is not cancelled.
        UiThreadExecutor.cancelAll(cancelBusinessInProfileTag);
        if (updateClaimedSettingsList != null) {
            if (updateClaimedSettingsList.getStatus() == AsyncTask.Status.RUNNING)
                updateClaimedSettingsList.cancel(true);
        }
        super.onDetach();
    }

    private class Impersonate extends AsyncTask<String, Void, String> {

        /**
         * Stays null unless the reload succeeded, and onPostExecute refills profileList only when
         * it is non-null.
         */
        private List<UserProfileDetailedResource> linkedList;

        @Override
        protected String doInBackground(String... params) {
            try {
                // params[0] is the profile id to switch to; it is sent with the channel, guest
                // token, data token and the user's authorization code.
                LoginResponse response = WalifApiClient.getDefaultClient().profilesUseridSwitchGet(params[0], WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(), WalifApiClient.getAuthorizationCodeUser());
                if (response != null) {
                    // Logged as a change to a business only when no business token is stored yet,
                    // so switching from one business to another is not logged as this event.
                    if(AppPreferences.getAuthTokenBusiness() == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HEADER_CHANGE_BUSINESS.getActionID());
                        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HEADER_CHANGE_BUSINESS.getCategoryID());
                        bundle.putString("user_id", AppPreferences.getLoggedUserId());
                        bundle.putString("to_user_id", params[0]);
                        bundle.putString("from_user_id", AppPreferences.getLoggedUserId());
                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_HEADER_CHANGE_BUSINESS.getActionID(), bundle, getContext());
                    }
                    AppPreferences.saveAuthTokenBusiness(response.getToken());
                    ProfilesMeResponse linkedProfiles = userService.getProfilesMeResponse();
                    if (linkedProfiles != null) {
                        // The list is replaced only when a new response arrived, so a null result
                        // keeps the old entries.
                        linkedList = linkedProfiles.getProfiles();
                    }
                }
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            } finally {
                // Returning from finally makes the task yield the business id whether or not the
                // switch succeeded, so onPostExecute still opens the business detail screen when
                // the fragment is safe.
                return params[1];
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (linkedList != null) {
                // The list is updated before the isSafe check, so profileList changes even when
                // the fragment can no longer show it.
                profileList.getDetailedResources().clear();
                profileList.getDetailedResources().addAll(linkedList);
            }
            if (!isSafe()) return;
            sendEventToWE(result);
            trackingBusinessWE(result);
            BusinessDetailMainFragment businessDetailFragment = new BusinessDetailMainFragment_();
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUSINESS_ID", result);
            bundle.putSerializable("ALLOW_SETTINGS", "");
            businessDetailFragment.setArguments(bundle);
            // Notified after the refill so the list reflects the profiles reloaded after the
            // switch.
            mAdapter.notifyDataSetChanged();
            spinner.dismiss();
            mFragmentNavigation.pushFragment(businessDetailFragment);
        }
    }

    private class UpdateClaimedSettingsList extends AsyncTask<Bundle, Void, List<UserProfileDetailedResource>> {

        @Override
        protected List<UserProfileDetailedResource> doInBackground(Bundle... params) {
            // Stays null on any exception or missing response; errors are only printed with
            // printStackTrace.
            List<UserProfileDetailedResource> response = null;
            try {
                ProfilesMeResponse profilesMeResponse = WalifApiClient.getDefaultClient().profilesMeGet(WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode());
                if (profilesMeResponse != null) {
                    response = profilesMeResponse.getProfiles();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(List<UserProfileDetailedResource> result) {
            if (isSafe()) {
                // A null result keeps the current entries and only hides the spinner.
                if(result == null) {
                    spinner.dismiss();
                    return;
                }
                super.onPostExecute(result);
                // The list's contents are replaced rather than the list object, so profileList
                // keeps the same list instance.
                profileList.getDetailedResources().clear();
                profileList.getDetailedResources().addAll(result);
                mAdapter.notifyDataSetChanged();
                spinner.dismiss();
            }
        }
    }
}
