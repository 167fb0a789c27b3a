/*
 * Shows a two-page screen for filters and sort order for one of three search types, then returns
 * the user's choices to the caller as a result Intent. The filter fields are filled before initUI
 * runs. initUI turns null text fields into empty strings, passes the values to three filter
 * fragments as argument bundles, and passes the sort key to three order fragments through their
 * builders. SamplePagerAdapter shows the filter/order pair chosen by the static searchType. Apply
 * copies the checked options and the sort key of the active pair into dataToReturn, returns it as
 * RESULT_OK and finishes. Reset broadcasts reset actions and resets the active order fragment.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.BaseActivity;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.main_tabs.search.filters.ListsFiltersFragment_;
import com.ralvivel.app.walif.fragments.main_tabs.search.filters.ListsOrderFragment_;
import com.ralvivel.app.walif.fragments.main_tabs.search.filters.PeopleFiltersFragment_;
import com.ralvivel.app.walif.fragments.main_tabs.search.filters.PeopleOrderFragment_;
import com.ralvivel.app.walif.fragments.main_tabs.search.filters.RetailsFiltersFragment_;
import com.ralvivel.app.walif.fragments.main_tabs.search.filters.RetailsOrderFragment_;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.model.util.FilterSection;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.utils.WalifUtils;

import io.karim.MaterialTabs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class FiltersActivity extends BaseActivity {

    private static final String TAG = "FiltersActivity";

    public static final int ACTION_FILTERS_ACTIVITY = 11;
    /**
     * Extra holding a serialized SearchHomeActivity.SearchType. Callers must supply it, because
     * the adapter, applyFilters and the reset menu all switch on searchType, and a switch on a
     * null enum throws NullPointerException.
     */
    public static final String SEARCH_TYPE_EXTRA = "search_type_extra";
    /**
     * These keys do two jobs: they are the argument keys in the fragment bundles built by initUI,
     * and they are the extra keys of the result Intent. Only sort, deals, the two categories, user
     * type and country are ever written to the result.
     */
    public static final String FILTER_SORT_BY = "sort_by";
    public static final String FILTER_MASTER_CATEGORY = "master_category_key";
    public static final String FILTER_MACRO_CATEGORY = "macro_category_key";
    public static final String FILTER_SHOW_DEALS = "deals_option";
    public static final String FILTER_USER_TYPE = "user_type";
    public static final String FILTER_COUNTRY = "country";
    public static final String FILTER_LOCATION = "location";
    public static final String FILTER_QUERY = "query";
    public static final String FILTER_LATITUDE = "latitude";
    public static final String FILTER_LONGITUDE = "longitude";

    /**
     * Static, so it is shared by every instance and keeps its value after the screen finishes;
     * each initUI call overwrites it from the launching Intent.
     */
    public static SearchHomeActivity.SearchType searchType;
    /**
     * Filter values from the caller stay null when the matching extra is absent, except showDeals,
     * which starts as true.
     */
    String sortByFilter;
    String masterCategoryFilter;
    String macroCategoryFilter;
    boolean showDeals = true;
    ArrayList<String> userTypeFilter;
    ArrayList<String> countryFilter;
    String queryFilter;
    String locationFilter;
    String latitudeFilter;
    String longitudeFilter;

    /**
     * Collects the result extras, first from printFiltersForSections and then from applyFilters,
     * before being handed to setResult.
     */
    private Intent dataToReturn = new Intent();

    Toolbar toolbar;
    MaterialTabs tabs;
    ViewPager pager;
    FancyButton applyBtn;
    ProgressBar previewLoading;

    /**
     * Filter fragments are created with the activity so initUI only has to attach arguments, while
     * the order fragments are built in initUI because their builders need the sort key.
     */
    RetailsFiltersFragment_ retailsFiltersFragment_ = new RetailsFiltersFragment_();
    RetailsOrderFragment_ retailsOrderFragment_;

    ListsFiltersFragment_ listsFiltersFragment_ = new ListsFiltersFragment_();
    ListsOrderFragment_ listsOrderFragment_;

    PeopleFiltersFragment_ peopleFiltersFragment_ = new PeopleFiltersFragment_();
    PeopleOrderFragment_ peopleOrderFragment_;

    /**
     * Must run after toolbar, tabs, pager, applyBtn and previewLoading are bound, since it uses
     * them directly.
     */
    void initUI() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.filter);

        pager.setAdapter(new SamplePagerAdapter(getSupportFragmentManager()));
        // Create our custom Typeface.
        Typeface type = ResourcesCompat.getFont(this, R.font.cairo_semibold);
        // Set typefaces on the tabs.
        tabs.setTypefaceSelected(type);
        tabs.setTypefaceUnselected(type);

        // Finally link the MaterialTabs with the ViewPager.
        tabs.setViewPager(pager);

        // Read here rather than injected with the other filters, so it is taken from whatever
        // Intent the activity holds when initUI runs.
        searchType = (SearchHomeActivity.SearchType) getIntent().getSerializableExtra(SEARCH_TYPE_EXTRA);
        // Only the text filters get an empty-string default. masterCategoryFilter,
        // macroCategoryFilter and the two lists keep null when absent and go into the bundles as
        // null values.
        if (sortByFilter == null) {
            sortByFilter = "";
        }
        if (queryFilter == null) {
            queryFilter = "";
        }
        if (locationFilter == null) {
            locationFilter = "";
        }
        if (latitudeFilter == null) {
            latitudeFilter = "";
        }
        if (longitudeFilter == null) {
            longitudeFilter = "";
        }

        Log.d(TAG, "initUI - sortByFilter = " + sortByFilter
                + "; queryFilter = " + queryFilter
                + "; locationFilter = " + locationFilter
                + "; latFilter = " + latitudeFilter
                + "; longFilter = " + longitudeFilter);

        // Retails filters
        Bundle bundle = new Bundle();
        // The retail filter page is the only one that receives categories, the deals flag,
        // location and coordinates.
        bundle.putString(FILTER_MASTER_CATEGORY, masterCategoryFilter);
        bundle.putString(FILTER_MACRO_CATEGORY, macroCategoryFilter);
        bundle.putBoolean(FILTER_SHOW_DEALS, showDeals);
        bundle.putString(FILTER_LOCATION, locationFilter);
        bundle.putString(FILTER_QUERY, queryFilter);
        bundle.putString(FILTER_LATITUDE, latitudeFilter);
        bundle.putString(FILTER_LONGITUDE, longitudeFilter);
        retailsFiltersFragment_.setArguments(bundle);

        // All three order fragments are seeded with the same sort key, although only the pair
        // matching searchType is shown.
        retailsOrderFragment_ = (RetailsOrderFragment_) RetailsOrderFragment_.builder().sortBy(sortByFilter).build();

        // Lists filters
        bundle = new Bundle();
        // The lists page gets a fresh Bundle with only the user type list and the query; the
        // people page below also gets the country list.
        bundle.putStringArrayList(FILTER_USER_TYPE, userTypeFilter);
        bundle.putString(FILTER_QUERY, queryFilter);
        listsFiltersFragment_.setArguments(bundle);

        listsOrderFragment_ = (ListsOrderFragment_) ListsOrderFragment_.builder().sortBy(sortByFilter).build();

        //People filters
        bundle = new Bundle();
        bundle.putStringArrayList(FILTER_USER_TYPE, userTypeFilter);
        bundle.putStringArrayList(FILTER_COUNTRY, countryFilter);
        bundle.putString(FILTER_QUERY, queryFilter);
        peopleFiltersFragment_.setArguments(bundle);

        peopleOrderFragment_ = (PeopleOrderFragment_) PeopleOrderFragment_.builder().sortBy(sortByFilter).build();
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        // After installing the toolbar, pushes it down by WalifUtils.getStatusBarHeight. This is
        // applied only when its layout params support margins; other params leave the toolbar
        // where it is.
        super.setSupportActionBar(toolbar);
        final ViewGroup.LayoutParams p = toolbar.getLayoutParams();
        if (p instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) p).topMargin = WalifUtils.getStatusBarHeight(this);
        }
    }

    /**
     * Logout handler: updates the Crashlytics user id from preferences and restarts MainActivity_
     * in a new task that clears the back stack. It passes the tab to select and, when the event
     * asks for it, a login_redirect flag.
     */
    @Subscribe
    public void onLogoutDone(LoginService.LogoutDoneEvent event) {

        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());

        Intent i = new Intent(this, MainActivity_.class);
        i.putExtra("selectedTab", event.getActiveTab());
        i.putExtra("is_same_session", true);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (event.shouldLoginAgain()) {
            i.putExtra("login_redirect", true);
        }
        startActivity(i);
    }

    /**
     * Public hooks that change the apply button's text and clickability and show or hide its
     * progress spinner.
     */
    public void setApplyBtnText(String text) {
        applyBtn.setText(text);
    }

    public void setApplyBtnClickable(boolean enabled) {
        applyBtn.setClickable(enabled);
    }

    public void setApplyBtnSpinnerVisible(boolean visible) {
        if (visible) {
            previewLoading.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
            previewLoading.setVisibility(View.GONE);
        }
    }

    void applyPressed() {
        applyFilters();
    }

    /**
     * Order matters here. printFiltersForSections may put FILTER_SORT_BY from an order_by section,
     * but the order fragment's getSortBy is put afterwards and overwrites that key.
     */
    void applyFilters() {
        Log.d("FILTERS", "APPLYING FILTERS:");

        switch (searchType) {
            case RETAILS:
                printFiltersForSections(retailsFiltersFragment_.getSections());
                dataToReturn.putExtra(FILTER_SORT_BY, retailsOrderFragment_.getSortBy());
                // Only the retail search returns the deals option; lists and people results carry
                // no FILTER_SHOW_DEALS extra.
                dataToReturn.putExtra(FILTER_SHOW_DEALS, retailsFiltersFragment_.getDealsOption());
                break;
            case LISTS:
                printFiltersForSections(listsFiltersFragment_.getSections());
                dataToReturn.putExtra(FILTER_SORT_BY, listsOrderFragment_.getSortBy());
                break;
            case PEOPLE:
                printFiltersForSections(peopleFiltersFragment_.getSections());
                dataToReturn.putExtra(FILTER_SORT_BY, peopleOrderFragment_.getSortBy());
                break;
            default:
                break;
        }

        // When the activity is embedded in a parent activity, the result has to be set on the
        // parent; otherwise it is set on this activity.
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, dataToReturn);
        } else {
            getParent().setResult(Activity.RESULT_OK, dataToReturn);
        }
        finish();
    }

    /**
     * For every checked option, copies its key into dataToReturn according to which localized
     * section title the section's name equals exactly, so a section whose name matches none of
     * them adds nothing. Order, categories and subcategories keep the last checked key. User type
     * and country append to a list, so checked country keys A then B give FILTER_COUNTRY = [A, B].
     */
    private void printFiltersForSections(List<FilterSection> sections) {

        for (FilterSection section : sections) {
            Log.d("SECTION", section.getName());
            for (FilterOption option : section.getChildItemList()) {
                if (option.isChecked()) {
                    Log.d("OPTION", option.getName());

                    //Sort
                    if (section.getName().equals(getString(R.string.order_by))) {
                        dataToReturn.putExtra(FILTER_SORT_BY, option.getKey());
                    }

                    //MasterCat
                    if (section.getName().equals(getString(R.string.categories))) {
                        dataToReturn.putExtra(FILTER_MASTER_CATEGORY, option.getKey());
                    }

                    //MacroCat
                    if (section.getName().equals(getString(R.string.subcategories))) {
                        dataToReturn.putExtra(FILTER_MACRO_CATEGORY, option.getKey());
                    }

                    //User Type
                    if (section.getName().equals(getString(R.string.user_type))) {
                        // Reads the list back from the Intent, appends the key and puts the list
                        // again, so keys from several options build up under one extra.
                        ArrayList<String> stringArrayList = dataToReturn.getStringArrayListExtra(FILTER_USER_TYPE);
                        if (stringArrayList == null) {
                            stringArrayList = new ArrayList<>();
                        }
                        stringArrayList.add(option.getKey());
                        dataToReturn.putStringArrayListExtra(FILTER_USER_TYPE, stringArrayList);
                    }

                    //Country
                    if (section.getName().equals(getString(R.string.country))) {
                        ArrayList<String> stringArrayList = dataToReturn.getStringArrayListExtra(FILTER_COUNTRY);
                        if (stringArrayList == null) {
                            stringArrayList = new ArrayList<>();
                        }
                        stringArrayList.add(option.getKey());
                        dataToReturn.putStringArrayListExtra(FILTER_COUNTRY, stringArrayList);
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_reset, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Up finishes without setting a result. The method returns true for every item, so no item
     * falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Reset broadcasts both the type-specific reset action and the global one, then resets the
        // matching order fragment directly; the current searchType decides which of the three is
        // used.
        if (id == R.id.action_reset) {
            switch (searchType) {
                case RETAILS:
                    this.sendBroadcast(new Intent("com.walif.filter.action.resetRetailsFilters"));
                    this.sendBroadcast(new Intent("com.walif.filter.action.resetGlobalFilters"));
                    retailsOrderFragment_.reset();
                    break;
                case LISTS:
                    this.sendBroadcast(new Intent("com.walif.filter.action.resetListFilters"));
                    this.sendBroadcast(new Intent("com.walif.filter.action.resetGlobalFilters"));
                    listsOrderFragment_.reset();
                    break;
                case PEOPLE:
                    this.sendBroadcast(new Intent("com.walif.filter.action.resetPeopleFilters"));
                    this.sendBroadcast(new Intent("com.walif.filter.action.resetGlobalFilters"));
                    peopleOrderFragment_.reset();
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    public static enum SearchType {
        LISTS, PEOPLE, RETAILS
    }

    /**
     * Chained construction of the pager adapter. createDefault must be called first, because
     * setSections and build both use the adapter it creates.
     */
    public class SimplePagerAdapterBuilder {
        SamplePagerAdapter pagerAdapter;


        public SimplePagerAdapterBuilder createDefault(FragmentManager fragmentManager) {
            pagerAdapter = new SamplePagerAdapter(fragmentManager);
            return this;
        }

        public SimplePagerAdapterBuilder setSections(List<String> sections) {
            pagerAdapter.setmTitles(sections);
            return this;
        }

        public SamplePagerAdapter build() {
            return pagerAdapter;
        }
    }

    /**
     * Two pages by default. Position 0 maps to the filter fragment of searchType and any other
     * position maps to its order fragment; getItem returns null when no case matches.
     */
    public class SamplePagerAdapter extends FragmentPagerAdapter {

        /**
         * Initialized from the enclosing activity's string resources, so the adapter can only be
         * created once the activity has a context.
         */
        private List<String> mTitles = Arrays.asList(getString(R.string.filters), getString(R.string.order));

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

        /**
         * Replacing the titles can change getCount, so the pager is notified to redraw its tabs
         * and pages.
         */
        public void setmTitles(List<String> mTitles) {
            this.mTitles = mTitles;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager may hand back a fragment restored by the FragmentManager instead of
            // calling getItem, so keep the activity's references pointing at the attached ones.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (searchType) {
                case RETAILS:
                    if (position == 0) {
                        retailsFiltersFragment_ = (RetailsFiltersFragment_) fragment;
                    } else {
                        retailsOrderFragment_ = (RetailsOrderFragment_) fragment;
                    }
                    break;
                case LISTS:
                    if (position == 0) {
                        listsFiltersFragment_ = (ListsFiltersFragment_) fragment;
                    } else {
                        listsOrderFragment_ = (ListsOrderFragment_) fragment;
                    }
                    break;
                case PEOPLE:
                    if (position == 0) {
                        peopleFiltersFragment_ = (PeopleFiltersFragment_) fragment;
                    } else {
                        peopleOrderFragment_ = (PeopleOrderFragment_) fragment;
                    }
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            switch (searchType) {
                case RETAILS:
                    return position == 0 ? retailsFiltersFragment_ : retailsOrderFragment_;
                case LISTS:
                    return position == 0 ? listsFiltersFragment_ : listsOrderFragment_;
                case PEOPLE:
                    return position == 0 ? peopleFiltersFragment_ : peopleOrderFragment_;
            }
            return null;
        }
    }

}
