package com.ralvivel.app.walif.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ralvivel.app.walif.activities.video.ExoPlayerActivity_;

/**
 *          VideoUtils preview strategy
 *          ==========================
 *                  UTILITY
 *      ___________________________________
 */

public class VideoPreviewStrategy {

    /** ~~~~~~~~~~ variables ~~~~~~~~~~~~~~~~~ */
    public static final String TAG = "VideoPreviewStrat";


    /** Enum for computing type of the video for the preview strategy*/
    public static enum VideoPreviewType {
        NO_PREVIEW,
        EXTERNAL_VIMEO,
        EXTERNAL_YOUTUBE,
        EXTERNAL_HLS,
        INTERNAL
    }


    /**
     * Maps a ReviewVideoTypes name to a preview type. videoType must not be null because equals()
     * is called on it. A value that matches no name gives NO_PREVIEW. An INTERNAL review type maps
     * to EXTERNAL_HLS, not INTERNAL, so server-hosted videos play through the HLS path.
     */
    public static VideoPreviewType getVideoPreviewTypeFromString (String videoType) {
        VideoPreviewType videoPreviewType = VideoPreviewType.NO_PREVIEW;
        // The checks are independent ifs, not else-ifs. The names are distinct, so at most one can
        // match.
        if(videoType.equals(VideoUtils.ReviewVideoTypes.YOUTUBE.getType())) {
            videoPreviewType = VideoPreviewType.EXTERNAL_YOUTUBE;
        }
        if(videoType.equals(VideoUtils.ReviewVideoTypes.VIMEO.getType())) {
            videoPreviewType = VideoPreviewType.EXTERNAL_VIMEO;
        }
        if(videoType.equals(VideoUtils.ReviewVideoTypes.INTERNAL.getType())) {
            videoPreviewType = VideoPreviewType.EXTERNAL_HLS;
        }
        return videoPreviewType;
    }

    /**
     * Resolves the type and starts playback only when a preview exists. Callers get the type back,
     * so they can react to NO_PREVIEW themselves.
     */
    public static VideoPreviewType getVideoPreviewStrategy(Context context, String reviewVideoType, String videoUrl) {
        VideoPreviewType videoPreviewType = getVideoPreviewTypeFromString(reviewVideoType);
        if(!videoPreviewType.equals(VideoPreviewType.NO_PREVIEW)) {
            getVideoPreviewStrategy(videoPreviewType, context, videoUrl);
        }
        return videoPreviewType;
    }


    /** Method chooses the best approach to display the {@link VideoPreviewType}
     *
     * @param videoPreviewType : {@link VideoPreviewType} of the video
     * @param context : {@link Context}
     * @param videoUrl : url of the video provided (either embedded vimeo/youtube links, or a link from our backend server)
     */
    public static void getVideoPreviewStrategy(VideoPreviewType videoPreviewType, Context context, String videoUrl) {
        // The INTERNAL case is reached only when a caller passes that type directly. The string
        // mapping never produces it.
        switch (videoPreviewType){
            case EXTERNAL_YOUTUBE:
                previewYoutubeVideo(context, videoUrl);
                break;
            case EXTERNAL_VIMEO:
                previewVimeoVideo(context, videoUrl);
                break;
            case EXTERNAL_HLS:
                previewHLSVideo(context, videoUrl);
                break;
            case INTERNAL:
                previewInternalVideo(context, videoUrl);
                break;
            case NO_PREVIEW:
                noPreviewAvailable(context);
                break;
        }
    }

    /** To be executed when video has type youtube. Opens it in the YouTube player activity **/
    public static void previewYoutubeVideo (Context context, String videoUrl) {
        Log.d(TAG, "VideoPreview - external video - youtube");
        // A URL with no recognisable id passes a null id on to the player intent.
        String youtubeVideoId = VideoUtils.extractYoutubeVideoID(videoUrl);
        context.startActivity(VideoUtils.getYoutubeIntent(context, youtubeVideoId));
    }

    /** To be executed when video has type vimeo. Opens the vimeo player url with a view intent */
    public static void previewVimeoVideo (Context context, String videoUrl) {
        Log.d(TAG, "VideoPreview - external video - vimeo");
        // If the URL has no numeric id, extractVimeoVideoID returns null, and the player URL then
        // ends in "null".
        String vimeoVideoId = VideoUtils.extractVimeoVideoID(videoUrl);
        String videoVimeoURL = VideoUtils.getVimeoPlayerUrl(vimeoVideoId);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoVimeoURL)));
    }

    /** To be executed when video is HLS, uses exo player to play it */
    public static void previewHLSVideo (Context context, String previewURL) {
        Log.d(TAG, "VideoPreview - external video - HLS");
        ExoPlayerActivity_.intent(context).resourceURL(previewURL).start();
    }

    // Internal Video files are those downloaded locally (files from members internal gallery)
    public static void previewInternalVideo(Context context, String videoUrl) {
        Log.d(TAG, "VideoPreview - local video");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        context.startActivity(intent);
    }

    public static void noPreviewAvailable(Context context) {
        Log.d(TAG, "No Video Preview Available");
    }

}
