/*
 * Searches and pages through lists: it first shows the latest lists, then autocomplete suggestions
 * while the field is being edited, and finally search results that follow the filters chosen in a
 * filters screen. initUI expects the view fields and both services to be set already. It builds
 * the recycler view and search field, then loads the latest lists. Submitting a search resets
 * nextPage to 0 and goes startANewSearch → searchForLists → listsReturned, while getNextPage asks
 * for later pages. These steps share mDataset, nextPage, canDoOtherCall and trendingShown. Work
 * queued under cancelSearchListsTag, and the running suggestion task, are cancelled in onDetach.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search.new_search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.FiltersActivity_;
import com.ralvivel.app.walif.activities.SearchHomeActivity;
import com.ralvivel.app.walif.adapters.ListsSearchAdapter;
import com.ralvivel.app.walif.adapters.SuggestionAdapter;
import com.ralvivel.app.walif.aws.model.ExploreOverviewItem;
import com.ralvivel.app.walif.aws.model.GenericAutocompleteResponse;
import com.ralvivel.app.walif.custom_views.EmptyStateView_;
import com.ralvivel.app.walif.custom_views.WalifSearchTextField;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.services.ExploreService;
import com.ralvivel.app.walif.services.ListService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class SearchListsFragment extends Fragment {
    private static final String TAG = "SearchPeopleFragment";
    /**
     * Milliseconds the suggestion timer waits after the last text change; each change cancels the
     * previous timer, so typing faster than this sends only one suggestion request.
     */
    public static final long DELAY_SEARCH_LAUNCH = 500;

    private ProgressDialog progressBar;

    /**
     * Tag shared with BackgroundExecutor and UiThreadExecutor so onDetach can cancel every queued
     * task at once.
     */
    private static final String cancelSearchListsTag = "cancelSearchListsTag";

    WalifSearchTextField lookingForTF;

    LinearLayout headerLL, suggestionsLL;
    RecyclerView recyclerView;
    ProgressBar loadingSpinner;
    FrameLayout footerLayout;

    ExploreService exploreService;

    ListService listService;

    ListsSearchAdapter mAdapter;

    /**
     * Backing data for the adapter; the adapter always gets a copy through setData, so edits here
     * show only after the next setData call.
     */
    List<WalifList> mDataset = new ArrayList<>();


    EmptyStateView_ emptyStateView_;
    Drawable emptyListsIcon;

    //top header
    TextView latestTopTV, latestTV;

    /**
     * Looked up in the child fragment manager in initUI; PopulateSuggestions writes its results
     * into it.
     */
    SearchSuggestionsFragment_ suggestionsFragment;

    //Search query parameter
    int nextPage = 0;
    /**
     * Page size sent to the search; a page of exactly this many results is taken to mean more
     * pages may follow.
     */
    int numOfItem = 20;
    /**
     * True only after the last page came back full; getNextPage makes no request while it is
     * false.
     */
    boolean canDoOtherCall = true;
    /**
     * Read by the layout manager's canScrollVertically, so setting it false freezes the list while
     * suggestions cover it.
     */
    boolean canRecViewScroll = true;

    /**
     * Running sum of vertical scroll deltas, compared with SCROLL_BREAK_POINT - INTERESTING_HEIGHT
     * to decide whether latestTopTV is shown.
     */
    private int mTotalScrolled = 0;
    float SCROLL_BREAK_POINT;
    float INTERESTING_HEIGHT;

    String query = "";
    /**
     * Comma-joined userTypes from the filters screen; sent with sortBy, nextPage, query and
     * numOfItem to getListBySearch.
     */
    String reputationFilter = "";
    String sortBy = "";
    /**
     * Set when the latest lists load; while it is true, listsReturned appends results to mDataset
     * instead of replacing it, as it always does for a later page. It becomes false only when a
     * search returns an empty list.
     */
    boolean trendingShown = false;
    ArrayList<String> userTypes = new ArrayList<>();

    /**
     * The recycler view must come first, because getLatestLists ends in latestLoaded, which uses
     * mAdapter. getView() must be non-null for the empty-state container lookup.
     */
    void initUI() {
        initRecyclerView();
        //InitSearchField
        initSearchField();
        setHasOptionsMenu(true);
        suggestionsFragment = (SearchSuggestionsFragment_) getChildFragmentManager().findFragmentById(R.id.suggestionsFragment);
        emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity());
        emptyStateView_.initWith((FrameLayout) getView().findViewById(R.id.empty_container), emptyListsIcon,
                getString(R.string.empty_search));
        getLatestLists();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels pending work so that no queued task updates a detached fragment; the suggestion
        // task is cancelled only if it is still running.
        BackgroundExecutor.cancelAll(cancelSearchListsTag, true);
        UiThreadExecutor.cancelAll(cancelSearchListsTag);
        if (populateSuggestions != null && populateSuggestions.getStatus() == AsyncTask.Status.RUNNING) {
            populateSuggestions.cancel(true);

        }
    }

    void initRecyclerView() {
        loadingSpinner.setVisibility(View.VISIBLE);

        mAdapter = new ListsSearchAdapter(getActivity(), new ArrayList<>(mDataset), headerLL, footerLayout, this, true, true);
        mAdapter.setHideFollowers(true);


        // Overriding canScrollVertically lets enableScrollOnRecyclerView lock or unlock scrolling
        // through canRecViewScroll.
        NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(getActivity()) {
            public boolean canScrollVertically() {
                return canRecViewScroll;
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        super.onScrolled(view, dx, dy);
                        mTotalScrolled += dy;

                        // With SCROLL_BREAK_POINT 300 and INTERESTING_HEIGHT 100, latestTopTV
                        // appears once mTotalScrolled passes 200, and only while latestTV is
                        // visible; in every other case it is hidden.
                        if (mTotalScrolled > SCROLL_BREAK_POINT - INTERESTING_HEIGHT && latestTV.getVisibility() == View.VISIBLE) {
                            latestTopTV.setVisibility(View.VISIBLE);
                        } else {
                            latestTopTV.setVisibility(View.GONE);
                        }

                    }
                }
        );
    }

    void initSearchField() {
        lookingForTF.setText(getString(R.string.any_list));

        lookingForTF.setListener(new WalifSearchTextField.WalifSearchTextFieldListener() {
            @Override
            public void onSearchPressed() {
                if (recyclerView != null) {
                    enableScrollOnRecyclerView(true);
                    KeyboardHelper.hideSoftKeyboard(getActivity());
                    suggestionsLL.setVisibility(View.GONE);
                    // Page 0 makes startANewSearch clear mDataset and show the progress dialog.
                    nextPage = 0;
                    startANewSearch();
                }

            }

            @Override
            public void onStartEditing() {
                // Clears the placeholder on the first edit so it is neither shown as typed text
                // nor sent as a suggestion query.
                if (lookingForTF.getText().equals(getString(R.string.any_list))) {
                    lookingForTF.setText("");
                }

                enableScrollOnRecyclerView(false);
                suggestionsLL.setVisibility(View.VISIBLE);
                populateSuggestions = new PopulateSuggestions().execute(lookingForTF.getText());
            }

            @Override
            public void onEndEditing() {
                if (recyclerView != null) {
                    enableScrollOnRecyclerView(true);
                    suggestionsLL.setVisibility(View.GONE);
                }
            }

            // Replaced on every change because a cancelled java.util.Timer cannot schedule new
            // tasks.
            Timer timer = new Timer();

            @Override
            public void onTextChanged(String text) {
                enableScrollOnRecyclerView(false);
                suggestionsLL.setVisibility(View.VISIBLE);

                timer.cancel();
                timer = new Timer();

                // The text is trimmed, and blank text sends no suggestion request.
                final String query = text.toString().trim();

                timer.schedule(new TimerTask() {
                                   @Override
                                   public void run() {
                                       if (query != null && query.trim().length() > 0)
                                           populateSuggestions = new PopulateSuggestions().execute(query);
                                   }
                               },
                        DELAY_SEARCH_LAUNCH);
            }

            @Override
            public void onIconPressed() {
                WalifUtils.hideKeyboard(getActivity());

                // Showing latestTV again makes getNextPage ignore paging until search results hide
                // it.
                latestTV.setVisibility(View.VISIBLE);
                getLatestLists();
            }
        });
    }

    void enableScrollOnRecyclerView(boolean can) {
        if (recyclerView != null) {
            LinearLayoutManager lay = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Jumps to the first item, offset by SCROLL_BREAK_POINT, before the scroll lock flag
            // changes.
            lay.scrollToPositionWithOffset(0, (int) SCROLL_BREAK_POINT);

            canRecViewScroll = can;
        }
    }

    public void getNextPage() {
        // Paging happens only while search results are shown (latestTV gone) and the previous page
        // was full.
        if (latestTV.getVisibility() == View.GONE) {
            if (canDoOtherCall) {
                nextPage++;
                startANewSearch();
            }
        }
    }

    public void suggestionPicked(String suggestion) {
        lookingForTF.setText(suggestion);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filters, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filters:
                Intent showProfile = new Intent(getActivity(), FiltersActivity_.class);
                // Passes the current filters so the filters screen can show them; request code 11
                // is checked in onActivityResult.
                showProfile.putExtra("search_type_extra", SearchHomeActivity.SearchType.LISTS);
                showProfile.putExtra("user_type", userTypes);
                showProfile.putExtra("sort_by", sortBy);
                showProfile.putExtra("query", query);
                startActivityForResult(showProfile, 11);

                return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Missing extras reset to empty values; for example user_type ["a","b"] gives
        // reputationFilter "a,b". The data is then cleared and the search restarts from page 0.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {
            sortBy = data.getStringExtra("sort_by") != null ? data.getStringExtra("sort_by") : "";

            Log.d(TAG, "onActivityResult - sortBy = " + sortBy);

            userTypes = data.getStringArrayListExtra("user_type") != null ? data.getStringArrayListExtra("user_type") : new ArrayList<String>();
            for (String type : userTypes) {
                Log.d(TAG, "onActivityResult - userType = " + type);
            }

            reputationFilter = TextUtils.join(",", userTypes);
            Log.d(TAG, "onActivityResult - reputationFilter - " + reputationFilter);

            mDataset.clear();
            nextPage = 0;
            startANewSearch();
        }
    }

    void onAnyoneClick() {
        lookingForTF.setText(getString(R.string.trending_lists));

        getLatestLists();
    }

    /**
     * Fetches the latest lists with an empty argument and replaces mDataset only when the result
     * is non-null. Errors go to ExceptionHandler by type: common errors, then silent errors, then
     * any other exception.
     */
    void getLatestLists() {
        try {
            List<ExploreOverviewItem> overviewItems = exploreService.getLatestListsItems("");

            if (overviewItems != null) {
                mDataset.clear();
                trendingShown = true;

                for (ExploreOverviewItem item : overviewItems) {
                    mDataset.add(WalifList.fromDTOExplore(item));
                }
            }

            // If no adapter exists yet, the loaded items are dropped and mDataset becomes a new
            // empty list.
            if (mAdapter == null)
                mDataset = new ArrayList<>();

            latestLoaded();
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    void latestLoaded() {
        // Skips the UI update while the fragment is not visible, so the adapter is not touched.
        if (!isVisible()) return;

        mAdapter.setData(new ArrayList<>(mDataset));
        footerLayout.setVisibility(View.INVISIBLE);
    }

    void startANewSearch() {
        if (!isVisible()) return;

        query = lookingForTF.getText();
        // The trending label is compared case-insensitively and stands for an empty query.
        if (query.toLowerCase().equals(getString(R.string.trending_lists).toLowerCase()))
            query = "";

        // The progress dialog is shown only for the first page and is dismissed in listsReturned.
        if (nextPage == 0) {
            mDataset.clear();
            progressBar = new ProgressDialog(getContext());
            progressBar.setIndeterminate(true);
            progressBar.setMessage(getString(R.string.loading));
            progressBar.show();

        }

        searchForLists();
    }

    /**
     * Updates the first list with a matching id and refreshes the adapter; if nothing matches,
     * nothing happens.
     */
    public void updateListFollowStatus(WalifList list, boolean saved) {
        for (WalifList mList : mDataset) {
            if (mList.getId().equals(list.getId())) {
                mList.setSaved(saved);
                mAdapter.setData(new ArrayList<>(mDataset));
                return;
            }
        }

    }

    /**
     * resultsList stays null when the call throws; only an empty, non-null list counts as "no
     * results". An empty list also clears trendingShown, so the first page of later results
     * replaces the latest lists instead of being appended to them.
     */
    void searchForLists() {
        query = checkQueryString(query);

        Log.d(TAG, "searchForLists - query = "+query+"; reputation filter = "+reputationFilter+"; sortBy = "+sortBy );

        List<WalifList> resultsList = null;
        try {
            resultsList = listService.getListBySearch(sortBy, reputationFilter, nextPage, query, numOfItem);
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        if (resultsList != null && resultsList.size() == 0){
            trendingShown = false;
            canDoOtherCall = false;
            Log.d(TAG, "--- No results" );
        }

        listsReturned(resultsList);
    }

    void listsReturned(List<WalifList> results) {
        if (!isVisible()) return;

        // With numOfItem 20, a page of 20 shows the footer and allows another page; 19 results, or
        // null, hide the footer and stop paging.
        if (results != null && results.size() == numOfItem) {
            canDoOtherCall = true;
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            canDoOtherCall = false;
            footerLayout.setVisibility(View.INVISIBLE);
        }

        latestTopTV.setVisibility(View.GONE);
        latestTV.setVisibility(View.GONE);
        suggestionsLL.setVisibility(View.GONE);

        if (!trendingShown && nextPage == 0)//IF Trending is shown, or for a later page, do not clear
            mDataset.clear();

        // results is null when the search request failed
        if (results != null)
            mDataset.addAll(results);
        mAdapter.setData(new ArrayList<>(mDataset));

        if (progressBar != null && progressBar.isShowing())
            progressBar.dismiss();

        // The empty state depends on the merged dataset, not on this page alone.
        if (mDataset.size() == 0) {
            emptyStateView_.showView();
        } else {
            emptyStateView_.hideView();
        }

    }

    /**
     * Holds only the most recent suggestion task, so onDetach cancels just that one; earlier tasks
     * can still finish.
     */
    private AsyncTask<String, Void, GenericAutocompleteResponse> populateSuggestions;

    private class PopulateSuggestions extends AsyncTask<String, Void, GenericAutocompleteResponse> {
        String queryString;

        @Override
        protected GenericAutocompleteResponse doInBackground(String... params) {
            // Saved so onPostExecute can check whether the field still holds the query that was
            // sent.
            queryString = params[0];

            Log.d("suggestion search", queryString);

            try {
                // Asks for the first page of at most 10 suggestion keys.
                return listService.searchAuto(queryString, 0, 10);
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(GenericAutocompleteResponse response) {
            if (lookingForTF != null) {

                // Stale responses are discarded. A request for "caf" that returns after the field
                // reads "cafe" clears the suggestions instead of showing them.
                if (!queryString.toLowerCase().equals(lookingForTF.getText().toLowerCase())) {
                    suggestionsFragment.setSuggestions(new ArrayList<>(), null, "", SuggestionAdapter.SuggestionItemStyle.SPANNABLE);
                    return;
                }

                if (response != null) {
                    suggestionsFragment.setSuggestions(response.getKeys(), null, queryString, SuggestionAdapter.SuggestionItemStyle.SPANNABLE);
                } else {
                    suggestionsFragment.setSuggestions(new ArrayList<>(), null, "", SuggestionAdapter.SuggestionItemStyle.SPANNABLE);
                }
            } else
                suggestionsFragment.setSuggestions(new ArrayList<>(), null, "", SuggestionAdapter.SuggestionItemStyle.SPANNABLE);
        }
    }

    /**
     * Both an empty query and the any_list placeholder become ""; this check is exact and
     * case-sensitive, unlike the trending check in startANewSearch.
     */
    private String checkQueryString(String query) {
        if(query.equals(""))
            return "";
        if(query.equals(getString(R.string.any_list)))
            return "";
        return query;
    }
}
