/*
 * Request body with a "username" and a "password" string; the password has a setter only, so Java
 * code writes it and only Gson reads it, when serializing the body.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * SocialDisconnect
 */
public class SocialDisconnect {
  @SerializedName("username")
  private String username = null;

  @SerializedName("password")
  private String password = null;

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void setPassword(String password) {
    this.password = password;
  }
}
