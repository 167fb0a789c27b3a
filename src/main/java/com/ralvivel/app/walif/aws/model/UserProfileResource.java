/*
 * Extends the short user profile with viewer-relative flags (followed, feed), a notification
 * count, residence and country objects, job text, a walkthrough flag and an inDubaiSince text. It
 * is the element type of the user lists in the search and connected-users replies and of the
 * coolPeople list in topic details. It is also the parent of the detailed profile, so fields added
 * here appear in all of these when Gson reads the hierarchy.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * Resource to return.
 */
public class UserProfileResource extends UserProfileShortResource {
  @SerializedName("notifications")
  private Integer notifications = null;

  /**
   * These are Boolean objects with three states: true, false, or null when the server omits the
   * key. Testing with Boolean.TRUE.equals(value) avoids unboxing a null.
   */
  @SerializedName("followed")
  private Boolean followed = null;

  @SerializedName("feed")
  private Boolean feed = null;

  @SerializedName("livingIn")
  private NeighborhoodResource livingIn = null;

  /**
   * This keeps the raw string from the JSON. No date parsing happens, so its format is whatever
   * the server sends.
   */
  @SerializedName("inDubaiSince")
  private String inDubaiSince = null;

  @SerializedName("jobDescription")
  private String jobDescription = null;

  @SerializedName("skippedWalkthrough")
  private Boolean skippedWalkthrough = null;

  @SerializedName("country")
  private CountryResource country = null;

  public Integer getNotifications() {
    return notifications;
  }

  public void setNotifications(Integer notifications) {
    this.notifications = notifications;
  }

  /**
   * You are following this user.
   * @return followed
   */
  public Boolean getFollowed() {
    return followed;
  }

  public void setFollowed(Boolean followed) {
    this.followed = followed;
  }

  /**
   * Check if shown in feed.
   * @return feed
   */
  public Boolean getFeed() {
    return feed;
  }

  public void setFeed(Boolean feed) {
    this.feed = feed;
  }

  public NeighborhoodResource getLivingIn() {
    return livingIn;
  }

  public void setLivingIn(NeighborhoodResource livingIn) {
    this.livingIn = livingIn;
  }

  /**
   * Displays time since user moved to dubai.
   * @return inDubaiSince
   */
  public String getInDubaiSince() {
    return inDubaiSince;
  }

  public void setInDubaiSince(String inDubaiSince) {
    this.inDubaiSince = inDubaiSince;
  }

  public String getJobDescription() {
    return jobDescription;
  }

  public void setJobDescription(String jobDescription) {
    this.jobDescription = jobDescription;
  }

  public Boolean getSkippedWalkthrough() {
    return skippedWalkthrough;
  }

  public void setSkippedWalkthrough(Boolean skippedWalkthrough) {
    this.skippedWalkthrough = skippedWalkthrough;
  }

  public CountryResource getCountry() {
    return country;
  }

  public void setCountry(CountryResource country) {
    this.country = country;
  }

}
