/*
 * Gson data holder for one element of the businesses array in ProfilesMeWebengageResponse,
 * carrying a business's id, name, url name, deal state, dates and counts. Fields map to JSON
 * through their @SerializedName keys, and any key absent from the payload leaves its field null.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ProfilesMeWebengageResponseBusinessesDataItem
 */
public class ProfilesMeWebengageResponseBusinessesDataItem {
  @SerializedName("id")
  private String id = null;

  /**
   * Typed as LocalizedString rather than String, so its text is read through that type, not used
   * directly.
   */
  @SerializedName("businessName")
  private LocalizedString businessName = null;

  @SerializedName("friendlyUrlName")
  private String friendlyUrlName = null;

  /**
   * Boxed Boolean that may be null; Boolean.TRUE.equals(getDealActive()) tests it without the
   * NullPointerException that unboxing null would throw.
   */
  @SerializedName("dealActive")
  private Boolean dealActive = null;

  /**
   * Dates are kept as raw strings; nothing here parses them, so callers handle the format and a
   * null value themselves.
   */
  @SerializedName("dealExpiryDate")
  private String dealExpiryDate = null;

  /**
   * Counts are boxed Integers, null when absent, so check before doing arithmetic on them.
   */
  @SerializedName("followersCount")
  private Integer followersCount = null;

  @SerializedName("listsCount")
  private Integer listsCount = null;

  @SerializedName("ratingsCount")
  private Integer ratingsCount = null;

  @SerializedName("reviewsCount")
  private Integer reviewsCount = null;

  @SerializedName("imagesCountByOwner")
  private Integer imagesCountByOwner = null;

  @SerializedName("lastModifiedDateByOwner")
  private String lastModifiedDateByOwner = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public LocalizedString getBusinessName() {
    return businessName;
  }

  public void setBusinessName(LocalizedString businessName) {
    this.businessName = businessName;
  }

  public String getFriendlyUrlName() {
    return friendlyUrlName;
  }

  public void setFriendlyUrlName(String friendlyUrlName) {
    this.friendlyUrlName = friendlyUrlName;
  }

  public Boolean getDealActive() {
    return dealActive;
  }

  public String getDealExpiryDate() {
    return dealExpiryDate;
  }

  public Integer getFollowersCount() {
    return followersCount;
  }

  public Integer getListsCount() {
    return listsCount;
  }

  public Integer getRatingsCount() {
    return ratingsCount;
  }

  public Integer getReviewsCount() {
    return reviewsCount;
  }

  public Integer getImagesCountByOwner() {
    return imagesCountByOwner;
  }

  public String getLastModifiedDateByOwner() {
    return lastModifiedDateByOwner;
  }
}
