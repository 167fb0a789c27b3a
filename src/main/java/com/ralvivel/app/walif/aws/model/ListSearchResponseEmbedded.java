/*
 * Wraps the lists array under the _embedded key of a search reply; the getter returns the parsed
 * List itself, which is null when the key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ListSearchResponseEmbedded
 */
public class ListSearchResponseEmbedded {
  @SerializedName("lists")
  private java.util.List<ListResource> lists = null;

  /**
   * Get lists
   * @return lists
   **/
  public java.util.List<ListResource> getLists() {
    return lists;
  }

  public void setLists(java.util.List<ListResource> lists) {
    this.lists = lists;
  }
}
