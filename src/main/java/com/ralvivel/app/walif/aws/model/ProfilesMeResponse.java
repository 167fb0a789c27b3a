/*
 * Holds the profiles list, typed as UserProfileDetailedResource, which Gson reads from the key
 * profiles; the list is null if the key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * ProfilesMeResponse
 */
public class ProfilesMeResponse {
  @SerializedName("profiles")
  private List<UserProfileDetailedResource> profiles = null;

  public List<UserProfileDetailedResource> getProfiles() {
    return profiles;
  }
}
