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

  @SerializedName("isForgotPwd")
  private Boolean isForgotPwd = null;

  public String getOldPassword() {
    return oldPassword;
  }

  public void setOldPassword(String oldPassword) {
    this.oldPassword = oldPassword;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public Boolean getIsForgotPwd() {
    return isForgotPwd;
  }

  public void setIsForgotPwd(Boolean isForgotPwd) {
    this.isForgotPwd = isForgotPwd;
  }
}
