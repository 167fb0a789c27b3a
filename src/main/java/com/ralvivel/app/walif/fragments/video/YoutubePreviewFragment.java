/*
 * Shows a YouTube video thumbnail inside AddVideoActivity and lets the user play or remove the
 * video. init does no network lookup: it derives the high-quality thumbnail URL from the video id
 * and converts it to HTTPS. It then records the URL and the EXTERNAL_VIDEO state on the host
 * activity, loads the image with Glide, and reports the outcome through VideoLoadedCallback.
 * YoutubePreviewFragment_ binds the views and videoID before init runs.
 */
package com.ralvivel.app.walif.fragments.video;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralvivel.app.walif.activities.tips.AddVideoActivity;
import com.ralvivel.app.walif.utils.VideoUtils;
import com.thefinestartist.ytpa.enums.Quality;
import com.thefinestartist.ytpa.utils.YouTubeThumbnail;

public class YoutubePreviewFragment extends Fragment {
    public static final String ARG_VIDEO_ID = "ARG_VIDEO_ID";
    private static final String TAG = "YoutubePreviewFragment";

    private boolean isSetted;


    RelativeLayout videoPreview_RL;

    ImageView videoPreview;

    ImageView videoPlayIcon;

    ImageView removePreviewIcon;

    String videoID;


    public interface VideoLoadedCallback {
        void youtubeVideoLoadedSuccessfully();
        void youtubeVideoLoadingFailed();
    }

    /**
     * Must be set before init runs, because both Glide listener methods call it directly.
     */
    VideoLoadedCallback videoLoadedCallback;

    public YoutubePreviewFragment() {
    }


    public void setOnVideoLoadedCallback(VideoLoadedCallback callback) {
        this.videoLoadedCallback = callback;
    }


    /**
     * Runs on the UI thread from view binding. The host activity must be an AddVideoActivity, or
     * the casts throw ClassCastException.
     */
    public void init() {
        ((AddVideoActivity) getActivity()).videoLoaded();
        String url = YouTubeThumbnail.getUrlFromVideoId(videoID, Quality.HIGH);
        // The converted URL is used both for the activity record and for Glide, so the two always
        // match.
        String thumbnailURL = VideoUtils.convertUrlToHttps(url);
        ((AddVideoActivity) getActivity()).setVideoThumbnailUrl(thumbnailURL);
        ((AddVideoActivity) getActivity()).setAddedVideoCurrentState(AddVideoActivity.AddedVideoState.EXTERNAL_VIDEO);
        Glide
                .with(getActivity())
                .load(Uri.parse(thumbnailURL))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        videoLoadedCallback.youtubeVideoLoadingFailed();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        videoLoadedCallback.youtubeVideoLoadedSuccessfully();
                        return false;
                    }
                })
                .into(videoPreview);
        // The icons are shown right away, before the image finishes loading.
        removePreviewIcon.setVisibility(View.VISIBLE);
        videoPlayIcon.setVisibility(View.VISIBLE);
    }



    /**
     * Triggered by removePreviewIcon. It hides the preview, resets the activity state to NO_VIDEO,
     * and asks the activity to destroy this fragment.
     */
    void onRemoveVideo() {
        Log.d(TAG, "onRemoveVideo: ");
        videoPreview_RL.setVisibility(View.GONE);
        ((AddVideoActivity) getActivity()).setAddedVideoCurrentState(AddVideoActivity.AddedVideoState.NO_VIDEO);
        ((AddVideoActivity) getActivity()).destroyFragmentYoutube(true);
    }

    void onVideoPreviewClick() {
        Log.d(TAG, "onVideoPreviewClick: ");
        // Passes the raw video id, which displayVideo receives as videoUrl and hands to
        // VideoUtils.getYoutubeIntent.
        displayVideo(videoID);
    }


    private void displayVideo(String videoUrl) {
        Intent videoIntent = VideoUtils.getYoutubeIntent(getActivity(), videoUrl);
        startActivity(videoIntent);
    }
}
