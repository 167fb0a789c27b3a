/*
 * Holds hero and thumbnail as plain strings under the JSON keys "hero" and "thumbnail", unlike the
 * ImageResource objects the patch resource uses for the same names.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LocalBusinessPatchResourceUploadedImages
 */
public class LocalBusinessPatchResourceUploadedImages {
  @SerializedName("hero")
  private String hero = null;

  @SerializedName("thumbnail")
  private String thumbnail = null;

  public void setHero(String hero) {
    this.hero = hero;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }
}
