/*
 * Gson reads this item from JSON: a user id and a local business id paired with an integer
 * compatibility rating, each taken from the key of the same name.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * CompatibilityRatingItem
 */

public class CompatibilityRatingItem {
  /**
   * This is a boxed Integer, so a missing or null JSON value stays null rather than zero; callers
   * must check it before unboxing.
   */
  @SerializedName("compatibilityRating")
  private Integer compatibilityRating = null;

  @SerializedName("localBusinessId")
  private String localBusinessId = null;

  @SerializedName("userId")
  private String userId = null;

  public Integer getCompatibilityRating() {
    return compatibilityRating;
  }

  public void setCompatibilityRating(Integer compatibilityRating) {
    this.compatibilityRating = compatibilityRating;
  }

  public String getLocalBusinessId() {
    return localBusinessId;
  }

  public void setLocalBusinessId(String localBusinessId) {
    this.localBusinessId = localBusinessId;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

}
