/*
 * Request body for signing in, serialized by Gson under the keys username, password and
 * guestUserId.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * Login
 */
public class Login {
  @SerializedName("username")
  private String username = null;

  @SerializedName("password")
  private String password = null;

  /**
   * guestUserId travels next to the credentials; when it is left null, Gson's default settings
   * omit the key from the JSON.
   */
  @SerializedName("guestUserId")
  private String guestUserId = null;

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getGuestUserId() {
    return guestUserId;
  }

  public void setGuestUserId(String guestUserId) {
    this.guestUserId = guestUserId;
  }
}
