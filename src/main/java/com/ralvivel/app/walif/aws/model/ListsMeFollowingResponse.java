/*
 * Paged response for followed lists: "_embedded" fills the embedded holder and "page" fills the
 * Page. Both are null when missing, and only embedded can be replaced.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ListsMeFollowingResponse
 */
public class ListsMeFollowingResponse {
  @SerializedName("_embedded")
  private ListsMeFollowingResponseEmbedded embedded = null;

  @SerializedName("page")
  private Page page = null;

  public ListsMeFollowingResponseEmbedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(ListsMeFollowingResponseEmbedded embedded) {
    this.embedded = embedded;
  }

  public Page getPage() {
    return page;
  }
}
