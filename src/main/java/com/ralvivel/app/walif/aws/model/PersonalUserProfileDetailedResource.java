/*
 * Extends the detailed user profile with a phone string and two connection flags; Gson fills
 * inherited and own fields from the same JSON object.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * PersonalUserProfileDetailedResource
 */
public class PersonalUserProfileDetailedResource extends UserProfileDetailedResource {
  @SerializedName("phone")
  private String phone = null;

  /**
   * The flags are Boolean, so null means the key was missing; treat that case apart from false.
   */
  @SerializedName("facebookConnected")
  private Boolean facebookConnected = null;

  @SerializedName("googleConnected")
  private Boolean googleConnected = null;

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public Boolean getFacebookConnected() {
    return facebookConnected;
  }

  public Boolean getGoogleConnected() {
    return googleConnected;
  }
}
