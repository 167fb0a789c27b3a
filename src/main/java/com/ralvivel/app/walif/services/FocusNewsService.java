/*
 * Loads the news posts that carry the featured-articles tag from the default
 * FocusArticlesApiClient. getNews returns the post list as the response holds it. A null response
 * or a null or empty list gives null. Any exception from the request is rethrown as the
 * HiDubaiApiException built by ExceptionMapper.
 */
package com.ralvivel.app.walif.services;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.exceptions.ExceptionMapper;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.webserver.FocusArticlesApiClient;
import com.ralvivel.hdfocus.api.model.HiDubaiFocusPostListResponse;
import com.ralvivel.hdfocus.api.model.HiDubaiFocusPostResponse;

import java.util.List;

public class FocusNewsService {
    /**
     * Tag name passed to the posts request; it selects which posts come back.
     */
    public static final String HIDUBAI_FEATURED_ARTICLES_TAG = "HiDubaiFeaturedNews";

    public List<HiDubaiFocusPostResponse> getNews() throws HiDubaiApiException{
        try {
            HiDubaiFocusPostListResponse resp = FocusArticlesApiClient.getDefaultClient().v1PostsTagTagNameGet(FocusNewsService.HIDUBAI_FEATURED_ARTICLES_TAG);
            if(resp != null && resp.getNews() != null && resp.getNews().size() > 0) {
                try {
                    return resp.getNews();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }catch(Exception e) {
            throw ExceptionMapper.getInstance().getExceptionForHiDubaiApis(e);
        }
        // Reached when the response is null or holds no posts.
        return null;
    }
}
