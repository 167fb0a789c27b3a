/*
 * Models an explore overview: a selected-district object under "selectedDistrict" and a list of
 * ExploreOverviewItem under "exploreTopic".
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * ExploreOverviewResponse
 */

public class ExploreOverviewResponse {
  @SerializedName("selectedDistrict")
  private ExploreOverviewResponseSelectedDistrict selectedDistrict = null;

  /**
   * Despite the singular key, this is read as a JSON array; it is null when the key is absent.
   */
  @SerializedName("exploreTopic")
  private List<ExploreOverviewItem> exploreTopic = null;

  public ExploreOverviewResponseSelectedDistrict getSelectedDistrict() {
    return selectedDistrict;
  }

  public void setSelectedDistrict(ExploreOverviewResponseSelectedDistrict selectedDistrict) {
    this.selectedDistrict = selectedDistrict;
  }

  public List<ExploreOverviewItem> getExploreTopic() {
    return exploreTopic;
  }

  public void setExploreTopic(List<ExploreOverviewItem> exploreTopic) {
    this.exploreTopic = exploreTopic;
  }

}
