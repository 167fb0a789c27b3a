/*
 * Gson wrapper whose only content is read from the JSON key _embedded; getEmbedded returns null
 * when the reply has no such key.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * UserNeighborhoodsResponse
 */
public class UserNeighborhoodsResponse {
  @SerializedName("_embedded")
  private UserNeighborhoodsResponseEmbedded embedded = null;

  public UserNeighborhoodsResponseEmbedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(UserNeighborhoodsResponseEmbedded embedded) {
    this.embedded = embedded;
  }
}
