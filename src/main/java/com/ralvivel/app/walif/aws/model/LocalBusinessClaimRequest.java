/*
 * Request body filled through setters: email, mobile and position strings plus an ownerChecked
 * flag, which Gson writes under JSON keys of the same names.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LocalBusinessClaimRequest
 */
public class LocalBusinessClaimRequest {
  @SerializedName("email")
  private String email = null;

  @SerializedName("mobile")
  private String mobile = null;

  @SerializedName("position")
  private String position = null;

  /**
   * Boxed Boolean, so it has three states: true, false, or null when never set. With Gson's
   * default settings a null field is left out of the written JSON.
   */
  @SerializedName("ownerChecked")
  private Boolean ownerChecked = null;

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public String getPosition() {
    return position;
  }

  public void setPosition(String position) {
    this.position = position;
  }

  public void setOwnerChecked(Boolean ownerChecked) {
    this.ownerChecked = ownerChecked;
  }
}
