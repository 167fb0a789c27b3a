package com.ralvivel.app.walif.model.util;

import com.esafirm.imagepicker.model.Image;

/**
 * A picked picture of a review, or the thumbnail of its video with the video's address.
 */
public class Attachment {

    private Image image;
    private boolean video;
    private String videoUrl;
    /** Whether the video is on an outside site (YouTube, Vimeo) rather than uploaded. */
    private Boolean external;

    public Attachment(Image image) {
        this(image, false, null, false);
    }

    public Attachment(Image image, boolean video, String videoUrl, Boolean external) {
        this.image = image;
        this.video = video;
        this.videoUrl = videoUrl;
        this.external = external;
    }

    public Image getImage() {
        return image;
    }

    public boolean isVideo() {
        return video;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
