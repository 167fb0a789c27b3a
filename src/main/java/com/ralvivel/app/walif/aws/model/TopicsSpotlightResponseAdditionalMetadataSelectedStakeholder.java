/*
 * Gson data holder with the same two keys as Stakeholder, an "id" string and a LocalizedString
 * "name", kept as its own type; both fields are read and written through getters and setters.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * TopicsSpotlightResponseAdditionalMetadataSelectedStakeholder
 */
public class TopicsSpotlightResponseAdditionalMetadataSelectedStakeholder {
  @SerializedName("id")
  private String id = null;

  @SerializedName("name")
  private LocalizedString name = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public LocalizedString getName() {
    return name;
  }

  public void setName(LocalizedString name) {
    this.name = name;
  }
}
