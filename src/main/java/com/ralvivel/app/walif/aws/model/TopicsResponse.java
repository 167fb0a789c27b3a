/*
 * Gson data holder whose "topics" array is read into TopicsSpotlightResponseTopicsItem objects;
 * the list is null when the key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * TopicsResponse
 */
public class TopicsResponse {
  @SerializedName("topics")
  private List<TopicsSpotlightResponseTopicsItem> topics = null;

  public List<TopicsSpotlightResponseTopicsItem> getTopics() {
    return topics;
  }
}
