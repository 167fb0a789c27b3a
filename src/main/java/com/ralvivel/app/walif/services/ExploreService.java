/*
 * Wraps the explore and topic requests of the default WalifApiClient, plus one promo request on
 * CommonApiClient. Each Walif call reads the channel, guest token, authorization code and
 * getWlDsToken value at call time. Each method makes a single request and passes any exception to
 * ExceptionMapper.getException. getTrendingItems, getWhatsNewItems and getLatestListsItems share
 * boxExploreOverviewGet and differ only in the mode string and in whether a user id or a topic id
 * is filled in. The class keeps no state between calls.
 */
package com.ralvivel.app.walif.services;

import android.util.Log;

import com.ralvivel.app.walif.aws.model.ExploreOverviewItem;
import com.ralvivel.app.walif.aws.model.ExploreOverviewResponse;
import com.ralvivel.app.walif.aws.model.ExplorePeopleItem;
import com.ralvivel.app.walif.aws.model.ExplorePeopleResponse;
import com.ralvivel.app.walif.aws.model.TopicDetailedResource;
import com.ralvivel.app.walif.aws.model.TopicsSpotlightResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.ExceptionMapper;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.webserver.CommonApiClient;
import com.ralvivel.app.walif.webserver.WalifApiClient;
import com.ralvivel.hlcms.api.model.HiDubaiExplorePromoResponse;

import java.util.List;

public class ExploreService {

    /**
     * Log tag used by getTopic; getSuggestedTopics logs under its own method name instead.
     */
    public static final String TAG = "ExploreService";

    public TopicsSpotlightResponse getSuggestedTopics(String userId, String topicId, String limit) throws HiDubaiApiException {
        // The request gets an empty user id in place of "0". For example, userId "0" with a null
        // limit goes out as stakeholder "" and size "6".
        if("0".equals(userId)){
            userId = "";
        }
        // An empty string counts as missing, just like null, so both fall back to "6".
        if(limit == null || limit.isEmpty()) {
            limit = "6";
        }
        try {
            Log.d("getSuggestedTopics", "/box/spotlight-1" + "?" + "stakeholderId=" + userId + "&" + "size=" + limit);
            return WalifApiClient.getDefaultClient().boxSpotlight1Get(WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode(), "true", "0", WalifApiClient.getWlDsToken(), userId, limit);
        }catch(Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Sends the user id with an empty topic id in "TRENDING" mode.
     */
    public ExploreOverviewResponse getTrendingItems(String userId) throws HiDubaiApiException {
        try {
            return WalifApiClient.getDefaultClient().boxExploreOverviewGet(WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), userId, "", WalifApiClient.getWlDsToken(), "TRENDING", WalifApiClient.getAuthorizationCode());
        }catch(Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Same request as getTrendingItems, but in "NEW" mode.
     */
    public ExploreOverviewResponse getWhatsNewItems(String userId) throws HiDubaiApiException {
        try {
            return WalifApiClient.getDefaultClient().boxExploreOverviewGet(WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), userId, "", WalifApiClient.getWlDsToken(), "NEW", WalifApiClient.getAuthorizationCode());
        }catch(Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Sends an empty user id with the topic id in "LATEST" mode. getExploreTopic is called
     * straight on the response, so a null response raises a NullPointerException inside the try.
     * That exception goes to the mapper like any other failure, and the method does not return
     * null.
     */
    public List<ExploreOverviewItem> getLatestListsItems(String topicId) throws HiDubaiApiException {
        try {
            return WalifApiClient.getDefaultClient().boxExploreOverviewGet(WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), "", topicId, WalifApiClient.getWlDsToken(), "LATEST", WalifApiClient.getAuthorizationCode()).getExploreTopic();
        }catch(Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    public List<ExplorePeopleItem> getWhatPeopleSay(String topicId, int page, int size) throws HiDubaiApiException {
        try {
            // page and size become strings through concatenation; page 2 and size 10 are sent as
            // "2" and "10".
            ExplorePeopleResponse items = WalifApiClient.getDefaultClient().boxExplorePeopleGet(WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), page + "", topicId, WalifApiClient.getWlDsToken(), size + "", WalifApiClient.getAuthorizationCode());
            if(items != null && items.getReviews() != null && items.getReviews().size() > 0)
                return items.getReviews();
        }catch(Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
        // Reached when the response is null or its review list is null or empty.
        return null;
    }

    public TopicDetailedResource getTopic(String topicId) throws HiDubaiApiException {
        Log.d(TAG, "getTopic: "+topicId);
        try {
            return WalifApiClient.getDefaultClient().topicsIdGet(topicId, WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(), WalifApiClient.getAuthorizationCode());
        }catch(Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    /**
     * Unlike the Walif calls, this request passes no channel or tokens. Its errors go through
     * getException, not through the getExceptionForHiDubaiApis path used by the other
     * CommonApiClient caller.
     */
    public HiDubaiExplorePromoResponse getExplorePromoData() throws HiDubaiApiException {
        try {
            return CommonApiClient.getDefaultClient().v1HidubaiExplorePromoGet();
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }
}
