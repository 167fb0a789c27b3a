/*
 * Request body naming an external video: its URL, a tags string and a video class code, set
 * through setters and sent as JSON.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ExternalVideoRequest
 */
public class ExternalVideoRequest {
  @SerializedName("externalUrl")
  private String externalUrl = null;

  /**
   * All tags travel as one string; this class does no splitting.
   */
  @SerializedName("tags")
  private String tags = null;

  @SerializedName("videoClassCode")
  private String videoClassCode = null;

  public void setExternalUrl(String externalUrl) {
    this.externalUrl = externalUrl;
  }

  public String getTags() {
    return tags;
  }

  public void setTags(String tags) {
    this.tags = tags;
  }

  public void setVideoClassCode(String videoClassCode) {
    this.videoClassCode = videoClassCode;
  }
}
