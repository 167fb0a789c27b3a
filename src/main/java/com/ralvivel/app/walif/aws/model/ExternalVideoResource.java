/*
 * Extends VideoResource with two more JSON keys, an external video id and its original URL. Gson
 * reads these together with the fields the superclass declares.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ExternalVideoResource
 */
public class ExternalVideoResource extends VideoResource  {
  /**
   * Both values are plain strings, stored unchecked; either can be null.
   */
  @SerializedName("externalVideoId")
  private String externalVideoId = null;

  @SerializedName("externalVideoOriginalUrl")
  private String externalVideoOriginalUrl = null;

  public String getExternalVideoId() {
    return externalVideoId;
  }

  public void setExternalVideoId(String externalVideoId) {
    this.externalVideoId = externalVideoId;
  }

  public String getExternalVideoOriginalUrl() {
    return externalVideoOriginalUrl;
  }

  public void setExternalVideoOriginalUrl(String externalVideoOriginalUrl) {
    this.externalVideoOriginalUrl = externalVideoOriginalUrl;
  }

}
