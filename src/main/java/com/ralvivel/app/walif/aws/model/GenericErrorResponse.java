/*
 * Carries an error payload: Gson fills the code string from "code" and the localized message from
 * "message", and the setters let callers build one by hand.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * GenericErrorResponse
 */
public class GenericErrorResponse {
  @SerializedName("code")
  private String code = null;

  @SerializedName("message")
  private LocalizedString message = null;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public LocalizedString getMessage() {
    return message;
  }

  public void setMessage(LocalizedString message) {
    this.message = message;
  }
}
