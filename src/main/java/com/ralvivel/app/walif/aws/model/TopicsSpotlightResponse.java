/*
 * Wraps a spotlight reply as Gson reads it: one metadata object and a list of topic items. Each is
 * null when its key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicsSpotlightResponse {
  @SerializedName("additionalMetadata")
  private TopicsSpotlightResponseAdditionalMetadata additionalMetadata = null;

  /**
   * This is null, not an empty list, when the JSON has no topics key, so check for null before
   * iterating.
   */
  @SerializedName("topics")
  private List<TopicsSpotlightResponseTopicsItem> topics = null;

  public TopicsSpotlightResponseAdditionalMetadata getAdditionalMetadata() {
    return additionalMetadata;
  }

  public void setAdditionalMetadata(TopicsSpotlightResponseAdditionalMetadata additionalMetadata) {
    this.additionalMetadata = additionalMetadata;
  }

  public List<TopicsSpotlightResponseTopicsItem> getTopics() {
    return topics;
  }

  public void setTopics(List<TopicsSpotlightResponseTopicsItem> topics) {
    this.topics = topics;
  }

}
