/*
 * Holds one parsed list-search reply for Gson: each field is filled from the JSON key in its
 * @SerializedName, and a key missing from the payload leaves that field null. Accessors return and
 * store the held reference as is, with no copying.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ListSearchResponse
 */
public class ListSearchResponse {
  @SerializedName("_links")
  private Links links = null;

  /**
   * Underscore-prefixed wire keys such as _embedded and _links must stay spelled exactly so; the
   * Java field name can change freely because Gson goes by the annotation.
   */
  @SerializedName("_embedded")
  private ListSearchResponseEmbedded embedded = null;

  @SerializedName("page")
  private Page page = null;

  @SerializedName("filters")
  private SearchResultsFilter filters = null;

  /**
   * Get links
   * @return links
   **/
  public Links getLinks() {
    return links;
  }

  public void setLinks(Links links) {
    this.links = links;
  }

  /**
   * Get embedded
   * @return embedded
   **/
  public ListSearchResponseEmbedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(ListSearchResponseEmbedded embedded) {
    this.embedded = embedded;
  }

  /**
   * Get page
   * @return page
   **/
  public Page getPage() {
    return page;
  }

  public void setPage(Page page) {
    this.page = page;
  }

  /**
   * Get filters
   * @return filters
   **/
  public SearchResultsFilter getFilters() {
    return filters;
  }

  public void setFilters(SearchResultsFilter filters) {
    this.filters = filters;
  }
}
