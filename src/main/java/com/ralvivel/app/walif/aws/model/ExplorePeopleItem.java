/*
 * Holds one entry of the "reviews" list in ExplorePeopleResponse. It joins a business (id,
 * localized name and category, friendly URL name, hero image) with the user, a rating, free text
 * and dates. Each field fills from the JSON key in its annotation and stays null when that key is
 * missing.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * ExplorePeopleItem
 */

public class ExplorePeopleItem {
  @SerializedName("businessId")
  private String businessId = null;

  @SerializedName("businessName")
  private LocalizedString businessName = null;

  @SerializedName("category")
  private LocalizedString category = null;

  /**
   * The date arrives and is kept as a plain string; nothing here parses it or checks its format.
   */
  @SerializedName("createdDate")
  private String createdDate = null;

  @SerializedName("friendlyUrlNameBusiness")
  private String friendlyUrlNameBusiness = null;

  @SerializedName("heroUrl")
  private String heroUrl = null;

  /**
   * "id" and "uuid" are separate keys stored in separate fields, and no link between them is
   * enforced.
   */
  @SerializedName("id")
  private String id = null;

  /**
   * The setter keeps the passed list reference itself, so changes made to it afterwards show
   * through getLinks.
   */
  @SerializedName("links")
  private List<ExplorePeopleItemLinksItem> links = null;

  /**
   * This AverageRating object is null when the JSON has no "rating" key.
   */
  @SerializedName("rating")
  private AverageRating rating = null;

  /**
   * The raw text is stored unchanged and may be null.
   */
  @SerializedName("text")
  private String text = null;

  @SerializedName("user")
  private UserProfileResource user = null;

  @SerializedName("uuid")
  private String uuid = null;

  /**
   * whenText is a localized field separate from createdDate; nothing here derives one from the
   * other.
   */
  @SerializedName("whenText")
  private LocalizedString whenText = null;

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

  public LocalizedString getCategory() {
    return category;
  }

  public void setCategory(LocalizedString category) {
    this.category = category;
  }

  public String getCreatedDate() {
    return createdDate;
  }

  public void setCreatedDate(String createdDate) {
    this.createdDate = createdDate;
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

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public List<ExplorePeopleItemLinksItem> getLinks() {
    return links;
  }

  public void setLinks(List<ExplorePeopleItemLinksItem> links) {
    this.links = links;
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

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public LocalizedString getWhenText() {
    return whenText;
  }

  public void setWhenText(LocalizedString whenText) {
    this.whenText = whenText;
  }

}
