/*
 * Groups the app's business-related server calls behind one class. Each network method gets the
 * shared default client and passes the caller's values together with the channel, the guest token
 * and one of the client's authorization codes, then returns the client's result. Optional Integer
 * paging values become strings, with null sent as an empty string. Most methods rethrow any
 * failure as the mapped API exception, so callers handle one checked type. The instance also holds
 * state for building an edit suggestion (hints, toggled category ids and suggestion keys), and
 * swapImages combines a gallery read with ordered patch calls.
 */
package com.ralvivel.app.walif.services;

import android.util.Log;

import com.ralvivel.app.walif.aws.model.AnalyticsCode;
import com.ralvivel.app.walif.aws.model.AverageRating;
import com.ralvivel.app.walif.aws.model.BusinessSuggestionKey;
import com.ralvivel.app.walif.aws.model.CompatibilityRatingResource;
import com.ralvivel.app.walif.aws.model.CreateListRequest;
import com.ralvivel.app.walif.aws.model.EnhancedAutocompleteResponse;
import com.ralvivel.app.walif.aws.model.EvaluateResource;
import com.ralvivel.app.walif.aws.model.GenericAutocompleteResponse;
import com.ralvivel.app.walif.aws.model.GenericReviewsResponse;
import com.ralvivel.app.walif.aws.model.GenericUsersFollowingUsersResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessAddReviewRequest;
import com.ralvivel.app.walif.aws.model.LocalBusinessBelongResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessCandidatesRequest;
import com.ralvivel.app.walif.aws.model.LocalBusinessClaimRequest;
import com.ralvivel.app.walif.aws.model.LocalBusinessClaimResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessDealsResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedSettingsResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessMeFollowingResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessReviewRepliesResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessSearchResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessUserFollowingResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessUserFollowingResponseEmbedded;
import com.ralvivel.app.walif.aws.model.LocalbusinessReviewsPerStar;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.aws.model.LogEventRequest;
import com.ralvivel.app.walif.aws.model.PostRatingResponse;
import com.ralvivel.app.walif.aws.model.RateReviewDto;
import com.ralvivel.app.walif.aws.model.ReplyResource;
import com.ralvivel.app.walif.aws.model.ReportBusinessRequest;
import com.ralvivel.app.walif.aws.model.ReviewResource;
import com.ralvivel.app.walif.aws.model.ShareUrlRequest;
import com.ralvivel.app.walif.aws.model.ShareUrlResponse;
import com.ralvivel.app.walif.aws.model.SimpleCategoryListResponse;
import com.ralvivel.app.walif.aws.model.SimpleText;
import com.ralvivel.app.walif.aws.model.SuggestEditRequest;
import com.ralvivel.app.walif.aws.model.SuggestEditRequestHintsItem;
import com.ralvivel.app.walif.aws.model.TopSearchesResponse;
import com.ralvivel.app.walif.aws.model.TradeLicensePrefixesResponse;
import com.ralvivel.app.walif.aws.model.UserConnectedMeResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.ExceptionMapper;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no client of its own: every call goes through the static default client, so instances
 * differ only in their suggestion state.
 */
public class BusinessService {
    /**
     * Constant names are compared with BusinessSuggestionKey codes through name(), in both
     * sendSuggestionsRequest and getSuggestionTypeId. Renaming a constant stops it matching any
     * key, and the lookup then yields an empty id.
     */
    public enum SuggestEditTypes {
        ADD_CATEGORIES, ADD_COMMENT, ADD_KEYWORDS, BUSINESS_CLOSED_OR_MOVED, INACTIVE_DEAL, INCORRECT_MENU, INCORRECT_MOBILE_NUMBER, INCORRECT_OPENING_HOURS, WRONG_ADDRESS
    }

    public static final String TAG = "BusinessService";

    public final static Integer minimumCRvalue = 60;

    /**
     * Live list of hints for the next edit suggestion. getHints hands out this same object and
     * sendSuggestionsRequest puts it into the request body, so anything callers add to the
     * returned list is sent.
     */
    private List<SuggestEditRequestHintsItem> hints = new ArrayList<>();
    /**
     * Starts empty and is replaced as a whole by setBusinessSuggestionKeys; until then every key
     * lookup in this class finds nothing and yields an empty id.
     */
    private List<BusinessSuggestionKey> businessSuggestionKeys = new ArrayList<>();
    /**
     * Category ids toggled by addCategory; sendSuggestionsRequest wraps this list into an extra
     * hint when it is not empty, and getHints empties it.
     */
    private List<String> categoryIds = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so changes made through it show up in the next
     * sendSuggestionsRequest.
     */
    public List<String> getCategoryIds() {return categoryIds;}

    /**
     * Clearing both lists before returning makes each call the start of a new suggestion: earlier
     * hints and all toggled categories are dropped. Call it before filling hints, not after, or
     * the added hints are lost.
     */
    public List<SuggestEditRequestHintsItem> getHints() {
hints.clear(); categoryIds.clear();
return hints;}

    public boolean isHintsListEmpty(){ return hints.isEmpty(); }

    public boolean isCategoryIDsEmpty() {
return categoryIds.isEmpty();}

    /**
     * Forwards sinceDate unchanged. Like getBusinessDetails, it uses the client's user variant of
     * the authorization code rather than the default one.
     */
    public TopSearchesResponse getTopBusinessSearch(String sinceDate)
            throws HiDubaiApiException {

        try {
            return WalifApiClient.getDefaultClient()
                    .topSearchesBusinessGet(WalifApiClient.getWLChannel(),
                            AppPreferences.getGuestToken(),
                            WalifApiClient.getWlDsToken(), sinceDate, WalifApiClient.getAuthorizationCodeUser());
        } catch (final Exception e) {
            // Any exception from the call, checked or not, is turned by the mapper into the API
            // exception type this method declares; the same pattern closes nearly every call
            // below.
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Logs the id at debug level before the call; getThumbnailUrl gets its data through this
     * method.
     */
    public LocalBusinessDetailedResource getBusinessDetails(String businessId) throws HiDubaiApiException {
        Log.d(TAG, "businessID = " + businessId);
        try {
            return WalifApiClient.getDefaultClient().localBusinessesIdGet(
                    businessId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCodeUser()
            );

        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    public LocalBusinessBelongResponse getBelongBusinesses(String businessId, Integer size, Integer from)
            throws HiDubaiApiException {

        try {
            // Null paging values become empty strings rather than "null": size 20 and from null
            // are sent as "20" and "".
            String sizeStr = size==null?"":size.toString();
            String fromStr = from==null?"":from.toString();

            return WalifApiClient.getDefaultClient().localBusinessesIdBelongGet(
                    businessId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    sizeStr,fromStr,
                    WalifApiClient.getAuthorizationCode()
            );

        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    public LocalBusinessDealsResponse getBusinessDeals(String businessId, Integer size, Integer from)
            throws HiDubaiApiException {

        Log.d(TAG, "getBusinessDeals - businessID = " + businessId);
        try {
            String sizeStr = size==null?"":size.toString();
            String fromStr = from==null?"":from.toString();

            return WalifApiClient.getDefaultClient().localBusinessesIdDealsGet(
                    businessId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    sizeStr,fromStr,
                    WalifApiClient.getAuthorizationCode()
            );

        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Builds the report body from the business's id and contact phone plus the caller's reason
     * code. It sends the id again as the path value and adds the auth token from preferences
     * alongside the guest token. The business must not be null, since its getters are called
     * directly.
     */
    public void reportBusiness(Business currentBusiness, String reasonCode)
            throws HiDubaiApiException {

        try {
            ReportBusinessRequest request = new ReportBusinessRequest();
            request.setLocalBusinessId(currentBusiness.getId());
            request.setPhone(currentBusiness.getContactPhone());
            request.setReportTypeCode(reasonCode);

            WalifApiClient.getDefaultClient().reportsBusinessIdPost(
                    currentBusiness.getId(),
                    request,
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
     * The body is built from the shared hints list, which is only cleared by getHints(). Calling
     * this twice without getHints() in between sends earlier hints again; the categories hint of
     * an earlier call is replaced.
     */
    public void sendSuggestionsRequest(String businessId) throws HiDubaiApiException {
        Log.d(TAG, "sendSuggestionsRequest - businessID = " + businessId);

        SuggestEditRequest request = new SuggestEditRequest();
        // The categories hint is built only when at least one category is toggled on; otherwise
        // the request carries just the hints callers added.
        if (categoryIds.size()>0) {
        SuggestEditRequestHintsItem addCategoriesSuggestionHint = new SuggestEditRequestHintsItem();
        addCategoriesSuggestionHint.setCategoryIds(categoryIds);
        // Stays empty when no key has the ADD_CATEGORIES code, for instance while the keys were
        // never set; the hint is then sent with an empty key id.
        String categoriesTypeID = "";
            List<BusinessSuggestionKey> suggestionKeys = getBusinessSuggestionKeys();
        // The loop does not stop at a match, so with duplicate codes the last key's id wins.
        for (BusinessSuggestionKey key:suggestionKeys) {if(key.getCode().equals(SuggestEditTypes.ADD_CATEGORIES.name())){categoriesTypeID = key.getId();}}
        addCategoriesSuggestionHint.setSuggestionKeyId(categoriesTypeID);
        // Removal runs from the end so deleting index i never shifts an unvisited element. The
        // test compares references, so only hints whose getCategoryIds returns this very list
        // object are dropped, not hints with equal contents.
        for (int i = hints.size() - 1; i >= 0; i--) if (hints.get(i).getCategoryIds() == categoryIds) hints.remove(i);
        hints.add(addCategoriesSuggestionHint);}
        // The request gets the shared list itself, so the hint added above stays in hints after
        // the call returns.
        request.setHints(hints);

        try {

            WalifApiClient.getDefaultClient().suggestsBusinessBusinessIdPost(
                    businessId,
                    request,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    AppPreferences.getAuthToken(),
                    WalifApiClient.getAuthorizationCode()
            );
            Log.d(TAG, "request sent");

        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Acts as a toggle: an id already present is removed, otherwise it is appended. Adding "a",
     * "b" and then "a" again leaves ["b"], so this method never puts an id in twice.
     */
    public void addCategory(String categoryId){
        if (categoryIds.contains(categoryId)) {categoryIds.remove(categoryId);}
        else {categoryIds.add(categoryId);}
    }
    /**
     * Removes the first matching id; an absent id leaves the list unchanged without error.
     */
    public void removeCategory(String categoryId){
        categoryIds.remove(categoryId);
    }

    /**
     * Business id goes first and list id second, matching the client's parameter order; both
     * arguments must be non-null because their ids are read directly.
     */
    public void removeBusinessFromPersonalList(Business business, WalifList list)
            throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().listsIdBusinessesBusIdDelete(
                    business.getId(),
                    list.getId(),
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    public void removeList(WalifList list)
            throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().listsMyIdDelete(
                    list.getId(),
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Sets only the English text of the localized name and always includes the privacy flag, so
     * every rename also sends isListPrivate.
     */
    public void renameList(WalifList list, String newName, boolean isListPrivate)
            throws HiDubaiApiException {
        CreateListRequest request = new CreateListRequest();
        LocalizedString name = new LocalizedString();
        name.setEn(newName);
        request.setName(name);
        request.setIsPrivate(isListPrivate);
        try {
            WalifApiClient.getDefaultClient().listsMyIdPatch(
                    list.getId(),
                    request,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );

        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Builds the same name and privacy body as renameList but posts it to the copy endpoint for
     * the given list id. The client's result is discarded, so callers get no response data back.
     */
    public void setListPersonalAndRename(String name, boolean isPrivate, WalifList list)
            throws HiDubaiApiException {
        CreateListRequest request = new CreateListRequest();
        LocalizedString lname = new LocalizedString();
        lname.setEn(name);
        request.setIsPrivate(isPrivate);
        request.setName(lname);
        try {
            WalifApiClient.getDefaultClient().listsIdCopyPost(
                    list.getId(),
                    request,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Size and page become strings, with null mapped to ""; filter and order pass through
     * unchanged, null included. The client takes them interleaved as size, filter, page, order,
     * which differs from this method's own order.
     */
    public GenericReviewsResponse getFiveStarReviews(String businessId, Integer size, Integer page, String order, String filter)
            throws HiDubaiApiException {

         String s = size!=null?size.toString():"";
         String p = page!=null?page.toString():"";

        try {

            return WalifApiClient.getDefaultClient().localBusinessesIdRateReviewsGet(
                    businessId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode(),
                    s,
                    filter,
                    p,
                    order
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Takes only the business id; no paging values are sent for the per-star counters.
     */
    public LocalbusinessReviewsPerStar getFiveStarReviewsCounters(String businessId)
            throws HiDubaiApiException {

        try {

            return WalifApiClient.getDefaultClient().localBusinessesIdReviewsCountersGet(
                    businessId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode()
            );

        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Failures here are printed to the stack trace and then mapped through
     * getExceptionForPostReview, a mapping of their own rather than the getException used
     * elsewhere.
     */
    public ReviewResource postFiveStarReview(String businessId, RateReviewDto rateReviewDto) throws HiDubaiApiException {
    try {
        return WalifApiClient.getDefaultClient().localBusinessesIdRateReviewsPost(
                businessId,
                rateReviewDto,
                WalifApiClient.getWLChannel(),
                AppPreferences.getGuestToken(),
                WalifApiClient.getAuthorizationCode()
        );
    } catch (final Exception e) {e.printStackTrace();

        throw ExceptionMapper.getInstance().getExceptionForPostReview(e);
    }
}
    /**
     * Forwards the share request object as given and returns the client's response.
     */
    public ShareUrlResponse postShareExtended(ShareUrlRequest shareUrlRequest) throws HiDubaiApiException {
        try {
            return WalifApiClient.getDefaultClient().shareExtendedPost(
                    shareUrlRequest,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Business id, review id and body are forwarded in that order, and the client's review
     * resource is returned unchanged.
     */
    public ReviewResource patchRateReview(String businessId, String reviewId, RateReviewDto rateReviewDto) throws HiDubaiApiException {
        try {
            return WalifApiClient.getDefaultClient().localBusinessesIdRateReviewsReviewIdPatch(
                    businessId,
                    reviewId,
                    rateReviewDto,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode()
            );
    } catch (final Exception e) {
        throw ExceptionMapper.getInstance().getException(e);
    }
    }

    /**
     * withRatings is sent as "true" or "false"; size and page follow the null-to-empty rule, so
     * size 10 and page null give "10" and "".
     */
    public GenericReviewsResponse getReviews(String businessId, boolean withRatings, Integer size, Integer page)
            throws HiDubaiApiException {

    try {
        String withRatingsString= withRatings?"true":"false";
        String s = size!=null?size.toString():"";
        String p = page!=null?page.toString():"";

        return WalifApiClient.getDefaultClient().localBusinessesIdReviewsGet(
                businessId,
                WalifApiClient.getWLChannel(),
                AppPreferences.getGuestToken(),
                withRatingsString,
                s,
                p,
                WalifApiClient.getAuthorizationCode()
        );
    } catch (final Exception e) {
        throw ExceptionMapper.getInstance().getException(e);
    }
}

    /**
     * Posts the rating object for the business and returns the client's response unchanged.
     */
    public PostRatingResponse postRating(String businessId, AverageRating rating) throws HiDubaiApiException {
        try {
            return WalifApiClient.getDefaultClient().localBusinessesIdRatePost(
                    businessId,
                    rating,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );

    } catch (final Exception e) {
        throw ExceptionMapper.getInstance().getException(e);
    }
    }

    /**
     * Nothing is returned, so success is signalled only by the absence of an exception.
     */
    public void deleteReview(String businessId, String reviewId) throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().localBusinessesIdReviewsReviewIdDelete(
                    businessId,
                    reviewId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }

    }

    /**
     * The patch result is discarded; callers learn of failure only through the mapped exception.
     */
    public void editPost(String businessId, String reviewId, LocalBusinessAddReviewRequest reqBody)
            throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().localBusinessesIdReviewsReviewIdPatch(
                                businessId,
                                reviewId,
                                reqBody,
                                WalifApiClient.getWLChannel(),
                AppPreferences.getGuestToken(),
                                WalifApiClient.getAuthorizationCode()
            );

        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * The flag picks the authorization code: the business variant when replying as the business,
     * the default one otherwise. It changes nothing else in the call.
     */
    public ReplyResource replyPost(String businessId, String reviewId, SimpleText message, boolean isReplayAsBusiness)
            throws HiDubaiApiException {
        try {
            return WalifApiClient.getDefaultClient().localBusinessesIdReviewsReviewIdReplyPost(
                    businessId,
                    reviewId,
                    message,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    isReplayAsBusiness?WalifApiClient.getAuthorizationCodeBusiness():WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Same paging rule as getBelongBusinesses: a null size or from becomes an empty string.
     */
    public LocalBusinessReviewRepliesResponse getReviewReplies(String businessId, String reviewId, Integer size, Integer from)
            throws HiDubaiApiException {

        try {
            String sizeStr = size==null?"":size.toString();
            String fromStr = from==null?"":from.toString();

            return WalifApiClient.getDefaultClient().localBusinessesIdReviewsReviewIdRepliesGet(
                    businessId,
                    reviewId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    sizeStr,fromStr,
                    WalifApiClient.getAuthorizationCode()
            );

        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Unlike unfollow, this call passes no getWlDsToken value.
     */
    public void follow(String businessId)
            throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().localBusinessesIdFollowPost(
                    businessId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    public void unfollow(String businessId)
            throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().localBusinessesIdUnfollowPost(
                    businessId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Delegates with a size of 300; swapImages relies on this form when it reads the gallery.
     */
    public LocalBusinessGalleryResponse getGallery(String businessId)
            throws HiDubaiApiException {
        return getGallery(businessId, Integer.valueOf("300"));
    }

    /**
     * The offset is fixed at "0", so this always asks from the start; size is sent as its decimal
     * string, so 300 becomes "300".
     */
    public LocalBusinessGalleryResponse getGallery(String businessId, int size)
            throws HiDubaiApiException {
        Log.d(TAG, "getGallery - businessID = " + businessId);

        try {

            return WalifApiClient.getDefaultClient()
                    .localBusinessesIdGalleryGet(
                            businessId,
                            WalifApiClient.getWLChannel(),
                            AppPreferences.getGuestToken(),
                            "0",
                            String.valueOf(size),
                            WalifApiClient.getAuthorizationCode()
                    );

        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Takes only the business id. The other request values are the fixed strings "0" and "300"
     * plus the business variant of the authorization code.
     */
    public LocalBusinessGalleryResponse getPersonalMedia(String businessId)
            throws HiDubaiApiException {
        try {

            return WalifApiClient.getDefaultClient()
                    .localBusinessesIdMediaPersonalGet(
                    businessId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    "0",
                    WalifApiClient.getWlDsToken(),
                    "300",
                    WalifApiClient.getAuthorizationCodeBusiness()
                    );

        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Same fixed arguments and business authorization code as getPersonalMedia, sent to the
     * user-media endpoint.
     */
    public LocalBusinessGalleryResponse getCustomersMedia(String businessId)
        throws HiDubaiApiException {
        try {

            return WalifApiClient.getDefaultClient()
                    .localBusinessesIdMediaUserGet(
                            businessId,
                            WalifApiClient.getWLChannel(),
                            AppPreferences.getGuestToken(),
                            "0",
                            WalifApiClient.getWlDsToken(),
                            "300",
                            WalifApiClient.getAuthorizationCodeBusiness()
                    );

        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * pageNumber is sent as its decimal string, so 2 becomes "2", next to a fixed "20". Being an
     * int, it can never be empty.
     */
    public GenericUsersFollowingUsersResponse getFollowers(String businessId, int pageNumber)
            throws HiDubaiApiException {

        String pageNumberStr = String.valueOf(pageNumber);
        try {
            return WalifApiClient.getDefaultClient().profilesFollowingLocalBusinessesIdGet(
                    businessId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    pageNumberStr,
                    WalifApiClient.getWlDsToken(),
                    "20",
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Same page handling and fixed "20" as getFollowers, but for the connected endpoint and with
     * its own response type.
     */
    public UserConnectedMeResponse getConnected(String businessId, int pageNumber)
            throws HiDubaiApiException {

        String pageNumberStr = String.valueOf(pageNumber);
        try {
            return WalifApiClient.getDefaultClient().profilesLocalBusinessesIdConnectedMeGet(
                    businessId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    pageNumberStr,
                    WalifApiClient.getWlDsToken(),
                    "20",
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Takes no paging values and returns the same response type as getFollowers.
     */
    public GenericUsersFollowingUsersResponse getListsAdded(String businessId)
            throws HiDubaiApiException {

        try {
            return WalifApiClient.getDefaultClient().profilesAddedListLocalBusinessesIdGet(
                    businessId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * A null size or from becomes an empty string; text is forwarded unchanged, and the client
     * places it between size and from.
     */
    public GenericAutocompleteResponse searchAuto(String text, Integer size, Integer from)
        throws HiDubaiApiException {

        try {
            String sizeStr = size==null?"":size.toString();
            String fromStr = from==null?"":from.toString();

            return WalifApiClient.getDefaultClient().localBusinessesSearchAutoGet(
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    sizeStr,
                    text,
                    fromStr,
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Forwards the text as given and returns the client's enhanced autocomplete response.
     */
    public EnhancedAutocompleteResponse searchAutoCategories(String text)
            throws HiDubaiApiException {

        try {
            return WalifApiClient.getDefaultClient().localBusinessesSearchAutoCategoriesGet(
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    text,
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Takes no input besides the common channel, guest token and authorization code.
     */
    public SimpleCategoryListResponse searchMacroCategories()
            throws HiDubaiApiException {

        try {
            return WalifApiClient.getDefaultClient().categoriesMacroCategoriesGet(
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * All filters are forwarded, but in the client's parameter order, which differs from this
     * method's: orderType comes second, and priceRange and size come last. Editing either
     * signature needs the argument list re-checked, because most values are Strings and a swapped
     * pair still compiles.
     */
    public LocalBusinessSearchResponse search(String city,
                                              String area,
                                              String category,
                                              String keyword,
                                              String priceRange,
                                              Double rating,
                                              Boolean isOpened,
                                              String openHours,
                                              Integer size,
                                              Integer from,
                                              String order,
                                              String orderType,
                                              String logicalOperator,
                                              String areaIds,
                                              boolean boost)
            throws HiDubaiApiException {
        try {
            // Nullable numbers and flags become strings, with null sent as "": rating 4.5 gives
            // "4.5", and a null isOpened or size gives "".
            String sizeStr = size==null?"":size.toString();
            String fromStr = from==null?"":from.toString();

            String isOpenedStr = isOpened==null?"":isOpened.toString();
            String ratingStr = rating==null?"":rating.toString();

            // boost is sent as "true" or "false", and the argument right after it is always the
            // empty string.
            return WalifApiClient.getDefaultClient().localBusinessesSearchGet(
                    WalifApiClient.getWLChannel(),
                    orderType,
                    AppPreferences.getGuestToken(),
                    keyword,
                    logicalOperator,
                    boost?"true":"false",
                    "",
                    isOpenedStr,
                    ratingStr,
                    category,
                    areaIds,
                    openHours,
                    order,
                    city,
                    fromStr,
                    area,
                    WalifApiClient.getAuthorizationCode(),
                    priceRange,
                    sizeStr
            );

        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * size and offset are primitives, so both are always sent as numbers; 10 and 0 give "10" and
     * "0".
     */
    public LocalBusinessSearchResponse searchAutoID(String query, int size, int offset)
            throws HiDubaiApiException {

    String sizeStr = String.valueOf(size);
    String offsetStr = String.valueOf(offset);

        try {
            return WalifApiClient.getDefaultClient().localBusinessesSearchAutoIdGet(
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    sizeStr,
                    query,
                    offsetStr,
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
}

    /**
     * Posts the log request unchanged; a failed log call still throws the mapped exception to the
     * caller.
     */
    public void logEventsSearchClickBusiness(LogEventRequest request)
            throws HiDubaiApiException {

        try {
            WalifApiClient.getDefaultClient()
                    .logEventsSearchClickBusinessPost(
                            request,
                            WalifApiClient.getWLChannel(),
                            AppPreferences.getGuestToken(),
                            WalifApiClient.getAuthorizationCode()
                    );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Here the getWlDsToken value comes first, ahead of the channel, following the client's order.
     */
    public LocalBusinessMeFollowingResponse getClaimed() throws HiDubaiApiException {
        try {
            return WalifApiClient.getDefaultClient().localBusinessesMeClaimedGet(
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * The client's response is stored and returned after the try block, and no default response is
     * substituted on failure. Callers that want an empty result can use buildDefaultResponse.
     */
    public LocalBusinessUserFollowingResponse getUserBusinesses(String userId) throws HiDubaiApiException {

        LocalBusinessUserFollowingResponse response;

        try {
            response = WalifApiClient.getDefaultClient().localBusinessesUsersUserIdFollowingGet(
                    userId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }

        return response;
    }

    /**
     * Builds an empty response locally, without a network call. Its embedded part holds an empty
     * business list, so callers can iterate it without null checks.
     */
    public LocalBusinessUserFollowingResponse buildDefaultResponse() {
        LocalBusinessUserFollowingResponse response = new LocalBusinessUserFollowingResponse();
        LocalBusinessUserFollowingResponseEmbedded embedded = new LocalBusinessUserFollowingResponseEmbedded();
        embedded.setLocalBusinesses(new ArrayList<>());
        response.setEmbedded(embedded);
        return response;
    }

    /**
     * Takes no arguments; only the common channel, guest token and authorization code are sent.
     */
    public LocalBusinessMeFollowingResponse getMyBusinesses()
            throws HiDubaiApiException {

        try {
            return WalifApiClient.getDefaultClient()
                    .localBusinessesMeFollowingGet(
                            WalifApiClient.getWLChannel(),
                            AppPreferences.getGuestToken(),
                            WalifApiClient.getAuthorizationCode()
                    );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * A null or empty id returns quietly, with no call and no exception. Any other id, even one
     * made of spaces, is sent.
     */
    public void pushLocalBusinessAnalyticsData(String businessId, AnalyticsCode code)
            throws HiDubaiApiException {

        if (businessId == null) return;
        if (businessId.equals("")) return;
        try {
            WalifApiClient.getDefaultClient().localBusinessesIdAnalyticsPushPost(
                    businessId,
                    code,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Looks the business up by the URL-friendly name given rather than by id, and uses the
     * business variant of the authorization code.
     */
    public LocalBusinessDetailedSettingsResource getBusinessInfo(String businessUrlFriendlyName) throws HiDubaiApiException {
        try {
            return WalifApiClient.getDefaultClient().localBusinessesUrlFriendlyUrlNameGet(businessUrlFriendlyName,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCodeBusiness());

        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }

    }

    /**
     * Sends the patch resource for the id with the business authorization code and returns the
     * client's resource.
     */
    public LocalBusinessDetailedSettingsResource patchBusiness(String businessId,
                                            LocalBusinessPatchResource localBusinessPatchResource)
            throws HiDubaiApiException {

        try {
            return WalifApiClient.getDefaultClient().localBusinessesIdPatch(
                    businessId, localBusinessPatchResource,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCodeBusiness()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * A null request returns null without a call, so callers must handle a null result as well as
     * the exception.
     */
    public LocalBusinessClaimResponse businessClaim(String businessId, LocalBusinessClaimRequest request) throws HiDubaiApiException {

        if (request == null) return null;
        try {
            return WalifApiClient.getDefaultClient().localBusinessesIdClaimPost(
                    businessId,
                    request,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Image id is passed before business id, the reverse of this method's parameters, matching the
     * client's order.
     */
    public void deleteImageResource(String businessId, String imageId) throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().localBusinessesIdImagesImageIdDelete(
                    imageId,
                    businessId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCodeBusiness()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Passes -1 as the order, which the four-argument form turns into an empty order string.
     */
    public void patchImageShowInGallery(String businessId, String imageId, boolean showInGallery) throws HiDubaiApiException {
        patchImageShowInGallery(businessId, imageId, showInGallery, -1);
    }

    public void patchImageShowInGallery(String businessId, String imageId, boolean showInGallery, int order) throws HiDubaiApiException {
        // Negative orders mean no order: 3 is sent as "3" and -1 as "".
        String orderStr = order>=0?String.valueOf(order):"";
        try {
            // showInGallery is sent as "true" or "false" via string concatenation. The
            // authorization code comes before the order string and the getWlDsToken value comes
            // last, as the client expects.
            WalifApiClient.getDefaultClient().localBusinessesIdImagesImageIdPatch(
                    imageId,
                    businessId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    showInGallery + "",
                    WalifApiClient.getAuthorizationCodeBusiness(),
                    orderStr,
                    WalifApiClient.getWlDsToken()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Video counterpart of patchImageShowInGallery; the parameter named imageId carries the video
     * id.
     */
    public void patchVideoShowInGallery(String businessId, String imageId, boolean showInGallery) throws HiDubaiApiException {
        patchVideoShowInGallery(businessId, imageId, showInGallery, -1);
    }

    /**
     * Same order and flag encoding as the image version, sent to the video endpoint.
     */
    public void patchVideoShowInGallery(String businessId, String imageId, boolean showInGallery, int order) throws HiDubaiApiException {
        String orderStr = order>=0?String.valueOf(order):"";
        try {
            WalifApiClient.getDefaultClient().localBusinessesIdVideosVideoIdPatch(
                    imageId,
                    businessId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    showInGallery + "",
                    WalifApiClient.getAuthorizationCodeBusiness(),
                    orderStr,
                    WalifApiClient.getWlDsToken()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Video id is passed before business id, as the client expects.
     */
    public void deleteVideoResource(String businessId, String videoId) throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().localBusinessesIdVideosVideoIdDelete(
                    videoId,
                    businessId,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCodeBusiness()
            );
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Scans the suggestion keys for the code equal to key.name() and returns the last matching id,
     * or "" when none match. Any exception during the scan, such as a key with a null code, is
     * printed and swallowed, and the id found so far is returned.
     */
    public String getSuggestionTypeId(SuggestEditTypes key){
    String id = "";
    try {
        for (BusinessSuggestionKey businessSuggestionKey : getBusinessSuggestionKeys()) {
            if (businessSuggestionKey.getCode().equals(key.name())) {
                id = businessSuggestionKey.getId();
            }
        }
    }catch (Exception e){ e.printStackTrace();}
        return id;
    }

    /**
     * Swaps the gallery positions of two media items and reports whether it could. Both items are
     * first made visible, then the gallery is read to find their positions, and finally each is
     * patched to the other's position. Returns false when either id is missing from the read
     * gallery, including when both ids are equal; the visibility patches already made stay in
     * place.
     */
    public boolean swapImages(String businessId, String currentId, boolean galleryImageIsVideo, LocalBusinessGalleryResource imageToReplace) throws HiDubaiApiException {
        int currentOrder = -1, replaceOrder = -1;

        //show the current item in the gallery
        if (galleryImageIsVideo) patchVideoShowInGallery(businessId, currentId, true);
        else patchImageShowInGallery(businessId, currentId, true);
        //same for imageToReplace
        boolean replaceImageisVideo = imageToReplace.getMediaSubClass().equals("VIDEO");
        // Each item's type is checked separately by comparing getMediaSubClass with "VIDEO", so
        // the matching endpoint is used per item and an image can be swapped with a video.
        if (replaceImageisVideo) patchVideoShowInGallery(businessId, imageToReplace.getId(), true);
        else patchImageShowInGallery(businessId, imageToReplace.getId(), true);

        // The read happens after the visibility patches, so the positions found already include
        // both items as shown.
        LocalBusinessGalleryResponse response = getGallery(businessId);

        // Images are listed before other medias, and a position is the index in this combined
        // list: with 4 images and 2 medias, the second media has position 5.
        List<LocalBusinessGalleryResource> galleryImages = new ArrayList<>();
        if (response!=null&&response.getEmbedded()!=null) {
            if (response.getEmbedded().getImages() != null)
                galleryImages.addAll(response.getEmbedded().getImages());
            if (response.getEmbedded().getMedias()!= null)
                galleryImages.addAll(response.getEmbedded().getMedias());
        }

        for (int i =0; i<galleryImages.size();i++){
            // The else keeps one entry from setting both positions, so equal ids leave
            // replaceOrder at -1.
            if (galleryImages.get(i).getId().equals(currentId)) currentOrder = i;
            else if (galleryImages.get(i).getId().equals(imageToReplace.getId())) replaceOrder = i;
            // Stops as soon as both positions are known.
            if (currentOrder!=-1&&replaceOrder!=-1) break;
        }
        if (currentOrder==-1||replaceOrder==-1) return false;

        // In this branch the other item is repositioned only when its old position is below 6,
        // while the current item always moves. Example: current at 1 and other at 4 patches the
        // other item to 1, then the current item to 4.
        if (currentOrder<replaceOrder){
            //move imageToReplace to the current position first, then the current item to its old position

            if (replaceOrder<6) {
                if (replaceImageisVideo)
                    patchVideoShowInGallery(businessId, imageToReplace.getId(), true, currentOrder);
                else patchImageShowInGallery(businessId, imageToReplace.getId(), true, currentOrder);
            }
            if (galleryImageIsVideo) patchVideoShowInGallery(businessId, currentId, true, replaceOrder);
            else patchImageShowInGallery(businessId, currentId, true, replaceOrder);

        } else {
            //move the current item to the position of imageToReplace
            if (galleryImageIsVideo) patchVideoShowInGallery(businessId, currentId, true, replaceOrder);
            else patchImageShowInGallery(businessId, currentId, true, replaceOrder);
            //then move imageToReplace to the old position of the current item

            if (currentOrder<6) {
                // Example: current at 5 and other at 2 patches the current item to 2 first;
                // because 5 is below 6, the other item then goes to 5. With current at 7, the
                // other item keeps its place.
                if (replaceImageisVideo)
                    patchVideoShowInGallery(businessId, imageToReplace.getId(), true, currentOrder);
                else patchImageShowInGallery(businessId, imageToReplace.getId(), true, currentOrder);
            }
        }
        // True means only that both items were found and every patch returned without an
        // exception.
        return true;

    }

    public List<BusinessSuggestionKey> getBusinessSuggestionKeys() {
        return businessSuggestionKeys;
    }

    /**
     * Replaces the list reference rather than copying it, so later changes to the caller's list
     * are seen by every key lookup here.
     */
    public void setBusinessSuggestionKeys(List<BusinessSuggestionKey> businessSuggestionKeys) {
        this.businessSuggestionKeys = businessSuggestionKeys;
    }

    /**
     * Fetches the full details only to read the thumbnail URL, and returns null when the client
     * returns no resource.
     */
    public String getThumbnailUrl(String businessId) throws HiDubaiApiException {
        String url = null;
        try {LocalBusinessDetailedResource resource = getBusinessDetails(businessId);
        if ((resource != null)) url = resource.getThumbnailUrl();

        } catch (Exception exc){throw ExceptionMapper.getInstance().getException(exc);}
    return url;
    }

    public List<String> getKeywordSuggestions(String searchW) throws HiDubaiApiException {
        try {

        // Picks the endpoint by app language: exactly "en" uses the English keyword endpoint, and
        // any other value uses the other one. Both results are read through getKeys, so a null
        // response throws inside the try and reaches the caller as the mapped exception.
        return (WalifUtils.getAppLanguage().equals("en")?
                WalifApiClient.getDefaultClient()
                    .keywordsSearchEnAutoGet(
                            WalifApiClient.getWLChannel(),
                            AppPreferences.getGuestToken(),
                            WalifApiClient.getWlDsToken(),
                            searchW,
                            WalifApiClient.getAuthorizationCode()
                    ):
                WalifApiClient.getDefaultClient()
                    .keywordsSearchArAutoGet(
                            WalifApiClient.getWLChannel(),
                            AppPreferences.getGuestToken(),
                            WalifApiClient.getWlDsToken(),
                            searchW,
                            WalifApiClient.getAuthorizationCode()
                    )
        ).getKeys();
        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Forwards the user id and the businesses to evaluate, and returns the client's rating
     * resource.
     */
    public CompatibilityRatingResource getCompatibilityRatingForBusinesses(String userId, EvaluateResource businesses) throws HiDubaiApiException {

        try {
            return WalifApiClient.getDefaultClient()
                    .userLbCompatibilityRatingUserIdEvaluatePost(
                            userId,
                            businesses,
                            WalifApiClient.getWLChannel(),
                            AppPreferences.getGuestToken(),
                            WalifApiClient.getWlDsToken(),
                            WalifApiClient.getAuthorizationCode()
                   );
        } catch (Exception exc) {
            throw ExceptionMapper.getInstance().getException(exc);
        }
    }

    /**
     * Takes no input and returns the prefixes response as the client gives it.
     */
    public TradeLicensePrefixesResponse getTradeLicensesPrefixes() throws HiDubaiApiException {
        try {
            return WalifApiClient.getDefaultClient()
                    .tradeLicensePrefixesClientGet(
                            WalifApiClient.getWLChannel(),
                            AppPreferences.getGuestToken(),
                            WalifApiClient.getWlDsToken(),
                            WalifApiClient.getAuthorizationCode()
                    );
        } catch (Exception exc) {
            throw ExceptionMapper.getInstance().getException(exc);
        }}

    /**
     * Posts the candidate request unchanged; nothing is returned, so only an exception signals
     * failure.
     */
    public void addBusinessPost(LocalBusinessCandidatesRequest localBusinessCandidatesRequest)
            throws HiDubaiApiException {

        try {
            WalifApiClient.getDefaultClient().localBusinessCandidatesClientPost(
                            localBusinessCandidatesRequest,
                            WalifApiClient.getWLChannel(),
                            AppPreferences.getGuestToken(),
                            WalifApiClient.getWlDsToken(),
                            WalifApiClient.getAuthorizationCode()
                    );

        } catch (final Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

      /**
       * getDistrictsPrefixes returns this same array instance to every caller, so writing into it
       * changes what later callers see.
       */
      private static final String[] districtsPrefixes = {"Prefix", "50", "52", "55", "56", "54", "58", "4", "2", "3", "6", "7", "9"};

    public static String[] getDistrictsPrefixes() {
        return districtsPrefixes;
    }
}
