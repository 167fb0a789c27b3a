/*
 * Turns image, video and gallery resources into one serializable media item for the photo detail
 * screen. Images and videos carry the owning business and a localized caption; gallery media carry
 * only id, address and, for videos, playback data. The caption table is looked up in the app
 * language at read time, and every item starts shown in the gallery until a caller changes that.
 */
package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.aws.model.ImageResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResource;
import com.ralvivel.app.walif.aws.model.VideoResource;
import com.ralvivel.app.walif.utils.VideoUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * A picture or video shown in the photo detail screen, built from any of the media resources. A
 * video carries its type and playback address; a picture leaves both null.
 */
public class ImageResourceModel implements Serializable {

    private String id;
    private String url;
    private String businessId;
    private String businessNameEn;
    private String businessNameAr;
    /**
     * Starts as an empty table, so getCaption returns null when no caption was set instead of
     * failing on a null table.
     */
    private Hashtable<String, String> caption = WalifUtils.emptyLocalizedData();
    private String createdDate;
    private String videoType;
    private String videoUrl;
    /**
     * Defaults to true; only setShowInGallery hides an item.
     */
    private boolean showInGallery = true;

    /**
     * A still image: videoType and videoUrl stay null, which marks it as a picture to the screen.
     */
    public static ImageResourceModel fromDTO(ImageResource image) {
        ImageResourceModel model = new ImageResourceModel();
        model.id = image.getId();
        model.url = image.getUrl();
        model.businessId = image.getLocalBusinessId();
        model.businessNameEn = image.getBusinessNameEn();
        model.businessNameAr = image.getBusinessNameAr();
        // Without a caption the empty default table is kept.
        if (image.getCaption() != null) {
            model.setCaption(WalifUtils.localizedDataToHashtable(image.getCaption()));
        }
        model.createdDate = image.getCreatedDate();
        return model;
    }

    /**
     * The url holds the video's thumbnail, so the screen can show a still before playback starts.
     */
    public static ImageResourceModel fromDTO(VideoResource video) {
        ImageResourceModel model = new ImageResourceModel();
        model.id = video.getId();
        model.url = video.getThumbnailUrl();
        model.businessId = video.getLocalBusinessId();
        model.businessNameEn = video.getBusinessNameEn();
        model.businessNameAr = video.getBusinessNameAr();
        if (video.getCaption() != null) {
            model.setCaption(WalifUtils.localizedDataToHashtable(video.getCaption()));
        }
        model.createdDate = video.getCreatedDate();
        model.videoType = video.getVideoType();
        model.videoUrl = video.getVideoUrl();
        return model;
    }

    /**
     * Gallery videos are uploaded by the business itself, so they play as internal videos.
     */
    public static ImageResourceModel fromDTO(LocalBusinessGalleryResource media) {
        // Gallery media carry no business id, names, caption or date, so those stay at their
        // defaults.
        ImageResourceModel model = new ImageResourceModel();
        model.id = media.getId();
        model.url = media.getUrl();
        // Only the exact "VIDEO" subclass sets playback data; any other value, or null, gives a
        // picture.
        if ("VIDEO".equals(media.getMediaSubClass())) {
            model.videoType = VideoUtils.ReviewVideoTypes.INTERNAL.getType();
            model.videoUrl = media.getVideoUrl();
        }
        return model;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessNameEn() {
        return businessNameEn;
    }

    public String getBusinessNameAr() {
        return businessNameAr;
    }

    /**
     * The caption in the app language, null when it has none in that language.
     */
    public String getCaption() {
        return caption.get(WalifUtils.getAppLanguage());
    }

    public void setCaption(Hashtable<String, String> caption) {
        this.caption = caption;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isShowInGallery() {
        return showInGallery;
    }

    public void setShowInGallery(boolean showInGallery) {
        this.showInGallery = showInGallery;
    }
}
