/*
 * Shows retail search filters, a category list plus a subcategory list once a category is picked,
 * in a RecyclerView built from the cached config's categories. Each pick or unpick updates
 * preview_Category and preview_subCategory. startANewSearch then locks input with an overlay
 * dialog and calls searchForRetails, which queries businessService and passes only the total match
 * count to retailsReturned. retailsReturned writes that count on the host FiltersActivity's apply
 * button and dismisses the dialog. sections, optionsCat and optionsSubCat are refilled in place
 * and handed to a new FilterAdapter on each rebuild, and initUI needs recyclerView, animCheckBox
 * and the filter fields set first.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search.filters;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.FiltersActivity;
import com.ralvivel.app.walif.adapters.FilterAdapter;
import com.ralvivel.app.walif.adapters.complex_view_holder.FilterOptionViewHolder;
import com.ralvivel.app.walif.aws.model.ConfigResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessSearchResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.AnimCheckBox;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Category;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.model.util.FilterSection;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class RetailsFiltersFragment extends BaseFragment {

    private static final String TAG = "RetailsFiltersFragment";

    /**
     * Tag for queued UI and background tasks; the subclass posts its tasks under the same literal
     * string, so onDetach can cancel them all by this name.
     */
    private static final String cancelRetailsFiltersTag = "cancelRetailsFiltersTag";

    RecyclerView recyclerView;
    AnimCheckBox animCheckBox;

    /**
     * Filter values passed in as fragment arguments, copied by the subclass before the view
     * exists; null means the argument was absent.
     */
    String masterCategoryFilter;
    String macroCategoryFilter;
    /**
     * Defaults to true, so searches are deals-only unless an argument or the checkbox turns it
     * off.
     */
    boolean dealsOption = true;
    String locationFilter;
    String queryFilter;
    String longitudeFilter;
    String latitudeFilter;

    BusinessService businessService;

    /**
     * The current FilterAdapter holds this same list, so clearing and refilling it changes what
     * the adapter shows; setSections swaps in another list without touching the adapter.
     */
    List<FilterSection> sections = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<FilterOption> optionsCat = new ArrayList<>();
    List<FilterOption> optionsSubCat = new ArrayList<>();
    Dialog overlayDialog;

    /**
     * Values the next count search uses; an empty string means unset, and when both
     * preview_Category and preview_subCategory are empty no request is made.
     */
    String preview_Category = "";
    String preview_subCategory = "";
    String preview_queryFilter = "";
    String preview_locationFilter = "";
    String preview_latitudeFilter = "";
    String preview_longitudeFilter = "";
    /**
     * Empty until a search finds a default location in the config; after that they keep the last
     * value set.
     */
    String userLat = "", userLon = "";

    /**
     * Attached to every FilterAdapter this class creates, so all picks and unpicks come back here
     * and end in startANewSearch.
     */
    private FilterOptionViewHolder.onItemSelectionListener itemSelectionListener = new FilterOptionViewHolder.onItemSelectionListener() {
        @Override
        public void onSelection(FilterOption option) {
            if (option.getType() == 491) {// Categories
                // pickedCategory rebuilds the lists and sets preview_Category, the next call wipes
                // both previews, and the line after restores the category, so picking a category
                // always drops any chosen subcategory.
                pickedCategory(option);
                // clear all
                clearPreviewVars(true, true);
                preview_Category = option.getKey();
                Log.d("RetailsFiltersFragment", "selected category: " + option.getName());

            } else if (option.getType() == 492) {// Sub-Categories
                pickedSubCategory(option);
                // The category preview is kept, so the search filters on both category and
                // subcategory.
                preview_subCategory = option.getKey();
                Log.d("RetailsFiltersFragment", "selected subcategory: " + option.getName());
            }

            // GTMWE
            Bundle eventPayload = new Bundle();
            // The same analytics event is sent for category and subcategory picks, with the option
            // key as its label.
            eventPayload.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_CATEGORY_FILTER.getActionID());
            eventPayload.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_CATEGORY_FILTER.getCategoryID());
            eventPayload.putString("event_label", option.getKey());
            eventPayload.putString("user_id", AppPreferences.getLoggedUserId());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_CATEGORY_FILTER.getActionID(), eventPayload, getContext());

            startANewSearch();
        }

        @Override
        public void onRemoveSelection(FilterOption option) {
            if (option.getType() == 491) {// Categories
                Log.d("RetailsFiltersFragment", "unpicked category: " + option.getName());
                // Unpicking the category clears both previews, so the search started below also
                // finds nothing set and reports -1.
                onReset();
            } else if (option.getType() == 492) {// Sub-Categories
                Log.d("RetailsFiltersFragment", "unpicked subcategory: " + option.getName());
                // Only the subcategory is cleared, so the next search counts by category alone.
                clearPreviewVars(false, true);
                unpickedSubCategory(option);
            }
            startANewSearch();
        }
    };

    /**
     * Action of the broadcast whose receiver, registered by the subclass, calls onReset.
     */
    public static final String KEY_RESET_RETAILS_FILTERS = "com.walif.filter.action.resetRetailsFilters";

    protected void onReset() {
        // Skipped unless attached to an activity, because retailsReturned casts and calls the host
        // activity.
        if (getActivity() != null && isAdded()) {
            Log.d(TAG, "onReset: ");
            // Unchecks the deals box and clears both previews; the option list is left as it is,
            // and retailsReturned(-1) restores the default apply text.
            animCheckBox.setChecked(false);
            clearPreviewVars(true, true);
            retailsReturned(-1);
        }
    }

    public List<FilterSection> getSections() {
        return sections;
    }

    public boolean getDealsOption() {
        return dealsOption;
    }

    public void setSections(List<FilterSection> sections) {
        this.sections = sections;
    }

    void initUI() {
        NpaLinearLayoutManager llm = new NpaLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // Without a cached config the category list stays as it was, empty on first run, so no
        // options are shown.
        ConfigResponse config = AppPreferences.getWsConfig();
        if (config != null) {
            this.categories = Category.fromDTOs(config.getCategories());
        }

        // The state is set before the listener is attached, so this initial value never reaches
        // the listener.
        animCheckBox.setChecked(dealsOption);
        animCheckBox.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean checked) {
                dealsOption = checked;
                // GTMWE
                Bundle eventPayload = new Bundle();
                eventPayload.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_DEAL_FILTER.getActionID());
                eventPayload.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_DEAL_FILTER.getCategoryID());
                eventPayload.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_DEAL_FILTER.getActionID(), eventPayload, getContext());

                // A toggle only recounts when a category or subcategory is set; otherwise
                // searchForRetails would just report -1.
                if (!preview_Category.equals("") || !preview_subCategory.equals("")) {
                    startANewSearch();
                }
            }
        });
        // A query equal to the any_biz string counts as no query and leaves preview_queryFilter
        // empty.
        if (queryFilter != null && !queryFilter.equals(getString(R.string.any_biz))) {
            preview_queryFilter = queryFilter;
        }
        if (locationFilter != null) {
            preview_locationFilter = locationFilter;
        }
        if (latitudeFilter != null) {
            preview_latitudeFilter = latitudeFilter;
        }
        if (longitudeFilter != null) {
            preview_longitudeFilter = longitudeFilter;
        }

        // First shows only the categories with nothing checked; a category given by the caller is
        // then picked from the options this fills.
        initNoCategory();
        // Example: master key a with macro key b picks option a, fills optionsSubCat with a's
        // children, checks and stores child b, and rebuilds both sections. With no macro key the
        // view stays as pickedCategory left it. No count search is started on this path.
        if (masterCategoryFilter != null) {
            for (FilterOption option : optionsCat) {
                if (option.getKey().equals(masterCategoryFilter)) {
                    pickedCategory(option);
                    if (macroCategoryFilter != null && macroCategoryFilter.trim().length() > 0) {
                        FilterOption subCategory = null;
                        for (FilterOption optionSubCat : optionsSubCat) {
                            if (optionSubCat.getKey().equals(macroCategoryFilter)) {
                                subCategory = optionSubCat;
                                // get out of loop
                                break;
                            }
                        }

                        // An unknown subcategory key leaves preview_subCategory as it was and the
                        // view as pickedCategory built it.
                        if (subCategory == null) return;
                        subCategory.setChecked(true);
                        preview_subCategory = subCategory.getKey();

                        // Rebuilt with a new adapter so the newly checked subcategory is drawn.
                        this.sections.clear();
                        this.sections.add(new FilterSection(
                                getString(R.string.categories), optionsCat, false, true, true, true));
                        this.sections.add(new FilterSection(
                                getString(R.string.subcategories), optionsSubCat, false, true, true, true));
                        final FilterAdapter adapter = new FilterAdapter(
                                getActivity(), sections, FiltersActivity.SearchType.RETAILS.toString());
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemSelectionListener(itemSelectionListener);
                        // get out of main loop
                        return;
                    }
                    // optionsCat was rebuilt by pickedCategory, stop iterating it
                    return;
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels queued searches and button updates, interrupting a running background task;
        // retailsReturned may then never run, so the dialog is dismissed here.
        BackgroundExecutor.cancelAll(cancelRetailsFiltersTag, true);
        UiThreadExecutor.cancelAll(cancelRetailsFiltersTag);
        if (overlayDialog != null) {
            overlayDialog.dismiss();
        }
    }

    /**
     * Resets to the unpicked state, where only the categories section is shown and every category
     * is unchecked. optionsSubCat is unchecked but not placed in any section.
     */
    private void initNoCategory() {
        this.sections.clear();
        this.optionsCat.clear();
        for (Category category : this.categories) {
            this.optionsCat.add(new FilterOption(
                    category.getName(),
                    category.getId(),
                    false,
                    491));
        }
        for (FilterOption option : optionsSubCat) {
            option.setChecked(false);
        }
        this.sections.add(new FilterSection(
                getString(R.string.categories), this.optionsCat, false, false, true, true));
        final FilterAdapter adapter = new FilterAdapter(
                getActivity(), this.sections, FiltersActivity.SearchType.RETAILS.toString());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemSelectionListener(itemSelectionListener);
    }

    /**
     * Rebuilds both option lists as new objects. Only the category whose id equals the option key
     * is checked, and optionsSubCat gets that category's children, all unchecked. Example: picking
     * a category with three children gives two sections, the category list with one checked entry
     * and three unchecked subcategories. A key matching no category leaves the subcategory list
     * empty.
     */
    void pickedCategory(FilterOption option) {
        Log.d(TAG, "pickedCategory: " + option.getName());
        this.preview_Category = option.getKey();
        this.optionsCat.clear();
        this.optionsSubCat.clear();
        for (Category category : this.categories) {
            this.optionsCat.add(new FilterOption(
                    category.getName(),
                    category.getId(),
                    category.getId().equals(option.getKey()),
                    491));

            if (category.getId().equals(option.getKey())) {
                for (Category subcat : category.getChildren()) {
                    this.optionsSubCat.add(new FilterOption(
                            subcat.getName(),
                            subcat.getId(),
                            false,
                            492));
                }
            }
        }

        this.sections.clear();
        this.sections.add(new FilterSection(
                getString(R.string.categories), this.optionsCat, false, false, true, true));
        this.sections.add(new FilterSection(
                getString(R.string.subcategories), this.optionsSubCat, false, true, true, true));
        final FilterAdapter adapter = new FilterAdapter(
                getActivity(), this.sections, FiltersActivity.SearchType.RETAILS.toString());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemSelectionListener(itemSelectionListener);
    }

    void pickedSubCategory(FilterOption option) {
        Log.d(TAG, "pickedSubCategory: " + option.getName());
        this.preview_subCategory = option.getKey();
        // Index 0 is the categories section, since every rebuild adds it first. Its reset control
        // is hidden and the list redrawn, which needs an adapter already set.
        this.sections.get(0).setShowReset(false);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    void unpickedSubCategory(FilterOption option) {
        // Hides the categories reset control and redraws, the same as on a pick.
        this.sections.get(0).setShowReset(false);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void clearPreviewVars(boolean category, boolean subcategory) {
        if (category) this.preview_Category = "";
        if (subcategory) this.preview_subCategory = "";
    }

    void startANewSearch() {
        // Returns before touching the button or opening a dialog when isSafe fails.
        if (!isSafe()) return;
        ((FiltersActivity) getActivity()).setApplyBtnClickable(false);
        ((FiltersActivity) getActivity()).setApplyBtnText("");
        ((FiltersActivity) getActivity()).setApplyBtnSpinnerVisible(true);

        // A non-cancelable panel dialog blocks input while the count loads. retailsReturned or
        // onDetach dismisses it, so every search path must end there.
        overlayDialog = new Dialog(getActivity(), android.R.style.Theme_Panel);
        overlayDialog.setCancelable(false);
        overlayDialog.show();

        // In the subclass this runs on a background thread, and retailsReturned is posted back to
        // the UI thread.
        searchForRetails();
    }

    void searchForRetails() {
        Log.d(TAG, "search4Retails: Category = " + this.preview_Category
                + "; SubCategory = " + this.preview_subCategory
                + "; query = " + this.preview_queryFilter
                + "; location = " + this.preview_locationFilter
                + "; lat = " + this.preview_latitudeFilter
                + "; long = " + this.preview_longitudeFilter
                + "; showDeals: " + this.dealsOption);

        int size;

        if (preview_Category.equals("") && preview_subCategory.equals("")) {
            size = -1; // no search is on, category and subcategory are empty
            Log.d(TAG, "--- No filters selected");

        } else {
            // The subcategory preview is sent as the category argument and the category preview as
            // the keyword argument.
            String query = this.preview_queryFilter;
            String category = this.preview_subCategory;
            String keyws = this.preview_Category;
            String lat = this.preview_latitudeFilter;
            String lon = this.preview_longitudeFilter;
            // Fixed settings for every count: range 1.0 and the first page of 20; only the total
            // count from the reply is used.
            Double range = 1.0;
            String favItem = "";
            Boolean dealsOnly = this.dealsOption;
            Integer pageIndex = 0;
            Integer pageSize = 20;
            String sortMode = "";

            String location;
            // location ends up as the preview location, which is empty when none was passed.
            if (!this.preview_locationFilter.equals("")) {
                location = this.preview_locationFilter;
            } else {
                location = "";
            }

            ConfigResponse config = AppPreferences.getWsConfig();
            // Without a config default location, userLat and userLon keep their previous values,
            // empty at first.
            if (config != null && config.getSerpDefaultLocation() != null) {
                // The config location replaces userLat and userLon at 6 decimals, for example 25.2
                // becomes 25.200000. Values with more than 6 decimals are rounded half up. This
                // call sits outside the try below.
                userLat = config.getSerpDefaultLocation().getLatitude().setScale(6, RoundingMode.HALF_UP).toString();
                userLon = config.getSerpDefaultLocation().getLongitude().setScale(6, RoundingMode.HALF_UP).toString();
            }

            LocalBusinessSearchResponse searchResponse = null;
            // Each caught exception goes to ExceptionHandler and leaves searchResponse null, so a
            // failed request shows as zero results.
            try {
                searchResponse = businessService.search(query, category, keyws, lat, lon, range, dealsOnly, favItem, pageIndex, pageSize, userLat, userLon, location, sortMode, false);

            } catch (HiDubaiApiCommonException ce) {
                ExceptionHandler.getInstance().handleException(ce);
            } catch (HiDubaiApiSilentException se) {
                ExceptionHandler.getInstance().handleSilentException(se);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }

            // The count comes from the reply's page total rather than from the items fetched; a
            // reply without embedded content counts as 0.
            if (searchResponse != null && searchResponse.getEmbedded() != null) {
                size = searchResponse.getPage().getTotalElements();

            } else {
                size = 0;
                Log.d(TAG, "something's not right here...");
                if (searchResponse == null) {
                    Log.d(TAG, "- response is null");
                } else if (searchResponse.getEmbedded() == null) {
                    Log.d(TAG, "-- embedded is null");
                } else {
                    Log.d(TAG, "-- size = " + searchResponse.getPage().getTotalElements());
                }
            }
            if (size == 0) {
                Log.d(TAG, "--- No results");
            }
        }
        // Both branches end here, so the button and dialog are always updated: -1 means no filter
        // and 0 means no results.
        retailsReturned(size);
    }

    /**
     * Example labels: -1 gives the apply text, 0 gives NO RESULTS FOUND, 1 gives SHOW 1 RESULT and
     * 25 gives SHOW 25 RESULTS.
     */
    void retailsReturned(int resultSetSize) {
        // An early return still dismisses overlayDialog.
        if (!isSafe()) {
            if (overlayDialog != null) {
                overlayDialog.dismiss();
            }
            return;
        }
        ((FiltersActivity) getActivity()).setApplyBtnSpinnerVisible(false);
        if (resultSetSize == -1) { // defaults
            ((FiltersActivity) getActivity()).setApplyBtnText(getString(R.string.apply_action));
            Log.d(TAG, "--- dataset size = " + resultSetSize);
        } else if (resultSetSize == 0) {
            Log.d(TAG, "--- dataset size = " + resultSetSize);
            ((FiltersActivity) getActivity()).setApplyBtnText("NO RESULTS FOUND");
        } else {
            Log.d(TAG, "--- dataset size = " + resultSetSize);
            // A count of exactly 1 takes the singular label.
            if (resultSetSize == 1) {
                ((FiltersActivity) getActivity()).setApplyBtnText("SHOW " + resultSetSize + " RESULT");
            } else {
                ((FiltersActivity) getActivity()).setApplyBtnText("SHOW " + resultSetSize + " RESULTS");
            }
        }
        ((FiltersActivity) getActivity()).setApplyBtnClickable(true);
        if (overlayDialog != null) {
            overlayDialog.dismiss();
        }
    }
}
