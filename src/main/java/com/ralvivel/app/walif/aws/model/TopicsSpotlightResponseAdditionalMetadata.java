/*
 * Carries the single nested selectedStakeholder object from a spotlight reply's metadata. Gson
 * leaves it null when that key is missing, and the getter returns it unchanged.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

public class TopicsSpotlightResponseAdditionalMetadata {
  @SerializedName("selectedStakeholder")
  private TopicsSpotlightResponseAdditionalMetadataSelectedStakeholder selectedStakeholder = null;

  public TopicsSpotlightResponseAdditionalMetadataSelectedStakeholder getSelectedStakeholder() {
    return selectedStakeholder;
  }

  public void setSelectedStakeholder(TopicsSpotlightResponseAdditionalMetadataSelectedStakeholder selectedStakeholder) {
    this.selectedStakeholder = selectedStakeholder;
  }

}
