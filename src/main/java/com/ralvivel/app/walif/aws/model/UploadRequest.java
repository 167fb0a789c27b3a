/*
 * Gson request body with caption, tags and video class code, each written under the JSON key of
 * the same name and null until set.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * UploadRequest
 */
public class UploadRequest {
  @SerializedName("caption")
  private String caption = null;

  @SerializedName("tags")
  private String tags = null;

  /**
   * Set from Java only through its setter; Gson reads the private field itself by reflection.
   */
  @SerializedName("videoClassCode")
  private String videoClassCode = null;

  public String getCaption() {
    return caption;
  }

  public void setCaption(String caption) {
    this.caption = caption;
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
