/*
 * Holds the "href" string of a gallery resource's self link, read by Gson and exposed through a
 * getter only.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LocalBusinessGalleryResourceLinksSelf
 */
public class LocalBusinessGalleryResourceLinksSelf {
  @SerializedName("href")
  private String href = null;

  public String getHref() {
    return href;
  }
}
