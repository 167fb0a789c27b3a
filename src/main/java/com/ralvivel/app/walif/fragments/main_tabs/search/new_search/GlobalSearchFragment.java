/*
 * Runs a three-tab search screen for businesses, lists and people, and moves it between three
 * layout states: a default view with trending items, a searching view with recent, top and typed
 * suggestions, and a result view with paged results. Typed text is debounced, then sent for
 * suggestions. Submitting goes through startANewSearch, which clears the results when nextPage is
 * 0 and calls the search method for the active tab. That method's returned-callback appends the
 * page, rebinds the adapter and decides from the page size whether scrolling may load more. Shared
 * fields such as query, location, category ids, sortBy, showDeals, nextPage and canDoOtherCall
 * hold the search state, and resetSearchParameters, onFilterReset and resetAllValues reset it.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search.new_search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.activities.MapActivity_;
import com.ralvivel.app.walif.activities.SearchHomeActivity;
import com.ralvivel.app.walif.adapters.BusinessSearchAdapter;
import com.ralvivel.app.walif.adapters.BusinessSuggestionAdapter;
import com.ralvivel.app.walif.adapters.ListsSearchAdapter;
import com.ralvivel.app.walif.adapters.PeopleSearchAdapter;
import com.ralvivel.app.walif.adapters.RecentlyBusinessSearchedAdapter;
import com.ralvivel.app.walif.adapters.RecentlyListsSearchedAdapter;
import com.ralvivel.app.walif.adapters.RecentlyPeopleSearchedAdapter;
import com.ralvivel.app.walif.adapters.SuggestionAdapter;
import com.ralvivel.app.walif.adapters.TopSearchesAdapter;
import com.ralvivel.app.walif.adapters.complex_view_holder.ListNewItemView_;
import com.ralvivel.app.walif.adapters.complex_view_holder.UserItemView_;
import com.ralvivel.app.walif.aws.model.CompatibilityRatingItem;
import com.ralvivel.app.walif.aws.model.CompatibilityRatingResource;
import com.ralvivel.app.walif.aws.model.ConfigResponse;
import com.ralvivel.app.walif.aws.model.EnhancedAutocompleteResponse;
import com.ralvivel.app.walif.aws.model.EvaluateResource;
import com.ralvivel.app.walif.aws.model.ExploreOverviewItem;
import com.ralvivel.app.walif.aws.model.GenericAutocompleteResponse;
import com.ralvivel.app.walif.aws.model.ListSearchResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessSearchResponse;
import com.ralvivel.app.walif.aws.model.SearchResultsFilter;
import com.ralvivel.app.walif.aws.model.SearchResultsOrder;
import com.ralvivel.app.walif.aws.model.SimpleCategoryResource;
import com.ralvivel.app.walif.aws.model.TopSearchesResponse;
import com.ralvivel.app.walif.aws.model.UserProfileSearchResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.EmptyStateView_;
import com.ralvivel.app.walif.custom_views.WalifSerpField;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.CustomBottomSheetDialogFragment;
import com.ralvivel.app.walif.fragments.business.BusinessDetailMainFragment_;
import com.ralvivel.app.walif.fragments.list.ListDetailFragment_;
import com.ralvivel.app.walif.fragments.user.GeneralUserProfileDetailMainFragment_;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.BottomSheetItem;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.ExploreService;
import com.ralvivel.app.walif.services.ListService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GPSUtils;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.KeyboardHelper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * Acts as its own suggestion click listener. A plain text suggestion comes back through
 * onItemClick, and each business suggestion callback sets category and query fields before handing
 * the text to suggestionPicked, so every pick ends in the same search path.
 */
public class GlobalSearchFragment extends BaseFragment implements SuggestionAdapter.OnItemClickListener, BusinessSuggestionAdapter.OnBusinessSuggestionsClickListener {

    private static final String TAG = "GlobalSearchFragment";
    /**
     * Delay in milliseconds used in two ways: as the debounce before a typed query asks for
     * suggestions, and as the wait before searches posted through a Handler after a location,
     * category or keyboard submit.
     */
    public static final long DELAY_SEARCH_LAUNCH = 500;
    public static final String KEY_RESET_GLOBAL_FILTERS = "com.walif.filter.action.resetGlobalFilters";

    public Fragment activeFragment;

    /**
     * DEFAULT is set by showDefaultScreen, SEARCHING by showSearchLayout and RESULT by
     * showResultScreen. The state picks which anchored header recalculateAnchoredPositions moves
     * and with which break point, and paging on scroll is blocked while SEARCHING.
     */
    public enum SearchLayoutState {
        DEFAULT, SEARCHING, RESULT
    }

    public static final String REFRESH = "refresh";
    public static final String USER_ID = "user_id";
    /**
     * Argument keys: initToolbar reads SEARCH_TYPE and QUERY_STRING, and
     * onSearchRetailWithParameter, setSearchArguments and onClickTabBar start a search when
     * QUERY_STRING is non-empty.
     */
    public static final String SEARCH_TYPE = "SEARCH_TYPE";
    public static final String QUERY_STRING = "QUERY_STRING";
    public static final String LOCATION_PLACE = "location_place";
    public static final String LOCATION_LAT = "location_lat";
    public static final String LOCATION_LNG = "location_lng";
    ExploreService exploreService;
    BusinessService businessService;
    ListService listService;
    UserService userService;

    // View binding
    NestedScrollView mainScrollView;
    LinearLayout recentlyLL;
    LinearLayout tabButtonsLL;

    LinearLayout topSearchedLL;
    RecyclerView topSearchesRV;
    TopSearchesAdapter topAdapter;

    TextView popularTV;
    LinearLayout resultNearLL;
    TextView resultNearTV;
    LinearLayout resultLL;
    LinearLayout recentlySearchedLL;
    RecyclerView recentlySearchedRV;

    TextView popularAnchoredTV;
    LinearLayout resultAnchoredLL;
    LinearLayout headerLL;


    ImageView backArrowBtn;
    FancyButton businessBtn;
    FancyButton listsBtn;
    FancyButton peopleBtn;

    WalifSerpField lookingForTF;
    LinearLayout defaultNearLL;
    TextView defaultNearTV;
    TextView cancelLabelTV;

    ProgressBar loadingSpinner;
    RecyclerView recyclerView;
    ProgressBar centerSpinner;
    Drawable emptyBusinessIcon;
    EmptyStateView_ emptyStateView_;
    FrameLayout empty_container;

    FancyButton categoryDropdown;
    FancyButton sortDropDown;
    FancyButton dealsBtn;
    FancyButton expertsBtn;

    View footerView;

    /**
     * Active tab. It picks the search method in startANewSearch, the suggestion source in
     * onTextChanged and PopulateSuggestions, and the result label in showResultScreen.
     */
    SearchHomeActivity.SearchType searchType = SearchHomeActivity.SearchType.RETAILS;
    SearchLayoutState layoutState = SearchLayoutState.DEFAULT;
    SearchSuggestionsFragment_ suggestionsFragment;
    FrameLayout suggestionsFL;

    private String place;

    /**
     * Only the most recently started suggestion task is kept here; onDestroy cancels it while it
     * is RUNNING. Earlier tasks still finish, but onPostExecute drops any whose query no longer
     * matches the field.
     */
    private AsyncTask<String, Void, GenericAutocompleteResponse> populateSuggestions;

    RelativeLayout parent;

    /**
     * The fragment is stored as a field so the anonymous field listener and TimerTask can pass the
     * fragment, not their own inner instance, to PopulateSuggestions.
     */
    SuggestionAdapter.OnItemClickListener listener = this;
    TopSearchesAdapter.OnItemClickListener onSelectTopSearch;
    RecentlyBusinessSearchedAdapter recenltyBusinessAdapter;
    RecentlyListsSearchedAdapter recentlyListsAdapter;
    RecentlyPeopleSearchedAdapter recentlyPeopleAdapter;

    BusinessSearchAdapter businessAdapter;
    ListsSearchAdapter listAdapter;
    PeopleSearchAdapter peopleAdapter;

    FrameLayout footerLayout;

    /**
     * Kept so onClickTabBar can run the argument query again after a full reset.
     */
    private Bundle searchArguments;

    String valueToSearch;

    /**
     * Height in pixels that is applied as the top padding of parent; set by
     * setNotchFriendlyChanges or setDefaultStatusBarHeight.
     */
    int statusBarHeight = 0;

    public boolean isAutomaticUpdate = true;
    /**
     * Gate for both scroll listeners. It turns false while a search or suggestion lookup is
     * pending and true again once results or suggestions are drawn, so layout jumps caused by new
     * content do not start paging or move the anchored header.
     */
    private boolean canCatchScrollingEvent = true;
    /**
     * Set when a search arrives through arguments; onResume then skips rebuilding the default
     * trending view so the argument results stay on screen.
     */
    private boolean searchingForBussiness;

    /**
     * Page size for business searches. retailsReturned treats a page of exactly this size as a
     * sign that more pages exist.
     */
    public static int numOfBusinessItem = 24;

    /**
     * mDatasetBusiness gathers every page of the current business search, displayedBusinessList is
     * what new adapters are built over, recentsBusiness comes from stored searches and
     * trendingBusiness from the explore service. Lists and people keep the same four roles below.
     */
    ArrayList<Business> mDatasetBusiness = new ArrayList<>();
    ArrayList<Business> displayedBusinessList = new ArrayList<>();
    ArrayList<Business> recentsBusiness = new ArrayList<>();
    ArrayList<Business> trendingBusiness = new ArrayList<>();

    ArrayList<WalifList> mDatasetLists = new ArrayList<>();
    ArrayList<WalifList> displayedLists = new ArrayList<>();
    ArrayList<WalifList> recentsLists = new ArrayList<>();
    ArrayList<WalifList> trendingLists = new ArrayList<>();

    /**
     * Top search strings for each tab; a tab switch swaps the matching one into topAdapter.
     */
    List<String> topBusiness = new ArrayList<>();
    List<String> topLists = new ArrayList<>();
    List<String> topPeople = new ArrayList<>();


    ArrayList<User> mdatasetPeople = new ArrayList<>();
    ArrayList<User> displayedPeople = new ArrayList<>();
    ArrayList<User> recentsPeople = new ArrayList<>();
    ArrayList<User> trendingPeople = new ArrayList<>();


    /**
     * Task ids passed to BackgroundExecutor.cancelAll and UiThreadExecutor.cancelAll in onDestroy;
     * a cancel only affects work registered under the same id.
     */
    private static final String searchRetailsLoader = "searchRetailsLoader";
    private static final String searchRetailsUILoader = "searchRetailsUILoader";
    private static final String listUILoader = "listUILoader";
    private static final String trendingBizLoader = "trendingBizLoader";
    private static final String trendingBizUILoader = "trendingBizUILoader";
    private static final String trendingPeopleUILoader = "trendingPeopleUILoader";
    private static final String latestListLoader = "latestListLoader";
    private static final String peopleLoader = "peopleLoader";
    private static final String compatibilityLoader = "compatibilityLoader";
    private static final String refreshRetailsUILoader = "refreshRetailsUILoader";
    private static final String searchListsLoader = "searchListsLoader";
    private static final String searchListsUILoader = "searchListsUILoader";
    private static final String searchPeopleLoader = "searchPeopleLoader";
    private static final String searchPeopleUILoader = "searchPeopleUILoader";
    private static final String topSearchesLoader = "topSearchesLoader";
    private static final String topSearchesUILoader = "topSearchesUILoader";
    private static final String bizSuggestionsLoader = "bizSuggestionsLoader";
    private static final String bizSuggestionsUILoader = "bizSuggestionsUILoader";
    private static final String clearBizSuggestions = "clearBizSuggestions";
    private static final String searchNearNeighborhoodLoader = "searchNearNeighborhoodLoader";
    private static final String searchNearNeighborhoodUILoader = "searchNearNeighborhoodUILoader";

    /**
     * Scroll offsets in pixels up to which the anchored header is pushed down by the remaining
     * distance; recalculateAnchoredPositions chooses one by layout state and tab.
     */
    float GLOBALSEARCH_BREAK_POINT;
    float GLOBAL_RESULT_BUSINESS_BREAK_POINT;
    float GLOBAL_RESULT_OTHER_BREAK_POINT;
    float STATUS_BAR_HEIGHT;
    public static final String LOOKING_FOR_DATA = "looking_for";
    public static final String NEAR_DATA = "near";

    /**
     * Set true by setDefaultSearchLocation and exposed through isAllOfDubai.
     */
    private boolean allOfDubai = false;

    /**
     * Search centre as strings, sent with every business search and to the map. Replaced by the
     * configured default location, a picked neighbourhood or an accepted device location.
     */
    private String latitude = String.valueOf(25.197255);
    private String longitude = String.valueOf(55.274387);
    /**
     * Neighbourhood id, empty until setNeighBorhoodPicked stores one; sent with business searches
     * and to the map.
     */
    private String nbhid = "";

    /**
     * Normalised search text. startANewSearch sets it from the field through checkQueryString, and
     * resetAllValues sets it to null.
     */
    private String query = "";
    /**
     * Radius sent with business searches and to the map; resetSearchParameters puts it back to the
     * same value.
     */
    private Double radius = 1.8;
    /**
     * Used by searchForLists only when sortBy is null. An empty sortBy is sent as it is.
     */
    private static final String defaultListsSortBy = FilterOption.RetailsOrderingTypes.RELEVANCE.name();
    private String sortBy = "";
    private String masterCategoryId = "";
    private String macroCategoryId = "";
    private String categoryName = "";
    private Boolean showDeals = false;
    private Boolean experts = false;
    private String countryFilter = "";
    /**
     * Total element count from the last business or list response, set to 0 when a page comes back
     * empty.
     */
    private Integer responseSearchCount = 0;
    /**
     * Either "EXPERT" or empty, switched by changeExpertsFilter and sent with list searches.
     */
    String reputationFilter = "";
    /**
     * Blocking dialog created for each first-page search and dismissed by the matching
     * returned-callback.
     */
    private ProgressDialog progressBar;
    boolean trendingShown = false;

    private int filterCount = 0;
    /**
     * Zero-based page index. 0 means a fresh search that clears gathered results and shows the
     * dialog; the scroll listener raises it by one for each further page.
     */
    int nextPage = 0;
    /**
     * Page size for list and people searches; a page of exactly this size allows one more load.
     */
    int numOfItem = 20;

    /**
     * Device coordinates, empty until onLocationChanged accepts a location; sent with business
     * searches and to the map.
     */
    String userLat = "";
    String userLon = "";

    /**
     * True only after a full page came back. The scroll listener loads the next page only while it
     * is true.
     */
    boolean canDoOtherCall = false;
    /**
     * Sort options rebuilt by createMenuItems from each search response; it stays null until the
     * first response arrives.
     */
    ArrayList<BottomSheetItem> sortMenu;

    /**
     * Whether a result view has been shown since the last reset. Cancel and an empty submit use it
     * to choose between the result view and the default view.
     */
    boolean hasProvidedResults = false;
    boolean isSearchingForBusiness = false;
    private int topSearchesScrollPos = 0;

    /**
     * Setup order matters: insets need parent and mainScrollView, initRecyclerViews loads recents
     * before the recent adapters are built over them and starts the top and trending loads, and
     * the search field listener is set before the suggestions child fragment is looked up, which
     * is harmless because the listener only runs on user input.
     */
    void initUI() {
        Log.e("initUI Fragment", "Called");

        // setting up lookup values
        setNotchFriendlyChanges();
        // getting trending items under default search view
        initRecyclerViews();
        initSearchFields();

        // default search location
        setDefaultSearchLocation();

        // The suggestions panel is a child fragment declared in the layout; onStartEditing and
        // onTextChanged dereference it without a null check.
        suggestionsFragment = (SearchSuggestionsFragment_) getChildFragmentManager().findFragmentById(R.id.suggestionsFragment);

        // A query passed in the fragment arguments is searched as soon as the UI is ready.
        onSearchRetailWithParameter();
        Bundle params = new Bundle();
        params.putString("event_name", "search_screen");

        GTMWEUtils.sendEventToGTM("search_screen", params, getContext());

    }

    // setting up notch friendly changes
    private void setNotchFriendlyChanges() {
        // On API 29 and above the top inset comes from the display cutout's safe inset. On API 28
        // the stable top inset is used when a cutout exists. A zero inset, no cutout or an older
        // API falls back to a 20dp default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowManager mWindowManager = getActivity().getWindowManager();
            // When the window manager is null, the height and padding keep their previous values,
            // and the same holds for null root insets on API 28.
            if (mWindowManager != null) {
                Display display = mWindowManager.getDefaultDisplay();
                DisplayCutout displayCutout = display.getCutout();

                if (displayCutout != null) {
                    if (displayCutout.getSafeInsetTop() != 0) {
                        statusBarHeight = displayCutout.getSafeInsetTop();
                        parent.setPadding(0, statusBarHeight, 0, 0);
                    } else {
                        setDefaultStatusBarHeight();
                    }
                } else {
                    setDefaultStatusBarHeight();
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets mDisplayCutout = getActivity().getWindow().getDecorView().getRootWindowInsets();
            if (mDisplayCutout != null) {

                if (mDisplayCutout.getDisplayCutout() != null) {

                    if (mDisplayCutout.getStableInsetTop() != 0) {
                        statusBarHeight = mDisplayCutout.getStableInsetTop();
                        parent.setPadding(0, statusBarHeight, 0, 0);
                    } else {
                        setDefaultStatusBarHeight();
                    }
                } else {
                    setDefaultStatusBarHeight();
                }

            }
        } else {
            setDefaultStatusBarHeight();
        }

        // The new top padding shifts content, so the anchored header offset is recomputed for the
        // current scroll.
        recalculateAnchoredPositions(mainScrollView.getScrollY());
    }

    // setting up default status bar height
    public void setDefaultStatusBarHeight() {
        // 20dp converted to pixels and truncated by the int cast; for example, density 2.625 gives
        // 52.5, stored as 52.
        statusBarHeight = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        parent.setPadding(0, statusBarHeight, 0, 0);
    }

    // getting status bar height
    public int getStatusBarHeight() {
        // statusBarHeight is already in pixels, so it is returned as is.
        return statusBarHeight;
    }

    /**
     * Storing null only clears the saved arguments. Non-null arguments first reset the screen to
     * its default state, then search their query when it is non-empty.
     */
    public void setSearchArguments(Bundle searchArguments) {
        this.searchArguments = searchArguments;
        if (searchArguments != null) {
            resetAllValues();
            Log.e("searchArguments", "Starting search");
            String mQueryToSearch = searchArguments.getString(QUERY_STRING);
            if (!TextUtils.isEmpty(mQueryToSearch)) {
                searchingForBussiness = true;
                lookingForTF.setText(mQueryToSearch);
                startANewSearch();
                showResultScreen();
            }
        }
    }

    // Restore default search location
    private void setDefaultSearchLocation() {
        // Without a loaded config, the place and coordinates keep their current values, but
        // allOfDubai is still set to true below.
        ConfigResponse configResponse = AppPreferences.getWsConfig();
        if (configResponse != null && configResponse.getSerpDefaultLocation() != null) {
            place = WalifUtils.getStringFromLocalized(AppPreferences.getWsConfig().getSerpDefaultLocation().getLabel());
            // Configured coordinates are rounded half-up to six decimal places.
            latitude = configResponse.getSerpDefaultLocation().getLatitude().setScale(6, RoundingMode.HALF_UP).toString();
            longitude = configResponse.getSerpDefaultLocation().getLongitude().setScale(6, RoundingMode.HALF_UP).toString();
            drawNearSpannable(defaultNearTV, WalifUtils.getStringFromLocalized(AppPreferences.getWsConfig().getSerpDefaultLocation().getLabel()));
            drawNearSpannable(resultNearTV, WalifUtils.getStringFromLocalized(AppPreferences.getWsConfig().getSerpDefaultLocation().getLabel()));
        }
        setAllOfDubai(true);
    }

    /**
     * Skips the write once the fragment is not attached to an activity.
     */
    private void drawNearSpannable(TextView textView, String near) {
        if (!isAdded())
            return;

        textView.setText(near);
    }

    // setting up search retail with parameter
    public void onSearchRetailWithParameter() {
        //get value passed as Arguments
        if (getArguments() != null) {
            Log.e("Get Arguments", "Starting search");
            // An absent or empty query leaves the current screen unchanged.
            String mQueryToSearch = getArguments().getString(QUERY_STRING);
            if (!TextUtils.isEmpty(mQueryToSearch)) {
                searchingForBussiness = true;
                lookingForTF.setText(mQueryToSearch);
                startANewSearch();
                showResultScreen();
            }
        }
    }

    // setting up search fields
    private void initSearchFields() {

        lookingForTF.setListener(new WalifSerpField.WalifSerpFieldListener() {

            // A cancelled java.util.Timer cannot schedule again, so each keystroke cancels the
            // pending task and replaces the timer; only the last text typed within the delay
            // reaches the service.
            Timer timer = new Timer();

            @Override
            public void onStartEditing() {

                // Repeated starts while already searching would clear the suggestions and recents
                // again, so they are ignored.
                if (layoutState == SearchLayoutState.SEARCHING)
                    return;

                // The placeholder any_biz text is removed so the user types into an empty field.
                if (lookingForTF.getText().equals(getString(R.string.any_biz)))
                    lookingForTF.setText("");

                if (emptyStateView_ != null && emptyStateView_.isShown()) {
                    emptyStateView_.hideView();
                    empty_container.setVisibility(View.GONE);
                }
                cancelLabelTV.setVisibility(View.VISIBLE);
                suggestionsFragment.clearSuggestions();
                showSearchLayout();
            }

            @Override
            public void onEndEditing() {

            }

            @Override
            public void onTextChanged(String newText) {
                // Scroll handling pauses while the suggestion panel appears; it resumes on blank
                // text here, or when suggestions arrive.
                canCatchScrollingEvent = false;
                if (suggestionsFL != null) {
                    suggestionsFL.setVisibility(View.VISIBLE);
                }
                // Blank or whitespace-only text hides and clears the suggestion panel and brings
                // back the recents block.
                if (newText == null || newText.trim().isEmpty()) {
                    suggestionsFL.setVisibility(View.GONE);
                    suggestionsFragment.clearSuggestions();
                    recentlyLL.setVisibility(View.VISIBLE);
                    canCatchScrollingEvent = true;
                } else {
                    suggestionsFL.setVisibility(View.VISIBLE);
                    recentlyLL.setVisibility(View.GONE);

                    timer.cancel();
                    timer = new Timer();
                    final String typedQuery = newText.toString().trim();

                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The task runs on the Timer's own thread, and it needs at least 3
                            // characters after trimming: "ca" sends nothing, while "caf" asks for
                            // suggestions 500 ms after the last change.
                            if (typedQuery != null && typedQuery.trim().length() >= 3) {

                                // The business tab uses the categorised autocomplete, and the list
                                // and people tabs use the plain key autocomplete task.
                                if (searchType == SearchHomeActivity.SearchType.RETAILS) {
                                    getBusinessSuggestions(typedQuery);
                                } else {
                                    populateSuggestions = new PopulateSuggestions(listener).execute(typedQuery);
                                }
                            }
                        }
                    }, DELAY_SEARCH_LAUNCH);
                }
            }

            @Override
            public void onSearchPressed() {

                topSearchesScrollPos = mainScrollView.getScrollY();

                if (recyclerView != null) {

                    Log.d(TAG, "lookingForTF - onSearchPressed");
                    KeyboardHelper.hideSoftKeyboard(getActivity());

                    if (parent != null)
                        parent.setBackground(getResources().getDrawable(R.drawable.gradient_vertical));

                    // An empty submit goes back to the last results if any were shown, otherwise
                    // to the default view.
                    if (lookingForTF.getText() != null && lookingForTF.getText().isEmpty()) {

                        if (hasProvidedResults)
                            showResultScreen();
                        else
                            showDefaultScreen();

                    } else {
                        // Paging is reset and canDoOtherCall cleared before the delayed search, so
                        // a scroll during the delay cannot request a second page of the old query.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nextPage = 0;
                                canDoOtherCall = false;
                                startANewSearch();
                                showResultScreen();
                            }
                        }, DELAY_SEARCH_LAUNCH);
                    }
                }
            }

            @Override
            public void onIconPressed() {
                WalifUtils.hideKeyboard(getActivity());
                showSearchLayout();
            }
        });

        lookingForTF.setHintText(getResources().getString(R.string.find_malls_shops_hotels));

    }

    /**
     * Puts the suggestion text into the field, then searches from page 0 at the top of the scroll
     * view. Exceptions are printed and swallowed.
     */
    public void suggestionPicked(String suggestion) {
        lookingForTF.setText(suggestion);
        try {
            nextPage = 0;
            mainScrollView.scrollTo(0, 0);
            startANewSearch();
            showResultScreen();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Updates both near labels, dims the location icon because the place no longer comes from the
     * device, and stores the neighbourhood coordinates and id. After the delay it searches again
     * only when the field holds text.
     */
    public void setNeighBorhoodPicked(String neighbor, String neighborLat, String neighborLong, String nbhid) {
        drawNearSpannable(defaultNearTV, neighbor);
        drawNearSpannable(resultNearTV, neighbor);
        toggleCurrentLocationIcon(false);

        place = neighbor;
        latitude = neighborLat;
        longitude = neighborLong;
        this.nbhid = nbhid;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nextPage = 0;
                if (lookingForTF.getText() != null && !lookingForTF.getText().isEmpty()) {
                    startANewSearch();
                    showResultScreen();
                }
            }
        }, DELAY_SEARCH_LAUNCH);
    }

    /**
     * Stores the category ids, keeps the full localised name for the map title and shows at most 9
     * characters on the dropdown. For example, "Restaurants" appears as "Restauran...". A null
     * category resets the filter to all categories. The search runs either way, even with an empty
     * query.
     */
    public void setCategoryPicked(SimpleCategoryResource simpleCategoryResource) {
        if (simpleCategoryResource != null) {
            masterCategoryId = simpleCategoryResource.getMasterId();
            macroCategoryId = simpleCategoryResource.getId();
            String name = WalifUtils.getStringFromLocalized(simpleCategoryResource.getName());
            categoryName = name;

            if (name != null && !name.isEmpty() && name.length() > 9) {
                name = name.substring(0, 9).concat("...");
            }

            categoryDropdown.setText(name);
            toggleActivateFilterBtn(true, categoryDropdown, true);
        } else {
            masterCategoryId = "";
            macroCategoryId = "";
            categoryName = getResources().getString(R.string.all_categories);
            categoryDropdown.setText(getResources().getString(R.string.all_categories));
            toggleActivateFilterBtn(false, categoryDropdown, true);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nextPage = 0;
                startANewSearch();
                showResultScreen();
            }
        }, DELAY_SEARCH_LAUNCH);
    }

    // showing search layout
    private void showSearchLayout() {
        // Sets the SEARCHING state: the results list and suggestion panel are hidden, the near row
        // appears only on the business tab, and the recents row is hidden when the active tab has
        // no recent items.
        isSearchingForBusiness = true;

        if (searchType == SearchHomeActivity.SearchType.RETAILS)
            defaultNearLL.setVisibility(View.VISIBLE);
        else
            defaultNearLL.setVisibility(View.GONE);

        layoutState = SearchLayoutState.SEARCHING;
        //hide center view
        recyclerView.setVisibility(View.GONE);
        suggestionsFL.setVisibility(View.GONE);

        //show searching UI
        backArrowBtn.setVisibility(View.GONE);
        resultNearLL.setVisibility(View.GONE);
        tabButtonsLL.setVisibility(View.VISIBLE);
        popularTV.setVisibility(View.GONE);
        resultLL.setVisibility(View.GONE);
        popularAnchoredTV.setVisibility(View.GONE);
        resultAnchoredLL.setVisibility(View.GONE);

        lookingForTF.setLabel(null);

        if (parent != null)
            parent.setBackground(getResources().getDrawable(R.drawable.gradient_serp));

        //show recently searched
        recentlyLL.setVisibility(View.VISIBLE);
        recentlySearchedLL.setVisibility(View.VISIBLE);

        switch (searchType) {
            case RETAILS:
                if (recentsBusiness == null || recentsBusiness.isEmpty())
                    recentlySearchedLL.setVisibility(View.GONE);
                break;
            case LISTS:
                if (recentsLists == null || recentsLists.isEmpty())
                    recentlySearchedLL.setVisibility(View.GONE);
                break;
            case PEOPLE:
                if (recentsPeople == null || recentsPeople.isEmpty())
                    recentlySearchedLL.setVisibility(View.GONE);
                break;
        }

        //show top searched
        topSearchedLL.setVisibility(View.VISIBLE);

        canCatchScrollingEvent = true;
    }

    // getting recently searched
    public void getRecents() {

        // Stored recent searches are Gson JSON strings, one list per tab. Businesses are capped at
        // the first 3, so 5 stored entries give 3, while lists and people are taken in full. All
        // three loops share one try, so a null stored list or a failed parse stops the remaining
        // loops, and entries already added stay.
        recentsBusiness.clear();
        recentsLists.clear();
        recentsPeople.clear();

        List<String> recentsBusinessString = AppPreferences.getLastSearches(SearchHomeActivity.SearchType.RETAILS);
        List<String> recentsListsString = AppPreferences.getLastSearches(SearchHomeActivity.SearchType.LISTS);
        List<String> recentsAppUserString = AppPreferences.getLastSearches(SearchHomeActivity.SearchType.PEOPLE);

        try {
            List<String> subList = recentsBusinessString != null && recentsBusinessString.size() > 3 ? recentsBusinessString.subList(0, 3) : recentsBusinessString;
            for (String entry : subList) {
                Gson gson = new Gson();
                recentsBusiness.add(gson.fromJson(entry, Business.class));
            }

            for (String entry : recentsListsString) {
                Gson gson = new Gson();
                recentsLists.add(gson.fromJson(entry, WalifList.class));
            }

            for (String entry : recentsAppUserString) {
                Gson gson = new Gson();
                recentsPeople.add(gson.fromJson(entry, User.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reloads trending items for all three tabs, whatever recents exist.
     */
    public void displayTrending() {
        getTrendingBusinesses();
        getLatestLists();
        getInterestingPeople();
    }

    /**
     * For each tab, uses the recent items when there are any and falls back to trending ones
     * otherwise.
     */
    void retrieveDisplayedList() {
        if (recentsBusiness.isEmpty()) {
            getTrendingBusinesses();
        } else {
            getRecentlyVisistedBusinesses();
        }

        if (recentsLists.isEmpty()) {
            getLatestLists();
        } else {
            getRecentlyVisistedLists();
        }

        if (recentsPeople.isEmpty()) {
            getInterestingPeople();
        } else {
            getRecentlyVisistedPeople();
        }
    }


    /**
     * Request code 1 comes from the map opened in onMapBtnClick. It returns either one chosen
     * business, which opens its detail page, or a reloaded business list that replaces the current
     * results. Request code 11 carries filter choices and starts a fresh search.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult - sortBy = " + sortBy);
        Log.d(TAG, "onActivityResult - isAutomaticUpdate = " + isAutomaticUpdate);

        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK && data != null) {

                    Serializable businessResponse = data.getSerializableExtra("BUSINESS_OBJ_KEY");
                    Serializable businessReloaded = data.getSerializableExtra("BUSINESS_RELOAD_MAP");

                    // The instanceof check also rejects null, and a single business takes
                    // precedence over a reloaded list.
                    if (businessResponse != null && businessResponse instanceof Business) {
                        Business business = (Business) data.getSerializableExtra("BUSINESS_OBJ_KEY");

                        Bundle params = new Bundle();
                        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getActionID());
                        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getCategoryID());
                        params.putString("user_id", AppPreferences.getLoggedUserId());
                        params.putString("businessID", business.getId());
                        params.putString("businessName", business.getName());
                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getActionID(), params, getContext());

                        Log.d(TAG, "onActivityResult - resultCode OK, data!=null OK ");
                        BusinessDetailMainFragment_ businessDetailMainFragment = new BusinessDetailMainFragment_();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BUSINESS_OBJ_KEY", business);

                        businessDetailMainFragment.setArguments(bundle);
                        WalifUtils.hideKeyboard(getActivity());
                        ((MainActivity) getActivity()).pushFragment(businessDetailMainFragment);
                    } else if (businessReloaded != null && businessReloaded instanceof ArrayList) {
                        try {
                            ArrayList<Business> retailsReloaded = (ArrayList<Business>) businessReloaded;
                            mDatasetBusiness.clear();
                            retailsReturned(retailsReloaded);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
                break;
            case 11: // filter
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Missing extras become empty strings, but a missing deals extra defaults to
                    // true.
                    sortBy = data.getStringExtra("sort_by") != null ? data.getStringExtra("sort_by") : "";
                    Log.d(TAG, "onActivityResult - resultCode OK, data!=null OK - sortBy = " + sortBy);
                    macroCategoryId = data.getStringExtra("macro_category_key") != null ? data.getStringExtra("macro_category_key") : "";
                    masterCategoryId = data.getStringExtra("master_category_key") != null ? data.getStringExtra("master_category_key") : "";
                    showDeals = data.getBooleanExtra("deals_option", true);

                    countFilters();
                    drawFilters();


                    // Clearing here is repeated by startANewSearch, because nextPage is set to 0
                    // just below.
                    mDatasetBusiness.clear();

                    nextPage = 0;
                    startANewSearch();
                }
                break;
        }
    }

    private void drawFilters() {

    }

    /**
     * Counts the active filters: a non-empty master id, deals on and a non-empty macro id each add
     * one. For example, a picked category with both ids and deals on gives 3.
     */
    private void countFilters() {
        filterCount = 0;
        if (masterCategoryId != null && !masterCategoryId.isEmpty()) {
            filterCount++;
        }
        if (showDeals != null && showDeals) {
            filterCount++;
        }
        if (macroCategoryId != null && !macroCategoryId.isEmpty()) {
            filterCount++;
        }
    }


    /**
     * With an adapter present it hands over to trendingBusinessLoaded, which rebuilds the dataset
     * from trendingBusiness. Without one, it only sets the list that the next adapter will be
     * built over. The list and people versions below follow the same pattern.
     */
    void getRecentlyVisistedBusinesses() {
        if (businessAdapter != null) {
            mDatasetBusiness = recentsBusiness;
            trendingBusinessLoaded();
        } else {
            displayedBusinessList = recentsBusiness;
        }
    }

    void getRecentlyVisistedLists() {

        if (listAdapter != null) {
            mDatasetLists = recentsLists;
            trendingListsLoaded();
        } else {
            displayedLists = recentsLists;
        }

    }

    void getRecentlyVisistedPeople() {

        if (peopleAdapter != null) {
            mdatasetPeople = recentsPeople;
            trendingPeopleLoaded();
        } else {
            displayedPeople = recentsPeople;
        }

    }

    /**
     * The dataset is a copy of trendingBusiness, so later page appends do not change the trending
     * list. displayedBusinessList shares that copy, and the footer spinner is hidden because
     * trending items are not paged.
     */
    void trendingBusinessLoaded() {
        if (!isSafe()) {
            return;
        }

        mDatasetBusiness = new ArrayList<>(trendingBusiness);
        displayedBusinessList = mDatasetBusiness;
        businessAdapter.setData(mDatasetBusiness);

        //fetch compatibility rating
        getCompatibilityRating(displayedBusinessList);
        footerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The adapter gets its own copy of the lists, so later appends to mDatasetLists reach it only
     * through setData.
     */
    void trendingListsLoaded() {
        if (!isSafe())
            return;

        mDatasetLists = new ArrayList<>(trendingLists);
        displayedLists = mDatasetLists;
        if (listAdapter != null) {
            listAdapter.setData(new ArrayList<>(displayedLists));
            listAdapter.notifyDataSetChanged();
        }
        footerLayout.setVisibility(View.INVISIBLE);
    }

    void trendingPeopleLoaded() {
        if (!isSafe())
            return;

        mdatasetPeople = new ArrayList<>(trendingPeople);
        displayedPeople = mdatasetPeople;

        if (peopleAdapter != null) {
            peopleAdapter.setData(new ArrayList<>(displayedPeople));
            peopleAdapter.notifyDataSetChanged();
        }

        footerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Before any adapter exists, the trending list starts fresh. An empty or null response keeps
     * the previous trending items but still redraws them. A service exception goes to
     * ExceptionHandler by type and skips the redraw.
     */
    void getTrendingBusinesses() {
        if (businessAdapter == null)
            trendingBusiness = new ArrayList<>();
        try {
            List<ExploreOverviewItem> trendingResponse = exploreService.getTrendingItems("").getExploreTopic();
            if (trendingResponse == null)
                trendingResponse = new ArrayList<>();
            if (trendingResponse.size() > 0) {
                trendingBusiness.clear();
                for (ExploreOverviewItem item : trendingResponse) {
                    trendingBusiness.add(Business.fromDTO(item));
                }
            }
            trendingBusinessLoaded();
        } catch (HiDubaiApiCommonException he) {
            ExceptionHandler.getInstance().handleException(he);
        } catch (HiDubaiApiSilentException hse) {
            ExceptionHandler.getInstance().handleSilentException(hse);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    /**
     * A non-null response replaces the trending lists, even when it is empty; null keeps the old
     * ones. Either way the lists are redrawn.
     */
    void getLatestLists() {
        try {
            List<ExploreOverviewItem> resultResponse = exploreService.getLatestListsItems("");
            if (resultResponse != null) {
                mDatasetLists.clear();
                trendingLists.clear();
                for (ExploreOverviewItem item : resultResponse) {
                    trendingLists.add(WalifList.fromDTOExplore(item));
                }
            }
            trendingListsLoaded();
        } catch (HiDubaiApiCommonException he) {
            ExceptionHandler.getInstance().handleException(he);
        } catch (HiDubaiApiSilentException hse) {
            ExceptionHandler.getInstance().handleSilentException(hse);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

    }

    /**
     * People are replaced and redrawn only when the service returns a non-empty list; an empty or
     * failed call keeps the current people.
     */
    void getInterestingPeople() {
        List<User> retrievedPeople = null;
        try {
            retrievedPeople = userService.getCoolPeople();
        } catch (HiDubaiApiCommonException he) {
            ExceptionHandler.getInstance().handleException(he);
        } catch (HiDubaiApiSilentException hse) {
            ExceptionHandler.getInstance().handleSilentException(hse);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        if (retrievedPeople != null && !retrievedPeople.isEmpty()) {
            mdatasetPeople.clear();
            Log.d(TAG, "retrievedPeople.size = " + retrievedPeople.size());
            trendingPeople = new ArrayList<>(retrievedPeople);
            trendingPeopleLoaded();
        }
    }


    // start a search
    private void startANewSearch() {
        // Takes focus off the field so the keyboard and suggestions leave, and pauses scroll
        // handling until the returned-callback runs so the scroll listener cannot start another
        // page meanwhile.
        lookingForTF.clearFocus();
        recyclerView.requestFocus();
        canCatchScrollingEvent = false;

        // The field text must be non-null here, because checkQueryString calls equals on it.
        query = checkQueryString(lookingForTF.getText());

        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_GO_SEARCH.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_GO_SEARCH.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        params.putString("selected", query);
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_GO_SEARCH.getActionID(), params, getContext());
        // A first page clears the gathered results of all three tabs and shows a blocking dialog
        // that the returned-callback dismisses. Later pages keep the data and show only the footer
        // spinner.
        if (nextPage == 0) {
            mDatasetBusiness.clear();
            mDatasetLists.clear();
            mdatasetPeople.clear();
            progressBar = new ProgressDialog(getContext());
            // Progress dialog properties
            progressBar.setIndeterminate(true);
            progressBar.setMessage(getString(R.string.loading));
            progressBar.show();
        }

        switch (searchType) {
            case RETAILS:
                searchForRetails();
                break;
            case LISTS:
                searchForLists();
                break;
            case PEOPLE:
                searchForPeople();
                break;
        }

    }

    /**
     * Switches to the business tab: paging and sort are reset, a new adapter is built over the
     * trending businesses, and the top and recent lists are swapped to business data. Existing
     * field text asks for business suggestions right away on the calling thread.
     */
    public void onClickBusiness() {
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_DROP_SEARCH_RETAILERS.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_DROP_SEARCH_RETAILERS.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(
                GoogleAnalyticsUtils.GAEvent.GA_ACTION_DROP_SEARCH_RETAILERS.getActionID(),
                params,
                getContext());
        nextPage = 0;
        sortBy = "";
        toggleFancyBtnActivation(businessBtn, true);
        toggleFancyBtnActivation(listsBtn, false);
        toggleFancyBtnActivation(peopleBtn, false);
        displayedBusinessList = trendingBusiness;

        businessAdapter = new BusinessSearchAdapter(getActivity(), displayedBusinessList, headerLL, footerLayout, this, false, true);
        if (topAdapter != null) {
            topAdapter.setmDataset(topBusiness);
            topAdapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(businessAdapter);

        if (recentlySearchedRV != null && recenltyBusinessAdapter != null)
            recentlySearchedRV.setAdapter(recenltyBusinessAdapter);

        if (recentsBusiness != null && !recentsBusiness.isEmpty()) {
            recentlySearchedLL.setVisibility(View.VISIBLE);
        } else {
            recentlySearchedLL.setVisibility(View.GONE);
        }

        lookingForTF.setHintText(getResources().getString(R.string.find_malls_shops_hotels));
        showSearchLayout();

        if (!lookingForTF.getText().isEmpty()) {
            nextPage = 0;
            query = lookingForTF.getText();
            searchType = SearchHomeActivity.SearchType.RETAILS;

            getBusinessSuggestions(query);
        } else if (layoutState == SearchLayoutState.SEARCHING) {
            defaultNearLL.setVisibility(View.VISIBLE);
        }
        searchType = SearchHomeActivity.SearchType.RETAILS;
        setupBusinessFilters();
    }

    /**
     * Switches to the lists tab. Existing list results are kept unless empty, in which case
     * trending lists are shown. The field text, if any, starts a suggestion lookup.
     */
    public void onClickList() {
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_DROP_SEARCH_LISTS.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_DROP_SEARCH_LISTS.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(
                GoogleAnalyticsUtils.GAEvent.GA_ACTION_DROP_SEARCH_LISTS.getActionID(),
                params,
                getContext());
        sortBy = "";
        nextPage = 0;
        defaultNearLL.setVisibility(View.GONE);

        toggleFancyBtnActivation(businessBtn, false);
        toggleFancyBtnActivation(listsBtn, true);
        toggleFancyBtnActivation(peopleBtn, false);

        if (displayedLists == null || displayedLists.isEmpty())
            displayedLists = trendingLists;

        listAdapter = new ListsSearchAdapter(getActivity(), displayedLists, headerLL, getFooter(), this, false, true);
        if (topAdapter != null) {
            topAdapter.setmDataset(topLists);
            topAdapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(listAdapter);

        if (recentlySearchedRV != null && recentlyListsAdapter != null)
            recentlySearchedRV.setAdapter(recentlyListsAdapter);

        if (recentsLists != null && !recentsLists.isEmpty()) {
            recentlySearchedLL.setVisibility(View.VISIBLE);
        } else {
            recentlySearchedLL.setVisibility(View.GONE);
        }

        lookingForTF.setHintText(getResources().getString(R.string.find_lists_of_interesting_things));

        if (!lookingForTF.getText().isEmpty()) {
            nextPage = 0;
            query = lookingForTF.getText();
            // searchType must be LISTS before the task starts, because doInBackground reads it to
            // pick the autocomplete service.
            searchType = SearchHomeActivity.SearchType.LISTS;
            showSearchLayout();
            populateSuggestions = new PopulateSuggestions(listener).execute(query);
        }
        searchType = SearchHomeActivity.SearchType.LISTS;
        setupListFilters();
    }

    /**
     * Switches to the people tab in the same way as onClickList, with people data and the people
     * hint.
     */
    public void onClickPeople() {
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_DROP_SEARCH_PEOPLE.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_DROP_SEARCH_PEOPLE.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(
                GoogleAnalyticsUtils.GAEvent.GA_ACTION_DROP_SEARCH_PEOPLE.getActionID(),
                params,
                getContext());
        nextPage = 0;
        sortBy = "";

        toggleFancyBtnActivation(businessBtn, false);
        toggleFancyBtnActivation(listsBtn, false);
        toggleFancyBtnActivation(peopleBtn, true);

        if (displayedPeople == null || displayedPeople.isEmpty())
            displayedPeople = trendingPeople;

        peopleAdapter = new PeopleSearchAdapter(getActivity(), displayedPeople, headerLL, getFooter(), this, false, true);
        if (topAdapter != null) {
            topAdapter.setmDataset(topPeople);
            topAdapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(peopleAdapter);
        defaultNearLL.setVisibility(View.GONE);

        if (recentlySearchedRV != null && recentlyPeopleAdapter != null)
            recentlySearchedRV.setAdapter(recentlyPeopleAdapter);

        if (recentsPeople != null && !recentsPeople.isEmpty()) {
            recentlySearchedLL.setVisibility(View.VISIBLE);
        } else {
            recentlySearchedLL.setVisibility(View.GONE);
        }
        lookingForTF.setHintText(getResources().getString(R.string.find_people_to_follow));

        if (!lookingForTF.getText().isEmpty()) {
            nextPage = 0;
            query = lookingForTF.getText();
            searchType = SearchHomeActivity.SearchType.PEOPLE;
            showSearchLayout();
            populateSuggestions = new PopulateSuggestions(listener).execute(query);
        }
        searchType = SearchHomeActivity.SearchType.PEOPLE;
        setupPeopleFilters();
    }

    /**
     * Business results show category, sort and deals controls; people show only sort; lists show
     * sort and experts.
     */
    private void setupBusinessFilters() {
        categoryDropdown.setVisibility(View.VISIBLE);
        sortDropDown.setVisibility(View.VISIBLE);
        expertsBtn.setVisibility(View.GONE);
        dealsBtn.setVisibility(View.VISIBLE);
    }

    private void setupPeopleFilters() {
        categoryDropdown.setVisibility(View.GONE);
        sortDropDown.setVisibility(View.VISIBLE);
        expertsBtn.setVisibility(View.GONE);
        dealsBtn.setVisibility(View.GONE);
    }

    private void setupListFilters() {
        categoryDropdown.setVisibility(View.GONE);
        sortDropDown.setVisibility(View.VISIBLE);
        expertsBtn.setVisibility(View.VISIBLE);
        dealsBtn.setVisibility(View.GONE);
    }

    /**
     * Active tab buttons are white with aqua text, and inactive ones are translucent white with
     * white text.
     */
    public void toggleFancyBtnActivation(FancyButton button, boolean active) {
        if (active) {
            button.setBackgroundColor(getResources().getColor(R.color.white));
            button.setTextColor(getResources().getColor(R.color.walif_aqua));
        } else {
            button.setBackgroundColor(getResources().getColor(R.color.white_alpha_20));
            button.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Sends the whole business search state for one page of 24. On success it records the total
     * count, converts the results and rebuilds the sort menu. An empty page or any exception turns
     * paging off. retailsReturned runs in every case, even after a failure with an empty list, so
     * the dialog and spinner always close.
     */
    void searchForRetails() {

        List<Business> retrievedRetails = new ArrayList<>();

        try {

            // This local copy hides the showDeals field; the string form only feeds the log.
            Boolean showDeals = this.showDeals;
            String showDealsString = showDeals != null ? showDeals.toString() : "";

            Log.d(TAG, "macroCategory: " + macroCategoryId +
                    "\nlatitude: " + latitude +
                    "\nlongitude: " + longitude +
                    "\nshowDealsString: " + showDealsString +
                    "\nradius: " + radius +
                    "\nmasterCategory: " + masterCategoryId +
                    "\nnextPage: " + nextPage +
                    "\nsortBy: " + sortBy +
                    "\nquery: " + query +
                    "\npage: " + numOfBusinessItem +
                    "\nplace: " + place);

            LocalBusinessSearchResponse resultBusinessResponse = businessService.search(
                    query,
                    macroCategoryId,
                    masterCategoryId,
                    latitude,
                    longitude,
                    radius,
                    showDeals,
                    sortBy,
                    nextPage,
                    numOfBusinessItem,
                    userLat,
                    userLon,
                    place,
                    nbhid,
                    false);
            // A response without an embedded part leaves retrievedRetails empty, which the next
            // check treats as no results.
            if (resultBusinessResponse != null && resultBusinessResponse.getEmbedded() != null) {
                responseSearchCount = resultBusinessResponse.getPage().getTotalElements();
                retrievedRetails = Business.fromDTOs(resultBusinessResponse.getEmbedded().getLocalBusinesses());
                createMenuItems(resultBusinessResponse.getFilters());
            }

            if (retrievedRetails.size() == 0) {
                responseSearchCount = 0;
                canDoOtherCall = false;
            }

        } catch (Exception e1) {
            canDoOtherCall = false;
            e1.printStackTrace();
            if (e1 instanceof HiDubaiApiCommonException)
                ExceptionHandler.getInstance().handleException((HiDubaiApiCommonException) e1);
            else if (e1 instanceof HiDubaiApiSilentException)
                ExceptionHandler.getInstance().handleSilentException((HiDubaiApiSilentException) e1);
            else
                ExceptionHandler.getInstance().handleUnknownException(e1);
        }
        retailsReturned(retrievedRetails);
        // Compatibility ratings are fetched for the fresh page only; getCompatibilityRating sets
        // them on the same Business objects already appended to the dataset.
        getCompatibilityRating(retrievedRetails);

        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_GO_SEARCH.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_GO_SEARCH.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        params.putString("selected", query);
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_GO_SEARCH.getActionID(), params, getContext());

    }

    /**
     * Builds one sheet item per order option offered by the server and marks the one matching the
     * applied order key. For example, options a and b with b applied give [a, b selected]. Null
     * filters at any level leave an empty menu.
     */
    private void createMenuItems(SearchResultsFilter filters) {
        sortMenu = new ArrayList<>();
        sortDefaultSortBy(filters);
        if (filters != null && filters.getDefinition() != null && filters.getDefinition().getAdditional() != null && filters.getDefinition().getAdditional().getOrder() != null) {
            for (SearchResultsOrder order : filters.getDefinition().getAdditional().getOrder()) {
                boolean selected;
                if (filters.getApplied() != null && !TextUtils.isEmpty(filters.getApplied().getOrder())) {
                    selected = filters.getApplied().getOrder().equals(order.getKey());
                } else {
                    selected = false;
                }
                sortMenu.add(new BottomSheetItem(order.getKey(), 0, false, selected));
            }
        }
    }

    /**
     * Shows the applied order on the sort button, capitalised; for example, "RELEVANCE" becomes
     * "Relevance".
     */
    public void sortDefaultSortBy(SearchResultsFilter filters) {
        if (filters != null && filters.getApplied() != null && filters.getApplied().getOrder() != null) {
            if (sortDropDown != null) {
                sortDropDown.setText(capitalizeFirstLetter(filters.getApplied().getOrder()));
            }
        }
    }

    /**
     * Collects the non-null ids, asks for ratings for the current user, then sets each rating in
     * place on every business with a matching id. That is a nested loop over ratings and
     * businesses, and any list holding the same objects shows the rating after
     * refreshBusinessCards. Failures are printed and ignored.
     */
    public void getCompatibilityRating(List<Business> businessList) {

        List<String> businessIds = new ArrayList<>();

        for (Business business : businessList) {
            if (business != null && business.getId() != null) {
                businessIds.add(business.getId());
            }
        }

        EvaluateResource businessRatingRequest = new EvaluateResource();
        businessRatingRequest.setBusinessIds(businessIds);

        CompatibilityRatingResource compatibilityRatingResource = null;

        try {

            String userId;
            // Without a signed-in user, a fixed literal id is sent instead.
            if (userService.getUser() != null)
                userId = userService.getUser().getId();
            else
                userId = "dsafdcaf";

            compatibilityRatingResource = businessService.getCompatibilityRatingForBusinesses(userId, businessRatingRequest);

            if (compatibilityRatingResource != null) {
                if (compatibilityRatingResource != null && compatibilityRatingResource.getCompatibilityRatingList() != null && !compatibilityRatingResource.getCompatibilityRatingList().isEmpty()) {
                    for (CompatibilityRatingItem item : compatibilityRatingResource.getCompatibilityRatingList()) {
                        for (Business business : businessList) {
                            if (business.getId().equals(item.getLocalBusinessId())) {
                                business.setCompatibilityRating(item.getCompatibilityRating());
                            }
                        }

                    }
                    refreshBusinessCards();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebinds the business adapter to the gathered dataset, only on the business tab and only when
     * the adapter already holds data.
     */
    public void refreshBusinessCards() {
        if (businessAdapter != null && businessAdapter.getData() != null && !businessAdapter.getData().isEmpty())
            if (searchType == SearchHomeActivity.SearchType.RETAILS) {
                try {
                    businessAdapter.setData(mDatasetBusiness);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

    }

    /**
     * Draws one page of business results. It appends the page to the gathered dataset, builds a
     * new adapter and layout manager when there is data, passes the search parameters to the
     * adapter and switches to the empty state when nothing has been gathered.
     */
    void retailsReturned(List<Business> retrievedRetails) {
        if (!isSafe())
            return;

        if (nextPage == 0) {
            mainScrollView.scrollTo(0, 0);
        }


        // Only a full page allows paging. For example, 24 results show the footer spinner and let
        // a scroll near the bottom load page 1, while 23 end paging.
        if (retrievedRetails.size() == numOfBusinessItem) {
            canDoOtherCall = true;
            loadingSpinner.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            canDoOtherCall = false;
            loadingSpinner.setVisibility(View.GONE);
            footerLayout.setVisibility(View.INVISIBLE);
        }


        suggestionsFL.setVisibility(View.GONE);

        //remove duplicates found from response
        mDatasetBusiness.addAll(removeDuplicateRecords(retrievedRetails));

        // Duplicates are removed only within the returned page, so an id shown on an earlier page
        // can appear again.
        if (!mDatasetBusiness.isEmpty() && mDatasetBusiness.size() > 0) {
            // The adapter is created over displayedBusinessList, then given the whole gathered
            // dataset through setData.
            businessAdapter = new BusinessSearchAdapter(getActivity(), displayedBusinessList, headerLL, footerLayout, this, false, true);
            NpaLinearLayoutManager manager = new NpaLinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(businessAdapter);
            businessAdapter.setData(mDatasetBusiness);
        }

        //request Data
        businessAdapter.setSearchParameters(query, place, latitude, longitude, userLat, userLon);

        if (mDatasetBusiness.size() == 0) {
            showEmptyState();

            showEmptyState();
        } else {
            hideEmptyState();
        }

        recalculateAnchoredPositions(mainScrollView.getScrollY());
        canCatchScrollingEvent = true;

        //cancel progress dialog
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    /**
     * Hides the list and the recents block as well, so only the empty state view is visible.
     */
    private void showEmptyState() {
        recentlyLL.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyStateView_.showView();
        empty_container.setVisibility(View.VISIBLE);
    }

    private void hideEmptyState() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyStateView_.hideView();
        empty_container.setVisibility(View.GONE);
    }

    /**
     * Searches one page of 20 lists using sort, reputation filter and query. A failure or a
     * missing embedded part counts as an empty page, which resets the count, clears trendingShown
     * and ends paging. onListsReturned runs every time.
     */
    void searchForLists() {


        List<WalifList> retrievedLists = new ArrayList<>();
        query = checkQueryString(query);
        ListSearchResponse responseList = null;
        String listsSortBy = sortBy == null ? defaultListsSortBy : sortBy;
        Log.d(TAG, "searchForLists - query = " + query + "; reputation filter = " + reputationFilter + "; sortBy = " + listsSortBy);

        try {
            responseList = listService.search(listsSortBy, reputationFilter, nextPage, query, numOfItem);
        } catch (HiDubaiApiCommonException he) {
            ExceptionHandler.getInstance().handleException(he);
        } catch (HiDubaiApiSilentException hse) {
            ExceptionHandler.getInstance().handleSilentException(hse);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        if (responseList != null && responseList.getEmbedded() != null) {
            retrievedLists = WalifList.fromDTOs(responseList.getEmbedded().getLists(), false, false);
            responseSearchCount = responseList.getPage().getTotalElements();
            createMenuItems(responseList.getFilters());
        }

        if (retrievedLists.size() == 0) {
            responseSearchCount = 0;
            trendingShown = false;
            canDoOtherCall = false;
            Log.d(TAG, "--- No results");
        }

        onListsReturned(retrievedLists);
    }

    /**
     * A full page of 20 attaches a fresh footer spinner and allows one more load; a shorter page
     * removes the footer. The adapter gets a copy of the gathered lists, and an empty total shows
     * the empty state.
     */
    void onListsReturned(List<WalifList> retrievedLists) {
        if (!isSafe())
            return;

        if (nextPage == 0) {
            mainScrollView.scrollTo(0, 0);
        }

        if (retrievedLists.size() == numOfItem) {
            canDoOtherCall = true;
            listAdapter.setFooterView(getFooter());
            listAdapter.notifyDataSetChanged();
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            canDoOtherCall = false;
            listAdapter.removeFooter();
            listAdapter.notifyDataSetChanged();
            footerLayout.setVisibility(View.INVISIBLE);
        }

        suggestionsFL.setVisibility(View.GONE);

        mDatasetLists.addAll(retrievedLists);
        listAdapter.setData(new ArrayList<>(mDatasetLists));
        listAdapter.notifyDataSetChanged();

        if (mDatasetLists.size() == 0) {
            listAdapter.removeFooter();
            showEmptyState();
        } else {
            hideEmptyState();
        }

        recalculateAnchoredPositions(mainScrollView.getScrollY());
        canCatchScrollingEvent = true;

        if (progressBar != null && progressBar.isShowing())
            progressBar.dismiss();
    }


    /**
     * Searches one page of 20 people by sort, query and country, with two fixed empty arguments.
     * Unlike the other searches it leaves responseSearchCount unchanged. peopleReturned runs even
     * after a failure.
     */
    void searchForPeople() {

        List<User> retrievedPeople = new ArrayList<>();
        query = checkQueryString(query);
        Log.d(TAG, "search4People: sortby = " + sortBy + "; reputationFilter = " + reputationFilter + "; query = " + query + "; country = " + countryFilter);

        UserProfileSearchResponse responsePeople = null;

        try {
            responsePeople = userService.searchProfiles(sortBy, "", nextPage, "", query, numOfItem, countryFilter);
        } catch (HiDubaiApiCommonException he) {
            ExceptionHandler.getInstance().handleException(he);
        } catch (HiDubaiApiSilentException hse) {
            ExceptionHandler.getInstance().handleSilentException(hse);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }


        if (responsePeople != null && responsePeople.getEmbedded() != null) {
            retrievedPeople = User.fromDTOs(responsePeople.getEmbedded().getUsers());
            createMenuItems(responsePeople.getFilters());
        }

        if (retrievedPeople.size() == 0) {
            canDoOtherCall = false;
            Log.d(TAG, "--- No results");
        }

        peopleReturned(retrievedPeople);

        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_GO_SEARCH.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_GO_SEARCH.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        params.putString("selected", query);
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_GO_SEARCH.getActionID(), params, getContext());
    }

    /**
     * Same page handling as onListsReturned, for people: exactly 20 results keep paging open, and
     * an empty total shows the empty state.
     */
    void peopleReturned(List<User> retrievedPeople) {
        if (!isSafe())
            return;

        if (nextPage == 0) {
            mainScrollView.scrollTo(0, 0);
        }

        if (retrievedPeople.size() == numOfItem) {
            canDoOtherCall = true;
            peopleAdapter.setFooterView(getFooter());
            peopleAdapter.notifyDataSetChanged();
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            canDoOtherCall = false;
            peopleAdapter.removeFooter();
            peopleAdapter.notifyDataSetChanged();
            footerLayout.setVisibility(View.INVISIBLE);
        }

        suggestionsFL.setVisibility(View.GONE);

        mdatasetPeople.addAll(retrievedPeople);
        peopleAdapter.setData(new ArrayList<>(mdatasetPeople));
        peopleAdapter.notifyDataSetChanged();

        if (mdatasetPeople.size() == 0) {
            peopleAdapter.removeFooter();
            showEmptyState();
        } else {
            hideEmptyState();
        }


        recalculateAnchoredPositions(mainScrollView.getScrollY());
        canCatchScrollingEvent = true;

        if (progressBar != null && progressBar.isShowing())
            progressBar.dismiss();
    }


    /**
     * Quadratic, O(n²) over the page. An id that appears twice keeps only its first copy, e.g. ids
     * [a, b, a] give [a, b].
     */
    private List<Business> removeDuplicateRecords(List<Business> retrievedRetails) {
        Log.d(TAG, "original list.size = " + retrievedRetails.size());

        List<Business> finalList = new ArrayList<>();
        int count;
        for (Business obj : retrievedRetails) {
            count = 0;
            for (Business l : finalList) {
                // Ids are compared as strings with each business kept so far from this page; the
                // gathered dataset is not consulted.
                if (obj.getId().toString().equals(l.getId().toString()))
                    count++;
            }
            Log.d(TAG, "Business: " + obj.getName().toString() + "; id = " + obj.getId() + " - occurrences = " + count);
            if (count == 0)
                finalList.add(obj);
        }
        Log.d(TAG, "final list.size = " + finalList.size());
        return finalList;
    }


    @Override
    public void onItemClick(String text) {
        // A plain text suggestion is handled like any other pick: it fills the field and searches
        // from page 0.
        suggestionPicked(text);
    }


    /**
     * The three top search calls share one try, so a failure stops the later calls. The finally
     * block still rebuilds the top list with whatever was loaded, and a null response keeps that
     * tab's previous strings.
     */
    public void getTopSearches() {
        TopSearchesResponse businessSearchesResponse;
        TopSearchesResponse listSearchesResponse;
        TopSearchesResponse peopleSearchesResponse;
        try {
            businessSearchesResponse = businessService.getTopBusinessSearch("7");
            if (businessSearchesResponse != null) {
                topBusiness = businessSearchesResponse.getTopSearches();
            }
            listSearchesResponse = listService.getTopListsSearch("7");
            if (listSearchesResponse != null) {
                topLists = listSearchesResponse.getTopSearches();
            }
            peopleSearchesResponse = userService.getTopPeopleSearch("7");
            if (peopleSearchesResponse != null) {
                topPeople = peopleSearchesResponse.getTopSearches();
            }
        } catch (HiDubaiApiCommonException he) {
            ExceptionHandler.getInstance().handleException(he);
        } catch (HiDubaiApiSilentException hse) {
            ExceptionHandler.getInstance().handleSilentException(hse);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        } finally {
            updateTopSearches();
        }
    }

    public void updateTopSearches() {
        try {
            if (centerSpinner != null) {
                centerSpinner.setVisibility(View.GONE);
            }

            // The adapter is rebuilt from the business top searches; onClickList and onClickPeople
            // later swap in their own sets.
            topAdapter = new TopSearchesAdapter(topBusiness, onSelectTopSearch);
            topSearchesRV.setAdapter(topAdapter);
            // Earlier dividers are removed first, so repeated calls (onResume) keep a single one.
            while (topSearchesRV.getItemDecorationCount() > 0)
                topSearchesRV.removeItemDecorationAt(0);
            topSearchesRV.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(getResources().getColor(R.color.white_alpha_CC)).sizeResId(R.dimen.divider_min_thin_height).marginResId(R.dimen.margin_large, R.dimen.zero).build(), -1);
            topSearchesRV.setNestedScrollingEnabled(false);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Lets callers tell the default, searching and result views apart.
     */
    public SearchLayoutState getSearchState() {
        return layoutState;
    }

    @Override
    public void onClickLocalBusiness(String businessName) {
        // A business name suggestion searches on the business tab with category, sort and deals
        // reset to their defaults.
        WalifUtils.hideKeyboard(getContext());
        macroCategoryId = "";
        masterCategoryId = "";
        onFilterReset();
        categoryName = getResources().getString(R.string.all_categories);
        categoryDropdown.setText(getResources().getString(R.string.all_categories));
        toggleActivateFilterBtn(false, categoryDropdown, true);
        searchType = SearchHomeActivity.SearchType.RETAILS;
        query = businessName;
        suggestionPicked(businessName);
    }

    @Override
    public void onClickMacroCategory(String macroCategoryId, String masterCategoryId, String catName) {
        WalifUtils.hideKeyboard(getContext());
        this.macroCategoryId = macroCategoryId;
        this.masterCategoryId = masterCategoryId;
        searchType = SearchHomeActivity.SearchType.RETAILS;
        query = "";
        if (catName != null && !catName.isEmpty()) {
            lookingForTF.setHintText(getResources().getString(R.string.find_malls_shops_hotels));
            categoryName = catName;
            if (catName.length() > 9) {
                catName = catName.substring(0, 9).concat("...");
            }
            categoryDropdown.setText(catName);
            toggleActivateFilterBtn(true, categoryDropdown, true);
        } else {
            categoryName = getResources().getString(R.string.all_categories);
            categoryDropdown.setText(getResources().getString(R.string.all_categories));
            toggleActivateFilterBtn(false, categoryDropdown, true);
        }
        suggestionPicked("");
    }

    @Override
    public void onClickLbCorrection(String businessName) {
        // Same as onClickLocalBusiness, except that the keyboard is not hidden here.
        macroCategoryId = "";
        masterCategoryId = "";
        onFilterReset();
        categoryName = getResources().getString(R.string.all_categories);
        categoryDropdown.setText(getResources().getString(R.string.all_categories));
        toggleActivateFilterBtn(false, categoryDropdown, true);
        searchType = SearchHomeActivity.SearchType.RETAILS;
        query = businessName;
        suggestionPicked(businessName);
    }

    @Override
    public void onClickKWInMacroCategory(String businessName, String macroCategoryId, String masterCategoryId, String catName) {
        // Searches a keyword inside a category on the business tab; unlike onClickLocalBusiness,
        // the current sort and deals settings are kept.
        this.macroCategoryId = macroCategoryId;
        this.masterCategoryId = masterCategoryId;
        searchType = SearchHomeActivity.SearchType.RETAILS;
        // The category filter turns active for any non-empty name; an empty one falls back to
        // "all categories", although the ids above are still set.
        if (catName != null && !catName.isEmpty()) {
            categoryName = catName;
            if (catName.length() > 9) {
                catName = catName.substring(0, 9).concat("...");
            }
            toggleActivateFilterBtn(true, categoryDropdown, true);
            categoryDropdown.setText(catName);
        } else {
            toggleActivateFilterBtn(false, categoryDropdown, true);
            categoryName = getResources().getString(R.string.all_categories);
            categoryDropdown.setText(getResources().getString(R.string.all_categories));
        }
        query = businessName;
        suggestionPicked(businessName);
    }

    @Override
    public void onClickLbToList(String listName) {
        // Moves a business suggestion to the lists tab: filters are reset, the lists UI is set up,
        // then the name is searched there.
        onFilterReset();
        searchType = SearchHomeActivity.SearchType.LISTS;
        query = listName;
        showListUI();
        suggestionPicked(query);
    }

    /**
     * Same tab setup as onClickList, but without the analytics event, the sort reset or a
     * suggestion lookup, because a search follows right after.
     */
    private void showListUI() {
        defaultNearLL.setVisibility(View.GONE);

        toggleFancyBtnActivation(businessBtn, false);
        toggleFancyBtnActivation(listsBtn, true);
        toggleFancyBtnActivation(peopleBtn, false);

        if (displayedLists == null || displayedLists.isEmpty())
            displayedLists = trendingLists;

        listAdapter = new ListsSearchAdapter(getActivity(), displayedLists, headerLL, getFooter(), this, false, true);
        if (topAdapter != null) {
            topAdapter.setmDataset(topLists);
            topAdapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(listAdapter);

        if (recentlySearchedRV != null && recentlyListsAdapter != null)
            recentlySearchedRV.setAdapter(recentlyListsAdapter);

        if (recentsLists != null && !recentsLists.isEmpty()) {
            recentlySearchedLL.setVisibility(View.VISIBLE);
        } else {
            recentlySearchedLL.setVisibility(View.GONE);
        }

        lookingForTF.setHintText(getResources().getString(R.string.find_lists_of_interesting_things));

        if (!lookingForTF.getText().isEmpty()) {
            nextPage = 0;
            searchType = SearchHomeActivity.SearchType.LISTS;
            showSearchLayout();
        }
        searchType = SearchHomeActivity.SearchType.LISTS;
        setupListFilters();
    }

    /**
     * The solid icon marks a place taken from the device location, and the dimmed icon marks a
     * picked or default place.
     */
    public void toggleCurrentLocationIcon(boolean showCurrentLocationIcon) {
        if (showCurrentLocationIcon) {
            resultNearTV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.location_white), null, null, null);
            defaultNearTV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.location_white), null, null, null);
        } else {
            resultNearTV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.location_white_alpha), null, null, null);
            defaultNearTV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.location_white_alpha), null, null, null);
        }
    }


    /**
     * The name is lowercased before the call, and null becomes an empty string. A response with at
     * least one element fills the panel; an empty response or a handled exception clears it.
     */
    protected void getBusinessSuggestions(String bizName) {

        EnhancedAutocompleteResponse response = null;

        try {
            response = businessService.searchAutoCategories(bizName != null ? bizName.toLowerCase() : "");
        } catch (HiDubaiApiCommonException he) {
            ExceptionHandler.getInstance().handleException(he);
        } catch (HiDubaiApiSilentException hse) {
            ExceptionHandler.getInstance().handleSilentException(hse);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        if (response != null && response.getElements() != null && response.getElements().size() > 0) {
            populateBusinessSuggestions(response, bizName);
        } else {
            clearBusinessSuggestions();
        }
    }

    protected void populateBusinessSuggestions(EnhancedAutocompleteResponse response, String query) {
        suggestionsFragment.setBusinessSuggestions(response, this, query);
    }

    protected void clearBusinessSuggestions() {
        suggestionsFragment.clearBusinessSuggestions();
    }

    private void checkSearchParamsFromLocationString(String locationString) {
        String place = null;
        Address retrievedAddress = null;

        // Null, empty or the localised city name, ignoring case and surrounding spaces, selects
        // fixed default coordinates. The localised "me" text changes only the place, and any other
        // text is geocoded. A failed geocode leaves the coordinates and place unchanged.
        if (locationString == null || locationString.length() == 0 || locationString.trim().equalsIgnoreCase(getString(R.string.dubai))) {
            Log.d(TAG, "checkSearchParams - locationString - DUBAI");
            place = getString(R.string.dubai);
            setServiceCallLocationParams(String.valueOf(25.197255), String.valueOf(55.274387), place, null);
        } else {
            if (locationString.trim().equalsIgnoreCase(getString(R.string.me))) {
                place = getString(R.string.me);
                setServiceCallLocationParams(null, null, place, null);
            } else {
                place = locationString;
                retrievedAddress = GPSUtils.executeGeoCodeRequest(getActivity(), locationString);

                if (retrievedAddress != null) {
                    setServiceCallLocationParams(String.valueOf(retrievedAddress.getLatitude()), String.valueOf(retrievedAddress.getLongitude()), place, null);
                }
            }
        }
    }

    /**
     * A null argument leaves its field unchanged, so callers can update only some of the location
     * parameters.
     */
    private void setServiceCallLocationParams(String latiudeToSet, String longitudeToSet, String placeToSet, String sortByToSet) {
        if (latiudeToSet != null) {
            latitude = latiudeToSet;
        }
        if (longitudeToSet != null) {
            longitude = longitudeToSet;
        }
        if (placeToSet != null) {
            place = placeToSet;
        }
        if (sortByToSet != null) {
            sortBy = sortByToSet;
        }
        Log.d(TAG, "latitude = " + latitude + "; longitude = " + longitude + "; place = " + place + "; sortBy = " + sortBy);
    }

    /**
     * Maps the empty string and the any_biz placeholder to an empty query and returns other text
     * unchanged, without trimming. The argument must be non-null.
     */
    private String checkQueryString(String text) {
        if (text.equals("")) {
            return "";
        }
        if (text.equals(getString(R.string.any_biz))) {
            return "";
        }
        return text;
    }

    // initialising recycler views
    private void initRecyclerViews() {
        // Recents are loaded first, because the recent-item adapters below are built over those
        // same lists. The method ends by starting the top search and trending loads and showing
        // the default view.
        loadingSpinner.setVisibility(View.GONE);
        getRecents();
        businessAdapter = new BusinessSearchAdapter(getActivity(), displayedBusinessList, headerLL, footerLayout, this, false, true);
        NpaLinearLayoutManager manager = new NpaLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(businessAdapter);

        // Paging trigger: diff is how far the bottom of the scroll content lies below the visible
        // area. For example, content bottom 2000, view height 1800 and scrollY 175 give a diff of
        // 25, which is at most 30, so the next page loads if canDoOtherCall is true.
        // startANewSearch then turns off scroll handling, so further scroll events do not raise
        // nextPage again.
        mainScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (layoutState != SearchLayoutState.SEARCHING && canCatchScrollingEvent && mainScrollView != null) {
                    ViewGroup view = (ViewGroup) mainScrollView.getChildAt(mainScrollView.getChildCount() - 1);
                    int diff = (view.getBottom() - (mainScrollView.getHeight() + mainScrollView.getScrollY()));

                    try {
                        view.getChildCount();
                        view.getChildAt(view.getChildCount() - 1).getHeight();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // load the next page when close to the bottom
                    if (diff <= 30) {
                        if (canDoOtherCall) {
                            nextPage++;
                            startANewSearch();
                        }
                    }
                }
            }
        });

        recyclerView.setNestedScrollingEnabled(false);

        emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity());
        // getView() must already be non-null here, so initUI has to run after the view is created.
        emptyStateView_.initWith((FrameLayout) getView().findViewById(R.id.empty_container), emptyBusinessIcon, getString(R.string.empty_search));

        // Tapping a recent business logs the card select and pushes its detail page; the context
        // is cast to MainActivity, and failures are printed.
        recenltyBusinessAdapter = new RecentlyBusinessSearchedAdapter(recentsBusiness, new RecentlyBusinessSearchedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Business bizClicked) {
                try {
                    WalifUtils.hideKeyboard(getContext());

                    Bundle params = new Bundle();
                    params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getActionID());
                    params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getCategoryID());
                    params.putString("user_id", AppPreferences.getLoggedUserId());
                    params.putString("businessID", bizClicked.getId());
                    params.putString("businessName", bizClicked.getName());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getActionID(), params, getContext());

                    BusinessDetailMainFragment_ fragment = new BusinessDetailMainFragment_();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUSINESS_OBJ_KEY", bizClicked);
                    fragment.setArguments(bundle);

                    WalifUtils.hideKeyboard(getActivity());
                    ((MainActivity) getContext()).pushFragment(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Personal and other lists log different card events, then both open the list detail page.
        recentlyListsAdapter = new RecentlyListsSearchedAdapter(recentsLists, new RecentlyListsSearchedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WalifList listClicked) {
                try {
                    if (listClicked.getPersonal()) {
                        Bundle params = new Bundle();
                        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_MULTIPLE.getActionID());
                        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_MULTIPLE.getCategoryID());
                        params.putString("user_id", AppPreferences.getLoggedUserId());
                        params.putString("listId", listClicked.getId());
                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_MULTIPLE.getActionID(), params, getContext());
                    } else {
                        Bundle params = new Bundle();
                        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_SELECT.getActionID());
                        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_SELECT.getCategoryID());
                        params.putString("user_id", AppPreferences.getLoggedUserId());
                        params.putString("listId", listClicked.getId());
                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_SELECT.getActionID(), params, getContext());
                    }

                    ListDetailFragment_ fragment = new ListDetailFragment_();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("LIST_OBJ_KEY", listClicked);
                    fragment.setArguments(bundle);
                    ((MainActivity) getContext()).pushFragment(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        recentlyPeopleAdapter = new RecentlyPeopleSearchedAdapter(recentsPeople, new RecentlyPeopleSearchedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(User peopleClicked) {
                try {
                    Bundle params = new Bundle();
                    params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_CARD_SELECT.getActionID());
                    params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_CARD_SELECT.getCategoryID());
                    params.putString("user_id", AppPreferences.getLoggedUserId());
                    params.putString("targedUserId", peopleClicked.getId());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_CARD_SELECT.getActionID(), params, getContext());

                    GeneralUserProfileDetailMainFragment_ fragment = new GeneralUserProfileDetailMainFragment_();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("USER_OBJ_KEY", peopleClicked);
                    fragment.setArguments(bundle);
                    ((MainActivity) getContext()).pushFragment(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        recentlySearchedRV.setAdapter(recenltyBusinessAdapter);
        // This divider is added only here, so it is not duplicated on later resumes.
        recentlySearchedRV.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(getResources().getColor(R.color.walif_alt_grey3)).sizeResId(R.dimen.divider_min_thin_height).marginResId(R.dimen.margin_large, R.dimen.zero).build(), -1);
        recentlySearchedRV.setNestedScrollingEnabled(false);

        // A top search runs at once, without the submit delay, after sort, deals and category are
        // reset.
        onSelectTopSearch = new TopSearchesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String searchKeyword) {

                WalifUtils.hideKeyboard(getContext());

                onFilterReset();

                lookingForTF.setText(searchKeyword);
                startANewSearch();
                showResultScreen();
            }
        };
        // Empty placeholder until updateTopSearches builds the real adapter.
        topAdapter = new TopSearchesAdapter(new ArrayList<>(), onSelectTopSearch);

        // While scroll handling is paused nothing happens; in the searching view a scroll only
        // hides the keyboard; otherwise the anchored header follows the scroll.
        mainScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (!canCatchScrollingEvent)
                    return;
                if (layoutState == SearchLayoutState.SEARCHING) {
                    WalifUtils.hideKeyboard(getActivity());
                    return;
                }
                int scrolledDistance = mainScrollView.getScrollY();
                recalculateAnchoredPositions(scrolledDistance);
            }
        });

        if (centerSpinner != null) {
            centerSpinner.setVisibility(View.GONE);
        }

        getTopSearches();
        displayTrending();
        showDefaultScreen();

    }

    /**
     * Moves the anchored header down by whatever is left of the break point. For example, break
     * point 300 and scroll 120 give a top margin of 180, and scrolls of 300 or more pin it at 0.
     * The int cast drops any fraction of the break point.
     */
    private void recalculateAnchoredPositions(int scrolledDistance) {
        RelativeLayout.LayoutParams params;
        if (layoutState == SearchLayoutState.DEFAULT) {
            params = (RelativeLayout.LayoutParams) popularAnchoredTV.getLayoutParams();
        } else {
            params = (RelativeLayout.LayoutParams) resultAnchoredLL.getLayoutParams();
        }

        float breakPoint = GLOBALSEARCH_BREAK_POINT;
        if (layoutState == SearchLayoutState.RESULT) {
            if (searchType == SearchHomeActivity.SearchType.RETAILS) {
                breakPoint = GLOBAL_RESULT_BUSINESS_BREAK_POINT;
            } else {
                breakPoint = GLOBAL_RESULT_OTHER_BREAK_POINT;
            }
        }

        if (scrolledDistance < breakPoint) {
            int topMargin = ((int) breakPoint) - scrolledDistance;
            params.setMargins(0, topMargin, 0, 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }

        if (layoutState == SearchLayoutState.DEFAULT) {
            popularAnchoredTV.setLayoutParams(params);
        } else {
            resultAnchoredLL.setLayoutParams(params);
        }
    }


    /**
     * Sets DEFAULT: the trending list is shown, the search and result rows are hidden, focus is
     * cleared and the scroll goes back to the top.
     */
    void showDefaultScreen() {
        layoutState = SearchLayoutState.DEFAULT;

        defaultNearLL.setVisibility(View.GONE);

        recyclerView.setVisibility(View.VISIBLE);
        if (parent != null)
            parent.setBackground(getResources().getDrawable(R.drawable.gradient_vertical));

        recentlyLL.setVisibility(View.GONE);
        recentlySearchedLL.setVisibility(View.GONE);
        topSearchedLL.setVisibility(View.GONE);
        suggestionsFL.setVisibility(View.GONE);
        empty_container.setVisibility(View.GONE);

        backArrowBtn.setVisibility(View.GONE);
        resultNearLL.setVisibility(View.GONE);
        cancelLabelTV.setVisibility(View.GONE);

        tabButtonsLL.setVisibility(View.VISIBLE);
        popularTV.setVisibility(View.INVISIBLE);
        resultLL.setVisibility(View.GONE);
        popularAnchoredTV.setVisibility(View.VISIBLE);
        resultAnchoredLL.setVisibility(View.GONE);

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
        lookingForTF.setLabel(null);

        canCatchScrollingEvent = true;
        isSearchingForBusiness = false;
        mainScrollView.scrollTo(0, 0);
    }

    /**
     * Sets RESULT: the tab row, recents and top searches are hidden, the result header is
     * anchored, and the near row appears only on the business tab.
     */
    void showResultScreen() {
        hasProvidedResults = true;
        isSearchingForBusiness = false;

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }

        recyclerView.requestFocus();

        layoutState = SearchLayoutState.RESULT;

        backArrowBtn.setVisibility(View.VISIBLE);
        popularTV.setVisibility(View.GONE);
        defaultNearLL.setVisibility(View.GONE);
        this.suggestionsFL.setVisibility(View.GONE);

        if (searchType == SearchHomeActivity.SearchType.RETAILS) {
            resultNearLL.setVisibility(View.VISIBLE);
        } else {
            resultNearLL.setVisibility(View.GONE);
        }

        tabButtonsLL.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the header's space in the scroll content while the
        // anchored copy is on screen.
        resultLL.setVisibility(View.INVISIBLE);
        popularAnchoredTV.setVisibility(View.GONE);
        resultAnchoredLL.setVisibility(View.VISIBLE);
        cancelLabelTV.setVisibility(View.GONE);
        lookingForTF.hideCancel();
        recentlyLL.setVisibility(View.GONE);
        recentlySearchedLL.setVisibility(View.GONE);
        topSearchedLL.setVisibility(View.GONE);

        recyclerView.setNestedScrollingEnabled(false);

        drawFilters();

        if (parent != null)
            parent.setBackground(getResources().getDrawable(R.drawable.gradient_vertical));

        String targetType = " - ";

        switch (searchType) {
            case RETAILS:
                targetType = getResources().getString(R.string.business) + " - ";
                break;
            case LISTS:
                targetType = getResources().getString(R.string.lists) + " - ";
                break;
            case PEOPLE:
                targetType = getResources().getString(R.string.people) + " - ";
                break;
        }

        // A non-empty query labels the field with the tab name and " - ". A category-only search
        // has no label and gets the business hint back.
        if (query != null && !query.isEmpty()) {
            lookingForTF.setLabel(targetType);
        } else {
            lookingForTF.setLabel(null);
            lookingForTF.setHintText(getResources().getString(R.string.find_malls_shops_hotels));
        }

        lookingForTF.clearFocus();
        canCatchScrollingEvent = true;
    }

    /**
     * Builds the sort sheet from sortMenu. A chosen key becomes the new sortBy, and its
     * capitalised form becomes the button text. The getActivity check skips the change once the
     * fragment is detached.
     */
    public void showFilterBottomSheet() {
        new CustomBottomSheetDialogFragment.Builder()
                .title(getString(R.string.order_by))
                .titleDrawable(R.drawable.ic_sort)
                .listItems(sortMenu)
                .listener(new CustomBottomSheetDialogFragment.onOptionClickedListener() {
                    @Override
                    public void onOptionClicked(String key) {
                        if (getActivity() != null) {
                            changeSortOrder(key, capitalizeFirstLetter(key));
                        }
                    }
                })
                .build()
                .show(getActivity().getSupportFragmentManager(), BottomSheetDialogFragment.class.getSimpleName());
    }

    /**
     * Only the first letter is upper-cased and the rest is lower-cased; for example, "RELEVANCE"
     * becomes "Relevance". Null or empty strings are returned as they are.
     */
    public static String capitalizeFirstLetter(String original) {
        return original == null || original.isEmpty() ? original : original.substring(0, 1).toUpperCase() + original.substring(1).toLowerCase();
    }

    /**
     * Stores the new sort, updates the button and searches again from page 0. Exceptions are
     * printed and swallowed, as in the deals and experts toggles.
     */
    private void changeSortOrder(String sortTypeValue, String sortTypeBtnTitle) {
        sortBy = sortTypeValue;
        sortDropDown.setText(sortTypeBtnTitle);
        try {
            nextPage = 0;
            startANewSearch();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Flips deals, restyles its button and searches from page 0.
     */
    public void changeDealsFilter() {
        showDeals = !showDeals;
        toggleActivateFilterBtn(showDeals, dealsBtn, false);
        try {
            nextPage = 0;
            startANewSearch();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public void changeExpertsFilter() {
        experts = !experts;
        // The experts toggle maps to the "EXPERT" reputation filter used by list searches.
        reputationFilter = experts ? "EXPERT" : "";
        toggleActivateFilterBtn(experts, expertsBtn, false);
        try {
            nextPage = 0;
            startANewSearch();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * active is unboxed, so it must not be null. Active buttons are white with the filter colour
     * as text; inactive ones are transparent with white text. The drop-down arrow icon changes
     * only when iconExists is true.
     */
    private void toggleActivateFilterBtn(Boolean active, FancyButton btn, boolean iconExists) {
        if (active) {
            btn.setTextColor(getResources().getColor(R.color.filter_background));
            btn.setBackgroundColor(getResources().getColor(R.color.white));
            if (iconExists)
                btn.setIconResource(getResources().getDrawable(R.drawable.ic_arrow_drop_down_blue));
        } else {
            btn.setTextColor(getResources().getColor(R.color.white));
            if (iconExists)
                btn.setIconResource(getResources().getDrawable(R.drawable.ic_arrow_drop_down_white));
            btn.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }


    public void onClickBack() {
        // With null, setSearchArguments only drops the saved arguments, so onClickTabBar stops
        // replaying them; the reset below does the rest.
        setSearchArguments(null);
        resetAllValues();
    }

    private void resetAllValues() {
        // Returns to the default view with an empty field, trending data and default filters.
        // query becomes null rather than empty.
        query = null;
        resetSearch();
        onFilterReset();
        hasProvidedResults = false;
        showDefaultScreen();
    }

    /**
     * Resets the page, the field and every tab's dataset to copies of the trending items, and
     * updates any existing adapters. Location and other filters stay as they are.
     */
    private void resetSearch() {
        nextPage = 0;
        lookingForTF.setText("");
        mDatasetBusiness = new ArrayList<>(trendingBusiness);
        if (businessAdapter != null)
            businessAdapter.setData(mDatasetBusiness);
        mDatasetLists = new ArrayList<>(trendingLists);
        if (listAdapter != null) {
            listAdapter.setData(mDatasetLists);
            listAdapter.notifyDataSetChanged();
        }
        mdatasetPeople = new ArrayList<>(trendingPeople);

        if (peopleAdapter != null) {
            peopleAdapter.setData(mdatasetPeople);
            peopleAdapter.notifyDataSetChanged();

        }

    }


    public void onClickCancel() {
        WalifUtils.hideKeyboard(getActivity());
        lookingForTF.setText("");
        recyclerView.requestFocus();
        cancelLabelTV.setVisibility(View.GONE);
        // With earlier results the user goes back to them, showing the empty state if the business
        // result set was empty on the business tab.
        if (hasProvidedResults) {
            showResultScreen();
            if (searchType == SearchHomeActivity.SearchType.RETAILS && mDatasetBusiness != null && mDatasetBusiness.size() == 0) {
                showEmptyState();
            }
        } else {
            // With no earlier results to return to, trending data and the default view come back.
            resetSearch();
            showDefaultScreen();
        }
    }

    public void onClickNear() {
        // Both near controls open the same neighbourhood picker, which gets this fragment as its
        // parent.
        NearSuggestionFragment nearSuggestionFragment = NearSuggestionFragment_.builder().build();
        nearSuggestionFragment.setParentFragment(this);
        mFragmentNavigation.pushFragment(nearSuggestionFragment);
    }

    public void onClickResultNear() {
        NearSuggestionFragment nearSuggestionFragment = NearSuggestionFragment_.builder().build();
        nearSuggestionFragment.setParentFragment(this);
        mFragmentNavigation.pushFragment(nearSuggestionFragment);
    }

    public void onClickCategory() {
        // Opens the category picker, which gets this fragment as its parent.
        CategorySuggestionFragment categorySuggestionFragment = CategorySuggestionFragment_.builder().build();
        categorySuggestionFragment.setParentFragment(this);
        mFragmentNavigation.pushFragment(categorySuggestionFragment);
    }

    void onMapBtnClick() {
        Log.d(TAG, "onMapBtnClick: ");

        // When there is no query, the map title falls back to the category name.
        String filteredTitle = query;
        if (TextUtils.isEmpty(query) && categoryName != null && !categoryName.isEmpty()) {
            filteredTitle = categoryName;
        }

        // Open Map Activity. Fragment sends all business Objects to be loaded on the map view
        MapActivity_.intent(this)
                .businesses(new ArrayList<>(mDatasetBusiness))
                .title(filteredTitle)
                .searchQuery(query)
                .userLat(userLat)
                .userLon(userLon)
                .radius(radius)
                .showDeals(showDeals)
                .masterCategoryId(masterCategoryId)
                .macroCategoryId(macroCategoryId)
                .nbhid(nbhid)
                .latitude(latitude)
                .longitude(longitude)
                .place(place)
                .startForResult(1);

        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_VIEW_MAP.getActionID());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_VIEW_MAP.getActionID(), params, getContext());

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change such as rotation can change the cutout inset, so the padding and
        // anchors are recomputed.
        super.onConfigurationChanged(newConfig);

        setNotchFriendlyChanges();
    }


    void initToolbar() {
        Log.d(TAG, "initUI");
        // When arguments exist, SEARCH_TYPE must be among them: a null type fails on ordinal().
        // The chosen type is also saved as the current search type.
        if (getArguments() != null) {
            searchType = (SearchHomeActivity.SearchType) getArguments().getSerializable(SEARCH_TYPE);
            valueToSearch = getArguments().getString(QUERY_STRING);
            AppPreferences.setCurrentSearchType(searchType.ordinal());

            Log.d(TAG, "getArgs - searchType = " + searchType.name() + "; value to search = " + valueToSearch);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        {
            // Returns early until initRecyclerViews has created the recent-item adapters, for
            // example on a resume before initUI has run.
            if (recentsPeople == null || recentsLists == null || recentsBusiness == null || recenltyBusinessAdapter == null || recentlyListsAdapter == null || recentlyPeopleAdapter == null) {
                return;
            }

            getRecents();
            recenltyBusinessAdapter.setmDataset(recentsBusiness);
            recenltyBusinessAdapter.notifyDataSetChanged();

            recentlyListsAdapter.setmDataset(recentsLists);
            recentlyListsAdapter.notifyDataSetChanged();

            recentlyPeopleAdapter.setmDataset(recentsPeople);
            recentlyPeopleAdapter.notifyDataSetChanged();

            // Add topSearches update
            getTopSearches();

            // Trending data and the default view are rebuilt only on the default view and only
            // when no argument search is showing, so results are not replaced on resume.
            if (layoutState == SearchLayoutState.DEFAULT && !searchingForBussiness) {
                displayTrending();
                showDefaultScreen();
            }
        }

    }


    View getFooter() {
        // Each call inflates a new spinner footer with recyclerView as parent for layout params
        // but without attaching it, and also stores it in footerView.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_spinner, recyclerView, false);
        return footerView;
    }

    public void onClickTabBar() {
        // Resets every search parameter and dataset. Saved arguments with a query are searched
        // again; otherwise the default view is shown and onResume refreshes recents, top searches
        // and trending.
        resetSearchParameters();

        resetSearch();
        hasProvidedResults = false;

        if (searchArguments != null) {
            String mQueryToSearch = searchArguments.getString(QUERY_STRING);
            if (!TextUtils.isEmpty(mQueryToSearch)) {
                searchingForBussiness = true;
                lookingForTF.setText(mQueryToSearch);
                startANewSearch();
                showResultScreen();
                return;
            }
        }

        showDefaultScreen();
        onResume();

    }


    public void onSearchOpened() {
        // Enters the searching view and opens the keyboard on the field's edit text.
        showSearchLayout();
        KeyboardHelper.showSoftKeyboard(getContext(), lookingForTF.getEditText());
    }

    private void resetSearchParameters() {
        // Restores every search parameter, including paging and the page size for lists and
        // people. setDefaultSearchLocation puts back the configured place and coordinates when a
        // config is loaded.
        lookingForTF.setText("");
        query = "";
        radius = 1.8;
        sortBy = "";
        masterCategoryId = "";
        macroCategoryId = "";
        showDeals = false;
        countryFilter = "";
        responseSearchCount = 0;
        reputationFilter = "";
        experts = false;
        trendingShown = false;
        nextPage = 0;
        numOfItem = 20;
        canDoOtherCall = false;
        setDefaultSearchLocation();
    }

    public void onFilterReset() {
        // Clears category, sort and deals and restyles their buttons; the experts filter and the
        // location are left as they are.
        masterCategoryId = "";
        macroCategoryId = "";
        categoryName = getResources().getString(R.string.all_categories);
        categoryDropdown.setText(getResources().getString(R.string.all_categories));
        toggleActivateFilterBtn(false, categoryDropdown, true);
        toggleActivateFilterBtn(false, dealsBtn, false);
        sortBy = "";
        showDeals = false;
        countFilters();
        drawFilters();
    }

    public void onLocationChanged() {
        try {

            // A location is accepted only when GPSUtils.checkDistanceFromDubaiCenter returns true.
            // It then becomes both the user position and the search centre, and its nearest
            // neighbourhood name fills the labels. Otherwise the labels show the current place,
            // and any exception dims the icon.
            Location location = GPSUtils.getCurrentLocation(getContext());

            if (GPSUtils.checkDistanceFromDubaiCenter(location)) {
                userLat = String.valueOf(location.getLatitude());
                userLon = String.valueOf(location.getLongitude());
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                getNearestNeighBorHood(userLat, userLon);
                toggleCurrentLocationIcon(true);
            } else {
                drawNearSpannable(defaultNearTV, place);
                drawNearSpannable(resultNearTV, place);
                toggleCurrentLocationIcon(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            toggleCurrentLocationIcon(false);
        }
    }

    public void followAfterLogin() {
        // Replays a follow chosen before sign-in. Among the list or people rows currently attached
        // to the recycler, the one with the stored id has its follow control clicked, and the
        // stored action is removed only when a match is found.
        WalifUtils.LoginPreviousAction loginPreviousAction = AppPreferences.getLoginPreviousAction();

        if (!isAdded() || !isSafe()) {
            return;
        }

        if (loginPreviousAction == WalifUtils.LoginPreviousAction.FOLLOW_LIST) {
            String followingId = AppPreferences.getTemporaryIdForLoginPreviousAction();
            if (mDatasetLists != null && recyclerView.getAdapter() instanceof ListsSearchAdapter) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    ListsSearchAdapter.ViewHolder vw = (ListsSearchAdapter.ViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    if (((ListNewItemView_) vw.itemView).getListObj().getId().equals(followingId)) {
                        ((ListNewItemView_) vw.itemView).followLL.performClick();
                        AppPreferences.removeLoginPreviousActionData();
                        recalculateAnchoredPositions(mainScrollView.getScrollY());
                        break;
                    }
                }
            }
        } else if (loginPreviousAction == WalifUtils.LoginPreviousAction.FOLLOW_PERSON) {
            String followingId = AppPreferences.getTemporaryIdForLoginPreviousAction();
            if (mdatasetPeople != null && recyclerView.getAdapter() instanceof PeopleSearchAdapter) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    PeopleSearchAdapter.ViewHolder vw = (PeopleSearchAdapter.ViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    if (((UserItemView_) vw.itemView).getUserObj().getId().equals(followingId)) {
                        ((UserItemView_) vw.itemView).followBtn.performClick();
                        AppPreferences.removeLoginPreviousActionData();
                        recalculateAnchoredPositions(mainScrollView.getScrollY());
                        break;
                    }
                }
            }
        }

    }

    /**
     * Loads up to 10 plain suggestions from page 0 of the active tab's autocomplete service, with
     * business as the default case. searchType is read when the task runs, not when it was
     * started.
     */
    private class PopulateSuggestions extends AsyncTask<String, Void, GenericAutocompleteResponse> {
        SuggestionAdapter.OnItemClickListener fragment;
        String queryString;

        public PopulateSuggestions(SuggestionAdapter.OnItemClickListener fragment) {
            this.fragment = fragment;
        }

        @Override
        protected GenericAutocompleteResponse doInBackground(String... query) {
            queryString = query[0];
            Log.d("suggestion search", queryString);

            GenericAutocompleteResponse suggestions = null;
            try {
                switch (searchType) {
                    case RETAILS:
                        Integer retailsPage = 0;
                        Integer retailsSize = 10;
                        suggestions = businessService.searchAuto(queryString, retailsPage, retailsSize);
                        break;
                    case LISTS:
                        Integer listsPage = 0;
                        Integer listsSize = 10;
                        suggestions = listService.searchAuto(queryString, listsPage, listsSize);
                        break;
                    case PEOPLE:
                        Integer peoplePage = 0;
                        Integer peopleSize = 10;
                        suggestions = userService.searchAuto(queryString, peoplePage, peopleSize);
                        break;
                    default:
                        Integer defaultPage = 0;
                        Integer defaultSize = 10;
                        suggestions = businessService.searchAuto(queryString, defaultPage, defaultSize);
                        break;
                }

            } catch (HiDubaiApiCommonException he) {
                ExceptionHandler.getInstance().handleException(he);
            } catch (HiDubaiApiSilentException hse) {
                ExceptionHandler.getInstance().handleSilentException(hse);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }
            return suggestions;
        }

        @Override
        protected void onPostExecute(GenericAutocompleteResponse response) {

            // Responses for text the user has changed since then are dropped, ignoring case; for
            // example, a reply for "pizz" is ignored once the field reads "pizza". An empty or
            // failed reply clears the panel.
            if (lookingForTF != null && queryString.toLowerCase().equals(lookingForTF.getText().toLowerCase())) {
                if (response != null && !response.getKeys().isEmpty()) {
                    suggestionsFragment.setSuggestions(response.getKeys(), fragment, queryString, SuggestionAdapter.SuggestionItemStyle.SPANNABLE);
                } else {
                    suggestionsFragment.setSuggestions(new ArrayList<String>(), null, "", SuggestionAdapter.SuggestionItemStyle.SPANNABLE);
                }
                canCatchScrollingEvent = true;
            }


        }
    }

    public boolean isAllOfDubai() {
        return allOfDubai;
    }

    public void setAllOfDubai(boolean allOfDubai) {
        this.allOfDubai = allOfDubai;
    }

    public void getNearestNeighBorHood(String lat, String lng) {
        // Any failure, including a null neighbourhood, sets the place to an empty string; the
        // finally block redraws both labels either way.
        try {
            place = WalifUtils.getStringFromLocalized(userService.getNearestNeighborhood(lat, lng).getName());
        } catch (Exception e) {
            place = "";
            e.printStackTrace();
        } finally {
            onDetectedNearestNeighborhood();
        }
    }

    public void onDetectedNearestNeighborhood() {
        drawNearSpannable(defaultNearTV, place);
        drawNearSpannable(resultNearTV, place);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancellation runs only when isSafe() reports false at this point, and it is skipped
        // while MainActivity reports a logout.
        if (isSafe()) {
            return;

        }
        Log.e("OnDetach", "Called");
        if (!((MainActivity) getActivity()).isLogoutHappening()) {
            Log.e("isLogoutHappening", "false");
            BackgroundExecutor.cancelAll(searchRetailsLoader, true);
            UiThreadExecutor.cancelAll(searchRetailsUILoader);
            UiThreadExecutor.cancelAll(listUILoader);
            BackgroundExecutor.cancelAll(trendingBizLoader, true);
            UiThreadExecutor.cancelAll(trendingBizUILoader);
            UiThreadExecutor.cancelAll(trendingPeopleUILoader);
            BackgroundExecutor.cancelAll(latestListLoader, true);
            BackgroundExecutor.cancelAll(peopleLoader, true);
            BackgroundExecutor.cancelAll(compatibilityLoader, true);
            UiThreadExecutor.cancelAll(refreshRetailsUILoader);
            BackgroundExecutor.cancelAll(searchListsLoader, true);
            UiThreadExecutor.cancelAll(searchListsUILoader);
            BackgroundExecutor.cancelAll(searchPeopleLoader, true);
            UiThreadExecutor.cancelAll(searchPeopleUILoader);
            BackgroundExecutor.cancelAll(topSearchesLoader, true);
            UiThreadExecutor.cancelAll(topSearchesUILoader);
            BackgroundExecutor.cancelAll(bizSuggestionsLoader, true);
            UiThreadExecutor.cancelAll(bizSuggestionsUILoader);
            UiThreadExecutor.cancelAll(clearBizSuggestions);
            UiThreadExecutor.cancelAll(searchNearNeighborhoodLoader);
            UiThreadExecutor.cancelAll(searchNearNeighborhoodUILoader);
            // The suggestion task is interrupted only while it is still running.
            if (populateSuggestions != null && populateSuggestions.getStatus() == AsyncTask.Status.RUNNING) {
                populateSuggestions.cancel(true);
            }
        }
        Log.e("isLogoutHappening", "true");
    }
}
