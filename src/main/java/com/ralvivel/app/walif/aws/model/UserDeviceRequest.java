/*
 * Pairs a device type string with an application token under the JSON keys userDeviceType and
 * applicationToken. Neither value is checked here, and with Gson's default settings a field left
 * null is omitted from the written JSON.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * User device details for Push Notification.
 */
public class UserDeviceRequest {
  @SerializedName("userDeviceType")
  private String userDeviceType = null;

  @SerializedName("applicationToken")
  private String applicationToken = null;

  public String getUserDeviceType() {
    return userDeviceType;
  }

  public void setUserDeviceType(String userDeviceType) {
    this.userDeviceType = userDeviceType;
  }

  public String getApplicationToken() {
    return applicationToken;
  }

  public void setApplicationToken(String applicationToken) {
    this.applicationToken = applicationToken;
  }

}
