/*
 * Read-only wrapper for the strings in the JSON array "keys"; the list is null if the response has
 * no such key.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * KeywordsResponse
 */
public class KeywordsResponse {
  @SerializedName("keys")
  private List<String> keys = null;

  public List<String> getKeys() {
    return keys;
  }
}
