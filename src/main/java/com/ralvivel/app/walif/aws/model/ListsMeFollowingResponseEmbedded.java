/*
 * Gson reads the lists key into this List of ListResource; the field stays null when the key is
 * absent and the getter returns that same List.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ListsMeFollowingResponseEmbedded
 */
public class ListsMeFollowingResponseEmbedded {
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
