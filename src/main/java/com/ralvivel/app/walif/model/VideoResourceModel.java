package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.aws.model.VideoResource;

/**
 * What the photo detail screen needs to play a video: its type and its playback address.
 */
public class VideoResourceModel {

    private String videoType;
    private String videoUrl;

    public static VideoResourceModel fromDTO(VideoResource video) {
        VideoResourceModel model = new VideoResourceModel();
        model.videoType = video.getVideoType();
        model.videoUrl = video.getVideoUrl();
        return model;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
