/*
 * Holds the strings that Gson reads from the JSON array under "keys"; the list stays null, not
 * empty, when that key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * GenericAutocompleteResponse
 */
public class GenericAutocompleteResponse {
  @SerializedName("keys")
  private List<String> keys = null;

  public List<String> getKeys() {
    return keys;
  }
}
