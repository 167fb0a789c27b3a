/*
 * Gson fills this reply from two keys: a Boolean flag under collectionForFamily and an array of
 * LocalBusinessBelongResponseTopicsItem under topics.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * LocalBusinessBelongResponse
 */
public class LocalBusinessBelongResponse {
  /**
   * Boxed Boolean that is null when the key is absent, so test it with Boolean.TRUE.equals rather
   * than unboxing it.
   */
  @SerializedName("collectionForFamily")
  private Boolean collectionForFamily = null;

  @SerializedName("topics")
  private List<LocalBusinessBelongResponseTopicsItem> topics = null;

  /**
   * Get collectionForFamily
   * @return collectionForFamily
   **/
  public Boolean getCollectionForFamily() {
    return collectionForFamily;
  }

  public void setCollectionForFamily(Boolean collectionForFamily) {
    this.collectionForFamily = collectionForFamily;
  }

  /**
   * Get topics
   * @return topics
   **/
  public List<LocalBusinessBelongResponseTopicsItem> getTopics() {
    return topics;
  }

  public void setTopics(List<LocalBusinessBelongResponseTopicsItem> topics) {
    this.topics = topics;
  }
}
