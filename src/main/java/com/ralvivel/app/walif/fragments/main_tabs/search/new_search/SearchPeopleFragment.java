/*
 * Searches user profiles and shows the results in a paged list. Before any search it shows either
 * people decoded from stored recent searches or, when there are none, a list fetched from
 * getCoolPeople. Typing in the search field starts a 500 ms debounced autocomplete task that fills
 * the child suggestions fragment. Pressing search, or returning from the filters activity,
 * restarts paging at page 0, and getNextPage appends further pages. mDataset accumulates the
 * results, and the adapter always receives a copy of it through setData. The profile and
 * cool-people requests run synchronously inside the calling method.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search.new_search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.google.gson.Gson;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.FiltersActivity_;
import com.ralvivel.app.walif.activities.SearchHomeActivity;
import com.ralvivel.app.walif.adapters.PeopleSearchAdapter;
import com.ralvivel.app.walif.adapters.SuggestionAdapter;
import com.ralvivel.app.walif.aws.model.GenericAutocompleteResponse;
import com.ralvivel.app.walif.aws.model.UserProfileSearchResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.EmptyStateView_;
import com.ralvivel.app.walif.custom_views.WalifSearchTextField;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class SearchPeopleFragment extends Fragment {

    private static final String TAG = "SearchPeopleFragment";
    FrameLayout footerLayout;
    LinearLayout headerLL;
    WalifSearchTextField lookingForTF;
    RecyclerView recyclerView;
    ProgressBar loadingSpinner;
    LinearLayout suggestionsLL;
    PeopleSearchAdapter mAdapter;
    EmptyStateView_ emptyStateView_;
    Drawable emptyFollowingIcon;
    TextView interestingTopTV;
    TextView interestingTV;
    /**
     * Results gathered across every loaded page; startANewSearch clears it when nextPage is 0.
     */
    List<User> mDataset = new ArrayList<>();
    /**
     * Users decoded from the stored last searches of type PEOPLE; rebuilt by each
     * retrieveDisplayedList call.
     */
    List<User> recents = new ArrayList<>();
    /**
     * List handed to the adapter constructor; filled by getInterestingPeople or getRecentlyVisited
     * while mAdapter is still null.
     */
    List<User> displayedList = new ArrayList<>();
    /**
     * Zero-based page index sent to searchProfiles; 0 means a fresh search that clears results and
     * shows the progress dialog.
     */
    int nextPage = 0;
    /**
     * Page size; a page of exactly 20 users is taken to mean more pages may exist.
     */
    int numOfItem = 20;
    /**
     * Gate for getNextPage; peopleReturned sets it from whether the last page was full.
     */
    boolean canDoOtherCall = true;
    /**
     * Read by the layout manager's canScrollVertically override, so false freezes the list while
     * suggestions are shown.
     */
    boolean canRecViewScroll = true;
    SearchSuggestionsFragment_ suggestionsFragment;
    UserService userService;
    /**
     * Last started autocomplete task; onDetach cancels it only while its status is RUNNING.
     */
    private AsyncTask<String, Void, GenericAutocompleteResponse> populateSuggestions;
    /**
     * Most recent debounce timer created by onTextChanged, kept so onDetach can cancel a pending
     * suggestion request.
     */
    private Timer suggestionTimer;
    private static final long DELAY_SEARCH_LAUNCH = 500;

    float SCROLL_BREAK_POINT;
    float INTERESTING_HEIGHT;
    /**
     * Running sum of vertical scroll deltas, compared against the header thresholds in the scroll
     * listener.
     */
    private int mTotalScrolled = 0;
    /**
     * Last search text sent to the server, with the "anyone" placeholder mapped to an empty
     * string; also passed to the filters activity.
     */
    private String query = "";
    /**
     * Comma-joined user types from the filters result, e.g. ["a","b"] becomes "a,b".
     */
    private String reputationFilter = "";
    private String countryFilter = "";
    private String sortBy = "";
    private ProgressDialog progressBar;
    ArrayList<String> countries = new ArrayList<>();
    ArrayList<String> userTypes = new ArrayList<>();
    /**
     * Tag passed to the AndroidAnnotations executors' cancelAll in onDetach.
     */
    private static final String cancelSearchPeopleTag = "cancelSearchPeopleTag";
    public static final String UPDATE_LAST_SEARCH = "com.walif.action.updateLastSearch.searchPeopleFragment";

    protected void onRefresh() {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        Log.d(TAG, "onRefresh - UPDATE LAST SEARCH");
    }

    /**
     * Returns early when the fragment is not visible, so the view is not touched.
     */
    void setInterestingTopTVVisible(boolean needToShow) {

        if (!isVisible()) {
            return;
        }

        if (needToShow) {
            interestingTopTV.setVisibility(View.VISIBLE);
        } else {
            interestingTopTV.setVisibility(View.GONE);
        }
    }

    /**
     * getView() is dereferenced here, so this must run after the fragment's view exists;
     * initRecyclerView runs first so the adapter exists before the search field listener can
     * trigger a search.
     */
    void initUI() {
        Log.d(TAG, "initUI");

        initRecyclerView();

        initSearchField();

        setHasOptionsMenu(true);

        suggestionsFragment = (SearchSuggestionsFragment_) getChildFragmentManager().findFragmentById(R.id.suggestionsFragment);

        emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity());
        emptyStateView_.initWith((FrameLayout) getView().findViewById(R.id.empty_container), emptyFollowingIcon, getString(R.string.empty_search));
    }

    /**
     * Stops the work this fragment started: tagged background and UI-thread jobs, the pending
     * debounce timer and a running suggestion task.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        BackgroundExecutor.cancelAll(cancelSearchPeopleTag, true);
        UiThreadExecutor.cancelAll(cancelSearchPeopleTag);

        if (suggestionTimer != null) {
            suggestionTimer.cancel();
        }

        if (populateSuggestions != null && populateSuggestions.getStatus() == AsyncTask.Status.RUNNING) {
            populateSuggestions.cancel(true);
        }
    }

    void initRecyclerView() {
        Log.d(TAG, "initRecyclerView");

        // Runs before the adapter is built, so while mAdapter is null the loaded people land in
        // displayedList, which the constructor then receives.
        retrieveDisplayedList();

        loadingSpinner.setVisibility(View.GONE);

        mAdapter = new PeopleSearchAdapter(getActivity(), displayedList, headerLL, footerLayout, this, true, true);

        // Anonymous subclass lets canRecViewScroll switch vertical scrolling on and off without
        // swapping managers.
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

                // Example: with SCROLL_BREAK_POINT 300 and INTERESTING_HEIGHT 50, the sticky
                // header appears once more than 250 px have been scrolled, provided the inline
                // header is still visible.
                mTotalScrolled += dy;

                // show the sticky header once the inline one has scrolled out of view
                if (mTotalScrolled > SCROLL_BREAK_POINT - INTERESTING_HEIGHT && interestingTV.getVisibility() == View.VISIBLE) {
                    interestingTopTV.setVisibility(View.VISIBLE);
                } else {
                    interestingTopTV.setVisibility(View.GONE);
                }
            }
        });
    }

    void retrieveDisplayedList() {

        // Cleared first so repeated calls, such as from onIconPressed, do not duplicate entries.
        recents.clear();

        for (String jsonUser : AppPreferences.getLastSearches(SearchHomeActivity.SearchType.PEOPLE)) {

            Gson gson = new Gson();
            try {

                User user = gson.fromJson(jsonUser, User.class);
                recents.add(user);

                Log.d(TAG, "retrieveDisplayedList - busJSON = " + jsonUser + "; recentsBusiness.size = " + recents.size());
            } catch (Exception e) {
                // An entry that fails to parse is skipped and deleteLastSearch is called; the loop
                // goes on with the remaining strings.
                e.printStackTrace();
                AppPreferences.deleteLastSearch();
            }
        }

        for (User user : recents) {
            Log.d(TAG, "--- user.name = " + user.getFullname() + "; user.imgURL = " + user.getImageUrl() + "; user.heroURL = " + user.getHeroUrl());
        }

        // The header text and data source depend on the stored history: no recents loads the
        // interesting list, otherwise the recents are shown.
        if (recents.isEmpty()) {
            interestingTV.setText(getString(R.string.interesting_people));
            getInterestingPeople();
        } else {
            interestingTV.setText(getString(R.string.recently_visited));
            getRecentlyVisited();
        }
    }

    void initSearchField() {

        // Placeholder text; startANewSearch and checkQueryString treat it as an empty query.
        lookingForTF.setText(getString(R.string.anyone));

        lookingForTF.setListener(new WalifSearchTextField.WalifSearchTextFieldListener() {

            // Per-listener timer replaced on each keystroke; the same object is also published
            // through suggestionTimer.
            private Timer timer = new Timer();

            @Override
            public void onSearchPressed() {

                if (recyclerView == null) return;

                enableScrollOnRecyclerView(true);

                //stop typing and get the list
                KeyboardHelper.hideSoftKeyboard(getActivity());
                suggestionsLL.setVisibility(View.GONE);
                // Resetting to page 0 makes startANewSearch clear old results and show the
                // progress dialog.
                nextPage = 0;

                startANewSearch();
            }

            @Override
            public void onStartEditing() {

                // Clears the placeholder so the user types into an empty field.
                if (lookingForTF.getText().equals(getString(R.string.anyone))) {
                    lookingForTF.setText("");
                }

                enableScrollOnRecyclerView(false);

                suggestionsLL.setVisibility(View.VISIBLE);

                // Requests suggestions for the current text immediately, without the debounce
                // delay.
                populateSuggestions = new PopulateSuggestions().execute(lookingForTF.getText());
            }

            @Override
            public void onEndEditing() {

                if (recyclerView == null) return;

                enableScrollOnRecyclerView(true);
                suggestionsLL.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(String text) {

                enableScrollOnRecyclerView(false);
                suggestionsLL.setVisibility(View.VISIBLE);

                // Cancelling the previous timer drops its pending task, so only text left
                // unchanged for 500 ms is fetched; typing "a" then "ab" 200 ms apart requests only
                // "ab".
                timer.cancel();
                timer = new Timer();
                suggestionTimer = timer;
                final String query = text.toString().trim();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The text is already trimmed, so this returns only for an empty string.
                        if (query == null || query.trim().length() <= 0) return;

                        // The task is started from the Timer's background thread, not from the
                        // main thread.
                        populateSuggestions = new PopulateSuggestions().execute(query);
                    }
                }, DELAY_SEARCH_LAUNCH);
            }

            @Override
            public void onIconPressed() {
                WalifUtils.hideKeyboard(getActivity());
                // Showing the inline header also blocks getNextPage, which pages only while this
                // view is GONE.
                interestingTV.setVisibility(View.VISIBLE);

                retrieveDisplayedList();
            }
        });
    }

    /**
     * Always jumps to the first item at offset SCROLL_BREAK_POINT whatever the argument; the flag
     * only affects canScrollVertically.
     */
    void enableScrollOnRecyclerView(boolean yes) {
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, (int) SCROLL_BREAK_POINT);
            canRecViewScroll = yes;
        }
    }


    /**
     * Appends the next page only after a search has hidden the inline header and the previous page
     * came back full.
     */
    public void getNextPage() {

        if (interestingTV.getVisibility() == View.GONE && canDoOtherCall) {
            nextPage++;
            startANewSearch();
        }

    }

    /**
     * Only fills the field; no search starts until the user presses search.
     */
    public void suggestionPicked(String pickedSuggestionStr) {
        lookingForTF.setText(pickedSuggestionStr);
    }

    //FITLERS
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filters, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Request code 11 is matched in onActivityResult; the current filters are sent so the
        // filters screen can show them.
        if (id == R.id.action_filters) {

            Log.d("FILTERS", "Menu pressed");

            Intent intent = new Intent(getActivity(), FiltersActivity_.class);

            intent.putExtra("search_type_extra", SearchHomeActivity.SearchType.PEOPLE);
            intent.putExtra("user_type", userTypes);
            intent.putExtra("country", countries);
            intent.putExtra("sort_by", sortBy);
            intent.putExtra("query", query);

            startActivityForResult(intent, 11);

            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Filter extras that are missing become empty values, and the joined filter strings are
        // rebuilt before restarting at page 0.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {

            sortBy = data.getStringExtra("sort_by") != null ? data.getStringExtra("sort_by") : "";
            countries = data.getStringArrayListExtra("country") != null ? data.getStringArrayListExtra("country") : new ArrayList<String>();
            userTypes = data.getStringArrayListExtra("user_type") != null ? data.getStringArrayListExtra("user_type") : new ArrayList<String>();
            reputationFilter = TextUtils.join(",", userTypes);
            countryFilter = TextUtils.join(",", countries);

            mDataset.clear();
            nextPage = 0;
            startANewSearch();
        }
    }

    void onAnyoneClick() {
        lookingForTF.setText(getString(R.string.anyone));
        getInterestingPeople();
    }

    /**
     * Failures go to ExceptionHandler by type; a null or empty result leaves the current list and
     * adapter untouched.
     */
    void getInterestingPeople() {

        List<User> retrievedPeople = null;
        try {
            retrievedPeople = userService.getCoolPeople();
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        if (retrievedPeople == null || retrievedPeople.isEmpty()) {
            return;
        }

        Log.d(TAG, "retrievedPeople.size = " + retrievedPeople.size());

        // mDataset now refers to the returned list itself, not a copy.
        mDataset = retrievedPeople;

        // When no adapter exists yet, the result goes to displayedList, which initRecyclerView
        // passes to the adapter's constructor, because interestingLoaded would dereference mAdapter.
        if (mAdapter == null) {
            displayedList = new ArrayList<>(mDataset);
            return;
        }

        interestingLoaded();
    }

    /**
     * The copy keeps the adapter's list separate from later changes to mDataset; the footer is
     * hidden because this list is not paged.
     */
    void interestingLoaded() {

        if (!isVisible()) {
            return;
        }

        mAdapter.setData(new ArrayList<>(mDataset));
        footerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * mDataset becomes the same object as recents, so a later mDataset.clear() in startANewSearch
     * also empties recents.
     */
    void getRecentlyVisited() {

        if (mAdapter != null) {
            mDataset = recents;
            interestingLoaded();
        } else {
            displayedList = recents;
        }
    }

    /**
     * The placeholder match here ignores case, so "ANYONE" also becomes an empty query.
     */
    void startANewSearch() {

        if (!isVisible()) {
            return;
        }

        query = lookingForTF.getText();

        if (query.toLowerCase().equals(getString(R.string.anyone).toLowerCase())) {
            query = "";
        }

        if (nextPage == 0) {
            mDataset.clear();
            progressBar = new ProgressDialog(getContext());
            progressBar.setIndeterminate(true);
            progressBar.setMessage(getString(R.string.loading));
            progressBar.show();
        }

        searchForPeople();
    }

    /**
     * A null response or a missing embedded part yields an empty list, which disables paging; an
     * analytics event is sent after every attempt, including failed ones.
     */
    void searchForPeople() {

        List<User> people = new ArrayList<>();

        UserProfileSearchResponse response = null;

        query = checkQueryString(query);

        Log.d(TAG, "search4People: sortby = " + sortBy + "; reputationFilter = " + reputationFilter + "; query = " + query + "; country = " + countryFilter);

        try {
            response = userService.searchProfiles(sortBy, reputationFilter, nextPage, "", query, numOfItem, countryFilter);
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        if (response != null && response.getEmbedded() != null) {
            people = User.fromDTOs(response.getEmbedded().getUsers());
        }

        if (people.size() == 0) {
            canDoOtherCall = false;
            Log.d(TAG, "--- No results");
        }

        peopleReturned(people);

        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_GO_SEARCH.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_GO_SEARCH.getCategoryID());
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        bundle.putString("selected", query);

        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_GO_SEARCH.getActionID(), bundle, getContext());
    }

    /**
     * A full page (20 users) shows the footer and allows another call, while 7 users hides it and
     * stops paging; the headers and suggestions are hidden so getNextPage can work.
     */
    void peopleReturned(List<User> peopleFound) {

        if (!isVisible()) {
            return;
        }

        if (peopleFound.size() == numOfItem) {
            canDoOtherCall = true;
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            canDoOtherCall = false;
            footerLayout.setVisibility(View.INVISIBLE);
        }

        interestingTopTV.setVisibility(View.GONE);
        interestingTV.setVisibility(View.GONE);
        suggestionsLL.setVisibility(View.GONE);

        mDataset.addAll(peopleFound);
        mAdapter.setData(new ArrayList<>(mDataset));

        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }

        // The empty state depends on all accumulated results, not just this page.
        if (mDataset.size() == 0) {
            emptyStateView_.showView();
        } else {
            emptyStateView_.hideView();
        }
    }

    /**
     * Unlike startANewSearch, this placeholder check is case-sensitive.
     */
    private String checkQueryString(String query) {

        if (query.equals("")) return "";
        if (query.equals(getString(R.string.anyone))) return "";

        return query;
    }

    /**
     * Matches by id and updates only the first matching user, then redraws the whole list.
     */
    public void updatePersonFollowStatus(User user, boolean followStatus) {

        for (User userInList : mDataset) {

            if (userInList.getId().equals(user.getId())) {
                userInList.setFollowed(followStatus);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Like updatePersonFollowStatus but matches a raw id string, and does nothing once the
     * fragment has been detached.
     */
    protected void onRefreshFollow(final String itemId, final boolean followStatus) {

        if (getActivity() == null || !isAdded()) {
            return;
        }

        for (final User user : mDataset) {

            if (user.getId().equals(itemId)) {
                user.setFollowed(followStatus);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Fetches up to 10 autocomplete keys (page 0) for one query string off the main thread.
     */
    private class PopulateSuggestions extends AsyncTask<String, Void, GenericAutocompleteResponse> {

        String queryString;

        @Override
        protected GenericAutocompleteResponse doInBackground(String... params) {
            // Kept so onPostExecute can check whether the response still matches the field.
            queryString = params[0];
            Log.d("suggestion search", queryString);

            GenericAutocompleteResponse searchResponse = null;

            try {
                searchResponse = userService.searchAuto(queryString, 0, 10);
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }

            return searchResponse;
        }

        @Override
        protected void onPostExecute(GenericAutocompleteResponse searchResponse) {


            // Stale responses are dropped: a reply for "jo" that arrives after the field reads
            // "joh" is ignored, compared without regard to case.
            if (queryString.toLowerCase().equals(lookingForTF.getText().toLowerCase())) {
                if (searchResponse != null) {
                    suggestionsFragment.setSuggestions(searchResponse.getKeys(), null, queryString, SuggestionAdapter.SuggestionItemStyle.SPANNABLE);
                } else {
                    // A failed request clears the suggestion list instead of leaving old entries.
                    suggestionsFragment.setSuggestions(new ArrayList<String>(), null, "", SuggestionAdapter.SuggestionItemStyle.SPANNABLE);
                }
            }
        }
    }
}
