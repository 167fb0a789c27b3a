/*
 * Gson data holder for a paged image response: the "_embedded" object wraps an "images" array, and
 * "page" holds a Page object beside it.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * ReviewsUsersImagesResponse
 */
public class ReviewsUsersImagesResponse {
  @SerializedName("_embedded")
  private Embedded embedded = null;

  @SerializedName("page")
  private Page page = null;

  public Embedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(Embedded embedded) {
    this.embedded = embedded;
  }

  public Page getPage() {
    return page;
  }

  public static class Embedded {
    @SerializedName("images")
    private List<ImageResource> images = null;

    public List<ImageResource> getImages() {
      return images;
    }

    public void setImages(List<ImageResource> images) {
      this.images = images;
    }
  }
}
