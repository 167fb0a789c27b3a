/*
 * Models a paged response: the "_links", "_embedded" and "page" keys fill links, embedded and
 * page. Each name is annotated because of the leading underscores.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ComplaintTypeResponse
 */

public class ComplaintTypeResponse {
  @SerializedName("_links")
  private Links links = null;

  /**
   * The payload sits one level down, in ComplaintTypeResponseEmbedded, and getEmbedded returns
   * null when the key is missing.
   */
  @SerializedName("_embedded")
  private ComplaintTypeResponseEmbedded embedded = null;

  @SerializedName("page")
  private Page page = null;

  public Links getLinks() {
    return links;
  }

  public void setLinks(Links links) {
    this.links = links;
  }

  public ComplaintTypeResponseEmbedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(ComplaintTypeResponseEmbedded embedded) {
    this.embedded = embedded;
  }

  public Page getPage() {
    return page;
  }

  public void setPage(Page page) {
    this.page = page;
  }

}
