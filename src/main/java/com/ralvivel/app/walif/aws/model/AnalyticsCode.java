/*
 * Gson wrapper carrying a single code string under the JSON key "code".
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * AnalyticsCode
 */
public class AnalyticsCode {
  @SerializedName("code")
  private String code = null;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }
}
