/*
 * Wraps the response's _embedded object, which Gson maps onto the embedded field; that field stays
 * null if the key is missing.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * MeBlockedResponse
 */
public class MeBlockedResponse {
  @SerializedName("_embedded")
  private MeBlockedResponseEmbedded embedded = null;

  public MeBlockedResponseEmbedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(MeBlockedResponseEmbedded embedded) {
    this.embedded = embedded;
  }
}
