/*
 * Gson data holder for a response whose "friends" array is read into UserProfileResource objects;
 * the list is null when the key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * RecommendationsSocialProfilesResponse
 */
public class RecommendationsSocialProfilesResponse {
  @SerializedName("friends")
  private List<UserProfileResource> friends = null;

  public List<UserProfileResource> getFriends() {
    return friends;
  }
}
