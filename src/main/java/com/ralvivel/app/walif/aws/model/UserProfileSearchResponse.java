/*
 * Models one page of user search results. The _links and _embedded keys map to links and embedded,
 * page carries paging data and filters holds a SearchResultsFilter object. Each is left null when
 * its key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response from user profiles search
 */
public class UserProfileSearchResponse {
  @SerializedName("_links")
  private Links links = null;

  /**
   * The shape matches the connected-users reply, but the embedded wrapper type differs, so the two
   * classes cannot be swapped for each other.
   */
  @SerializedName("_embedded")
  private UserProfileSearchResponseEmbedded embedded = null;

  @SerializedName("page")
  private Page page = null;

  @SerializedName("filters")
  private SearchResultsFilter filters = null;

  public Links getLinks() {
    return links;
  }

  public void setLinks(Links links) {
    this.links = links;
  }

  public UserProfileSearchResponseEmbedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(UserProfileSearchResponseEmbedded embedded) {
    this.embedded = embedded;
  }

  public Page getPage() {
    return page;
  }

  public void setPage(Page page) {
    this.page = page;
  }

  public SearchResultsFilter getFilters() {
    return filters;
  }

  public void setFilters(SearchResultsFilter filters) {
    this.filters = filters;
  }

}
