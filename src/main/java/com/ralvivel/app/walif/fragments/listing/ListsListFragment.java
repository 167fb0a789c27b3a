/*
 * Shows a scrolling list of lists in one of four modes picked by taskToRun: the user's own lists,
 * saved lists, another user's lists, or the lists a business is saved in. initUI resets the paging
 * state and the RecyclerView, then runs one load method for the mode. Each load method fetches
 * data through listService, appends the non-null items to dataset, decides whether another page
 * exists, and calls latestLoaded, which creates or refills the ListsSearchAdapter. getNextPage
 * repeats the same load for the following page. The refresh callbacks drop the adapter and data
 * and rerun initUI, and the empty-state helpers show a message when nothing loaded.
 */
package com.ralvivel.app.walif.fragments.listing;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.business.SavedInFiltersActivity_;
import com.ralvivel.app.walif.adapters.ListsSearchAdapter;
import com.ralvivel.app.walif.aws.model.GenericPersonalListsResponse;
import com.ralvivel.app.walif.aws.model.ListResource;
import com.ralvivel.app.walif.aws.model.ListsMeFollowingResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.EmptyStateView_;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.services.ExploreService;
import com.ralvivel.app.walif.services.ListService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.third_party.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class ListsListFragment extends BaseFragment {

    private static final String TAG = "ListsListFragment";
    public static final String SHOW_LOADER = "SHOW_LOADER";
    public static final String HIDE_LOADER = "HIDE_LOADER";
    public static final String KEY_REFRESH = "com.walif.action.refresh.profile.lists";
    public static final String RELOAD_LIST = "user.reload.list";
    public String connected = "false";
    public String sortBy = "";
    String businessID;
    String userID;
    EmptyStateView_ emptyStateView_;
    ExploreService exploreService;
    RecyclerView recyclerView;
    ListService listService;
    ListsSearchAdapter adapter;
    ProgressBar progressBarSimpleRecyclerView;
    ProgressDialog progressDialog;
    int walifBackgroundColor;
    /**
     * Chooses which load method initUI and getNextPage call, which menu is shown and which empty
     * message is used; it must be set before initUI or onCreateOptionsMenu run, because switching
     * on or calling equals on a null enum throws NullPointerException.
     */
    ListTask taskToRun;
    /**
     * Collects items across pages. The first adapter is built with this list, and later refills
     * hand the adapter a copy of it.
     */
    List<WalifList> dataset = new ArrayList<>();
    Drawable emptyListIcon;
    Drawable emptyLock;
    float recyclerPadding;
    /**
     * Set by getFooter when the adapter is first built; latestLoaded hides it once no further page
     * is expected.
     */
    View footer;
    private boolean isMyProfile;
    /**
     * True only after a response whose total element count exceeds the number of items held, and
     * getNextPage does nothing while it is false.
     */
    private boolean canDoOtherCall = false;
    /**
     * Zero-based page index, sent to the service as a decimal string.
     */
    private int nextPage = 0;
    /**
     * Set just before an initial load is dispatched and cleared at the end of latestLoaded or by
     * the empty-view helpers, so a second initUI in between does not start another load.
     */
    private boolean inRefreshing = false;
    private boolean showHeader;

    /**
     * Passed to the adapter on every latestLoaded, so a change takes effect at the next load.
     */
    boolean hidingActions = false;

    public void setMyProfile(boolean myProfile) {
        this.isMyProfile = myProfile;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean mShowHeader) {
        this.showHeader = mShowHeader;
    }

    /**
     * Clears what is shown, configures the RecyclerView, resets paging to page 0, and starts the
     * first load for the current mode unless one is already in progress.
     */
    public void initUI() {

        if (!isSafe()) {
            return;
        }

        Log.d(TAG, "initUI");

        setHasOptionsMenu(true);

        // Empties the visible rows before dataset is cleared, so the adapter is not left showing
        // stale items.
        if (adapter != null) {
            adapter.setData(new ArrayList<>());
            adapter.notifyDataSetChanged();
        }

        if (dataset != null) dataset.clear();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getActivity()));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, getResources().getDimensionPixelSize(R.dimen.divider_height), true, true));
        }
        recyclerView.setBackgroundColor(walifBackgroundColor);

        nextPage = 0;
        canDoOtherCall = false;

        // The paging reset above still applies even when an earlier load is still running.
        if (inRefreshing) return;

        // After refresh the adapter is null, so this branch always runs then; with an adapter that
        // still holds rows, no new load starts.
        if (adapter == null || adapter.getDataItemCount() == 0
        ) {

            inRefreshing = true;
            switch (taskToRun) {

                // Sends an analytics event with the logged user id, then loads the user's own
                // lists.
                case MY_LISTS:

                    Bundle bundle1 = new Bundle();
                    bundle1.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_LISTS.getActionID());
                    bundle1.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_LISTS.getCategoryID());
                    bundle1.putString("user_id", AppPreferences.getLoggedUserId());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_LISTS.getActionID(), bundle1, getContext());

                    loadPersonalLists();
                    break;
                case SAVED_LISTS:

                    loadSavedLists();
                    break;
                case USER_LISTS:

                    // This event also records ownerUserID, the id of the profile being viewed.
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_SEE_USER_LIST.getActionID());
                    bundle2.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_SEE_USER_LIST.getCategoryID());
                    bundle2.putString("user_id", AppPreferences.getLoggedUserId());
                    bundle2.putString("ownerUserID", userID);
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_SEE_USER_LIST.getActionID(), bundle2, getContext());

                    loadUserLists();
                    break;
                case SAVED_IN:
                    loadLatestLists();
                    break;
            }
         }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    /**
     * Dropping the adapter makes latestLoaded build a new one around the new dataset instead of
     * refilling the old one; initUI then loads page 0 again.
     */
    private void refresh() {

        adapter = null;
        dataset = new ArrayList<>();

        nextPage = 0;
        canDoOtherCall = false;

        initUI();
    }


    public enum ListTask {
        SAVED_IN, MY_LISTS, USER_LISTS, SAVED_LISTS
    }

    /**
     * The ID is not used to remove a single row; the whole list is reloaded, and only when an
     * adapter with data exists.
     */
    public void onRemoveList(String ID) {

        if (getActivity() == null || !isAdded()) {
            return;
        }

        if (adapter != null && adapter.getData() != null) {
            refresh();
        }
    }

    /**
     * The new name and privacy flag are not applied row by row; the list reloads from the server.
     */
    protected void onRefreshNewName(String oldListName,
                                    String newListName,
                                    boolean isPrivate) {

        if (getActivity() == null || !isAdded()) {
            return;
        }

        refresh();
    }

    protected void onRefreshFollowers(int count,
                                      String listId) {

        if (getActivity() == null || !isAdded()) {
            return;
        }

        refresh();
    }

    protected void onRefresh() {
        if (!isSafe()) return;

        refresh();
    }

    public void hideLoader() {
        if (!isSafe()) return;
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Reuses one non-cancelable ProgressDialog across calls; hideLoader dismisses that same
     * instance.
     */
    public void showLoader() {
        if (!isSafe()) return;

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }

        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
    }


    /**
     * The filter menu appears only in SAVED_IN mode, because the three checks exclude every other
     * ListTask value.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        if (!taskToRun.equals(ListTask.MY_LISTS) && !taskToRun.equals(ListTask.SAVED_LISTS) && !taskToRun.equals(ListTask.USER_LISTS)) {
            inflater.inflate(R.menu.menu_filters, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    /**
     * Returning false for other items lets other menu handlers process them; the filter item opens
     * SavedInFiltersActivity_.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_filters) {
            return false;
        }
        SavedInFiltersActivity_.intent(getActivity()).start();
        return true;
    }


    /**
     * Fetches every list that contains businessID in a single request, without using nextPage.
     * Each failure type goes to its own ExceptionHandler method and leaves lists null, so nothing
     * is added and only the empty-state check runs.
     */
    void loadLatestLists() {

        if (!isSafe()) return;

        showProgressBar("loadLatestLists");

        List<ListResource> lists = null;

        try {
            lists = listService.getListsByBusinessIn(businessID);
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        hideProgressBar();

        if (dataset == null) dataset = new ArrayList<>();

        if (lists != null) {

            for (ListResource list : lists) {

                if (list != null) {
                    WalifList walifList = WalifList.fromDTO(list);

                    // Marks a list as personal when its owner id matches the logged user id;
                    // list.getOwner() must be non-null here.
                    walifList.setPersonal(list.getOwner().getId().equals(AppPreferences.getLoggedUserId()));

                    dataset.add(walifList);
                }
            }

            latestLoaded("loadLatestLists");
        }

        manageEmptyView();

    }


    void loadPersonalLists() {

        if (!isSafe()) return;

        // Returns early unless the mode is MY_LISTS, so a stray call from another mode loads
        // nothing.
        if (!taskToRun.equals(ListTask.MY_LISTS)) {

            return;

        }

        Log.d(TAG, "loadPersonalLists");

        if (dataset == null) dataset = new ArrayList<>();

        showProgressBar("loadPersonalLists");

        GenericPersonalListsResponse listsResponse = null;
        List<WalifList> lists = null;

        try {
            listsResponse = listService.getPersonalList(String.valueOf(nextPage));
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        hideProgressBar();


        if (listsResponse != null && listsResponse.getEmbedded() != null) {

            // The two boolean flags passed to fromDTOs differ by mode: true,false here, false,true
            // for saved lists and false,false for user lists.
            lists = WalifList.fromDTOs(listsResponse.getEmbedded().getLists(), true, false);
        }

        if (lists != null) {

            for (WalifList list : lists) {

                if (list != null) {
                    dataset.add(list);
                }

            }

            // For example, with totalElements 25 and 10 items per page, after page 0 dataset holds
            // 10, and 25 > 10 sets canDoOtherCall; after page 2 it holds 25, and 25 <= 25 clears
            // it. getPage() must be non-null.
            if (listsResponse != null && listsResponse.getPage().getTotalElements().intValue() <= dataset.size()) {
                canDoOtherCall = false;
            } else if (listsResponse != null) {
                canDoOtherCall = true;
            }

            latestLoaded("loadPersonalLists");
        }

        manageEmptyView();
    }

    void loadSavedLists() {

        if (!isSafe()) return;

        // Returns early unless the mode is SAVED_LISTS.
        if (!taskToRun.equals(ListTask.SAVED_LISTS)) {

            return;
        }

        Log.d(TAG, "loadSavedLists");

        if (dataset == null) dataset = new ArrayList<>();

        showProgressBar("loadSavedLists");

        ListsMeFollowingResponse listsResponse = null;
        List<WalifList> lists = null;

        try {
            // Requests the saved lists one page at a time, using the same nextPage counter as the
            // other modes.
            listsResponse = listService.getFollowingMeList(String.valueOf(nextPage));
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        hideProgressBar();


        if (listsResponse != null && listsResponse.getEmbedded() != null) {

            lists = WalifList.fromDTOs(listsResponse.getEmbedded().getLists(), false, true);

        }

        if (lists != null) {

            for (WalifList list : lists) {

                if (list != null) {
                    dataset.add(list);
                }

            }

            // Uses the same total-versus-held rule as loadPersonalLists to decide whether
            // getNextPage may fetch again.
            if (listsResponse != null && listsResponse.getPage().getTotalElements().intValue() <= dataset.size()) {
                canDoOtherCall = false;
            } else if (listsResponse != null) {
                canDoOtherCall = true;
            }

            latestLoaded("loadSavedLists");
        }

        manageEmptyView();
    }


    /**
     * Loads userID's lists one page at a time. A null result, from an error or a response without
     * embedded data, shows the private-profile view. An empty page shows the normal empty view and
     * skips latestLoaded.
     */
    void loadUserLists() {

        if (!isSafe()) return;

        if (dataset == null) dataset = new ArrayList<>();

        showProgressBar("loadUserLists");

        GenericPersonalListsResponse listsResponse = null;
        List<WalifList> lists = null;

        try {
            listsResponse = listService.getUserListById(userID, String.valueOf(nextPage));
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }


        if (listsResponse != null && listsResponse.getEmbedded() != null) {

            lists = WalifList.fromDTOs(listsResponse.getEmbedded().getLists(), false, false);


        }

        hideProgressBar();

        if (lists != null) {

            if (lists.isEmpty()) {
                manageEmptyView();
            } else {

                for (WalifList list : lists) {

                    if (list != null) {
                        dataset.add(list);
                    }

                    // Recomputed for every item, so the value kept is the one after the last item
                    // of the page.
                    if (listsResponse != null && listsResponse.getPage().getTotalElements().intValue() <= dataset.size()) {
                        canDoOtherCall = false;
                    } else if (listsResponse != null) {
                        canDoOtherCall = true;
                    }

                }

                latestLoaded("loadUserLists");
            }
        } else {

            // User is private
            manageEmptyBlockedView();
        }

    }

    /**
     * On the first call builds the adapter around dataset with a newly inflated footer and
     * attaches it. Later calls pass a copy of dataset through setData. In both cases it then ends
     * the inRefreshing guard.
     */
    void latestLoaded(String append) {

        Log.d(TAG, "latestLoaded ["+append+"]");

        if (!isSafe()) return;


        if (adapter == null) {
            adapter = new ListsSearchAdapter(getActivity(), dataset, null, getFooter(), this, true, true);
            adapter.setMyProfile(isMyProfile);
            adapter.setHidingActions(hidingActions);
            recyclerView.setAdapter(adapter);
        } else {

            Log.d(TAG, "existing adapter, set new dataset");

            adapter.setHidingActions(hidingActions);

            adapter.setData(new ArrayList<>(dataset));
        }

        // The footer stays as it was when more pages remain, and is hidden once no further call is
        // allowed.
        if (!canDoOtherCall) footer.setVisibility(View.GONE);

        inRefreshing = false;

    }

    /**
     * Inflates without attaching to recyclerView (attachToRoot false), so the adapter places the
     * view itself; the result is also kept in footer.
     */
    private View getFooter() {
        footer = LayoutInflater.from(getContext()).inflate(R.layout.footer_spinner, recyclerView, false);
        return footer;
    }

    /**
     * Picks a mode-specific message; SAVED_IN and USER_LISTS use the generic empty_search text.
     * The empty state is shown inside emptyViewContainer only when dataset has no items, and
     * hidden otherwise.
     */
    void manageEmptyView() {

        inRefreshing = false;

        if (!isSafe()) return;

        String message = getString(R.string.empty_search);

        if (taskToRun == ListTask.MY_LISTS) {
            message = getString(R.string.empty_personal_list);
        } else if (taskToRun == ListTask.SAVED_LISTS) {
            message = getString(R.string.empty_saved_list);
        }

        if (dataset == null || dataset.isEmpty() || dataset.size() <= 0) {

            // The empty-state view is built once and reused on later calls.
            if (emptyStateView_ == null) {
                emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity());
            }

            if (getView() != null) {

                emptyStateView_.initWith(getView().findViewById(R.id.emptyViewContainer), emptyListIcon, message);
                emptyStateView_.showView();
            }

        } else {

            if (emptyStateView_ != null) {

                emptyStateView_.hideView();
            }
        }
    }

    /**
     * Shows the private-profile message with the lock icon inside mainFL when nothing is loaded;
     * if items exist, mainFL is hidden instead.
     */
    void manageEmptyBlockedView() {

        inRefreshing = false;

        if (!isSafe()) return;

        if (emptyStateView_ == null) {
            emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity());
        }

        String message = getString(R.string.private_profile);

        if (dataset == null || dataset.isEmpty()) {

            emptyStateView_.initWith(getView().findViewById(R.id.mainFL), emptyLock, message);

            emptyStateView_.showView();

            getView().findViewById(R.id.mainFL).setVisibility(View.VISIBLE);

        } else if (dataset.size() > 0) {

            if (getView() != null) {
                getView().findViewById(R.id.mainFL).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The call argument is used only in the log line, to show which loader triggered the progress
     * bar.
     */
    void showProgressBar(String call) {

        if (!isSafe()) return;

        Log.d(TAG, "showProgressBar: " + " - " + call);
        if (progressBarSimpleRecyclerView != null) {
            progressBarSimpleRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    void showProgressBar() {

        if (!isSafe()) return;
        if (progressBarSimpleRecyclerView != null) {
            progressBarSimpleRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    void hideProgressBar() {

        if (!isSafe()) return;
        if (progressBarSimpleRecyclerView != null) {
            progressBarSimpleRecyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * Tag under which background and UI-thread tasks for this fragment are cancelled in onDetach.
     */
    private static final String cancelListsListTag = "cancelListsListTag";

    @Override
    public void onDetach() {
        // Cancels background tasks with this tag, and true lets running ones be interrupted;
        // queued UI-thread tasks are dropped next, before the fragment detaches.
        BackgroundExecutor.cancelAll(cancelListsListTag, true);
        UiThreadExecutor.cancelAll(cancelListsListTag);
        super.onDetach();
    }

    /**
     * Does nothing while canDoOtherCall is false. Otherwise it advances nextPage before loading,
     * so the first call after initUI requests page 1 and the new items are appended to dataset.
     */
    public void getNextPage() {

        if (canDoOtherCall) {
            nextPage++;

            switch (taskToRun) {

                case MY_LISTS:
                    loadPersonalLists();
                    break;
                case SAVED_LISTS:
                    loadSavedLists();
                    break;
                case USER_LISTS:
                    loadUserLists();
                    break;
                case SAVED_IN:
                    loadLatestLists();
                    break;
            }


        }
    }

}
