/*
 * Holds one id string that Gson reads from the key id; it is null if the response lacks that key.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * PostRatingResponse
 */
public class PostRatingResponse {
  @SerializedName("id")
  private String id = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
