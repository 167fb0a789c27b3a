/*
 * Wraps the app's generated API client for the signed-in person's profile, social links, follows,
 * blocks, search, notifications, media galleries, reports and neighborhood lookups. Each network
 * method gets the default client from WalifApiClient and passes the channel, the guest token from
 * AppPreferences and an authorization value, along with other request values that vary by call.
 * Any exception from the call is turned into a HiDubaiApiException by ExceptionMapper. A few
 * methods keep state: getMyInformations fills the user field and stores the logged user id, the
 * disconnect methods save a returned auth token, getCoolPeople keeps its list in resultToReturn,
 * and the no-argument updateMyProfile sends whatever userWalkInfo holds, so setUserWalkInfo must
 * come first.
 */
package com.ralvivel.app.walif.services;

import android.util.Log;

import com.ralvivel.app.walif.aws.model.AutocompleteWithIDs;
import com.ralvivel.app.walif.aws.model.ExternalVideoResource;
import com.ralvivel.app.walif.aws.model.GenericAutocompleteResponse;
import com.ralvivel.app.walif.aws.model.GenericUsersFollowingUsersResponse;
import com.ralvivel.app.walif.aws.model.ImageResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResponse;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.aws.model.LoginResponse;
import com.ralvivel.app.walif.aws.model.MeNotificationsResponse;
import com.ralvivel.app.walif.aws.model.NeighborhoodResource;
import com.ralvivel.app.walif.aws.model.PersonalUserProfileDetailedResource;
import com.ralvivel.app.walif.aws.model.PersonalUserProfilePatch;
import com.ralvivel.app.walif.aws.model.ProfilesMeResponse;
import com.ralvivel.app.walif.aws.model.RecommendationsSocialProfilesResponse;
import com.ralvivel.app.walif.aws.model.ReportImageRequest;
import com.ralvivel.app.walif.aws.model.ReportUserRequest;
import com.ralvivel.app.walif.aws.model.ReviewsUsersImagesResponse;
import com.ralvivel.app.walif.aws.model.ReviewsUsersVideosResponse;
import com.ralvivel.app.walif.aws.model.SocialAuthRequest;
import com.ralvivel.app.walif.aws.model.SocialDisconnect;
import com.ralvivel.app.walif.aws.model.TopSearchesResponse;
import com.ralvivel.app.walif.aws.model.UserConnectedMeResponse;
import com.ralvivel.app.walif.aws.model.UserConnectedMeResponseEmbedded;
import com.ralvivel.app.walif.aws.model.UserNeighborhoodsResponse;
import com.ralvivel.app.walif.aws.model.UserProfileDetailedResource;
import com.ralvivel.app.walif.aws.model.UserProfileSearchResponse;
import com.ralvivel.app.walif.aws.model.VideoResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.ExceptionMapper;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.model.WalifNotification;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.util.ArrayList;
import java.util.List;

public class UserService {

    /**
     * Log tag used by the gallery and media detail methods below.
     */
    public final static String TAG = "UserService";
    /**
     * Filled by getMyInformations from the detailed profile response, or set directly through
     * setUser; stays null until one of them runs.
     */
    private User user;

    /**
     * Overwritten by every getCoolPeople call, so a reader sees the most recent cool-people list,
     * or the empty list left behind when that call failed.
     */
    private List<User> resultToReturn = null;
    /**
     * Patch body sent by the no-argument updateMyProfile; it is null until setUserWalkInfo is
     * called, and that null is passed to the client as is.
     */
    private PersonalUserProfilePatch userWalkInfo;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<User> getResultToReturn() {
        return resultToReturn;
    }

    public void setResultToReturn(List<User> resultToReturn) {
        this.resultToReturn = resultToReturn;
    }

    public PersonalUserProfilePatch getUserWalkInfo() {
        return userWalkInfo;
    }

    public void setUserWalkInfo(PersonalUserProfilePatch userWalkInfo) {
        this.userWalkInfo = userWalkInfo;
    }

    /**
     * Non-B2B shortcut: delegates with isB2B set to false, so the business authorization code is
     * tried first.
     */
    public static ProfilesMeResponse getProfilesMeResponse() throws HiDubaiApiException {
        return getProfilesMeResponse(false);
    }

    /**
     * Picks the authorization value in two steps. With isB2B false, the business code is read
     * first and the plain code replaces it only when it is null. With isB2B true, the first branch
     * yields null and the plain code is always used. Example: isB2B false and a business code
     * present sends the business code; isB2B false and no business code sends the plain code.
     */
    public static ProfilesMeResponse getProfilesMeResponse(boolean isB2B) throws HiDubaiApiException {
        try {
            String authorizationMode;
            if (!isB2B)
                authorizationMode = WalifApiClient.getAuthorizationCodeBusiness();

            else
                authorizationMode = null;
            // Fall back to the plain authorization code when no business code is available
            if (authorizationMode == null || isB2B)
                authorizationMode = WalifApiClient.getAuthorizationCode();
            // Neither code is available, so the request is skipped and callers get null instead of
            // an exception; they must check for null.
            if (authorizationMode == null) {
                return null;
            }
            // Unlike most methods here, no DS token is sent; only channel, guest token and the
            // chosen authorization value.
            return WalifApiClient.getDefaultClient().profilesMeGet(
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    authorizationMode
            );
        } catch (Exception e) {
            // Catching Exception means runtime failures such as a NullPointerException are also
            // mapped into HiDubaiApiException.
            throw ExceptionMapper.getInstance().getException(e);
        }
    }
    /**
     * Asks the server to switch to the given profile and returns its LoginResponse unchanged; no
     * token from it is saved here, so persisting the new session is up to the caller.
     */
    public static LoginResponse profilesUseridSwitchGet(String userId) throws HiDubaiApiException {
        try {

            return WalifApiClient.getDefaultClient().profilesUseridSwitchGet(
                    userId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }
    /**
     * Loads the signed-in person's detailed profile with the user authorization code. On success
     * it sets the user field and stores the logged user id in AppPreferences, then returns the
     * response.
     */
    public PersonalUserProfileDetailedResource getMyInformations() throws HiDubaiApiException {

        // This placeholder is always replaced by the client's result before it is read.
        PersonalUserProfileDetailedResource meResponse = new PersonalUserProfileDetailedResource();
        try {
            meResponse =
                    WalifApiClient.getDefaultClient().profilesMeDetailGet(
                            WalifApiClient.getWLChannel(),
                            AppPreferences.getGuestToken(),
                            WalifApiClient.getAuthorizationCodeUser()
                    )
            ;

            // Runs before the null check below, so the user field is replaced with whatever
            // fromDTODetail makes of the response, even when the method then returns null.
            user = User.fromDTODetail(meResponse);
            // The logged user id is only saved when the response carries an id; a null response
            // and a response without an id both end in a null return, and the stored id is left
            // untouched.
            if (meResponse != null && meResponse.getId() != null) {
                AppPreferences.setLoggedUserId(meResponse.getId());
            } else {
                return null;
            }

        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
        return meResponse;
    }

    /**
     * Links a Facebook account using the given request; any response body is ignored.
     */
    public void connectFacebook(SocialAuthRequest socialAuthRequest) throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().meConnectFacebookPost(
                    socialAuthRequest,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Unlinks Facebook and may receive a fresh login token in return.
     */
    public void disconnectFacebook(SocialDisconnect socialDisconnect) throws HiDubaiApiException {
        try {
            LoginResponse loginResponse = WalifApiClient.getDefaultClient().meDisconnectFacebookPost(
                    socialDisconnect,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode()
            );

            // Saves the new auth token only when one came back; otherwise the previously stored
            // token stays in place.
            if (loginResponse != null && loginResponse.getToken() != null) {
                AppPreferences.saveAuthToken(loginResponse.getToken());
            }
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Google counterpart of connectFacebook; the response is ignored.
     */
    public void connectGoogle(SocialAuthRequest socialAuthRequest) throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().meConnectGooglePost(
                    socialAuthRequest,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Google counterpart of disconnectFacebook, with the same token handling.
     */
    public void disconnectGoogle(SocialDisconnect socialDisconnect) throws HiDubaiApiException {
        try {
            LoginResponse loginResponse = WalifApiClient.getDefaultClient().meDisconnectGooglePost(
                    socialDisconnect,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode()
            );

            // Same rule as the Facebook case: an absent token leaves the stored one unchanged.
            if (loginResponse != null && loginResponse.getToken() != null) {
                AppPreferences.saveAuthToken(loginResponse.getToken());
            }
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Reports a user with a report type code. The id goes both in the request path and inside the
     * body.
     */
    public void reportUser(String id, String reportTypeCode) throws HiDubaiApiException {
        try {
            ReportUserRequest reportUserRequest = new ReportUserRequest();
            reportUserRequest.setUserId(id);
            reportUserRequest.setReportTypeCode(reportTypeCode);
            // Besides the authorization code, this call also sends the saved auth token from
            // AppPreferences.
            WalifApiClient.getDefaultClient().reportsUsersIdPost(
                    id,
                    reportUserRequest,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    AppPreferences.getAuthToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Full-name autocomplete that returns matches with their ids; it uses the business
     * authorization code plus the DS token.
     */
    public AutocompleteWithIDs getFullNameWithIds(String term) throws HiDubaiApiException {
        AutocompleteWithIDs result;

        try {
            result = WalifApiClient.getDefaultClient().profilesSearchFullnamewithidsGet(
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    term,
                    WalifApiClient.getAuthorizationCodeBusiness()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }

        return result;
    }

    /**
     * Sends the given patch, not the userWalkInfo field; the field is left unchanged.
     */
    public void updateMyProfile(PersonalUserProfilePatch userWalkInfo) throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().profilesMePatch(
                    userWalkInfo,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Sends the stored userWalkInfo, so setUserWalkInfo must be called first; otherwise a null
     * patch is passed to the client.
     */
    public void updateMyProfile() throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().profilesMePatch(
                    userWalkInfo,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Top people searches for a trend name, authorized with the user authorization code rather
     * than the plain one.
     */
    public TopSearchesResponse getTopPeopleSearch(String trendName) throws HiDubaiApiException {
        TopSearchesResponse result;
        try {
            result = WalifApiClient.getDefaultClient().topSearchesPeopleGet(
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    trendName,
                    WalifApiClient.getAuthorizationCodeUser()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }

        return result;
    }

    /**
     * Fetches the cool-people list, converts it to User objects and both stores and returns it.
     */
    public List<User> getCoolPeople() throws HiDubaiApiException {
        // Assigned before the request, so if the call throws, resultToReturn ends up as this empty
        // list rather than the previous result.
        resultToReturn = new ArrayList<User>();

        try {
            // The chain assumes the response, its embedded part and the users list are present; a
            // missing level throws NullPointerException, which the catch turns into
            // HiDubaiApiException.
            resultToReturn = User.fromDTOs(WalifApiClient.getDefaultClient().profilesCoolGet(
                    AppPreferences.getAuthToken(),
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode()
            ).getEmbedded().getUsers());

            return resultToReturn;
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Follows the given user.
     */
    public void follow(String userId) throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().usersIdFollowPost(
                    userId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            // Follow failures go through getExceptionForFollow instead of the generic mapping, so
            // they may yield a different HiDubaiApiException than other calls.
            throw ExceptionMapper.getInstance().getExceptionForFollow(e);
        }
    }

    /**
     * Unfollow errors use the generic mapping, unlike follow.
     */
    public void unFollow(String userId) throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().usersIdUnfollowPost(
                    userId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Turns on the feed for the given user; errors use the follow-specific mapping like follow.
     */
    public void followFeed(String userId) throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().usersIdFollowFeedOnPost(
                    userId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getExceptionForFollow(e);
        }
    }

    /**
     * Turns the person's feed off; the follow relation stays.
     */
    public void unFollowFeed(String userId) throws HiDubaiApiException {
        // Unlike followFeed, errors here go through the generic mapping.
        try {
            WalifApiClient.getDefaultClient().usersIdFollowFeedOffPost(
                    userId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Requests the follow list for userId in pages of 300. The page number is sent unchanged as
     * the offset string, so page 2 sends offset "2", not 600.
     */
    public GenericUsersFollowingUsersResponse getFollower(String userId, int page) throws HiDubaiApiException {

        String pageSize = "300";
        String offset = String.valueOf(page);

        try {
            return WalifApiClient.getDefaultClient().usersFollowingIdGet(
                    userId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    offset,
                    pageSize,
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Same paging as getFollower (fixed size 300, page number sent as the offset) but calls the
     * usersIdFollowingGet endpoint.
     */
    public GenericUsersFollowingUsersResponse getFollowing(String userId, int page) throws HiDubaiApiException {

        String pageSize = "300";
        String offset = String.valueOf(page);

        try {
            return WalifApiClient.getDefaultClient().usersIdFollowingGet(
                    userId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    offset,
                    pageSize,
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Connected-profiles list for userID, paged by 20; as above, the page number is sent as the
     * offset string without scaling.
     */
    public UserConnectedMeResponse getConnectedList(String userID, int page) throws HiDubaiApiException {
        String pageSize = "20";
        String offset = String.valueOf(page);

        try {
            return WalifApiClient.getDefaultClient().profilesUseridConnectedMeGet(
                    userID,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    offset,
                    pageSize,
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Builds an empty UserConnectedMeResponse whose embedded part and users list are non-null, so
     * callers can loop over users without null checks when no server data is available.
     */
    public UserConnectedMeResponse defaultResponse() {
        UserConnectedMeResponse defaultResponse = new UserConnectedMeResponse();
        UserConnectedMeResponseEmbedded embedded = new UserConnectedMeResponseEmbedded();
        embedded.setUsers(new ArrayList<>());
        defaultResponse.setEmbedded(embedded);

        return defaultResponse;
    }

    /**
     * Profile search. Every filter is sent as a string, and the client receives them in its own
     * order (originId third, query after gender), so take care with argument positions when
     * editing.
     */
    public UserProfileSearchResponse searchProfiles(String query, String filter, Integer offset, String gender, String age, Integer limit, String originId) throws HiDubaiApiException {

        try {
            // A null offset or limit becomes an empty string instead of "null"; for example offset
            // 40 sends "40" and a null offset sends "".
            String offsetString = (offset != null) ? offset.toString() : "";
            String limitString = (limit != null) ? limit.toString() : "";

            return WalifApiClient.getDefaultClient().profilesSearchGet(
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    originId,
                    WalifApiClient.getAuthorizationCode(),
                    filter,
                    offsetString,
                    gender,
                    query,
                    age,
                    limitString);
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Chooses which social network findFriends asks for friend recommendations.
     */
    public enum Social {
        FACEBOOK,
        GOOGLE
    }

    /**
     * Friend recommendations from the chosen social network, paged by 20 with the page number sent
     * as the offset.
     */
    public RecommendationsSocialProfilesResponse findFriends(Social social, int page) throws HiDubaiApiException {

        String pageSize = "20";
        String offset = String.valueOf(page);

        try {
            // Any value other than FACEBOOK, including null, goes to the Google branch, because
            // FACEBOOK.equals(null) is false.
            if (Social.FACEBOOK.equals(social)) {
                return WalifApiClient.getDefaultClient().recommendationsSocialProfilesFacebookGet(
                        WalifApiClient.getWLChannel(),
                        AppPreferences.getGuestToken(),
                        offset,
                        WalifApiClient.getWlDsToken(),
                        pageSize,
                        WalifApiClient.getAuthorizationCode()
                );
            } else {
                return WalifApiClient.getDefaultClient().recommendationsSocialProfilesGoogleGet(
                        WalifApiClient.getWLChannel(),
                        AppPreferences.getGuestToken(),
                        offset,
                        WalifApiClient.getWlDsToken(),
                        pageSize,
                        WalifApiClient.getAuthorizationCode()
                );
            }
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Tells the server to stop the phone-number reminder for the signed-in person.
     */
    public void disablePhoneNumberReminder() throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().profilesMeDisablePhoneNumberReminderPut(
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Increments the server-side phone-number reminder count; no count is read or returned here.
     */
    public void incrementPhoneNumberReminderCount() throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().profilesMeIncrementPhoneNumberReminderCountPut(
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Marks a notification as checked, using the given authorization value or the default one.
     */
    public void checkNotification(WalifNotification notificationToCheck, String auth) throws HiDubaiApiException {
        // A null auth falls back to the plain authorization code; a non-null value is used as
        // given, so callers can pass a different credential.
        if (auth == null) {
            auth = WalifApiClient.getAuthorizationCode();
        }
        try {
            // getId() is evaluated inside the try, so a null notification throws
            // NullPointerException that is mapped like a server error.
            WalifApiClient.getDefaultClient().meNotificationsIdCheckPut(
                    notificationToCheck.getId(),
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    auth
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Notification list for the signed-in person. Unlike most calls here it sends no authorization
     * code, only the DS token, and sortRelative is passed through unchanged.
     */
    public MeNotificationsResponse getMeNotifications(Integer offset, Integer limit, String sortRelative) throws HiDubaiApiException {

        try {
            // Null offset or limit become empty strings, as in searchProfiles.
            String offsetString = (offset != null) ? offset.toString() : "";
            String limitString = (limit != null) ? limit.toString() : "";

            return WalifApiClient.getDefaultClient().meNotificationsGet(
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    offsetString,
                    WalifApiClient.getWlDsToken(),
                    limitString,
                    sortRelative);
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Profile autocomplete for a query; null offset or limit are sent as empty strings.
     */
    public GenericAutocompleteResponse searchAuto(String query, Integer offset, Integer limit) throws HiDubaiApiException {

        GenericAutocompleteResponse result;
        try {
            String offsetString = (offset != null) ? offset.toString() : "";
            String limitString = (limit != null) ? limit.toString() : "";

            result = WalifApiClient.getDefaultClient().profilesSearchAutoGet(
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    offsetString,
                    query,
                    limitString,
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }

        return result;
    }



    /**
     * Sets the profile hero image to an existing image id.
     */
    public void patchProfileHero(String imageId) throws HiDubaiApiException {
        try{
            WalifApiClient.getDefaultClient().profilesMeImagesHeroImageIdPost(
                    imageId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode());
        }catch (Exception e){
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Sets the profile thumbnail to an existing image id, with the same call shape as
     * patchProfileHero.
     */
    public void patchProfileThumbnail(String imageId) throws HiDubaiApiException {
        try{
            WalifApiClient.getDefaultClient().profilesMeImagesThumbnailImageIdPost(
                    imageId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode());
        }catch (Exception e){
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Blocks the user with this id.
     */
    public void block(String id) throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().usersIdBlockPost(
                    id,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Unblocks the user with this id.
     */
    public void unblock(String id) throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().usersIdUnblockPost(
                    id,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Public detailed profile of another user, returned as the client gives it.
     */
    public UserProfileDetailedResource getProfileDetails(String friendId) throws HiDubaiApiException {

        try {
            return WalifApiClient.getDefaultClient().profilesUseridGet(
                    friendId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }

    }

    /**
     * Image gallery for a user, fetched with fixed paging values "0" and "300" instead of values
     * from the caller.
     */
    public ReviewsUsersImagesResponse getGallery(String userID) throws HiDubaiApiException {
        Log.d(TAG, "getGallery - userID = "+userID);
        try{

            ReviewsUsersImagesResponse result = WalifApiClient.getDefaultClient().reviewsUsersUserIdImagesGet(
                    userID,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    "0",
                    "300",
                    WalifApiClient.getAuthorizationCode()
            );


            // A null result becomes an empty response object, so this method never returns null.
            if(result == null)
                result = new ReviewsUsersImagesResponse();
            return result;
        }catch (Exception e){
            throw ExceptionMapper.getInstance().getException(e);
        }
    }


    /**
     * Single gallery image for a user; the log line echoes the resource path for debugging.
     */
    public ImageResource getGalleryDetails(String userID, String imageID) throws HiDubaiApiException {
        Log.d(TAG, "ECHO: "+ "/reviews/users/"+userID+"/images/"+imageID);
        try{
            return WalifApiClient.getDefaultClient().reviewsUsersUserIdImagesImageIdGet(
                    userID,
                    imageID,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        }catch (Exception e){
            throw ExceptionMapper.getInstance().getException(e);
        }
    }
    /**
     * Single video for a user; the log line echoes the resource path.
     */
    public VideoResource getVideoDetails(String userID, String videoUUID) throws HiDubaiApiException {
        Log.d(TAG, "ECHO: "+ "/reviews/users/"+userID+"/videos/"+videoUUID);
        try{
            // The video id is passed before the user id here; keep this order when editing.
            return WalifApiClient.getDefaultClient().reviewsUsersUserIdVideosVideoIdGet(
                    videoUUID, userID,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        }catch (Exception e){
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Video gallery for a user with fixed paging values "0" and "100", with the DS token passed
     * between them.
     */
    public ReviewsUsersVideosResponse getVideoGallery(String userID) throws HiDubaiApiException {
        Log.d(TAG, "getVideoGallery - userID = "+userID);
        try{

            ReviewsUsersVideosResponse result = WalifApiClient.getDefaultClient().reviewsUsersUserIdVideosGet(
                    userID,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    "0",
                    WalifApiClient.getWlDsToken(),
                    "100",
                    WalifApiClient.getAuthorizationCode()
            );


            // As in getGallery, a null result becomes an empty object so callers never get null.
            if(result == null)
                result = new ReviewsUsersVideosResponse();
            return result;
        }catch (Exception e){
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Deletes one of the signed-in person's images by id.
     */
    public void deleteImageResource(String imageId) throws HiDubaiApiException {
        try{
            WalifApiClient.getDefaultClient().profilesMeImagesIdDelete(imageId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        }catch (Exception e){
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Updates an image's description and localized text and returns the edited image from the
     * server.
     */
    public ImageResource editImageResource(String imageToEditId, String description, LocalizedString localizedString) throws HiDubaiApiException {

        try{
            return WalifApiClient.getDefaultClient().profilesUseridImagesImageIdEditPatch(imageToEditId,
                    description,
                    localizedString,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        }catch (Exception e){
            throw ExceptionMapper.getInstance().getException(e);
        }


    }

    /**
     * Video counterpart of editImageResource; returns the edited external video resource.
     */
    public ExternalVideoResource editVideoResource(String videoToEditId, String description, LocalizedString localizedString) throws HiDubaiApiException {

        try{
            return WalifApiClient.getDefaultClient().profilesUseridVideosVideoIdEditPatch(videoToEditId,
                    description,
                    localizedString,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        }catch (Exception e){
            throw ExceptionMapper.getInstance().getException(e);
        }


    }

    /**
     * Deletes one of the signed-in person's videos by id.
     */
    public void deleteVideoResource(String videoId) throws HiDubaiApiException {
        try{
            WalifApiClient.getDefaultClient().profilesMeVideosVideoIdDelete(videoId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        }catch (Exception e){
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Stock avatar images offered for a profile thumbnail.
     */
    public ArrayList<LocalBusinessGalleryResource> getStockAvatars() throws HiDubaiApiException {
        try {
            LocalBusinessGalleryResponse response = WalifApiClient.getDefaultClient().profilesStockthumbnailsGet(WalifApiClient.getWlDsToken(), WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(),WalifApiClient.getAuthorizationCode());
            // Copies the embedded images into a new ArrayList. A missing response, embedded part
            // or image list throws NullPointerException, which the catch maps.
            return new ArrayList<>(response.getEmbedded().getImages());
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Reports an image or other media item under its parent user. The report type code is the only
     * field set in the body, and the image and parent user ids go in the path.
     */
    public void reportMedia(String imageID, String parentUserID, String reportTypeCode) throws HiDubaiApiException {

        try {
            ReportImageRequest reportImageRequest = new ReportImageRequest();
            reportImageRequest.setReportTypeCode(reportTypeCode);
            // As with reportUser, the saved auth token is sent alongside the authorization code.
            WalifApiClient.getDefaultClient().reportsBusinessIdImageImageIdPost(imageID,  parentUserID, reportImageRequest,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    AppPreferences.getAuthToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }

    }

    /**
     * Suggested neighborhoods for the signed-in person.
     */
    public List<NeighborhoodResource> getNeighborhoodsSuggestions() throws HiDubaiApiException {
        try {
            UserNeighborhoodsResponse response = WalifApiClient.getDefaultClient().neighborhoodsUserNeighborhoodsGet(WalifApiClient.getWlDsToken(),WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode());
            // Returns null, not an empty list, when the response, its embedded part or the
            // neighborhood list is missing; callers must check for null.
            if(response!=null && response.getEmbedded()!=null && response.getEmbedded().getNeighborhoodWithCoordinatesResources()!=null)
                return response.getEmbedded().getNeighborhoodWithCoordinatesResources();
            else return null;
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Nearest neighborhood to a latitude and longitude given as strings.
     */
    public NeighborhoodResource getNearestNeighborhood(String latitude, String longitude) throws HiDubaiApiException {
        try {
            // The client receives longitude before latitude, with the DS token between them; keep
            // these positions when editing.
            NeighborhoodResource response = WalifApiClient.getDefaultClient().neighborhoodsUserNearestNeighborhoodGet(WalifApiClient.getWLChannel(),AppPreferences.getGuestToken(),longitude, WalifApiClient.getWlDsToken(),latitude,WalifApiClient.getAuthorizationCode()
            );
            // A response without a name counts as no match and gives null, so callers only see
            // neighborhoods that have a name.
            if(response!=null && response.getName()!=null)
                return response;
            else return null;
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }
}
