/*
 * Gson data holder for one review: its ids, the reviewed business's id, name and url name, a hero
 * image url, creation date, rating, text, author, and lists of images, videos and ReplyResource
 * replies. It implements Serializable without a serialVersionUID, so Java derives that id from the
 * class shape, and adding or removing members stops older serialized copies from being read. Each
 * non-null field's runtime type must be serializable as well, or writing the object throws
 * NotSerializableException. Replies have only a getter, while the other fields have setters too.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * ReviewResource
 */
public class ReviewResource implements Serializable {
  @SerializedName("id")
  private String id = null;

  /**
   * "id" and "uuid" are separate keys held as separate strings; neither is derived from the other
   * here.
   */
  @SerializedName("uuid")
  private String uuid = null;

  @SerializedName("businessId")
  private String businessId = null;

  @SerializedName("businessName")
  private LocalizedString businessName = null;

  @SerializedName("friendlyUrlNameBusiness")
  private String friendlyUrlNameBusiness = null;

  @SerializedName("heroUrl")
  private String heroUrl = null;

  /**
   * Raw date string; nothing here parses it.
   */
  @SerializedName("createdDate")
  private String createdDate = null;

  @SerializedName("whenText")
  private LocalizedString whenText = null;

  /**
   * Read into AverageRating, a different type from the BigDecimal rating that RateReviewDto sends,
   * so incoming and outgoing ratings have different shapes.
   */
  @SerializedName("rating")
  private AverageRating rating = null;

  @SerializedName("text")
  private String text = null;

  @SerializedName("user")
  private UserProfileResource user = null;

  /**
   * The media and reply lists are null when their keys are absent, so iterate them only after a
   * null check.
   */
  @SerializedName("images")
  private List<ImageResource> images = null;

  @SerializedName("videos")
  private List<VideoResource> videos = null;

  @SerializedName("replies")
  private List<ReplyResource> replies = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public String getBusinessId() {
    return businessId;
  }

  public void setBusinessId(String businessId) {
    this.businessId = businessId;
  }

  public LocalizedString getBusinessName() {
    return businessName;
  }

  public void setBusinessName(LocalizedString businessName) {
    this.businessName = businessName;
  }

  public String getFriendlyUrlNameBusiness() {
    return friendlyUrlNameBusiness;
  }

  public void setFriendlyUrlNameBusiness(String friendlyUrlNameBusiness) {
    this.friendlyUrlNameBusiness = friendlyUrlNameBusiness;
  }

  public String getHeroUrl() {
    return heroUrl;
  }

  public void setHeroUrl(String heroUrl) {
    this.heroUrl = heroUrl;
  }

  public String getCreatedDate() {
    return createdDate;
  }

  public void setCreatedDate(String createdDate) {
    this.createdDate = createdDate;
  }

  public LocalizedString getWhenText() {
    return whenText;
  }

  public void setWhenText(LocalizedString whenText) {
    this.whenText = whenText;
  }

  public AverageRating getRating() {
    return rating;
  }

  public void setRating(AverageRating rating) {
    this.rating = rating;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public UserProfileResource getUser() {
    return user;
  }

  public void setUser(UserProfileResource user) {
    this.user = user;
  }

  public List<ImageResource> getImages() {
    return images;
  }

  public void setImages(List<ImageResource> images) {
    this.images = images;
  }

  public List<VideoResource> getVideos() {
    return videos;
  }

  public void setVideos(List<VideoResource> videos) {
    this.videos = videos;
  }

  public List<ReplyResource> getReplies() {
    return replies;
  }
}
