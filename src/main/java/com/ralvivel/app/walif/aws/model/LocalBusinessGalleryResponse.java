/*
 * Paged gallery response: "_embedded" becomes the embedded holder and "page" the Page. Each is
 * null when its key is missing, and the embedded part can be swapped through its setter.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LocalBusinessGalleryResponse
 */
public class LocalBusinessGalleryResponse {
  @SerializedName("_embedded")
  private LocalBusinessGalleryResponseEmbedded embedded = null;

  @SerializedName("page")
  private Page page = null;

  public LocalBusinessGalleryResponseEmbedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(LocalBusinessGalleryResponseEmbedded embedded) {
    this.embedded = embedded;
  }

  public Page getPage() {
    return page;
  }
}
