/*
 * The "users" array of UserProfileResource, found inside the "_embedded" object of
 * GenericUsersFollowingUsersResponse; it is null when absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * GenericUsersFollowingUsersResponseEmbedded
 */

public class GenericUsersFollowingUsersResponseEmbedded {
  @SerializedName("users")
  private List<UserProfileResource> users = null;

  public List<UserProfileResource> getUsers() {
    return users;
  }

  public void setUsers(List<UserProfileResource> users) {
    this.users = users;
  }

}
