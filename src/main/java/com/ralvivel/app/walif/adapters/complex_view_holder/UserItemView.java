/*
 * A list row that shows one user's photo, name, follower and connection counts and type tag, and
 * lets the viewer open that user's profile or follow or unfollow them. setUserObj stores the user
 * and fills the row through initUI, which needs the child views and icons to be in place already.
 * Tapping follow either starts a background follow/unfollow task or, with no auth token, records
 * the pending action and asks the user to log in. The task's result updates the user object, the
 * button icon, the service's cached result list, and broadcasts to other screens.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.joooonho.SelectableRoundedImageView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.CongratulationsActivity;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.activities.SearchHomeActivity;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.UserTag;
import com.ralvivel.app.walif.exceptions.HiDubaiApiActionException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.user.GeneralUserProfileDetailMainFragment_;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.JSONUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class UserItemView extends LinearLayout {

    private static final String TAG = "UserItemView";

    /**
     * The child view fields stay null until a subclass binds them from the inflated layout, so
     * initUI must not run before that binding.
     */
    CircularImageView photoIV;

    TextView fullnameTV;

    UserTag userTag;

    TextView connectionsTV;

    TextView followersTV;

    public ImageView followBtn;
    SelectableRoundedImageView userTypeIndicator;

    /**
     * The followed and not-followed icons that markAsFollowed swaps on followBtn; they are not set
     * in this class.
     */
    Drawable userFollowedIcon;
    Drawable addFollowIconWhite;

    int walifAquaColor;

    int walifMediumGrey;

    /**
     * Used for the network calls; the list it returns from getResultToReturn is patched in place
     * after a successful follow change.
     */
    UserService userService;

    User userObj;

    /**
     * Kept from the constructor so openUserDetail can test the concrete activity type; a wrapped
     * context matches neither activity and no navigation happens.
     */
    Context mContext;

    /**
     * Set by FollowUnfollowUser on each run to whether the target is in the locally stored blocked
     * list.
     */
    Boolean isBlocked = false;


    /**
     * Reflects only the most recent follow/unfollow run and is false before any run.
     */
    public Boolean getBlocked() {
        return isBlocked;
    }

    public void setBlocked( Boolean blocked ) {
        isBlocked = blocked;
    }


    public UserItemView( Context context ) {
        super( context );
        mContext = context;
    }

    public UserItemView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        mContext = context;
    }


    /**
     * Sends the card-select analytics event first, which happens in every host. Then it pushes the
     * profile screen with the user under "USER_OBJ_KEY", but only in the two listed activities.
     */
    void openUserDetail() {
        //Send  log to GTM
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_CARD_SELECT.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_CARD_SELECT.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        params.putString("targedUserId", userObj.getId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_CARD_SELECT.getActionID(), params, this.getContext());

        if( mContext instanceof MainActivity) {
            GeneralUserProfileDetailMainFragment_ userDetailMainFragment = new GeneralUserProfileDetailMainFragment_();
            Bundle extras = new Bundle();
            extras.putSerializable( "USER_OBJ_KEY", userObj );
            userDetailMainFragment.setArguments( extras );

            ( (MainActivity) mContext ).pushFragment( userDetailMainFragment );
        } else if (mContext instanceof CongratulationsActivity) {
            GeneralUserProfileDetailMainFragment_ userDetailMainFragment = new GeneralUserProfileDetailMainFragment_();
            Bundle extras = new Bundle();
            extras.putSerializable( "USER_OBJ_KEY", userObj );
            userDetailMainFragment.setArguments( extras );

            ( (CongratulationsActivity) mContext ).pushFragment( userDetailMainFragment );
        }
    }

    /**
     * The unfollow path sends no analytics event; only a new follow logs the card-follow event
     * before the task starts.
     */
    void followAction( View view ) {
        if(AppPreferences.getAuthToken() != null)
        {

            if( userObj.getFollowed() ) {
                new FollowUnfollowUser( false ).execute();
            } else {
                //Send  log to GTM
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_CARD_FOLLOW.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_CARD_FOLLOW.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());
                params.putString("targedUserId", userObj.getId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_CARD_FOLLOW.getActionID(), params, this.getContext());

                new FollowUnfollowUser( true ).execute();
            }
        }
        else
        {
            // Logged out: the target id, the pending follow action and the signup origin are saved
            // before the dialog opens, so the follow can be resumed after login.
            AppPreferences.saveTemporaryIdForLoginPreviousAction(userObj.getId());
            AppPreferences.saveLoginPreviousAction(WalifUtils.LoginPreviousAction.FOLLOW_PERSON);
            AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.PERSON_DETAIL);
            WalifUtils.showLoginDialog(getContext(), WalifUtils.LoginPreviousAction.FOLLOW_PERSON, true);
        }
    }

    /**
     * Precondition: userObj is set and the views and icons are bound. The counts are formatted as
     * plain integers in the app-language locale, so the digit glyphs follow that language.
     */
    public void initUI() {
        Glide.with( mContext ).asDrawable().load( userObj.getImageUrl() )
                .apply( new RequestOptions().placeholder( R.drawable.placeholder ) )
                .into( photoIV );
        fullnameTV.setText( userObj.getFullname() );

        followersTV.setText( String.format( new Locale( WalifUtils.getAppLanguage() ), "%d", userObj.getFollowers() ) );
        connectionsTV.setText( String.format( new Locale( WalifUtils.getAppLanguage() ), "%d", userObj.getConnections() ) );

        // getUserType is used as an ordinal into UserType.values(), so 0 selects the first
        // constant and a value outside the enum's range throws.
        userTag.setType( User.UserType.values()[userObj.getUserType()] );

        photoIV.setBorderColor( userTag.getBgColor() );

        userTypeIndicator.setBackgroundColor( userTag.getBgColor() );

        //check if this user is me - not show follow button
        Log.d("Walif logged user: ", String.valueOf( AppPreferences.getLoggedUserId() ) );
        // With no logged-in id this block leaves visibility untouched. The block below still runs
        // and, when actions are not hidden, makes the button visible, because an id never equals
        // null.
        if( AppPreferences.getLoggedUserId() != null ) {
            if( userObj.getId().equals( AppPreferences.getLoggedUserId() ) ) {
                followBtn.setVisibility( View.GONE );
            } else {
                followBtn.setVisibility( View.VISIBLE );
            }
        }

        // When hidingActions is false the button becomes visible, except on the logged-in
        // user's own row.
        if(hidingActions) {
            followBtn.setVisibility(View.GONE);
        } else if( !userObj.getId().equals( AppPreferences.getLoggedUserId() ) ) {
            followBtn.setVisibility(View.VISIBLE);
        }

        // Syncs the button icon with the model; this also writes the same followed value back into
        // userObj.
        markAsFollowed( userObj.getFollowed() );
    }


    /**
     * Read only inside initUI, so setHidingActions has to be called before setUserObj to affect
     * the row.
     */
    private boolean hidingActions= false;
    /**
     * Runs the follow (true) or unfollow (false) request off the UI thread, then reports the
     * outcome on the UI thread. Its flags carry the result between the two phases, and
     * requestFailed suppresses every visible outcome.
     */
    private class FollowUnfollowUser extends AsyncTask<Void, Void, Void> {

        private boolean follow;
        private boolean requestFailed;
        /**
         * Set only when a follow call fails with HTTP 403 whose body carries no token-expiry
         * message.
         */
        private boolean userBlockedMe;

        public FollowUnfollowUser( boolean follow ) {
            this.follow = follow;
        }

        @Override
        protected Void doInBackground( Void... params ) {
            //Check if the user is blocked
            String userID = userObj.getId();
            List<String> blockedUserIdList = new ArrayList<String>();
            blockedUserIdList = AppPreferences.getBlockedUserList();
            // Reset on each run so a stale true from an earlier run cannot show the blocked
            // dialog. A target in the stored blocked list ends the run before any network call.
            isBlocked = false;
            if(blockedUserIdList.contains(userID)) {
                isBlocked = true;
                return null;
            }


            if( follow ) {
                try {
                    userService.follow( userObj.getId() );
                } catch( HiDubaiApiCommonException e ) {
                    ExceptionHandler.getInstance().handleException( e );
                    requestFailed = true;
                } catch( HiDubaiApiSilentException e ) {
                    ExceptionHandler.getInstance().handleSilentException( e );
                    requestFailed = true;
                } catch( HiDubaiApiActionException e ) {
                    handleActionForFollowUnfollow( e );
                    // A 403 that means "blocked by this user" is not treated as a failure, so the
                    // dialog can show. A token-expiry 403 or any other status counts as failed.
                    requestFailed = !userBlockedMe;
                } catch( Exception e ) {
                    ExceptionHandler.getInstance().handleUnknownException( e );
                    requestFailed = true;
                }
            } else {
                // Unfollow has no separate action-exception branch, so it cannot set
                // userBlockedMe.
                try {
                    userService.unFollow( userObj.getId() );
                } catch( HiDubaiApiCommonException e ) {
                    ExceptionHandler.getInstance().handleException( e );
                    requestFailed = true;
                } catch( HiDubaiApiSilentException e ) {
                    ExceptionHandler.getInstance().handleSilentException( e );
                    requestFailed = true;
                } catch( Exception e ) {
                    ExceptionHandler.getInstance().handleUnknownException( e );
                    requestFailed = true;
                }
            }

            return null;
        }

        /**
         * Token expiry is broadcast on the default EventBus for fragments to handle. Non-403
         * statuses set nothing here.
         */
        private void handleActionForFollowUnfollow( HiDubaiApiActionException e ) {
            if(e.getHttpStatusCode() == 403) {
                String errorMessage = e.getMessage();
                if( ExceptionHandler.hasTokenExpiryMessageInBody( errorMessage ) ) {
                    EventBus.getDefault().post( new BaseFragment.TokenExpiryException() );
                } else {
                    //Current user blocked by this user
                    userBlockedMe = true;
                }
            }
        }

        @Override
        protected void onPostExecute( Void aVoid ) {
            super.onPostExecute( aVoid );

            // Returning here also skips saving the user to recent searches below.
            if(requestFailed) return;
            if (isBlocked) {
                WalifUtils.showMsgDialog(getContext(),
                        getContext().getString(R.string.unblock_user_to_follow_error),
                        getContext().getString(R.string.unblock_user_to_follow));
            } else if(userBlockedMe) {
                WalifUtils.showMsgDialog( getContext(),
                        "",
                        getContext().getString( R.string.this_user_blocked_me ) );
            } else {
                // Success path: the model and icon change only after the server call has returned.
                markAsFollowed( follow );

                //mark the user at results list
                List<User> resultsList = userService.getResultToReturn();
                if( resultsList != null ) {
                    for( User u : resultsList ) {
                        if( u.getId().equals( userObj.getId() ) ) {
                            u.setFollowed( follow );
                        }
                    }
                }

                if( !follow ) {
                    getContext().sendBroadcast( new Intent( "com.walif.action.unfollow.people" ) );
                } else {
                    getContext().sendBroadcast( new Intent( "com.walif.action.follow.people" ) );
                }

                // Sent once the server call has finished, so receivers reload updated lists.
                getContext().sendBroadcast( new Intent( "refresh.list.connections" ) );
            }

            // Reached for the blocked, blocked-me and success outcomes, so the user is added to
            // recent people searches even when no follow happened.
            if(userObj != null)
                AppPreferences.addLastSearch(JSONUtils.getJSONString(userObj, SearchHomeActivity.SearchType.PEOPLE), SearchHomeActivity.SearchType.PEOPLE);

        }
    }

    /**
     * Toggles feed following for the user in the background. Errors go to the exception handler,
     * and no UI state is changed afterwards.
     */
    private class FeedOnOffUser extends AsyncTask<Void, Void, Void> {

        private boolean feed;

        public FeedOnOffUser( boolean feed ) {
            this.feed = feed;
        }

        @Override
        protected Void doInBackground( Void... params ) {
            try {
                if( feed ) {
                    userService.followFeed( userObj.getId() );
                } else {
                    userService.unFollowFeed( userObj.getId() );
                }
            } catch( HiDubaiApiCommonException e ) {
                ExceptionHandler.getInstance().handleException( e );
            } catch( HiDubaiApiSilentException e ) {
                ExceptionHandler.getInstance().handleSilentException( e );
            } catch( Exception e ) {
                ExceptionHandler.getInstance().handleUnknownException( e );
            }

            return null;
        }

    }

    /**
     * Changes the model and the icon together so they cannot disagree. Both initUI and a
     * successful task call it.
     */
    private void markAsFollowed( Boolean isFollowed ) {

        Log.d( TAG, "markAsFollowed - user: " + userObj.getFullname() + " isFollowed = " + isFollowed );

        userObj.setFollowed( isFollowed );

        if( isFollowed ) {
            followBtn.setImageDrawable( userFollowedIcon );
        } else {
            followBtn.setImageDrawable( addFollowIconWhite );
        }
    }

    public User getUserObj() {
        return userObj;
    }

    /**
     * Sets the user and refreshes the whole row at once, so the row is built again each time a
     * user is assigned.
     */
    public void setUserObj( User userObj ) {
        this.userObj = userObj;
        initUI();
    }

    public void setHidingActions(boolean hidingActions) {
        this.hidingActions = hidingActions;
    }
}
