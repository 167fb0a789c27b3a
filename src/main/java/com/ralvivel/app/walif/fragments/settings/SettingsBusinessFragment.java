/*
 * Shows the user's claimed businesses in a vertical RecyclerView under a toolbar. initUI
 * configures the list, clears the dataset and calls getBusinnessList. That method opens a progress
 * dialog and starts DownloadBusinessItems. The task fetches claimed businesses off the main thread
 * and converts each resource to a Business. Back on the main thread it appends them, refreshes the
 * adapter and shows an empty-state view if nothing arrived. Tapping a row sends a tracking event
 * and pushes a business detail fragment, and onDetach cancels pending UI tasks and a running
 * download.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.BusinessInSettingsAdapter;
import com.ralvivel.app.walif.aws.model.LocalBusinessMeFollowingResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.EmptyStateView_;
import com.ralvivel.app.walif.custom_views.EndlessRecyclerViewScrollListener;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.business.BusinessDetailMainFragment_;
import com.ralvivel.app.walif.fragments.listing.ListsListFragment;
import com.ralvivel.app.walif.fragments.listing.ListsListFragment_;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.OnSelectBusinessListener;
import com.ralvivel.app.walif.utils.third_party.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;

public class SettingsBusinessFragment extends BaseFragment implements OnSelectBusinessListener {

    /**
     * Tag that onDetach passes to UiThreadExecutor.cancelAll to drop main-thread tasks queued
     * under it.
     */
    private static final String cancelSettingsBusinessTag = "cancelSettingsBusinessTag";

    /**
     * The view, resource and service fields below are not assigned in this class; initUI and the
     * download task dereference toolbar, recyclerView and businessService, so these must be set
     * before initUI runs.
     */
    Toolbar toolbar;

    RecyclerView recyclerView;

    EmptyStateView_ emptyStateView_;

    int walifBackground;

    Drawable empty_belong_business_icon;

    BusinessService businessService;

    BusinessInSettingsAdapter mAdapter;
    MaterialDialog spinner;
    private AsyncTask downloadBusinessItems;

    /**
     * Built once when the fragment is constructed, with a null business id and the MY_LISTS task;
     * every SamplePagerAdapter position returns this same instance.
     */
    ListsListFragment_ listTab = (ListsListFragment_) ListsListFragment_.builder().businessID(null).taskToRun(ListsListFragment.ListTask.MY_LISTS).build();

    /**
     * Changed only on the main thread: it is cleared in initUI and appended to in onPostExecute.
     */
    ArrayList<Business> mDataset = new ArrayList<Business>();

    Bundle requestParams;

    /**
     * Reset to true by each initUI; the download task sets it to false when the service returns an
     * empty business list.
     */
    boolean canDoOtherCall = true;

    int businessNextPage = 0;

    int businessNumOfItem = 20;


    void initUI() {
        // Allows a recreated view to start loading again even after an earlier empty response set
        // the flag to false.
        canDoOtherCall = true;
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.business);
        recyclerView.setHasFixedSize(true);
        final NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new BusinessInSettingsAdapter(getActivity(), this);
        // A one-column grid spacing uses the divider height as the gap between rows.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, getResources().getDimensionPixelSize(R.dimen.divider_height), true, true));
        mDataset.clear();
        mAdapter.setData(mDataset);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
            }
        });
        recyclerView.setBackgroundColor(walifBackground);
        // mDataset is cleared above, so the fetched businesses replace any entries left from an
        // earlier view.
        getBusinnessList();
    }


    void getBusinnessList() {
        // A fresh bundle for each request; it becomes the task's first parameter.
        requestParams = new Bundle();
        requestParams.putString(DownloadBusinessItems.LATITUDE, "");
        requestParams.putString(DownloadBusinessItems.LONGITUDE, "");
        requestParams.putString(DownloadBusinessItems.QUERY, "Ciao");
        // The spinner is dismissed in onPostExecute, or in onDetach when the task is cancelled.
        spinner = new MaterialDialog.Builder(getActivity())
                .content(R.string.loading)
                .progress(true, 0)
                .show();
        // The task reference is kept so that onDetach can cancel the download while it runs.
        downloadBusinessItems = new DownloadBusinessItems().execute(requestParams);
    }

    @Override
    public void OnClickBusiness(Business business) {
        // A null business or a business without an id is ignored, so no event is sent and no
        // navigation happens.
        if (business != null && business.getId() != null) {
            Bundle params = new Bundle();
            params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getActionID());
            params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getCategoryID());
            // The tracking event carries the logged-in user id together with the selected
            // business's id and name.
            params.putString("user_id", AppPreferences.getLoggedUserId());
            params.putString("businessID", business.getId());
            params.putString("businessName", business.getName());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getActionID(), params, getContext());
            business.setId(business.getId());
            BusinessDetailMainFragment_ businessDetailMainFragment = new BusinessDetailMainFragment_();
            Bundle bundle = new Bundle();
            // The detail fragment receives the whole Business as a Serializable under
            // BUSINESS_OBJ_KEY.
            bundle.putSerializable("BUSINESS_OBJ_KEY", business);
            businessDetailMainFragment.setArguments(bundle);
            mFragmentNavigation.pushFragment(businessDetailMainFragment);
        }
    }

    public void handleEmptyState() {
        // Returns early when the fragment is not visible, so getView is only used while the
        // fragment is on screen.
        if (!isVisible())
            return;

        // A new empty-state view is built into the container on each call that finds no
        // businesses.
        if (mDataset == null || mDataset.isEmpty()) {
            emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity());
            emptyStateView_.initWith((FrameLayout) getView().findViewById(R.id.container), empty_belong_business_icon, getString(R.string.empty_search));
            emptyStateView_.showView();
        }
    }

    @Override
    public void onDetach() {
        // Removes main-thread tasks that are queued under this fragment's tag but have not run
        // yet.
        UiThreadExecutor.cancelAll(cancelSettingsBusinessTag);
        // Only a task that is still running is cancelled, and cancel(true) interrupts it. The
        // field holds the task reference the fragment cancels here; a cancelled task never
        // reaches onPostExecute, so its spinner is dismissed here.
        if (downloadBusinessItems!=null && downloadBusinessItems.getStatus()== AsyncTask.Status.RUNNING) {
            downloadBusinessItems.cancel(true);
            spinner.dismiss();
        }
        super.onDetach();
    }

    private class DownloadBusinessItems extends AsyncTask<Bundle, Void, List<Business>> {

        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String QUERY = "query";

        @Override
        protected List<Business> doInBackground(Bundle... params) {
            // The claimed-business call takes no arguments, so the bundle entries do not reach the
            // request.
            final Bundle bundle = params[0];
            LocalBusinessMeFollowingResponse localBusinesses = null;
            try {
                // On any exception the handler is notified and localBusinesses stays null, so the
                // task returns an empty list and the empty state is shown instead of a crash.
                localBusinesses = businessService.getClaimed();
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }
            List<Business> transformedResult = new ArrayList<>();
            // A response without an embedded section also produces an empty list and leaves
            // canDoOtherCall unchanged.
            if (localBusinesses != null && localBusinesses.getEmbedded() != null) {
                List<LocalBusinessResource> businesses = localBusinesses.getEmbedded().getLocalBusinesses();
                if (businesses.size() > 0) {
                    for (LocalBusinessResource localBusiness : businesses) {
                        // Each resource maps to exactly one Business, in the order the service
                        // returned them; for example, three resources give a list of three.
                        Business business = Business.fromDTO(localBusiness);
                        transformedResult.add(business);
                    }
                }else {
                    // Written from the background thread; only an embedded list that exists but is
                    // empty reaches this branch.
                    canDoOtherCall = false;
                }

            }
            return transformedResult;
        }

        @Override
        protected void onPostExecute(List<Business> businesses) {
            // Dismissed before the visibility check, so the dialog never stays open when the
            // fragment is no longer visible.
            spinner.dismiss();
            if (!isVisible())
                return;
            super.onPostExecute(businesses);
            // Appends rather than replaces, and relies on initUI having cleared the list; for
            // example, zero results keep the list empty and handleEmptyState shows the empty view.
            mDataset.addAll(businesses);
            mAdapter.notifyDataSetChanged();
            handleEmptyState();
        }
    }

    /**
     * A pager with six titled tabs, all of which return the shared listTab fragment.
     */
    public class SamplePagerAdapter extends FragmentPagerAdapter {

        /**
         * The titles are read with getString when the adapter is constructed, so the fragment must
         * be attached at that moment.
         */
        private final List<String> mTitles = Arrays.asList(getString(R.string.my_lists), getString(R.string.saved_lists), getString(R.string.retails_and_services), getString(R.string.tips), getString(R.string.points), getString(R.string.rewards));

        public SamplePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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
            // Positions 0 to 5 each select listTab; any other position returns null and skips the
            // header change.
            Fragment frag = null;
            switch (position) {
                case 0:
                    frag = listTab;
                    break;
                case 1:
                    frag = listTab;
                    break;
                case 2:
                    frag = listTab;
                    break;
                case 3:
                    frag = listTab;
                    break;
                case 4:
                    frag = listTab;
                    break;
                case 5:
                    frag = listTab;
                    break;
            }
            if (frag != null) {
                // The header is hidden on the shared listTab each time a page is requested,
                // whichever tab it is for.
                listTab.setShowHeader(false);
            }
            return frag;
        }
    }

}
