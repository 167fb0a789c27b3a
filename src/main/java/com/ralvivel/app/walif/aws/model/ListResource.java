/*
 * Extends ListShortResource with two boxed flags read from "isPrivate" and "businessIn";
 * ListDetailedResource builds on this class.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ListResource
 */

public class ListResource extends ListShortResource  {
  /**
   * Because they are boxed, each flag may be true, false, or null when the JSON omits it.
   */
  @SerializedName("isPrivate")
  private Boolean isPrivate = null;

  @SerializedName("businessIn")
  private Boolean businessIn = null;

  public Boolean getIsPrivate() {
    return isPrivate;
  }

  public void setIsPrivate(Boolean isPrivate) {
    this.isPrivate = isPrivate;
  }

  public Boolean getBusinessIn() {
    return businessIn;
  }

  public void setBusinessIn(Boolean businessIn) {
    this.businessIn = businessIn;

  }

}
