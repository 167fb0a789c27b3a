/*
 * A wrapper whose only JSON key, "compatibilityRatingList", carries the list of
 * CompatibilityRatingItem entries.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * CompatibilityRatingResource
 */

public class CompatibilityRatingResource {
  /**
   * This is null, not an empty list, when the key is absent; an empty JSON array gives an empty
   * list.
   */
  @SerializedName("compatibilityRatingList")
  private List<CompatibilityRatingItem> compatibilityRatingList = null;

  public List<CompatibilityRatingItem> getCompatibilityRatingList() {
    return compatibilityRatingList;
  }

  public void setCompatibilityRatingList(List<CompatibilityRatingItem> compatibilityRatingList) {
    this.compatibilityRatingList = compatibilityRatingList;
  }

}
