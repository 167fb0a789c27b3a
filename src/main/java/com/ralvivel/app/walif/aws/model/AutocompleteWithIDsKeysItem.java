/*
 * Autocomplete entry read by Gson, pairing an id string with a full name string.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * AutocompleteWithIDsKeysItem
 */
public class AutocompleteWithIDsKeysItem {
  @SerializedName("id")
  private String id = null;

  @SerializedName("fullName")
  private String fullName = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getFullName() {
    return fullName;
  }

  public void setFullName(String fullName) {
    this.fullName = fullName;
  }
}
