/*
 * Holds one "href" string read by Gson for a gallery image's self link; it cannot be set from
 * Java.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LocalBusinessGalleryImageResourceLinksSelf
 */
public class LocalBusinessGalleryImageResourceLinksSelf {
  @SerializedName("href")
  private String href = null;

  public String getHref() {
    return href;
  }
}
