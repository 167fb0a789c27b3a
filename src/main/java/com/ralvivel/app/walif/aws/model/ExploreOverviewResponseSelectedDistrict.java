/*
 * Gson wrapper holding the localized name of the selected district.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ExploreOverviewResponseSelectedDistrict
 */
public class ExploreOverviewResponseSelectedDistrict {
  @SerializedName("name")
  private LocalizedString name = null;

  public LocalizedString getName() {
    return name;
  }

  public void setName(LocalizedString name) {
    this.name = name;
  }
}
