/*
 * Request body for a password change, filled through setters and turned into JSON by Gson; it has
 * no getters.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ChangePasswordRequest
 */
public class ChangePasswordRequest {
  @SerializedName("oldPassword")
  private String oldPassword = null;

  @SerializedName("password")
  private String password = null;

  /**
   * Boxed Boolean, so it can be left null instead of false.
   */
  @SerializedName("isForgotPwd")
  private Boolean isForgotPwd = null;

  public void setOldPassword(String oldPassword) {
    this.oldPassword = oldPassword;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setIsForgotPwd(Boolean isForgotPwd) {
    this.isForgotPwd = isForgotPwd;
  }
}
