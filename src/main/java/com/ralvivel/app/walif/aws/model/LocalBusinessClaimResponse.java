/*
 * Wraps one localized message that Gson reads from the JSON key "message"; it stays null if the
 * response has no such key.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LocalBusinessClaimResponse
 */
public class LocalBusinessClaimResponse {
  @SerializedName("message")
  private LocalizedString message = null;

  public LocalizedString getMessage() {
    return message;
  }

  public void setMessage(LocalizedString message) {
    this.message = message;
  }
}
