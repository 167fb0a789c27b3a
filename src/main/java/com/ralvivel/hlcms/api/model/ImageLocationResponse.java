/*
 * Gson model of one image in five sizes. Each size is a URL string read from the JSON key of the
 * same name, and it is null when that key is missing.
 */
package com.ralvivel.hlcms.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * ImageLocationResponse
 */
public class ImageLocationResponse {
  @SerializedName("thumbnail")
  private String thumbnail = null;

  @SerializedName("small")
  private String small = null;

  @SerializedName("medium")
  private String medium = null;

  @SerializedName("large")
  private String large = null;

  /**
   * source is read from the "source" key; the hddeals ImageLocationResponse has orig in its place
   * and lacks small.
   */
  @SerializedName("source")
  private String source = null;

  public String getThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public String getSmall() {
    return small;
  }

  public void setSmall(String small) {
    this.small = small;
  }

  public String getMedium() {
    return medium;
  }

  public void setMedium(String medium) {
    this.medium = medium;
  }

  public String getLarge() {
    return large;
  }

  public void setLarge(String large) {
    this.large = large;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }
}
