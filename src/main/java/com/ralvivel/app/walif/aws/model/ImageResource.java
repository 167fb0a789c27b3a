/*
 * Describes one image and its context: its id and several URL variants, caption, tags and
 * visibility flags, who created and last changed it, and the business and review it belongs to.
 * Each field fills from the JSON key in its annotation and stays null when that key is missing.
 * The class also implements Serializable, so Java serialization writes its non-transient fields.
 * The accessors neither check nor copy values.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * ImageResource
 */

public class ImageResource implements Serializable {
    @SerializedName("id")
    private String id = null;

    /**
     * The business name appears twice: as two plain strings here and as the LocalizedString
     * localBusinessName below. Nothing keeps them in step.
     */
    @SerializedName("businessFriendlyUrlName")
    private String businessFriendlyUrlName = null;

    @SerializedName("businessNameAr")
    private String businessNameAr = null;

    @SerializedName("businessNameEn")
    private String businessNameEn = null;

    /**
     * "public" is a Java keyword, so the field is named _public and the annotation maps it back to
     * the JSON key. Its accessors are getPublic and setPublic.
     */
    @SerializedName("public")
    private Boolean _public = null;

    @SerializedName("imageClass")
    private String imageClass = null;

    /**
     * Tag strings are kept as given, with duplicates and order taken straight from the JSON array.
     */
    @SerializedName("tags")
    private List<String> tags = null;

    @SerializedName("caption")
    private LocalizedString caption = null;

    /**
     * This nested ReviewResource is null when the image arrives without a "review" key.
     */
    @SerializedName("review")
    private ReviewResource review = null;

    /**
     * Four URL strings are held side by side. None is derived from another, so each may be null on
     * its own.
     */
    @SerializedName("url")
    private String url = null;

    @SerializedName("previewUrl")
    private String previewUrl = null;

    @SerializedName("thumbnailUrl")
    private String thumbnailUrl = null;

    @SerializedName("heroUrl")
    private String heroUrl = null;

    /**
     * A boxed flag: true, false, or null when absent.
     */
    @SerializedName("sticky")
    private Boolean sticky = null;

    /**
     * These are plain string values as received, with no format check.
     */
    @SerializedName("createdBy")
    private String createdBy = null;

    @SerializedName("lastModifiedBy")
    private String lastModifiedBy = null;

    @SerializedName("uploaderRole")
    private String uploaderRole = null;

    /**
     * localBusinessId and businessFriendlyUrlName are independent fields; nothing checks that they
     * refer to the same business.
     */
    @SerializedName("localBusinessId")
    private String localBusinessId = null;

    @SerializedName("localBusinessName")
    private LocalizedString localBusinessName = null;

    /**
     * The date is kept as an unparsed string.
     */
    @SerializedName("createdDate")
    private String createdDate = null;

    /**
     * The id of another image, stored as a string; this class never follows or resolves it.
     */
    @SerializedName("previousImageId")
    private String previousImageId = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessFriendlyUrlName() {
        return businessFriendlyUrlName;
    }

    public void setBusinessFriendlyUrlName(String businessFriendlyUrlName) {
        this.businessFriendlyUrlName = businessFriendlyUrlName;
    }

    public String getBusinessNameAr() {
        return businessNameAr;
    }

    public void setBusinessNameAr(String businessNameAr) {
        this.businessNameAr = businessNameAr;
    }

    public String getBusinessNameEn() {
        return businessNameEn;
    }

    public void setBusinessNameEn(String businessNameEn) {
        this.businessNameEn = businessNameEn;
    }

    public Boolean getPublic() {
        return _public;
    }

    public void setPublic(Boolean _public) {
        this._public = _public;
    }

    public String getImageClass() {
        return imageClass;
    }

    public void setImageClass(String imageClass) {
        this.imageClass = imageClass;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * The setter keeps the caller's list reference, so later edits to that list show through
     * getTags.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public LocalizedString getCaption() {
        return caption;
    }

    public void setCaption(LocalizedString caption) {
        this.caption = caption;
    }

    public ReviewResource getReview() {
        return review;
    }

    public void setReview(ReviewResource review) {
        this.review = review;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getHeroUrl() {
        return heroUrl;
    }

    public void setHeroUrl(String heroUrl) {
        this.heroUrl = heroUrl;
    }

    public Boolean getSticky() {
        return sticky;
    }

    public void setSticky(Boolean sticky) {
        this.sticky = sticky;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getUploaderRole() {
        return uploaderRole;
    }

    public void setUploaderRole(String uploaderRole) {
        this.uploaderRole = uploaderRole;
    }

    public String getLocalBusinessId() {
        return localBusinessId;
    }

    public void setLocalBusinessId(String localBusinessId) {
        this.localBusinessId = localBusinessId;
    }

    public LocalizedString getLocalBusinessName() {
        return localBusinessName;
    }

    public void setLocalBusinessName(LocalizedString localBusinessName) {
        this.localBusinessName = localBusinessName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getPreviousImageId() {
        return previousImageId;
    }

    public void setPreviousImageId(String previousImageId) {
        this.previousImageId = previousImageId;
    }

}
