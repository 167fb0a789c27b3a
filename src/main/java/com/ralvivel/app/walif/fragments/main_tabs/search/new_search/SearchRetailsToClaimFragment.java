/*
 * Lets a user search, by text, for businesses that can be claimed, page through the results, and
 * apply filters and a location. A search starts from the search field, from a QUERY_STRING
 * argument or from a filters result. startANewSearch resolves the query and location into fields,
 * and shows a progress dialog for page 0. searchForRetails then calls BusinessService and hands
 * the page to retailsReturned, which appends it to mDataset and updates the adapter and the empty
 * state. Paging is driven by nextPage and canDoOtherCall, and filter and location state lives in
 * fields shared by the filters launch, the result handler and both search variants.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search.new_search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.AddBusinessActivity_;
import com.ralvivel.app.walif.activities.FiltersActivity_;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.activities.SearchHomeActivity;
import com.ralvivel.app.walif.adapters.BusinessSearchToClaimAdapter;
import com.ralvivel.app.walif.aws.model.LocalBusinessSearchResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.WalifSearchTextField;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.business.BusinessDetailMainFragment_;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.ExploreService;
import com.ralvivel.app.walif.utils.GPSUtils;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * Fragment used to display retails that can be claimed.
 */
public class SearchRetailsToClaimFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String TAG = "SearchRetClaimFragment";
    public static final String UPDATE_LAST_SEARCH = "com.walif.action.updateLastSearch.searchRetailsFragment";
    /**
     * Tag under which AndroidAnnotations background and UI-thread tasks are cancelled in onDetach.
     */
    private static final String cancelSearchRetailsToClaimTag = "cancelSearchRetailsToClaimTag";

    /**
     * Pixel offset used when enableScrollOnRecyclerView jumps back to the first item; the float is
     * truncated to int there.
     */
    float SCROLL_BREAK_POINT;

    /***************************
     Properties
     **************************/
    public boolean isAutomaticUpdate = true;
    /**
     * Results accumulated across pages; cleared whenever a page-0 search starts and handed to the
     * adapter after each page.
     */
    ArrayList<Business> mDataset = new ArrayList<>();
    /**
     * Only given to the adapter at construction; later updates go through
     * mAdapter.setData(mDataset).
     */
    ArrayList<Business> displayedList = new ArrayList<>();

    /**
     * Read by the layout manager's canScrollVertically, so false freezes vertical scrolling of the
     * list.
     */
    boolean canRecViewScroll = true;

    // Default position: Dubai center
    private String latitude = String.valueOf(25.197255);
    private String longitude = String.valueOf(55.274387);
    /**
     * Coordinates are kept as strings and, with the radius, are passed only to the filtered
     * search; the searchAutoID call ignores them.
     */
    private Double radius = 1.0;

    /**
     * While all four filter fields keep these defaults, searchForRetails uses searchAutoID, and
     * any change routes to the filtered search. They are sent to FiltersActivity_ and replaced
     * from its result.
     */
    private String sortBy = "";
    private String macroCategoryId = "";
    private String masterCategoryId = "";
    private Boolean showDeals = false;

    /**
     * Null at start, so the first search resolves to the Dubai defaults in
     * checkSearchParamsFromLocationString.
     */
    private String place;
    private String query;

    /**
     * A new dialog is created for each page-0 search and dismissed in retailsReturned.
     */
    private ProgressDialog progressBar;

    /**
     * Returned by setUserPosition to tell which coordinates were applied.
     */
    public enum UserPosition {
        POSITION_DUBAI_CENTER,
        POSITION_ME,
        POSITION_OTHER
    }
    /**
     * Zero-based page index sent with every search; reset to 0 for a new query and incremented by
     * getNextPage.
     */
    int nextPage = 0;
    /**
     * Page size, and also the threshold in retailsReturned that decides whether another page may
     * exist.
     */
    int numOfItem = 20;
    /**
     * Gate for getNextPage; false after a short, empty or failed page.
     */
    boolean canDoOtherCall = true;

    /***************************
     Views
     **************************/
    RecyclerView recyclerView;

    LinearLayout emptyResult;

    Toolbar toolbar;
    LinearLayout headerLL;
    LinearLayout addLL;
    FrameLayout footerLayout;

    TextView contact;

    TextView no_resultsTV;

    WalifSearchTextField lookingForTF;

    ProgressBar loadingSpinner;


    Drawable emptyBusinessIcon;
    Drawable nearIcon;

    /************************************
     Adapters
     ************************************/
    BusinessSearchToClaimAdapter mAdapter;

    /************************************
     Services
     ***********************************/
    ExploreService exploreService;

    BusinessService businessService;

    /**************************************************
     onXXX Methods
     **********************************************/

    void initUI() {
        // The recycler view and the search listener are set up before the search at the end of
        // initUI, so results have a list to go into.
        initRecyclerView();
        initSearchFields();
        setHasOptionsMenu(true);

        toolbar.setTag(0);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.claim_your_business);

        lookingForTF.setLabelText(getString(R.string.claim_search_placeholder), "");

        SpannableString content = new SpannableString(getString(R.string.contact_support));
        // Bolds characters 15 to 32 (end exclusive), so the contact_support string must be at
        // least 33 characters long or setSpan throws IndexOutOfBoundsException.
        content.setSpan(new StyleSpan(Typeface.BOLD), 15, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contact.setText(content);

        SpannableString spannableString = new SpannableString(getString(R.string.no_results));
        // Colours characters 3 to 9 of no_results, so that string must be at least 10 characters
        // long.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.walif_dark_grey)),
                3,10,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        no_resultsTV.setText(spannableString);

        // Runs a search straight away when the fragment was opened with a query argument.
        onSearchRetailWithParameter();
    }

    protected void onSearchRetailWithParameter() {
        // No search is made while the fragment is not visible; in this class the method is only
        // called from initUI.
        if (!isVisible()) return;

        // The query is put into the field first because startANewSearch reads the field's text,
        // not the argument.
        if (getArguments() != null && getArguments().getString("QUERY_STRING") != null)
        {
            final String queryString = getArguments().getString("QUERY_STRING");
            lookingForTF.setText(queryString);
            enableScrollOnRecyclerView(true);

            startANewSearch();
        }
    }

    public void getNextPage() {
        // Needs a non-empty field and a previous full page. For example, after 20 results nextPage
        // goes from 0 to 1 and the next 20 are appended, while after 7 results nothing happens.
        if (!lookingForTF.getText().isEmpty() && canDoOtherCall) {
            nextPage++;
            startANewSearch();
        }
    }

    void refreshDisplayedList() {
        if (!isVisible()) return;
    }

    protected void onRefresh() {
    }

    public void contactClick() {
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; the recipient
        // goes in EXTRA_EMAIL.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        startActivity(Intent.createChooser(emailIntent, "Send Email Using..."));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels queued tasks under the tag, with running ones allowed to be interrupted, so no
        // result is delivered to a detached fragment.
        BackgroundExecutor.cancelAll(cancelSearchRetailsToClaimTag, true);
        UiThreadExecutor.cancelAll(cancelSearchRetailsToClaimTag);
    }

    /**************************************************
     initUI Methods
     **********************************************/
    void initRecyclerView() {
        Log.d(TAG, "initRecyclerView");
        // The spinner stays hidden until retailsReturned receives a full page.
        loadingSpinner.setVisibility(View.GONE);

        // The adapter is given this fragment and the header and footer views; its data is later
        // replaced through setData.
        mAdapter = new BusinessSearchToClaimAdapter(getActivity(), displayedList, headerLL, footerLayout, this);

        // The anonymous subclass lets canRecViewScroll switch vertical scrolling on and off
        // without replacing the layout manager.
        NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return canRecViewScroll;
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
            }
        });
    }

    void initSearchFields() {
        lookingForTF.setText("");

        lookingForTF.setListener(new WalifSearchTextField.WalifSearchTextFieldListener() {
            Timer timer = new Timer();

            @Override
            public void onTextChanged(String text) {
            }
            @Override
            public void onSearchPressed() {
                // The null check keeps the callback harmless if it fires before the views are
                // bound.
                if (recyclerView != null) {
                    Log.d(TAG, "lookingForTF - onSearchPressed");

                    // Jumps back to the top and re-enables scrolling before searching.
                    enableScrollOnRecyclerView(true);
                    KeyboardHelper.hideSoftKeyboard(getActivity());

                    // A pressed search always starts from page 0, which clears mDataset and shows
                    // the progress dialog.
                    nextPage = 0;
                    startANewSearch();
                    addLL.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onIconPressed() {
            }
            @Override
            public void onStartEditing() {
                // Clears the field only if it still shows the placeholder text, so typed text is
                // kept.
                if (lookingForTF.getText().equals(getString(R.string.claim_search_placeholder))) lookingForTF.setText("");
            }
            @Override
            public void onEndEditing() {
                if (recyclerView != null) enableScrollOnRecyclerView(true);
            }
        });
    }

    /**
     * Always jumps to the first item at the SCROLL_BREAK_POINT offset, then stores the flag, and
     * does nothing before recyclerView is bound. The cast assumes the layout manager set in
     * initRecyclerView.
     */
    void enableScrollOnRecyclerView(boolean canRecViewScroll) {
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, (int) SCROLL_BREAK_POINT);
            this.canRecViewScroll = canRecViewScroll;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Other items return false so that other handlers can process them.
        if (id != R.id.action_filters) return false;

        Log.d("Menu", "Filters pressed");

        // The raw field text is sent here; only searches pass it through checkQueryString.
        query = lookingForTF.getText();

        Log.d(TAG, "onOptionsItemSelected - sortBy = "+sortBy+"; place = "+place+"; query = "+query+"; lat = "+latitude+"; long = "+longitude);

        Intent intent = new Intent(getActivity(), FiltersActivity_.class);
        intent.putExtra("search_type_extra", SearchHomeActivity.SearchType.RETAILS);
        intent.putExtra("sort_by", sortBy);
        intent.putExtra("query", query);
        intent.putExtra("location", place);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("master_category_key", masterCategoryId);
        intent.putExtra("macro_category_key", macroCategoryId);
        intent.putExtra("deals_option", showDeals);

        // Request code 11 is matched in onActivityResult to apply the returned filters.
        startActivityForResult(intent, 11);

        return true;
    }

    /**************************************************
     Navigation
     **********************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult - sortBy = " + sortBy);

        Log.d(TAG, "onActivityResult - isAutomaticUpdate = " + isAutomaticUpdate);
        switch (requestCode) {
            // Request code 1 expects a Business under BUSINESS_OBJ_KEY. It logs a card-select
            // event, then opens the business detail fragment through MainActivity, so the host
            // must be a MainActivity.
            case 1:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Business business = (Business) data.getSerializableExtra("BUSINESS_OBJ_KEY");
                    Bundle logTagBundle = new Bundle();
                    logTagBundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getActionID());
                    logTagBundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getCategoryID());
                    logTagBundle.putString("user_id", AppPreferences.getLoggedUserId());
                    logTagBundle.putString("businessID", business.getId());
                    logTagBundle.putString("businessName", business.getName());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getActionID(), logTagBundle, getContext());

                    Log.d(TAG, "onActivityResult - resultCode OK, data!=null OK ");
                    BusinessDetailMainFragment_ businessDetailMainFragment = new BusinessDetailMainFragment_();
                    Bundle args = new Bundle();
                    args.putSerializable("BUSINESS_OBJ_KEY", business);
                    businessDetailMainFragment.setArguments(args);
                    ((MainActivity)getActivity()).pushFragment(businessDetailMainFragment);
                }
                break;
            case 11:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Missing string extras fall back to empty strings, the same defaults that
                    // select searchAutoID.
                    sortBy = data.getStringExtra("sort_by") != null ? data.getStringExtra("sort_by") : "";

                    Log.d(TAG, "onActivityResult - resultCode OK, data!=null OK - sortBy = " + sortBy);

                    macroCategoryId = data.getStringExtra("macro_category_key") != null ? data.getStringExtra("macro_category_key") : "";
                    masterCategoryId = data.getStringExtra("master_category_key") != null ? data.getStringExtra("master_category_key") : "";
                    // A missing deals_option counts as true, and that alone routes later searches
                    // to the filtered search.
                    showDeals = data.getBooleanExtra("deals_option", true);

                    // Filters replace the whole result list, so paging restarts at page 0.
                    mDataset.clear();
                    nextPage = 0;
                    startANewSearch();
                }
                break;
        }
    }

    public void showToast(String text) {
        // Toasts are dropped while the fragment is not visible.
        if (!isVisible()) return;
        WalifUtils.showToast(getActivity(), text);
    }

    /**************************************************
     Service Calls Methods
     **********************************************/

    void startANewSearch() {
        // Placeholder or empty text becomes an empty query.
        query = checkQueryString(lookingForTF.getText());
        // Refreshes latitude, longitude and place from the current place before every page, not
        // only the first.
        checkSearchParamsFromLocationString(place);

        // Only the first page clears results and shows the dialog; later pages append to what is
        // already there.
        if (nextPage == 0) {
            mDataset.clear();

            progressBar = new ProgressDialog(getContext());

            progressBar.setIndeterminate(true);
            progressBar.setMessage(getString(R.string.loading));
            progressBar.show();
        }

        searchForRetails();
    }

    void searchForRetails() {
        List<Business> retails = new ArrayList<>();

        // For example, with sortBy "", both category ids "" and showDeals false, searchAutoID is
        // called with only the query and paging. Setting sortBy alone switches to search with
        // location, radius and filters.
        try {
            // This call runs on whatever thread calls searchForRetails, and retailsReturned then
            // touches views directly. Callers must therefore keep both on the UI thread, or the
            // view updates have to be moved.
            // Filters from FiltersActivity_ go through the search the filters' count uses.
            LocalBusinessSearchResponse response = masterCategoryId.isEmpty() && macroCategoryId.isEmpty() && !showDeals && sortBy.isEmpty()
                    ? businessService.searchAutoID(query, nextPage, numOfItem)
                    : businessService.search(query, macroCategoryId, masterCategoryId, latitude, longitude, radius, showDeals, sortBy, nextPage, numOfItem, "", "", place, "", false);
            // A null response or a null embedded part leaves retails empty, which is treated like
            // the end of results.
            if (response != null && response.getEmbedded() != null){
                retails = Business.fromDTOs(response.getEmbedded().getLocalBusinesses());
            }

            if (retails.size() == 0) {
                canDoOtherCall = false;
            }
        }
        catch (Exception e)  {
            // On any failure, paging stops and a generic error toast shows. The empty list still
            // goes to retailsReturned, so the dialog is dismissed and the empty state updated.
            canDoOtherCall = false;
            e.printStackTrace();
            showToast(getString(R.string.service_generic_error));
        }
        retailsReturned(retails);

        // The claim event is sent after every search, including failed or empty ones.
        Bundle bundleSearchLogs = new Bundle();
        bundleSearchLogs.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CLAIMED.getActionID());
        bundleSearchLogs.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CLAIMED.getCategoryID());
        bundleSearchLogs.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CLAIMED.getActionID(), bundleSearchLogs, getContext());
    }

    void retailsReturned(List<Business> retails) {
        // When the fragment is not visible, the page is discarded without touching views or
        // mDataset.
        if (!isVisible()) return;

        // A full page means more results may follow
        if (retails.size() == numOfItem) {
            canDoOtherCall = true;
            loadingSpinner.setVisibility(View.VISIBLE);
        } else {
            canDoOtherCall = false;
            loadingSpinner.setVisibility(View.GONE);
        }
        // Duplicates are removed only within this page, not against earlier pages already in
        // mDataset.
        mDataset.addAll(removeDuplicateRecords(retails));

        mAdapter.setData(mDataset);

        if ((progressBar!=null) && (progressBar.isShowing()))
            progressBar.dismiss();
        // The empty state reflects all pages, so a short later page does not show it when earlier
        // pages had results.
        if (mDataset.size()==0) {
            emptyResult.setVisibility(View.VISIBLE);
        } else {
            emptyResult.setVisibility(View.GONE);
        }
    }

    /**************************************************
     Parse Location Methods
     **********************************************/

    private String checkQueryString(String query) {
        // The text must be non-null, since equals is called on it.
        if (query.equals("")) return "";
        if (query.equals(getString(R.string.claim_search_placeholder))) return "";
        return query;
    }

    private void checkSearchParamsFromLocationString(String locationString) {
        // Null, empty or the Dubai string (trimmed, case-insensitive) all reset to the Dubai
        // defaults. For example, the empty place left by setUserPosition for POSITION_ME ends up
        // here on the next search.
        if ((locationString == null) || (locationString.length() == 0) || (locationString.trim().equalsIgnoreCase(getString(R.string.dubai)))) {
            Log.d(TAG, "checkSearchParams - locationString - DUBAI");
            setServiceCallLocationParams(String.valueOf(25.197255), String.valueOf(55.274387), getString(R.string.dubai), null);
        } else if (locationString.trim().equalsIgnoreCase(getString(R.string.me))) {
            // For the me string only place changes, to empty; the coordinates keep their previous
            // values.
            setServiceCallLocationParams(null, null, "", null);
        } else {
            Address myAddress = GPSUtils.executeGeoCodeRequest(getActivity(), locationString);

            // When geocoding returns null, nothing changes and the previous coordinates and place
            // stay.
            if (myAddress != null) {
                setServiceCallLocationParams(String.valueOf(myAddress.getLatitude()), String.valueOf(myAddress.getLongitude()), locationString, null);
            }
        }
    }

    // Keeps only the businesses whose id occurs exactly once in the list
    private List<Business> removeDuplicateRecords(List<Business> originalList)
    {
        List<Business> listToReturn = new ArrayList<>();

        Log.d(TAG,"original list.size = " + originalList.size());
        int occurrences = 0;
        // Each id is counted against the whole list. For ids A, B, A, A counts 2 and B counts 1,
        // so only B is returned and both copies of A are dropped. Ids are compared by toString, so
        // getId must be non-null.
        for (Business business : originalList) {
            occurrences = 0;
            for (Business businessOc : originalList) {
                if (business.getId().toString().equals(businessOc.getId().toString())) occurrences += 1;
            }
            Log.d(TAG,"Business: " + business.getName().toString() + "; id = " + business.getId() + " - occurrences = " + occurrences);
            if (occurrences == 1) {
                listToReturn.add(business);
            }
        }
        Log.d(TAG,"final list.size = " + listToReturn.size());
        return listToReturn;
    }

    /**
     * Null leaves the matching field untouched, while an empty string overwrites it. For example,
     * (null, null, "", null) keeps the coordinates and clears place.
     */
    private void setServiceCallLocationParams(String latitude, String longitude, String place, String sortBy) {
        if (latitude != null) this.latitude = latitude;
        if (longitude != null) this.longitude = longitude;
        if (place != null) this.place = place;
        if (sortBy != null) this.sortBy = sortBy;
        Log.d(TAG, "latitude = "+this.latitude+"; longitude = "+this.longitude+"; place = "+this.place+"; sortBy = "+this.sortBy);
    }

    /**************************************************
     Public Interface Methods
     **********************************************/


    public void addNewBusiness() {
        // A non-null auth token counts as logged in; otherwise a login dialog shows instead of the
        // add screen.
        if (AppPreferences.getAuthToken() != null) {
            AddBusinessActivity_.intent(getActivity()).start();
        } else {
            WalifUtils.showLoginDialog(getContext());
        }
    }

    /**************************************************
     UI Methods - Public Interface Methods (only)
     **********************************************/
    public UserPosition setUserPosition(Location location, String adress, boolean isSearchedAdress) {
        // Starts as POSITION_DUBAI_CENTER and changes only when other coordinates are applied.
        UserPosition userPosition = UserPosition.POSITION_DUBAI_CENTER;

        if (location == null) {
            setServiceCallLocationParams(String.valueOf(25.197255), String.valueOf(55.274387), getString(R.string.dubai), null);
        } else {
            // A searched address is used as given, whatever its distance, and its address text
            // becomes the place.
            if (isSearchedAdress) {
                setServiceCallLocationParams(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), adress, null);
                userPosition = UserPosition.POSITION_OTHER;
            } else {
                // The device location is used only when checkDistanceFromDubaiCenter accepts it;
                // then place is cleared and POSITION_ME is returned, otherwise the Dubai defaults
                // apply.
                boolean positionInUserRadius = GPSUtils.checkDistanceFromDubaiCenter(location);

                if (positionInUserRadius) {
                    setServiceCallLocationParams(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), "", null);
                    userPosition = UserPosition.POSITION_ME;
                } else {
                    setServiceCallLocationParams(String.valueOf(25.197255), String.valueOf(55.274387), getString(R.string.dubai), null);
                }
            }
        }

        return userPosition;
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {

    }

}
