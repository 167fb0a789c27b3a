/*
 * Gson wrapper carrying a single token string under the JSON key "token".
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ConfirmationToken
 */
public class ConfirmationToken {
  @SerializedName("token")
  private String token = null;

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }
}
