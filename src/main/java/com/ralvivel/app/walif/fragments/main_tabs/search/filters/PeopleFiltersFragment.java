/*
 * Lets the user narrow a people search by user type and country, and shows on the host
 * FiltersActivity's apply button how many profiles the current choice would return. initUI turns
 * the incoming userTypeFilter and countryFilter keys into checked options in two FilterAdapter
 * sections and seeds the preview lists from them. Each later selection change updates those lists
 * and their comma-joined strings. startANewSearch then blocks input with an overlay dialog and
 * searchForPeople asks UserService for matching profiles. peopleReturned turns the total count
 * into the button label and removes the overlay. The host activity must be a FiltersActivity,
 * because its button methods are reached through a cast.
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
import com.ralvivel.app.walif.aws.model.UserProfileSearchResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.model.util.FilterSection;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class PeopleFiltersFragment extends BaseFragment {

    private static final String TAG = "PeopleFiltersFragment";
    /**
     * onDetach cancels any task on either executor that carries this tag.
     */
    private static final String cancelPeopleFiltersTag = "cancelPeopleFiltersTag";
    public static final String KEY_RESET_PEOPLE_FILTERS = "com.walif.filter.action.resetPeopleFilters";
    public static final String KEY_RESET_PEOPLE_FILTERS_USER = "com.walif.filter.action.resetPeopleFiltersUser";
    public static final String KEY_RESET_PEOPLE_FILTERS_COUNTRY = "com.walif.filter.action.resetPeopleFiltersCountry";
    RecyclerView recyclerView;

    UserService userService;

    List<FilterSection> sections;

    public List<FilterSection> getSections() {
        return sections;
    }

    public void setSections(List<FilterSection> sections) {
        this.sections = sections;
    }

    /**
     * Incoming query and selections. onReset clears the two lists so that a rebuilt initUI does
     * not check those options again.
     */
    String queryFilter;
    ArrayList<String> userTypeFilter;
    ArrayList<String> countryFilter;
    Dialog overlayDialog;

    /**
     * preview_queryFilter changes only in initUI. The other two strings are rebuilt from
     * preview_userTypes and preview_countries, and an empty string means no filter of that kind.
     */
    private String preview_queryFilter = "";
    private String preview_reputationFilter = "";
    private String preview_countryFilter = "";

    ArrayList<String> preview_userTypes = new ArrayList<>();
    ArrayList<String> preview_countries = new ArrayList<>();

    List<FilterOption> optionsUser = new ArrayList<>();
    List<FilterOption> optionsCountry = new ArrayList<>();

    /**
     * Cancelling the tagged tasks and dismissing the non-cancelable overlay stops both from
     * outliving the fragment's attachment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll(cancelPeopleFiltersTag, true);
        UiThreadExecutor.cancelAll(cancelPeopleFiltersTag);
        if (overlayDialog != null) {
            overlayDialog.dismiss();
        }
    }

    /**
     * Rebuilds sections from scratch on each call, which lets onReset call it again. Options come
     * fresh from FilterOption. Restoring each incoming key fires the same analytics event as a
     * pick made by the user.
     */
    void initUI() {
        NpaLinearLayoutManager manager = new NpaLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        printData();

        sections = new ArrayList<>();

        // A query equal to the localized "anyone" text counts as no query and leaves
        // preview_queryFilter unchanged.
        if (queryFilter != null && !queryFilter.equals(getString(R.string.anyone))) {
            preview_queryFilter = queryFilter;
        }

        optionsUser = FilterOption.getUserTypes(getContext());

        // Each incoming key is matched against every option, and a key with no matching option is
        // dropped. A key given twice is added only once, because updateReputationFilter finds it
        // already in the joined string.
        if (userTypeFilter != null) {
            for (String userType : userTypeFilter) {
                for (final FilterOption filterOption : optionsUser) {
                    if (filterOption.getKey().equals(userType)) {
                        filterOption.setChecked(true);
                        updateReputationFilter(filterOption, true);
                    }
                }
            }
        }

        optionsCountry = FilterOption.getCountriesOptions(getContext());

        if (countryFilter != null) {
            for (String country : countryFilter) {
                for (final FilterOption filterOption : optionsCountry) {
                    if (filterOption.getKey().equals(country)) {
                        filterOption.setChecked(true);
                        updateCountryFilter(filterOption, true);
                    }
                }
            }
        }

        sections.add(new FilterSection(getString(R.string.user_type), optionsUser, false, true, false, false));
        sections.add(new FilterSection(getString(R.string.country), optionsCountry, false, true, false, false));

        // The adapter reports checks and unchecks through itemSelectionListener, which keeps the
        // preview state in step with the list.
        final FilterAdapter adapter = new FilterAdapter(getActivity(), sections, FiltersActivity.SearchType.PEOPLE.toString());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemSelectionListener(itemSelectionListener);
    }

    void printData() {
        Log.d(TAG, "");
    }

    // Option type 494 is a user type, 493 is a country
    private FilterOptionViewHolder.onItemSelectionListener
            itemSelectionListener = new FilterOptionViewHolder.onItemSelectionListener() {

        // Every change starts a new count search, even for an option of neither type, which leaves
        // the filters as they were.
        @Override
        public void onSelection(FilterOption filterOption) {
            if (filterOption.getType() == 494)
                updateReputationFilter(filterOption, true);
            if (filterOption.getType() == 493)
                updateCountryFilter(filterOption, true);
            startANewSearch();
        }

        @Override
        public void onRemoveSelection(FilterOption filterOption) {
            if (filterOption.getType() == 494)
                updateReputationFilter(filterOption, false);
            if (filterOption.getType() == 493)
                updateCountryFilter(filterOption, false);
            startANewSearch();
        }
    };

    /**
     * Adding sends an analytics event and appends the key unless it already occurs inside the
     * joined string. The first key seeds the string directly and later keys rebuild it from the
     * list. Example: adding k1 then k2 gives the list [k1, k2] and the string "k1,k2"; removing k1
     * leaves "k2".
     */
    private void updateCountryFilter(FilterOption filterOption, boolean addOption) {
        if (addOption) {
            Bundle bundle = new Bundle();
            bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_PEOPLE_COUNTRY_FILTER.getActionID());
            bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_PEOPLE_COUNTRY_FILTER.getCategoryID());
            bundle.putString("event_label", filterOption.getName());
            bundle.putString("user_id", AppPreferences.getLoggedUserId());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_PEOPLE_COUNTRY_FILTER.getActionID(), bundle, getContext());
            if (preview_countryFilter == null || preview_countryFilter.equals("")) {
                preview_countryFilter = filterOption.getKey();
                preview_countries.add(filterOption.getKey());
            } else {
                if (!preview_countryFilter.contains(filterOption.getKey())) {
                    preview_countries.add(filterOption.getKey());
                }
                preview_countryFilter = TextUtils.join(",", preview_countries);
                Log.d(TAG, "updateCountryFilter - preview_countryFilter = " + preview_countryFilter);
            }

        } else {
            // List.remove drops the first equal key, or does nothing if the key is absent. An
            // empty list joins to an empty string, which means no country filter.
            preview_countries.remove(filterOption.getKey());
            preview_countryFilter = TextUtils.join(",", preview_countries);
        }

    }

    /**
     * Same steps as updateCountryFilter, applied to preview_userTypes and preview_reputationFilter
     * with the user-type analytics event.
     */
    private void updateReputationFilter(FilterOption filterOption, boolean addOption) {
        if (addOption) {
            Bundle bundle = new Bundle();
            bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_PEOPLE_TYPE_FILTER.getActionID());
            bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_PEOPLE_TYPE_FILTER.getCategoryID());
            bundle.putString("event_label", filterOption.getName());
            bundle.putString("user_id", AppPreferences.getLoggedUserId());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_PEOPLE_TYPE_FILTER.getActionID(), bundle, getContext());
            if (preview_reputationFilter == null || preview_reputationFilter.equals("")) {
                preview_reputationFilter = filterOption.getKey();
                preview_userTypes.add(filterOption.getKey());
            } else {
                if (!preview_reputationFilter.contains(filterOption.getKey())) {
                    preview_userTypes.add(filterOption.getKey());
                }
                preview_reputationFilter = TextUtils.join(",", preview_userTypes);
                Log.d(TAG, "updateReputationFilter - preview_reputationFilter = " + preview_reputationFilter);
            }
        } else {
            preview_userTypes.remove(filterOption.getKey());
            preview_reputationFilter = TextUtils.join(",", preview_userTypes);
        }

    }

    /**
     * Does nothing while detached. Otherwise it clears the incoming and preview selections, and
     * peopleReturned(-1) restores the plain apply label without any search. initUI then rebuilds
     * the sections with fresh, unchecked options.
     */
    protected void onReset() {
        if (getActivity() == null || !isAdded())
            return;
        Log.d(TAG, "onReset: ");
        if (userTypeFilter != null)
            userTypeFilter.clear();
        if (countryFilter != null)
            countryFilter.clear();
        clearPreviewVars(true, true);
        peopleReturned(-1);
        initUI();
    }

    /**
     * Clears only the user-type preview and recounts with the chosen countries kept.
     * onResetCountry below does the reverse.
     */
    protected void onResetUserType() {
        if (getActivity() == null || !isAdded())
            return;
        clearPreviewVars(true, false);
        startANewSearch();
    }

    protected void onResetCountry() {
        if (getActivity() == null || !isAdded())
            return;
        clearPreviewVars(false, true);
        startANewSearch();
    }

    /**
     * Each flag clears a joined string together with its list, so the two stay consistent.
     */
    private void clearPreviewVars(boolean prepareUserTypes, boolean prepareCountries) {
        if (prepareCountries){
            preview_countryFilter = "";
            preview_countries.clear();
        }

        if (prepareUserTypes){
            preview_reputationFilter = "";
            preview_userTypes.clear();
        }
    }

    /**
     * Disables and blanks the apply button, then shows a non-cancelable dialog so no filter
     * changes while the count is fetched. Each call makes a new dialog. peopleReturned or onDetach
     * dismisses the one held last.
     */
    void startANewSearch() {
        if (!isSafe())
            return;
        ((FiltersActivity) getActivity()).setApplyBtnClickable(false);
        ((FiltersActivity) getActivity()).setApplyBtnText("");
        ((FiltersActivity) getActivity()).setApplyBtnSpinnerVisible(true);
        overlayDialog = new Dialog(getActivity(), android.R.style.Theme_Panel);
        overlayDialog.setCancelable(false);
        overlayDialog.show();
        searchForPeople();
    }

    void searchForPeople() {
        // -1 means no filters are chosen, and peopleReturned then shows the plain apply label.
        int dataSetSize = -1;

        Log.d(TAG, "search4People: " +
                "queryFilter = " + queryFilter +
                "; reputationFilter = " + preview_reputationFilter +
                "; country = " + preview_countryFilter);

        // With neither user types nor countries chosen, no request is made, even when a query is
        // set.
        if (preview_reputationFilter.equals("") && preview_countryFilter.equals("")) {
            Log.d(TAG, "--- No filters selected");
            peopleReturned(dataSetSize);
            return;
        }

        UserProfileSearchResponse userProfileSearchResponse = null;
        try {
            // Passes the joined user-type and country strings and the query. Only the total
            // element count of the response's page is used.
            userProfileSearchResponse = userService.searchProfiles("",
                    preview_reputationFilter, 0, "",
                    preview_queryFilter, 20,
                    preview_countryFilter);
        } catch (HiDubaiApiCommonException e) {
            // Each failure goes to ExceptionHandler and leaves the response null, which then
            // counts as zero results.
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e1) {
            ExceptionHandler.getInstance().handleUnknownException(e1);
        }
        // A response without embedded results counts as 0, the same as a failed call.
        if (userProfileSearchResponse != null && userProfileSearchResponse.getEmbedded() != null) {
            dataSetSize = userProfileSearchResponse.getPage().getTotalElements();
        } else {
            dataSetSize = 0;
        }

        if (dataSetSize == 0) {
            Log.d(TAG, "--- No results");
        }
        peopleReturned(dataSetSize);

    }

    /**
     * Maps the count to the button label: -1 gives the apply label, 0 gives "NO RESULTS FOUND", 1
     * gives "SHOW 1 RESULT" and 12 gives "SHOW 12 RESULTS". It then re-enables the button and
     * removes the overlay.
     */
    void peopleReturned(int dataSetSize) {
        // Returns early when the fragment is not safe to use, still dismissing the overlay dialog.
        if (!isSafe()) {
            if (overlayDialog != null)
                overlayDialog.dismiss();
            return;
        }
        ((FiltersActivity) getActivity()).setApplyBtnSpinnerVisible(false);
        if (dataSetSize == -1) {
            ((FiltersActivity) getActivity()).setApplyBtnText(getString(R.string.apply_action));
            Log.d(TAG, "--- dataset size = " + dataSetSize);
        } else if (dataSetSize == 0) {
            Log.d(TAG, "--- dataset size = " + dataSetSize);
            ((FiltersActivity) getActivity()).setApplyBtnText("NO RESULTS FOUND");
        } else {
            Log.d(TAG, "--- dataset size = " + dataSetSize);
            if (dataSetSize == 1) {
                ((FiltersActivity) getActivity()).setApplyBtnText("SHOW " + dataSetSize + " RESULT");
            } else {
                ((FiltersActivity) getActivity()).setApplyBtnText("SHOW " + dataSetSize + " RESULTS");
            }
        }

        ((FiltersActivity) getActivity()).setApplyBtnClickable(true);
        if (overlayDialog != null)
            overlayDialog.dismiss();
    }

}
