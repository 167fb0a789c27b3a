/*
 * Gson model of a short user profile: identity fields, names, a URL-friendly name, a thumbnail
 * URL, a reputation and four counters, each read from the JSON key of the same name. It implements
 * Serializable, so it can go through Java serialization, which succeeds only if every field value
 * is serializable too. Fields missing from the JSON stay null.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * UserProfileShortResource
 */
public class UserProfileShortResource implements Serializable {
  @SerializedName("id")
  private String id = null;

  @SerializedName("uuid")
  private String uuid = null;

  @SerializedName("userType")
  private String userType = null;

  @SerializedName("firstName")
  private String firstName = null;

  @SerializedName("lastName")
  private String lastName = null;

  /**
   * Kept as received and never built from firstName and lastName, so it can differ from them.
   */
  @SerializedName("fullName")
  private String fullName = null;

  @SerializedName("friendlyUrlName")
  private String friendlyUrlName = null;

  @SerializedName("thumbnailUrl")
  private String thumbnailUrl = null;

  @SerializedName("reputation")
  private LocalizedString reputation = null;

  /**
   * The counters are Integer, so a count missing from the JSON is null; unboxing it into an int
   * throws NullPointerException, so callers check for null first.
   */
  @SerializedName("followersCount")
  private Integer followersCount = null;

  @SerializedName("followingCount")
  private Integer followingCount = null;

  @SerializedName("connectedCount")
  private Integer connectedCount = null;

  @SerializedName("reviewsCount")
  private Integer reviewsCount = null;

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

  public String getUserType() {
    return userType;
  }

  public void setUserType(String userType) {
    this.userType = userType;
  }

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public String getFullName() {
    return fullName;
  }

  public void setFullName(String fullName) {
    this.fullName = fullName;
  }

  public String getFriendlyUrlName() {
    return friendlyUrlName;
  }

  public void setFriendlyUrlName(String friendlyUrlName) {
    this.friendlyUrlName = friendlyUrlName;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public LocalizedString getReputation() {
    return reputation;
  }

  public void setReputation(LocalizedString reputation) {
    this.reputation = reputation;
  }

  public Integer getFollowersCount() {
    return followersCount;
  }

  public Integer getFollowingCount() {
    return followingCount;
  }

  public Integer getConnectedCount() {
    return connectedCount;
  }

  public Integer getReviewsCount() {
    return reviewsCount;
  }
}
