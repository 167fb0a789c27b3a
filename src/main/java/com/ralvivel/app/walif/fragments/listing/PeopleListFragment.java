/*
 * Shows a paged list of users in a RecyclerView, fetched in the background in one of several modes
 * picked through the fragment arguments: profile search, followers or following of a user,
 * business or list, connections, or social friend suggestions. initUI reads the arguments,
 * attaches the adapter and an endless-scroll listener, picks the empty-state view for the mode and
 * starts the first download. Each DownloadPeopleList fetches the page held in nextPage, and its
 * onPostExecute appends that page through appendToList; once canDoOtherCall is cleared it hides
 * the footer progress. applyFilter and onRefreshFollowers reset paging and start over, while
 * updatePersonFollowStatus and onRefreshFollow change one row's followed flag in place.
 */
package com.ralvivel.app.walif.fragments.listing;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.UserAdapter;
import com.ralvivel.app.walif.aws.model.GenericUsersFollowingUsersResponse;
import com.ralvivel.app.walif.aws.model.RecommendationsSocialProfilesResponse;
import com.ralvivel.app.walif.aws.model.UserConnectedMeResponse;
import com.ralvivel.app.walif.aws.model.UserProfileSearchResponse;
import com.ralvivel.app.walif.custom_views.EmptyStateView_;
import com.ralvivel.app.walif.custom_views.EndlessRecyclerViewScrollListener;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.ListService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;

/**
 * The package-private fields recyclerView, the three services and the empty-state drawables are
 * assigned by the subclass before initUI runs, and initUI and the download use them without null
 * checks.
 */
public class PeopleListFragment extends Fragment {
    RecyclerView recyclerView;
    UserService userService;
    BusinessService businessService;
    ListService listService;
    /**
     * Passed to UserAdapter in initUI and never reassigned; rows are added only by appendToList
     * and removed only by clear in applyFilter and onRefreshFollowers.
     */
    List<User> mDataset = new ArrayList<>();
    /**
     * FOLLOW and USER_ID have the same text as the extra names the follow-refresh receiver reads;
     * USER_ID, BUSINESS_ID, LIST_ID and TASK_TO_RUN are the argument keys read in initUI.
     */
    public static final String FOLLOW = "follow";
    public static final String USER_ID = "user_id";
    public static final String BUSINESS_ID = "business_id";
    public static final String LIST_ID = "list_id";
    public static final String TASK_TO_RUN = "task";
    /**
     * KEY_REFRESH broadcasts lead to onRefreshFollowers and KEY_FOLLOW_REFRESH broadcasts lead to
     * onRefreshFollow.
     */
    public static final String KEY_REFRESH = "com.walif.action.refresh.peopleList";
    public static final String KEY_FOLLOW_REFRESH = "com.walif.action.refresh.peopleList.follow";
    private static final String TAG = "PeopleListFragment";
    /**
     * Tag under which the subclass posts showPrivateEmptyState to the main thread, so onDetach can
     * drop a post that has not run yet.
     */
    private static final String cancelPeopleListTag = "cancelPeopleListTag";
    private UserAdapter mAdapter;
    private Task task = Task.SEARCH;
    /**
     * These defaults hold only without arguments; with arguments userId falls back to "me", but
     * businessId and listId take whatever the bundle holds, which is null for a missing key.
     */
    private String userId = "me";
    private String businessId = "";
    private String listId = "";
    /**
     * Cleared once a fetch fails, returns an empty page, or returns a social friend list or the
     * unpaged business list; after that the scroll listener stops starting new downloads and the
     * footer progress is hidden.
     * applyFilter and onRefreshFollowers set it again, as they start over from page 0.
     */
    private boolean canDoOtherCall = true;
    Drawable emptyFollowersIcon;
    Drawable emptyFollowingIcon;
    Drawable empty_connections_icon;
    Drawable empty_list_icon;
    Drawable empty_lock;
    /**
     * query comes from the "looking_for" argument and the other three come from applyFilter; all
     * four are sent only with searchProfiles.
     */
    private String query = "";
    private String reputationFilter = "";
    private String sortBy = "";
    private String country = "";
    private boolean hidingActions = false;
    EmptyStateView_ emptyStateView_;

    /**
     * Must run once the view exists, since it calls getView(). It reads the arguments before
     * choosing the empty-state view and starting the download, so both use the requested task and
     * ids.
     */
    void initUI() {
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        final NpaLinearLayoutManager mLayoutManager = new NpaLinearLayoutManager(getActivity());
        if (getArguments() != null) {
            query = getArguments().getString("looking_for", "");
            task = getArguments().getSerializable(TASK_TO_RUN) != null ?
                    (Task) getArguments().getSerializable(TASK_TO_RUN) :
                    Task.SEARCH;
            userId = getArguments().getString(USER_ID, "me");
            businessId = getArguments().getString(BUSINESS_ID);
            listId = getArguments().getString(LIST_ID);
        }
        recyclerView.setLayoutManager(mLayoutManager);
        // The listener supplies the next page index; it is stored in nextPage for doInBackground
        // only while canDoOtherCall holds, so scrolling past the last page sends no request.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int nextPage, int totalItemsCount) {
                if (canDoOtherCall) {
                    PeopleListFragment.this.nextPage = nextPage;
                    downloadPeopleList = new DownloadPeopleList(false).execute();
                }
            }
        });

        mAdapter = new UserAdapter(mDataset);
        mAdapter.setHidingActions(hidingActions);
        recyclerView.setAdapter(mAdapter);

        // Every Task value has a branch here, so each mode gets an empty-state view in the
        // container frame with its own icon and text; showPrivateEmptyState may replace it later.
        if (task == Task.FOLLOWERS) {
            emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity());
            emptyStateView_.initWith(((FrameLayout) getView().findViewById(R.id.container)),
                    emptyFollowersIcon, getString(R.string.empty_followers));
        } else if (task == Task.FOLLOWING) {
            emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity());
            emptyStateView_.initWith(((FrameLayout) getView().findViewById(R.id.container)),
                    emptyFollowingIcon, getString(R.string.empty_following));
        } else if (task == Task.CONNECTED) {
            emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity());
            emptyStateView_.initWith(((FrameLayout) getView().findViewById(R.id.container)),
                    empty_connections_icon, getString(R.string.empty_search));
        } else if (task == Task.BUSINESS_CONNECTED || task == Task.LIST_CONNECTED) {
            emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity());
            emptyStateView_.initWith(((FrameLayout) getView().findViewById(R.id.container)),
                    emptyFollowingIcon, getString(R.string.empty_following));
        } else if (task == Task.BUSINESS_FOLLOWERS || task == Task.LIST_FOLLOWERS) {
            emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity());
            emptyStateView_.initWith(((FrameLayout) getView().findViewById(R.id.container)),
                    emptyFollowersIcon, getString(R.string.empty_followers));
        } else if (task == Task.SEARCH) {
            emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity());
            emptyStateView_.initWith(((FrameLayout) getView().findViewById(R.id.container)),
                    emptyFollowingIcon, getString(R.string.empty_search));
        } else if (task == Task.BUSINESS_LIST) {
            emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity());
            emptyStateView_.initWith(((FrameLayout) getView().findViewById(R.id.container)),
                    empty_list_icon, getString(R.string.empty_saved_list));
        } else if (task == Task.FIND_FRIENDS_FACEBOOK || task == Task.FIND_FRIENDS_GOOGLE) {
            emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity());
            emptyStateView_.initWith(((FrameLayout) getView().findViewById(R.id.container)),
                    emptyFollowingIcon, getString(R.string.empty_search));
        }

        // With mDataset empty and refresh false, onPreExecute shows the blocking progress dialog
        // for this load.
        downloadPeopleList = new DownloadPeopleList(false).execute();
    }

    /**
     * Page index read by doInBackground when it runs: set by the scroll listener and reset to 0 by
     * applyFilter and onRefreshFollowers. numOfItem is the page size, sent only with
     * searchProfiles.
     */
    int nextPage = 0;
    int numOfItem = 20;

    /**
     * Runs on the main thread from onPostExecute. The empty view appears only when the whole list
     * is still empty after the append, so an empty later page leaves the existing rows shown; a
     * list with rows hides it, as after a filter that finds people where the last found none.
     */
    public void appendToList(List<User> users) {
        mDataset.addAll(users);
        // Once onDestroyView has nulled recyclerView, rows still go into mDataset but nothing is
        // redrawn and the empty view is left as it is.
        if (recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
            if (mDataset.size() == 0 && emptyStateView_ != null) {
                emptyStateView_.showView();
            } else if (emptyStateView_ != null) {
                emptyStateView_.hideView();
            }
        }
    }

    /**
     * Turns off the loading footer of the adapter attached to the list; does nothing when the view
     * is gone.
     */
    private void noMoreData() {
        if (recyclerView != null) {
            UserAdapter mAdapter = (UserAdapter) recyclerView.getAdapter();
            mAdapter.setShowProgress(false);
        }
    }

    /**
     * A new filter starts over from page 0 with an empty list and paging allowed again, which also
     * brings back the blocking progress dialog in onPreExecute.
     */
    public void applyFilter(String reputationFilter, String country, String sortBy) {
        this.reputationFilter = reputationFilter;
        this.country = country;
        this.sortBy = sortBy;
        nextPage = 0;
        canDoOtherCall = true;
        // Clearing first makes mDataset.size() zero in onPreExecute, which brings up the dialog;
        // the adapter is not told about the cleared rows until the new page arrives.
        mDataset.clear();

        downloadPeopleList = new DownloadPeopleList(false).execute();
    }

    /**
     * Runs on a KEY_REFRESH broadcast and is skipped when detached. Unlike applyFilter it passes
     * refresh true, so no blocking dialog appears, and the current filters are kept.
     */
    protected void onRefreshFollowers() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        nextPage = 0;
        canDoOtherCall = true;
        mDataset.clear();

        downloadPeopleList = new DownloadPeopleList(true).execute();
    }

    /**
     * Reached from doInBackground when the connected list comes back null; it swaps
     * emptyStateView_ for one with the lock icon and the private-profile text. The subclass posts
     * it to the main thread because it touches views.
     */
    public void showPrivateEmptyState() {
        emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity());
        emptyStateView_.initWith(((FrameLayout) getView().findViewById(R.id.container)),
                empty_lock, getString(R.string.private_profile));
    }

    /**
     * Matches by id and stops at the first match, so only the first of duplicate rows changes and
     * no match leaves the list as it is; each row's getId() must be non-null.
     */
    public void updatePersonFollowStatus(User user, boolean status) {
        for (User user1 : mDataset) {
            if (user1.getId().equals(user.getId())) {
                user1.setFollowed(status);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Same update as updatePersonFollowStatus but keyed by a bare id from the KEY_FOLLOW_REFRESH
     * broadcast and skipped when detached; a null userId matches no row, as equals(null) is false.
     */
    protected void onRefreshFollow(String userId, boolean isFollowing) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        for (User user : mDataset) {
            if (user.getId().equals(userId)) {
                user.setFollowed(isFollowing);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onDetach() {
        // Drops a pending private-state post, then cancels the download only while it is running;
        // a task cancelled this way gets onCancelled instead of onPostExecute, so it appends
        // nothing.
        UiThreadExecutor.cancelAll(cancelPeopleListTag);
        if (downloadPeopleList != null) {
            if (downloadPeopleList.getStatus() == AsyncTask.Status.RUNNING) {
                downloadPeopleList.cancel(true);
            }
        }
        super.onDetach();
    }

    /**
     * The download started last; onPostExecute appends only its page, so a page still on its way
     * when applyFilter or onRefreshFollowers starts over does not land in the new list.
     */
    private AsyncTask downloadPeopleList;

    /**
     * Fetches one page for the current task on a worker thread. It reads task, nextPage and the
     * filter fields when doInBackground runs, not when the task is created, and refresh true
     * suppresses the blocking dialog.
     */
    private class DownloadPeopleList extends AsyncTask<Void, Void, List<User>> {
        private ProgressDialog progressDialog;
        boolean refresh;

        DownloadPeopleList(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only a load into an empty list that is not a broadcast refresh blocks the screen
            // with a non-cancelable dialog; later pages show no dialog.
            if (mDataset.size() == 0 && !refresh) {
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.loading));
                progressDialog.show();
            }
        }

        @Override
        protected List<User> doInBackground(Void... voids) {
            // Starts empty so that a null or body-less response, or a thrown error, gives an empty
            // page.
            List<User> users = new ArrayList<>();
            try {
                switch (task) {
                    case FOLLOWERS:
                        GenericUsersFollowingUsersResponse followers = userService.getFollower(userId, nextPage);
                        if (followers != null && followers.getEmbedded() != null)
                            users = User.fromDTOs(followers.getEmbedded().getUsers());
                        break;
                    case FOLLOWING:
                        GenericUsersFollowingUsersResponse followingUsers = userService.getFollowing(userId, nextPage);
                        if (followingUsers != null && followingUsers.getEmbedded() != null)
                            users = User.fromDTOs(followingUsers.getEmbedded().getUsers());
                        break;
                    case CONNECTED:
                        // A null response counts as a private profile: the lock empty state is
                        // shown and the page stays empty, which then ends paging below.
                        UserConnectedMeResponse usersConnected = userService.getConnectedList(userId, nextPage);
                        if (usersConnected == null) {
                            showPrivateEmptyState();
                        } else if (usersConnected != null && usersConnected.getEmbedded() != null) {
                            users = User.fromDTOs(usersConnected.getEmbedded().getUsers());
                        }
                        break;
                    case BUSINESS_FOLLOWERS:
                        GenericUsersFollowingUsersResponse businessesFollowers = businessService.getFollowers(businessId, nextPage);
                        if (businessesFollowers != null && businessesFollowers.getEmbedded() != null)
                            users = User.fromDTOs(businessesFollowers.getEmbedded().getUsers());
                        break;
                    case BUSINESS_CONNECTED:
                        UserConnectedMeResponse businessConnected = businessService.getConnected(businessId, nextPage);
                        if (businessConnected != null && businessConnected.getEmbedded() != null)
                            users = User.fromDTOs(businessConnected.getEmbedded().getUsers());
                        break;
                    case BUSINESS_LIST:
                        // This call takes no page, so its one answer is the whole list and no
                        // further pages are requested.
                        GenericUsersFollowingUsersResponse businessAdded = businessService.getListsAdded(businessId);
                        if (businessAdded != null && businessAdded.getEmbedded() != null) {
                            users = User.fromDTOs(businessAdded.getEmbedded().getUsers());
                            canDoOtherCall = false;
                        }
                        break;
                    case LIST_CONNECTED:
                        GenericUsersFollowingUsersResponse listConnectedPeople = listService.getListConnectedPeople(listId, nextPage);
                        if (listConnectedPeople != null && listConnectedPeople.getEmbedded() != null) {
                            users = User.fromDTOs(listConnectedPeople.getEmbedded().getUsers());
                        }
                        break;
                    case LIST_FOLLOWERS:
                        GenericUsersFollowingUsersResponse listFollowersPeople = listService.getListFollowersPeople(listId, nextPage);
                        if (listFollowersPeople != null && listFollowersPeople.getEmbedded() != null) {
                            users = User.fromDTOs(listFollowersPeople.getEmbedded().getUsers());
                        }
                        break;
                    // Friend suggestions come back as one list, so paging stops after the first
                    // answer that carries friends.
                    case FIND_FRIENDS_FACEBOOK:
                        RecommendationsSocialProfilesResponse recommendations = userService.findFriends(UserService.Social.FACEBOOK, nextPage);
                        if (recommendations != null && recommendations.getFriends() != null) {
                            users = User.fromDTOs(recommendations.getFriends());
                            canDoOtherCall = false;
                        }
                        break;
                    case FIND_FRIENDS_GOOGLE:
                        recommendations = userService.findFriends(UserService.Social.GOOGLE, nextPage);
                        if (recommendations != null && recommendations.getFriends() != null) {
                            users = User.fromDTOs(recommendations.getFriends());
                            canDoOtherCall = false;
                        }
                        break;
                    case SEARCH:
                    default:
                        // Search is the only call that sends numOfItem as page size, together with
                        // sort, reputation filter, query and country.
                        UserProfileSearchResponse userProfileSearchResponse = userService.searchProfiles(sortBy, reputationFilter, nextPage, "", query, numOfItem, country);
                        if (userProfileSearchResponse != null && userProfileSearchResponse.getEmbedded() != null) {
                            users = User.fromDTOs(userProfileSearchResponse.getEmbedded().getUsers());
                        }
                        break;
                }
            } catch (HiDubaiApiCommonException ex) {
                canDoOtherCall = false;
                ExceptionHandler.getInstance().handleException(ex);
            } catch (HiDubaiApiSilentException ex) {
                canDoOtherCall = false;
                ExceptionHandler.getInstance().handleSilentException(ex);
            } catch (Exception ex) {
                canDoOtherCall = false;
                ExceptionHandler.getInstance().handleUnknownException(ex);
            }
            // A null or empty page means the end: if page 3 of followers has no users,
            // canDoOtherCall turns false and the scroll listener asks for no page 4.
            if (users == null || users.size() == 0) {
                canDoOtherCall = false;
            }
            return users;
        }

        @Override
        protected void onPostExecute(List<User> users) {
            super.onPostExecute(users);
            // Only the newest download appends its page; a superseded one still runs the footer
            // and dialog steps below.
            if (downloadPeopleList == this) {
                appendToList(users);
            }
            // canDoOtherCall was last set in doInBackground; once paging has ended the footer
            // progress is hidden.
            if (!canDoOtherCall) {
                noMoreData();
            }
            // A dialog exists only when onPreExecute made one, so a refresh or a later page has
            // nothing to dismiss.
            if (progressDialog != null && !refresh) {
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Chooses the endpoint in doInBackground and the empty-state view in initUI; passed as a
     * Serializable argument under TASK_TO_RUN.
     */
    public enum Task {
        SEARCH,
        FOLLOWERS,
        FOLLOWING,
        CONNECTED,
        BUSINESS_FOLLOWERS,
        BUSINESS_CONNECTED,
        BUSINESS_LIST,
        LIST_CONNECTED,
        LIST_FOLLOWERS,
        FIND_FRIENDS_FACEBOOK,
        FIND_FRIENDS_GOOGLE
    }

}
