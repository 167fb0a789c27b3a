/*
 * Shows the header of a person's profile (photo, name, job line, user-type tag, and follow,
 * following and feed buttons) and sends follow and feed changes to the server. Each button click
 * logs an analytics event and starts an AsyncTask that calls UserService off the main thread. The
 * task's onPostExecute then updates the buttons from its result and sends broadcasts so other
 * screens can refresh. The followed and feed flags on userObj are kept equal to what the buttons
 * show. initUI must run after the views are bound; setUserObj and setAutoFollowActionFromSignup
 * run it again. When the viewer is not logged in, a follow click is saved as a pending action, and
 * refreshPreviousLoginAction replays it later.
 */
package com.ralvivel.app.walif.fragments.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.activities.SearchHomeActivity;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.UserTag;
import com.ralvivel.app.walif.exceptions.HiDubaiApiActionException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.listing.PeopleListFragment_;
import com.ralvivel.app.walif.fragments.main_tabs.search.new_search.GlobalSearchFragment_;
import com.ralvivel.app.walif.fragments.main_tabs.search.new_search.SearchPeopleFragment_;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.JSONUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_person_header_presentation)
public class UserHeaderPresentationFragment extends BaseFragment {
    public static final String TAG = "UserHeaderPres";
    /**
     * Broadcast action sent by FollowUnfollowUser after an unfollow succeeds.
     */
    public static final String UNFOLLOW_PEOPLE = "com.walif.action.unfollow.people";
    public static final String SETTING_IS_BLOCKED = "com.walif.action.isBlocked";

    /**
     * Comes from the fragment arguments. Its followed and feed flags are changed in place after
     * successful requests, and the next toggle is computed from them.
     */
    @FragmentArg
    User userObj;

    /**
     * initUI fills the header only when both userObj and this drawable are non-null.
     */
    Drawable placeholder;

    Drawable onIcon;

    int walifAquaColor;

    @ViewById(R.id.ivPhoto)
    CircularImageView photoIV;

    @ViewById(R.id.tvFullname)
    TextView fullnameTV;

    @ViewById(R.id.tvJobDescription)
    TextView jobDescriptionTV;

    @ViewById(R.id.llFollowing)
    LinearLayout followingLL;

    @ViewById
    FancyButton followBtn;

    @ViewById
    FancyButton followingBtn;

    @ViewById
    FancyButton feedBtn;

    @ViewById
    UserTag userTag;

    @ViewById
    FrameLayout tagFrame;

    @Bean
    UserService userService;

    /**
     * Read only inside initUI, so it must be set before initUI runs or it has no effect on the
     * views.
     */
    Boolean isMyProfile = false;

    /**
     * Recomputed on every initUI from whether an auth token is stored.
     */
    Boolean isLogged = false;
    /**
     * Set to true by the follow task when the target is in the locally saved blocked list, and
     * cleared by onIsBlocked.
     */
    private Boolean isBlocked = false;

    /**
     * Kept so that onDetach can cancel whichever request is still running.
     */
    private AsyncTask followUnfollowUser, feedOnOffUser;
    /**
     * When true, makeFollowAction always sends a follow instead of toggling, and initUI replays
     * the pending login action.
     */
    private boolean autoFollowActionFromSignup = false;

    public UserHeaderPresentationFragment() {
    }

    public Boolean getBlocked() {
        return isBlocked;
    }

    public void setBlocked(Boolean blocked) {
        isBlocked = blocked;
    }

    /**
     * When logged out, stores the target id, the pending action and the signup origin page before
     * showing the login dialog. refreshPreviousLoginAction can then repeat the follow after login.
     */
    @Click(R.id.followBtn)
    void followAction() {
        if (isLogged) {
            makeFollowAction();
        } else {
            //Save Temporary id for login
            AppPreferences.saveTemporaryIdForLoginPreviousAction(userObj.getId());
            //Save Previous login action
            AppPreferences.saveLoginPreviousAction(WalifUtils.LoginPreviousAction.FOLLOW_PERSON);
            //Save Signup previous page
            AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.PERSON_DETAIL);
            //Open login
            WalifUtils.showLoginDialog(getContext(),WalifUtils.LoginPreviousAction.FOLLOW_PERSON,false);
        }
    }

    /**
     * Toggles the follow state from userObj, unless the signup auto-follow flag forces a follow.
     */
    public void makeFollowAction(){
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_FOLLOW_PPL.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_FOLLOW_PPL.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        params.putString("targedUserId", userObj.getId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_FOLLOW_PPL.getActionID(), params, getContext());
        // Example: getFollowed() is true, so follow is false and the request unfollows; with
        // autoFollowActionFromSignup set, follow becomes true anyway.
        boolean follow = !userObj.getFollowed();
        if (autoFollowActionFromSignup){
            follow = true;
        }

        //notify outside fragment
        Intent intent = new Intent("com.walif.action.refresh.peopleList.follow");
        intent.putExtra("user_id", userObj.getId());
        intent.putExtra("follow", follow);
        // This broadcast goes out before the request runs, so it carries the requested state, not
        // a confirmed one.
        getActivity().sendBroadcast(intent);

        // The task's onPostExecute switches the buttons only if the request did not fail.
        followUnfollowUser = new FollowUnfollowUser(follow).execute();
    }

    /**
     * Always unfollows, whatever userObj says, because this button is only visible while followed.
     */
    @Click(R.id.followingBtn)
    void unfollowAction() {
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_UNFOLLOW_PPL.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_UNFOLLOW_PPL.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        params.putString("targedUserId", userObj.getId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_UNFOLLOW_PPL.getActionID(), params, getContext());

        //notify outside fragment
        Intent intent = new Intent("com.walif.action.refresh.peopleList.follow");
        intent.putExtra("user_id", userObj.getId());
        intent.putExtra("follow", false);
        getActivity().sendBroadcast(intent);

        followUnfollowUser = new FollowUnfollowUser(false).execute();
    }

    @Click(R.id.feedBtn)
    void feedOnOffAction() {
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_FEED_PPL.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_FEED_PPL.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        params.putString("targedUserId", userObj.getId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_FEED_PPL.getActionID(), params, getContext());
        // Requests the opposite of the current feed flag. Example: isFeed() is true, so the
        // request turns the feed off.
        feedOnOffUser = new FeedOnOffUser(!userObj.isFeed()).execute();
    }

    @AfterViews
    void initUI() {

        // Runs first so that the photo margin is adjusted before the image is loaded.
        setNotchFriendlyChanges();

        if (AppPreferences.getAuthToken()!=null){
            isLogged =true;
        }else{
            isLogged = false;
        }

        // With no user or no placeholder, none of the views are filled, but the pending login
        // action below can still run.
        if (userObj != null && placeholder != null) {
            Glide.with(getActivity())
                    .asDrawable()
                    .load(userObj.getImageUrl())
                    .apply(new RequestOptions().placeholder(placeholder))
                    .into(photoIV);
            fullnameTV.setText(userObj.getFullname());
            jobDescriptionTV.setText(userObj.getJobDescription());

            // The viewer's own profile hides the tag, the following row and the follow button.
            if (isMyProfile){
                tagFrame.setVisibility(View.GONE);
                followingLL.setVisibility(View.GONE);
                followBtn.setVisibility(View.GONE);

            }else {
                tagFrame.setVisibility(View.VISIBLE);
                // getUserType() is used as an ordinal into UserType.values(). It must lie between
                // 0 and values().length - 1, or an ArrayIndexOutOfBoundsException is thrown.
                userTag.setType(User.UserType.values()[userObj.getUserType()]);
                // The photo border takes the tag color only for real user types, not NONE.
                if (userTag.getType() != User.UserType.NONE)
                    photoIV.setBorderColor(userTag.getBgColor());

                markAsFollowed(userObj.getFollowed());
            }
        }

        // Replays a follow saved before login, once the signup flow has set the flag.
        if(autoFollowActionFromSignup) {
            refreshPreviousLoginAction();
        }
    }

    /**
     * On Android 9 and later, moves the photo down so that it clears a display cutout or the top
     * system bar. It keeps the bottom margin and sets the other margins to zero. The photo's
     * layout params must be LinearLayout.LayoutParams, or the cast throws.
     */
    private void setNotchFriendlyChanges() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (getActivity() != null
                    && getActivity().getWindow() != null
                    && getActivity().getWindow().getDecorView() != null) {
                WindowInsets windowInsets = getActivity().getWindow().getDecorView().getRootWindowInsets();
                // Insets can be null while the decor view is not attached; the margins are then
                // left unchanged.
                if (windowInsets != null) {
                    DisplayCutout cutout = windowInsets.getDisplayCutout();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoIV.getLayoutParams();
                    if (cutout != null) {
                        // A cutout's safe top inset takes priority. Example: a 90px inset gives a
                        // top margin of 90.
                        params.setMargins(0, cutout.getSafeInsetTop(), 0, params.bottomMargin);
                        photoIV.setLayoutParams(params);
                    } else if (windowInsets.getStableInsetTop() != 0) {
                        params.setMargins(0, windowInsets.getStableInsetTop(), 0, params.bottomMargin);
                        photoIV.setLayoutParams(params);
                    }
                }
            }
        }
    }


    /**
     * Writes the flag into userObj, then swaps the visible controls. Followed shows the following
     * row with the following and feed buttons, and refreshes the feed label. Not followed shows
     * only the follow button. When isSafe() is false it returns after the log line and leaves
     * userObj unchanged.
     */
    void markAsFollowed(Boolean isFollowed) {
        Log.d(TAG, "markAsFollowed - user: " + userObj.getFullname() + " isFollowed = " + isFollowed);
        if (!isSafe())
            return;
        userObj.setFollowed(isFollowed);
        if (isFollowed) {
            followingLL.setVisibility(View.VISIBLE);
            followBtn.setVisibility(View.GONE);
            followingBtn.setVisibility(View.VISIBLE);
            feedBtn.setVisibility(View.VISIBLE);
            markFeed(userObj.isFeed());
        } else {
            followingLL.setVisibility(View.GONE);
            followBtn.setVisibility(View.VISIBLE);
            followingBtn.setVisibility(View.GONE);
            feedBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Only changes the label to feed on or feed off; the feed flag on userObj is changed by the
     * caller.
     */
    void markFeed(boolean feed) {
        if (!isSafe())
            return;
        // Change feed button name
        if (feed) {
            if (feedBtn != null)
                feedBtn.setText(getString(R.string.feed_on));
        } else {
            if (feedBtn != null)
                feedBtn.setText(getString(R.string.feed_off));
        }
    }

    public User getUserObj() {
        return userObj;
    }

    /**
     * Re-renders right away, so the views are expected to be bound already.
     */
    public void setUserObj(User userObj) {
        this.userObj = userObj;
        initUI();
    }

    /**
     * A running task is cancelled before the fragment detaches. AsyncTask then calls onCancelled
     * instead of onPostExecute, so the views are not touched after detach.
     */
    @Override
    public void onDetach() {
        if (feedOnOffUser != null && feedOnOffUser.getStatus() == AsyncTask.Status.RUNNING)
            feedOnOffUser.cancel(true);

        if (followUnfollowUser != null && followUnfollowUser.getStatus() == AsyncTask.Status.RUNNING)
            followUnfollowUser.cancel(true);

        super.onDetach();
    }

    /**
     * In the background: checks the local blocked list, calls follow or unFollow, classifies the
     * error, then updates a visible people list. On the main thread: shows a block dialog, or
     * switches the buttons and broadcasts the change.
     */
    private class FollowUnfollowUser extends AsyncTask<Void, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it.
         */
        private boolean follow, requestFailed, userBlockedMe;

        public FollowUnfollowUser(boolean follow) {
            this.follow = follow;
        }

        @Override
        protected Void doInBackground(Void... params) {
            String targetedUserId = userObj.getId();
            List<String> blockedUsers = new ArrayList<>();
            blockedUsers = AppPreferences.getBlockedUserList();
            // A target found in the saved blocked list skips the network call. onPostExecute then
            // shows the unblock dialog.
            if (blockedUsers.contains(targetedUserId)) {
                // You can't follow the block user - 1st case
                isBlocked = true;
                return null;
            }

            if (follow) {
                try {
                    userService.follow(userObj.getId());
                } catch (HiDubaiApiCommonException commonException) {
                    ExceptionHandler.getInstance().handleException(commonException);
                    requestFailed = true;
                } catch (HiDubaiApiSilentException silentException) {
                    ExceptionHandler.getInstance().handleSilentException(silentException);
                    requestFailed = true;
                } catch (HiDubaiApiActionException actionException) {
                    handleActionForFollowUnfollow(actionException);
                    // Only an action exception marked as blocked by the target counts as a
                    // non-failure. Example: a 403 without a token-expiry message sets
                    // userBlockedMe, so requestFailed is false and the blocked dialog is shown.
                    requestFailed = !userBlockedMe;
                } catch (Exception ex) {
                    ExceptionHandler.getInstance().handleUnknownException(ex);
                    requestFailed = true;
                }
            } else {
                try {
                    // Unfollow has no action-exception branch, so such errors reach the generic
                    // catch and count as failed.
                    userService.unFollow(userObj.getId());
                } catch (HiDubaiApiCommonException commonException) {
                    ExceptionHandler.getInstance().handleException(commonException);
                    requestFailed = true;
                } catch (HiDubaiApiSilentException silentException) {
                    ExceptionHandler.getInstance().handleSilentException(silentException);
                    requestFailed = true;
                } catch (Exception ex) {
                    ExceptionHandler.getInstance().handleUnknownException(ex);
                    requestFailed = true;
                }
            }

            // The fragment may have been detached while the request ran.
            if (getActivity() == null) {
                return null;
            }

            MainActivity mainActivity = null;
            if (getActivity() instanceof MainActivity) {
                mainActivity = (MainActivity)getActivity();
            }
            //Refresh list
            if(mainActivity != null && mainActivity.mNavController != null) {
                Stack<Fragment> currentStack = mainActivity.mNavController.getCurrentStack();
                if (currentStack != null && currentStack.size() > 0) {
                    if (currentStack.get(currentStack.size() - 1) instanceof PeopleListFragment_) {
                        PeopleListFragment_ currentFragment = (PeopleListFragment_)currentStack.get(currentStack.size() - 1);
                        if(currentFragment != null) {
                            currentFragment.updatePersonFollowStatus(userObj, follow);
                        }
                    } else if (currentStack.size() > 1 && currentStack.get(currentStack.size() - 2) instanceof GlobalSearchFragment_) {
                        GlobalSearchFragment_ globalSearchFragment_ = ((GlobalSearchFragment_)currentStack.get(currentStack.size() - 2));
                        if(globalSearchFragment_.activeFragment != null && globalSearchFragment_.activeFragment instanceof SearchPeopleFragment_) {
                            SearchPeopleFragment_ currentFragment = (SearchPeopleFragment_)globalSearchFragment_.activeFragment;
                            if(currentFragment != null) {
                                currentFragment.updatePersonFollowStatus(userObj, follow);
                            }
                        }
                    }
                }
            }
            return null;
        }

        private void handleActionForFollowUnfollow(HiDubaiApiActionException actionException) {
            // A 403 with a token-expiry message is posted as a global event for re-login. Any
            // other 403 means the target user has blocked the caller. In every other case the
            // caller marks the request as failed, so onPostExecute keeps the old state.
            if (actionException.getHttpStatusCode() == 403)
                if (ExceptionHandler.hasTokenExpiryMessageInBody(actionException.getMessage())) {
                    EventBus.getDefault().post(new BaseFragment.TokenExpiryException());
                } else {
                    userBlockedMe = true;
                }
        }

        /**
         * Priority: a failed request changes nothing. Otherwise, a target in the local blocked
         * list shows the unblock dialog, a target that blocked the viewer shows a message, and any
         * other case switches the buttons and broadcasts. The last search entry is saved in every
         * non-failed case, including the dialog cases.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (getActivity() != null) {
                if (requestFailed) {
                    return;
                }
                if (isBlocked) {
                    //show the message dialog - 1st case
                    WalifUtils.showMsgDialog(getContext(), getString(R.string.unblock_user_to_follow_error), getString(R.string.unblock_user_to_follow));
                } else if (userBlockedMe) {
                    WalifUtils.showMsgDialog(getContext(), "", getString(R.string.this_user_blocked_me));
                } else {
                    // Updates userObj.followed before the broadcasts, so receivers that read this
                    // user see the new state.
                    markAsFollowed(follow);

                    if (follow) {
                        getContext().sendBroadcast(new Intent("com.walif.action.follow.people"));
                    } else {
                        getContext().sendBroadcast(new Intent(UNFOLLOW_PEOPLE));
                    }

                    // notify follow state listeners
                    Intent intent = new Intent("user.follow");
                    intent.putExtra("followUser", follow);
                    getActivity().sendBroadcast(intent);

                    // notify to refresh people list
                    getActivity().sendBroadcast(new Intent("com.walif.action.refresh.peopleList"));
                }

                // Save last search
                if (userObj != null) {
                    // Stores this person as a recent people search and then tells the search
                    // screen to reload its list.
                    AppPreferences.addLastSearch(JSONUtils.getJSONString(userObj, SearchHomeActivity.SearchType.PEOPLE), SearchHomeActivity.SearchType.PEOPLE);
                    getActivity().sendBroadcast(new Intent("com.walif.action.updateLastSearch.searchPeopleFragment"));
                }
            }
        }
    }

    /**
     * Any exception from either service call marks the request as failed, so the feed button keeps
     * its label.
     */
    private class FeedOnOffUser extends AsyncTask<Void, Void, Void> {
        private boolean feed, requestFailed;

        public FeedOnOffUser(boolean feed) {
            this.feed = feed;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (feed)
                    userService.followFeed(userObj.getId());
                else
                    userService.unFollowFeed(userObj.getId());
            } catch (Exception ex) {
                ex.printStackTrace();
                requestFailed = true;
            }
            return null;
        }

        /**
         * The feed flag is flipped only when the request succeeded; on failure the UI keeps its
         * old state. The button text is set from the new value before userObj is
         * updated: if isFeed() was true, markFeed(false) shows "feed off" and then feed becomes
         * false.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            if (requestFailed) {
                return;
            }
            markFeed(!userObj.isFeed());
            userObj.setFeed(!userObj.isFeed());

            // The refresh broadcast needs an attached activity; the flag and label are updated
            // either way.
            if (getActivity() != null) {
                getActivity().sendBroadcast(new Intent("com.walif.action.refresh.peopleList"));
            }
        }
    }

    /**
     * Takes effect on the next initUI; it does not re-render by itself.
     */
    public void setMyProfile(Boolean myProfile) {
        isMyProfile = myProfile;
    }

    /**
     * Local update with no server call: decrements the following count on userObj and shows the
     * follow button. Example: a count of 5 becomes 4.
     */
    public void onUnfollowPeople(){
        if (getActivity() != null && isAdded() && userObj != null) {
            Log.d(TAG, "refresh onUnFollowPeople");
            User user = userObj;
            user.setFollowing(user.getFollowing() - 1);
            markAsFollowed(false);
        }
    }

    /**
     * Clears the flag only while the fragment is attached to an activity.
     */
    public void onIsBlocked(){
        if (getActivity() != null && isAdded()) {
            setBlocked(false);
        }
    }

    /**
     * Runs the saved follow only when the pending action is FOLLOW_PERSON, then removes the
     * pending data so a later initUI does not repeat it.
     */
    public void refreshPreviousLoginAction(){
        if(AppPreferences.getLoginPreviousAction() == WalifUtils.LoginPreviousAction.FOLLOW_PERSON) {
            makeFollowAction();
            AppPreferences.removeLoginPreviousActionData();
        }
    }

    /**
     * Calling initUI here lets the pending follow run as soon as the flag is set.
     */
    public void setAutoFollowActionFromSignup(boolean autoFollowActionFromSignup) {
        this.autoFollowActionFromSignup = autoFollowActionFromSignup;
        initUI();
    }
}
