/*
 * Wraps the review and video endpoints of the shared default API client and keeps an in-memory
 * list of Tip objects that callers set and edit by index. Each remote method sends the channel,
 * the guest token and either the regular or the business authorization code, plus the WlDs token
 * where the endpoint takes it. Any exception it gets is replaced by the one ExceptionMapper
 * returns. pollingVideoStatus repeats getVideosId until encoding reaches a final state or no
 * resource comes back.
 */
package com.ralvivel.app.walif.services;

import android.util.Log;

import com.amazonaws.mobileconnectors.apigateway.ApiClientException;
import com.ralvivel.app.walif.aws.model.ExternalVideoRequest;
import com.ralvivel.app.walif.aws.model.ExternalVideoResource;
import com.ralvivel.app.walif.aws.model.GenericReviewsResponse;
import com.ralvivel.app.walif.aws.model.GenericReviewsResponseEmbedded;
import com.ralvivel.app.walif.aws.model.LocalBusinessAddReviewRequest;
import com.ralvivel.app.walif.aws.model.ReportReviewRequest;
import com.ralvivel.app.walif.aws.model.ReviewResource;
import com.ralvivel.app.walif.aws.model.UploadRequest;
import com.ralvivel.app.walif.aws.model.UploadRequestResponse;
import com.ralvivel.app.walif.aws.model.VideoResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.ExceptionMapper;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.utils.VideoUtils;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.util.ArrayList;
import java.util.List;

public class TipsService {

    /**
     * Null until setTips is called. getTips hands back this same reference, so edits made by
     * callers and by replaceTip are seen by both.
     */
    List<Tip> tips;
    public static final String TAG = "TipsService";

    public List<Tip> getTips() {
        return tips;
    }

    public void setTips(List<Tip> tips) {
        this.tips = tips;
    }

    /**
     * Puts tip at index in place of the old entry and keeps every other position. For example,
     * with [A, B, C] and index 1, remove gives [A, C] and add gives [A, T, C]. The list from
     * setTips must allow removal and insertion, and an index outside it makes remove throw before
     * anything changes.
     */
    public void replaceTip(Tip tip, int index){
        this.tips.remove(index);
        this.tips.add(index, tip);
    }

    /**
     * Sends the report with the logged-in user's id and the auth token as well as the guest token.
     * The response is ignored, so the method only ever returns true, and every failure arrives as
     * the mapped exception instead.
     */
    public boolean reportTip(Tip tip, String reason) throws HiDubaiApiException {

        try {

            ReportReviewRequest reportReviewRequest = new ReportReviewRequest();
            reportReviewRequest.setReportTypeCode(reason);
            reportReviewRequest.setUserId(AppPreferences.getLoggedUserId());

            WalifApiClient client = WalifApiClient.getDefaultClient();
            client.reportsReviewsIdPost(tip.getId(), reportReviewRequest, WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(),
            AppPreferences.getAuthToken(), WalifApiClient.getAuthorizationCode());
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }

        return true;
    }

    public GenericReviewsResponse getUserReviews(String userId) throws HiDubaiApiException {

        try {

            WalifApiClient client = WalifApiClient.getDefaultClient();
            return client.reviewsUsersUserIdGet(userId, WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode());
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Builds a placeholder whose embedded review list is empty rather than null, so it reads like
     * a real response holding zero reviews.
     */
    public GenericReviewsResponse buildDefaultResponse(){

        GenericReviewsResponse genericReviewsResponse = new GenericReviewsResponse();
        GenericReviewsResponseEmbedded genericReviewsResponseEmbedded = new GenericReviewsResponseEmbedded();

        List<ReviewResource> list = new ArrayList<>();

        genericReviewsResponseEmbedded.setReviews(list);

        genericReviewsResponse.setEmbedded(genericReviewsResponseEmbedded);

        return genericReviewsResponse;
    }
    public GenericReviewsResponse getMyReviews() throws HiDubaiApiException {
        try {

            WalifApiClient client = WalifApiClient.getDefaultClient();
            return client.reviewsMyGet(WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode());
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Any exception from the call, an ApiClientException included, is passed to ExceptionMapper
     * and the mapped one is thrown.
     */
    public ReviewResource postReview(String businessId, LocalBusinessAddReviewRequest localBusinessAddReviewRequest) throws ApiClientException, HiDubaiApiException {

        try {

            WalifApiClient client = WalifApiClient.getDefaultClient();
            return client.localBusinessesIdReviewsPost(businessId, localBusinessAddReviewRequest, WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode());
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    public UploadRequestResponse postVideosUploadRequest(UploadRequest uploadRequest, boolean isBusiness) throws HiDubaiApiException {

        try {

            WalifApiClient client = WalifApiClient.getDefaultClient();

            // isBusiness chooses the business authorization code over the regular one, and
            // getVideosId makes the same choice.
            String authCode = isBusiness ? WalifApiClient.getAuthorizationCodeBusiness() : WalifApiClient.getAuthorizationCode();
            return client.videosUploadRequestPost(uploadRequest, WalifApiClient.getWlDsToken(), WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(), authCode);
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Logs the requested path and then fetches the video resource once. pollingVideoStatus calls
     * this repeatedly with the same arguments.
     */
    public VideoResource getVideosId(String videoId, boolean isBusiness) throws HiDubaiApiException {
        Log.d(TAG, "ECHO: /videos/" + videoId);
        try {

            WalifApiClient client = WalifApiClient.getDefaultClient();

            String authCode = isBusiness ? WalifApiClient.getAuthorizationCodeBusiness() : WalifApiClient.getAuthorizationCode();
            // Here the WlDs token follows the guest token, while in the upload request it comes
            // first, because each call follows its own client method's parameter order.
            return client.videosIdGet(videoId, WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(), authCode);
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Reads the review id and business id from the tip, then makes the same call as
     * getReviewByIdByReference.
     */
    public ReviewResource getReviewById(Tip tip) throws HiDubaiApiException {

        try {

            WalifApiClient client = WalifApiClient.getDefaultClient();
            return client.localBusinessesIdReviewsReviewIdGet(tip.getId(), tip.getBusinessId(),WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(), WalifApiClient.getAuthorizationCode());
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    public ReviewResource getReviewByIdByReference(String reviewId, String businessId) throws HiDubaiApiException {

        try {

            WalifApiClient client = WalifApiClient.getDefaultClient();
            return client.localBusinessesIdReviewsReviewIdGet(reviewId, businessId,WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(), WalifApiClient.getAuthorizationCode());
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    public ExternalVideoResource postVideosExternalRequest(ExternalVideoRequest externalVideoRequest) throws HiDubaiApiException {
        try {

            WalifApiClient client = WalifApiClient.getDefaultClient();
            return client.videosExternalPost(externalVideoRequest, WalifApiClient.getWlDsToken(), WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode());
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Nothing is returned, so a successful delete shows only as the absence of an exception.
     */
    public void deleteVideoResource(String videoId) throws HiDubaiApiException {

        try {

            WalifApiClient client = WalifApiClient.getDefaultClient();
            client.videosIdDelete(videoId, WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(), WalifApiClient.getAuthorizationCode());
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Returns the ENCODING_SUCCEEDED or ENCODING_FAILED type string, or the empty string when a
     * request returns no resource. For example, if the first response carries a non-final status
     * and the second ENCODING_FAILED, two requests are made and the ENCODING_FAILED type is
     * returned. Requests follow one another directly, a status that never becomes final keeps the
     * loop going, and a failing request ends it by throwing the mapped exception.
     */
    public String pollingVideoStatus(String uploadId, boolean isBusiness) throws HiDubaiApiException {
        Log.d(TAG, "uploadVideoAndGo: polling");
        String videoStatus = "";

        // poll the VideoResource by id
        boolean pollingFinished = false; // if we receive ENCODING_SUCCEEDED/FAILED polling is over

        while (!pollingFinished) {

            VideoResource videoResource = getVideosId(uploadId, isBusiness);

            if (videoResource != null) {
                String internalVideoStatus = videoResource.getInternalVideoStatus();

                if (internalVideoStatus.equals(VideoUtils.InternalVideoStatusType.ENCODING_SUCCEEDED.getType())) {

                    videoStatus = VideoUtils.InternalVideoStatusType.ENCODING_SUCCEEDED.getType();
                    pollingFinished = true;
                }

                if (internalVideoStatus.equals(VideoUtils.InternalVideoStatusType.ENCODING_FAILED.getType())) {

                    videoStatus = VideoUtils.InternalVideoStatusType.ENCODING_FAILED.getType();
                    pollingFinished = true;
                }

                Log.d(TAG, "uploadVideoAndGo: videoResource - video status - " + internalVideoStatus);

            } else {
                Log.d(TAG, "uploadVideoAndGo: videoResource - polling failed, no video resource received");
                pollingFinished = true;
            }
        }
        return videoStatus;
    }
}
