/*
 * Request body carrying one "url" string, set from Java and serialized by Gson as a one-key JSON
 * object.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ShareUrlRequest
 */
public class ShareUrlRequest {
  @SerializedName("url")
  private String url = null;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
