/*
 * Maps a paged list response: Gson reads the object under "_embedded" into the embedded holder and
 * "page" into a Page. Both stay null when their key is missing, and only embedded has a setter.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * GenericPersonalListsResponse
 */
public class GenericPersonalListsResponse {
  /**
   * The leading underscore in the JSON key is why this field is named separately through
   * SerializedName.
   */
  @SerializedName("_embedded")
  private GenericPersonalListsResponseEmbedded embedded = null;

  @SerializedName("page")
  private Page page = null;

  public GenericPersonalListsResponseEmbedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(GenericPersonalListsResponseEmbedded embedded) {
    this.embedded = embedded;
  }

  public Page getPage() {
    return page;
  }
}
