/*
 * Models a paged response with the same "_links", "_embedded" and "page" layout as
 * ComplaintTypeResponse. The annotations map the underscored keys to plain field names.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * GenericUsersFollowingUsersResponse
 */

public class GenericUsersFollowingUsersResponse {
  @SerializedName("_links")
  private Links links = null;

  /**
   * The user list lives one level down, in GenericUsersFollowingUsersResponseEmbedded, and
   * getEmbedded may return null.
   */
  @SerializedName("_embedded")
  private GenericUsersFollowingUsersResponseEmbedded embedded = null;

  @SerializedName("page")
  private Page page = null;

  public Links getLinks() {
    return links;
  }

  public void setLinks(Links links) {
    this.links = links;
  }

  public GenericUsersFollowingUsersResponseEmbedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(GenericUsersFollowingUsersResponseEmbedded embedded) {
    this.embedded = embedded;
  }

  public Page getPage() {
    return page;
  }

  public void setPage(Page page) {
    this.page = page;
  }

}
