/*
 * Gson data holder for a response whose "lists" array is read into ListResource objects; the field
 * stays null when the key is missing and can be replaced through setLists.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * RecommendedListsResponse
 */
public class RecommendedListsResponse {
  @SerializedName("lists")
  private List<ListResource> lists = null;

  public List<ListResource> getLists() {
    return lists;
  }

  public void setLists(List<ListResource> lists) {
    this.lists = lists;
  }
}
