/*
 * Lists the user-type filter options for a list search and keeps a live result count on the host
 * filters activity's apply button. initUI builds one section from the user type options,
 * pre-checks those passed in userTypeFilter and hooks selection changes. Each check or uncheck
 * updates preview_userTypes and the comma-joined preview_reputationFilter. startANewSearch then
 * disables the button and shows a blocking overlay before searchForLists runs; its count goes to
 * listsReturned, which relabels the button and dismisses the overlay. The reset entry points clear
 * the pending state and restore the plain apply label.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search.filters;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.FiltersActivity;
import com.ralvivel.app.walif.adapters.FilterAdapter;
import com.ralvivel.app.walif.adapters.complex_view_holder.FilterOptionViewHolder;
import com.ralvivel.app.walif.aws.model.ListSearchResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.model.util.FilterSection;
import com.ralvivel.app.walif.services.ListService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class ListsFiltersFragment extends BaseFragment {

    List<FilterSection> sections;
    /**
     * The preview fields hold the pending selection used for counting, separate from the incoming
     * argument fields.
     */
    private String preview_queryFilter = "";
    private String preview_reputationFilter = "";
    /**
     * Tag shared with the tasks the subclass queues, so onDetach can cancel them all by name.
     */
    private final String cancelListsFiltersTag = "cancelListsFiltersTag";
    ArrayList<String> preview_userTypes = new ArrayList<>();

    ArrayList<String> userTypeFilter;
    String queryFilter;

    /**
     * Broadcast action strings; they must match the actions the subclass registers its reset
     * receivers for.
     */
    public final static String KEY_RESET_LIST_FILTERS = "com.walif.filter" +
            ".action.resetListFilters";

    public final static String KEY_RESET_LIST_FILTERS_USER = "com.walif.filter" +
            ".action.resetListFiltersUser";

    RecyclerView recyclerView;

    Dialog overlayDialog;

    private final static String TAG = "ListsFiltersFragment";

    ListService listService;

    public List<FilterSection> getSections() {
        return sections;
    }

    public void setSections(List<FilterSection> sections) {
        this.sections = sections;
    }

    void initUI(){
        NpaLinearLayoutManager mLayoutManager = new NpaLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // The any_list string counts as no query, leaving preview_queryFilter at "".
        if (queryFilter != null && !queryFilter.equals(getString(R.string.any_list)))
            preview_queryFilter = queryFilter;

        // The sections are rebuilt on each call, so onReset gets freshly checked options.
        sections = new ArrayList<>();
        List<FilterOption> userTypeFilterOptions = FilterOption.getUserTypes(getContext());
        if (userTypeFilter != null) {
            for (String userType : userTypeFilter) {
                for (FilterOption filterOption : userTypeFilterOptions) {
                    if (filterOption.getKey().equals(userType)) {
                        filterOption.setChecked(true);
                        // Each preselected option goes through updateReputationFilter, which also
                        // sends one analytics event per option.
                        updateReputationFilter(filterOption, true);
                    }
                }
            }
        }
        sections.add(new FilterSection(getString(R.string.user_type), userTypeFilterOptions, false,
                true, false, false));

        FilterAdapter adapter = new FilterAdapter(getActivity(),
                sections, FiltersActivity.SearchType.LISTS.toString());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemSelectionListener(itemSelectionListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll(cancelListsFiltersTag, true);
        UiThreadExecutor.cancelAll(cancelListsFiltersTag);
        if (overlayDialog != null) {
            overlayDialog.dismiss();
        }
    }

    // 494 is the user type filter option type
    private FilterOptionViewHolder.onItemSelectionListener itemSelectionListener = new FilterOptionViewHolder.onItemSelectionListener() {
        @Override
        public void onSelection(FilterOption selectedOption) {
            // Only options of the type named above change the filter; every selection still starts
            // a new search.
            if (selectedOption.getType() == 494) {
                updateReputationFilter(selectedOption, true);
            }

            startANewSearch();
        }

        @Override
        public void onRemoveSelection(FilterOption removedOption) {
            if (removedOption.getType() == 494) {
                updateReputationFilter(removedOption, false);
            }

            startANewSearch();
        }
    };

    private void updateReputationFilter(FilterOption selectedOption, boolean add) {
        if (add) {
            Bundle bundle = new Bundle();
            bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent
                    .GA_ACTION_SEARCH_LIST_TYPE_PEOPLE_FILTER.getActionID());
            bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent
                    .GA_ACTION_SEARCH_LIST_TYPE_PEOPLE_FILTER.getCategoryID());
            bundle.putString("event_label", selectedOption.getName());
            bundle.putString("user_id", AppPreferences.getLoggedUserId());

            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent
                    .GA_ACTION_SEARCH_LIST_TYPE_PEOPLE_FILTER.getActionID(), bundle, getContext());

            // Example: with filter "a", selecting "b" finds no "b" in the string, so the list
            // becomes ["a","b"] and the filter "a,b". A key already in the string is not added
            // again.
            if (preview_reputationFilter != null && !preview_reputationFilter.equals("")) {
                if (!preview_reputationFilter.contains(selectedOption.getKey()))
                    preview_userTypes.add(selectedOption.getKey());

                preview_reputationFilter = TextUtils.join(",", preview_userTypes);
            } else {
                preview_reputationFilter = selectedOption.getKey();
                preview_userTypes.add(selectedOption.getKey());
            }
        } else {
            // Removing the last key joins an empty list to "", which searchForLists treats as no
            // filters selected.
            preview_userTypes.remove(selectedOption.getKey());
            preview_reputationFilter = TextUtils.join(",", preview_userTypes);
        }
    }

    protected void onReset() {
        // Reset broadcasts can arrive while the fragment is not attached, so the method returns
        // early then.
        if (getActivity() == null || !isAdded()) return;
        // The options are always rebuilt; any argument filters are cleared so initUI checks
        // nothing.
        Log.d(TAG, "onReset: ");
        if (userTypeFilter != null)
            userTypeFilter.clear();
        clearPreviewVars();
        // -1 makes listsReturned restore the plain apply label.
        listsReturned(-1);
        initUI();
    }

    protected void onResetUserType() {
        if (getActivity() == null || !isAdded()) return;
        clearPreviewVars();
        listsReturned(-1);
    }

    private void clearPreviewVars() {
        this.preview_reputationFilter = "";
        if (preview_userTypes != null)
            preview_userTypes.clear();
    }

    void startANewSearch() {
        if (!isSafe()) return;
        ((FiltersActivity) getActivity()).setApplyBtnClickable(false);
        ((FiltersActivity) getActivity()).setApplyBtnText("");
        ((FiltersActivity) getActivity()).setApplyBtnSpinnerVisible(true);

        // A full-window panel dialog that cannot be cancelled blocks touches until listsReturned
        // dismisses it.
        overlayDialog = new Dialog(getActivity(), android.R.style.Theme_Panel);
        overlayDialog.setCancelable(false);
        overlayDialog.show();

        searchForLists();
    }

    void searchForLists(){
        Log.d(TAG, "searchForLists - reputation filter = " + preview_reputationFilter
                + "; queryFilter = " + preview_queryFilter);

        // -1 is the sentinel for no filter selected; searching is skipped in that case.
        int dataSetSize = -1;
        if (preview_reputationFilter.equals("")) {
            Log.d(TAG, "--- No filters selected");
        } else {

            ListSearchResponse listResponse = null;
            // Each failure is passed to the exception handler and leaves listResponse null, so the
            // count becomes 0.
            try {
                listResponse = listService.getListBySearchAlt("",
                        preview_reputationFilter,
                        0, preview_queryFilter, 20);
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }
            // The count is the page's total element count; a null response or null embedded
            // content gives 0.
            dataSetSize = listResponse != null && listResponse.getEmbedded()
                    != null ? listResponse.getPage().getTotalElements() : 0;
            if (dataSetSize == 0) Log.d(TAG, "--- No results");
        }
        // Reached on every path, including failures, so the button is re-enabled and the overlay
        // dismissed.
        listsReturned(dataSetSize);

        // An analytics search event is sent after every search, whatever the result.
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_GO_SEARCH.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_GO_SEARCH.getCategoryID());
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_GO_SEARCH.getActionID(), bundle, getContext());
    }

    void listsReturned(int dataSetSize){
        if (!isSafe()) {
            if (overlayDialog != null) {
                overlayDialog.dismiss();
            }
            return;
        }

        ((FiltersActivity) getActivity()).setApplyBtnSpinnerVisible(false);
        // -1 shows the apply label, 0 shows a no-results text, 1 the singular form, and any other
        // count the plural, e.g. 5 gives "SHOW 5 RESULTS".
        if (dataSetSize == -1) {
            ((FiltersActivity) getActivity()).setApplyBtnText(getString(R.string.apply_action));
            Log.d(TAG, "--- dataset size = " + dataSetSize);
        } else if (dataSetSize == 0) {
            Log.d(TAG, "--- dataset size = " + dataSetSize);
            ((FiltersActivity) getActivity()).setApplyBtnText("NO RESULTS FOUND");
        } else {
            Log.d(TAG, "--- dataset size = " + dataSetSize);
            if (dataSetSize == 1)
                ((FiltersActivity) getActivity()).setApplyBtnText(
                        "SHOW " + dataSetSize + " RESULT");
            else
                ((FiltersActivity) getActivity()).setApplyBtnText(
                        "SHOW " + dataSetSize + " RESULTS");
        }
        ((FiltersActivity) getActivity()).setApplyBtnClickable(true);

        // Null when listsReturned comes from a reset before any search showed an overlay.
        if (overlayDialog != null)
            overlayDialog.dismiss();
    }
}
