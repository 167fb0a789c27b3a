/*
 * Gson data holder whose "topSearches" array of strings is read into a list, which is null when
 * the key is missing.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * TopSearchesResponse
 */
public class TopSearchesResponse {
  @SerializedName("topSearches")
  private List<String> topSearches = null;

  public List<String> getTopSearches() {
    return topSearches;
  }
}
