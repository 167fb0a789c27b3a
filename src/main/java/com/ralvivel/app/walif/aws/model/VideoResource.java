/*
 * Describes one video item as Gson reads it: business names and id, a localized caption, creation
 * and modification fields, two HTML embed snippets, status and class strings, tags, and URLs for
 * the thumbnail and the video. It implements Serializable, so instances can be written with Java
 * object serialization, and every non-transient field value it holds must then be serializable as
 * well.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoResource implements Serializable {
  @SerializedName("businessFriendlyUrlName")
  private String businessFriendlyUrlName = null;

  /**
   * The business name arrives as two separate plain strings, unlike caption, which is a single
   * LocalizedString object.
   */
  @SerializedName("businessNameAr")
  private String businessNameAr = null;

  @SerializedName("businessNameEn")
  private String businessNameEn = null;

  @SerializedName("localBusinessId")
  private String localBusinessId = null;

  /**
   * Java serialization needs LocalizedString to be Serializable too. If it is not, writing an
   * instance with a non-null caption throws NotSerializableException.
   */
  @SerializedName("caption")
  private LocalizedString caption = null;

  @SerializedName("createdBy")
  private String createdBy = null;

  /**
   * Dates are kept as the strings the server sent, with no parsing, so sorting or comparing them
   * needs an explicit conversion.
   */
  @SerializedName("createdDate")
  private String createdDate = null;

  /**
   * Two variants of embed markup are stored side by side. Nothing here derives one from the other,
   * so each must be set on its own.
   */
  @SerializedName("htmlEmbedAutoplayCode")
  private String htmlEmbedAutoplayCode = null;

  @SerializedName("htmlEmbedCode")
  private String htmlEmbedCode = null;

  /**
   * The id and uuid keys are kept separately. Nothing here ties them together or requires either
   * to be present.
   */
  @SerializedName("id")
  private String id = null;

  /**
   * Status and class values are free strings rather than enums, so unknown values from the server
   * are stored instead of rejected.
   */
  @SerializedName("internalVideoStatus")
  private String internalVideoStatus = null;

  @SerializedName("lastModifiedBy")
  private String lastModifiedBy = null;

  @SerializedName("lastModifiedDate")
  private String lastModifiedDate = null;

  @SerializedName("mediaSubClass")
  private String mediaSubClass = null;

  @SerializedName("ownerEntityId")
  private String ownerEntityId = null;

  /**
   * This is a boxed Boolean, so an absent key gives null, and a condition written as if
   * (getSticky()) then throws NullPointerException.
   */
  @SerializedName("sticky")
  private Boolean sticky = null;

  /**
   * Gson builds this list only when the key exists. The getter returns that same list, so changes
   * made through it alter this resource.
   */
  @SerializedName("tags")
  private List<String> tags = null;

  @SerializedName("thumbnailUrl")
  private String thumbnailUrl = null;

  @SerializedName("uuid")
  private String uuid = null;

  @SerializedName("verified")
  private Boolean verified = null;

  @SerializedName("videoClass")
  private String videoClass = null;

  @SerializedName("videoType")
  private String videoType = null;

  /**
   * Either URL may be null independently of the other, and nothing here derives the thumbnail from
   * videoUrl.
   */
  @SerializedName("videoUrl")
  private String videoUrl = null;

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

  public String getLocalBusinessId() {
    return localBusinessId;
  }

  public void setLocalBusinessId(String localBusinessId) {
    this.localBusinessId = localBusinessId;
  }

  public LocalizedString getCaption() {
    return caption;
  }

  public void setCaption(LocalizedString caption) {
    this.caption = caption;
  }

  public String getCreatedBy() {
    return createdBy;
  }

  public void setCreatedBy(String createdBy) {
    this.createdBy = createdBy;
  }

  public String getCreatedDate() {
    return createdDate;
  }

  public void setCreatedDate(String createdDate) {
    this.createdDate = createdDate;
  }

  public String getHtmlEmbedAutoplayCode() {
    return htmlEmbedAutoplayCode;
  }

  public void setHtmlEmbedAutoplayCode(String htmlEmbedAutoplayCode) {
    this.htmlEmbedAutoplayCode = htmlEmbedAutoplayCode;
  }

  public String getHtmlEmbedCode() {
    return htmlEmbedCode;
  }

  public void setHtmlEmbedCode(String htmlEmbedCode) {
    this.htmlEmbedCode = htmlEmbedCode;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getInternalVideoStatus() {
    return internalVideoStatus;
  }

  public void setInternalVideoStatus(String internalVideoStatus) {
    this.internalVideoStatus = internalVideoStatus;
  }

  public String getLastModifiedBy() {
    return lastModifiedBy;
  }

  public void setLastModifiedBy(String lastModifiedBy) {
    this.lastModifiedBy = lastModifiedBy;
  }

  public String getLastModifiedDate() {
    return lastModifiedDate;
  }

  public void setLastModifiedDate(String lastModifiedDate) {
    this.lastModifiedDate = lastModifiedDate;
  }

  public String getMediaSubClass() {
    return mediaSubClass;
  }

  public void setMediaSubClass(String mediaSubClass) {
    this.mediaSubClass = mediaSubClass;
  }

  public String getOwnerEntityId() {
    return ownerEntityId;
  }

  public void setOwnerEntityId(String ownerEntityId) {
    this.ownerEntityId = ownerEntityId;
  }

  public Boolean getSticky() {
    return sticky;
  }

  public void setSticky(Boolean sticky) {
    this.sticky = sticky;
  }

  public List<String> getTags() {
    return tags;
  }

  public void setTags(List<String> tags) {
    this.tags = tags;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public void setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public Boolean getVerified() {
    return verified;
  }

  public void setVerified(Boolean verified) {
    this.verified = verified;
  }

  public String getVideoClass() {
    return videoClass;
  }

  public void setVideoClass(String videoClass) {
    this.videoClass = videoClass;
  }

  public String getVideoType() {
    return videoType;
  }

  public void setVideoType(String videoType) {
    this.videoType = videoType;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

}
