/*
 * Holds a single "guestUserId" string, left null when the response does not include that key.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * GuestUserResponse
 */

public class GuestUserResponse {
  @SerializedName("guestUserId")
  private String guestUserId = null;

  public String getGuestUserId() {
    return guestUserId;
  }

  public void setGuestUserId(String guestUserId) {
    this.guestUserId = guestUserId;
  }

}
