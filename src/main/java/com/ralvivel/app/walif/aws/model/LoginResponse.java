/*
 * Sign-in result: a token string and a newUser flag; as a Boolean, newUser is null when the JSON
 * lacks it, so check before unboxing.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LoginResponse
 */
public class LoginResponse {
  @SerializedName("token")
  private String token = null;

  @SerializedName("newUser")
  private Boolean newUser = null;

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public Boolean getNewUser() {
    return newUser;
  }
}
