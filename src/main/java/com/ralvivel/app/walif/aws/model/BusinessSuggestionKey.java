/*
 * Gson-mapped pair of an id and a code string, with getters and setters for both.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * BusinessSuggestionKey
 */
public class BusinessSuggestionKey {
  @SerializedName("id")
  private String id = null;

  @SerializedName("code")
  private String code = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }
}
