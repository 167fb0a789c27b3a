/*
 * Models a paged reply listing users. Gson fills links from the _links key, the user-list wrapper
 * from _embedded and paging data from page, so the Java names drop the leading underscores.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * Get users who has pending connection/accepted permission request with current user.
 */
public class UserConnectedMeResponse {
  @SerializedName("_links")
  private Links links = null;

  /**
   * This is null when nothing is embedded, so check it and then its user list before calling
   * getEmbedded().getUsers().
   */
  @SerializedName("_embedded")
  private UserConnectedMeResponseEmbedded embedded = null;

  @SerializedName("page")
  private Page page = null;

  public Links getLinks() {
    return links;
  }

  public void setLinks(Links links) {
    this.links = links;
  }

  public UserConnectedMeResponseEmbedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(UserConnectedMeResponseEmbedded embedded) {
    this.embedded = embedded;
  }

  public Page getPage() {
    return page;
  }

  public void setPage(Page page) {
    this.page = page;
  }

}
