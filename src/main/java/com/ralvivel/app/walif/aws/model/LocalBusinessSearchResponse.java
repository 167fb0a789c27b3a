/*
 * Paged search response: "_embedded" fills the embedded holder, "page" the Page, and "filters" a
 * SearchResultsFilter. All three are null when missing, and only embedded can be replaced through
 * a setter.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LocalBusinessSearchResponse
 */
public class LocalBusinessSearchResponse {
  @SerializedName("_embedded")
  private LocalBusinessSearchResponseEmbedded embedded = null;

  @SerializedName("page")
  private Page page = null;

  @SerializedName("filters")
  private SearchResultsFilter filters = null;

  public LocalBusinessSearchResponseEmbedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(LocalBusinessSearchResponseEmbedded embedded) {
    this.embedded = embedded;
  }

  public Page getPage() {
    return page;
  }

  public SearchResultsFilter getFilters() {
    return filters;
  }
}
