/*
 * Gson data holder for one order option, read from a "key" string; SearchResultsFilter.Additional
 * holds a list of these.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * SearchResultsOrder
 */
public class SearchResultsOrder {
  @SerializedName("key")
  private String key = null;

  public String getKey() {
    return key;
  }
}
