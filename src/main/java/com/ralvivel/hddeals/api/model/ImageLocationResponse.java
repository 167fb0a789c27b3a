/*
 * Gson model of one image as URL strings in four sizes. Each size is read from the JSON key of the
 * same name, and a key missing from the reply leaves its field null.
 */
package com.ralvivel.hddeals.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * ImageLocationResponse
 */
public class ImageLocationResponse {
  @SerializedName("thumbnail")
  private String thumbnail = null;

  @SerializedName("medium")
  private String medium = null;

  @SerializedName("large")
  private String large = null;

  /**
   * Unlike the hlcms ImageLocationResponse, this one has orig rather than source and has no small
   * size.
   */
  @SerializedName("orig")
  private String orig = null;

  public String getThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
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

  public String getOrig() {
    return orig;
  }

  public void setOrig(String orig) {
    this.orig = orig;
  }
}
