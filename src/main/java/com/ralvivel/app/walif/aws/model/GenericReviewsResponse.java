/*
 * Paged reviews response: the "_embedded" object becomes the embedded holder and "page" becomes
 * the Page. Either is null when the JSON lacks it.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * GenericReviewsResponse
 */
public class GenericReviewsResponse {
  @SerializedName("_embedded")
  private GenericReviewsResponseEmbedded embedded = null;

  @SerializedName("page")
  private Page page = null;

  public GenericReviewsResponseEmbedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(GenericReviewsResponseEmbedded embedded) {
    this.embedded = embedded;
  }

  public Page getPage() {
    return page;
  }
}
