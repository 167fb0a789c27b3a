/*
 * Smallest user profile model: only the id, filled by Gson from the JSON key id and null when
 * absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * UserProfileTinyResource
 */
public class UserProfileTinyResource {
  @SerializedName("id")
  private String id = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
