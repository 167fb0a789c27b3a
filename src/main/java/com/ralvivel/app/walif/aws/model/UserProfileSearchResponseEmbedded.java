/*
 * Wraps the users array of a search reply. Its elements are full UserProfileResource objects, and
 * the list is null when the key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfileSearchResponseEmbedded {
  @SerializedName("users")
  private List<UserProfileResource> users = null;

  public List<UserProfileResource> getUsers() {
    return users;
  }

  public void setUsers(List<UserProfileResource> users) {
    this.users = users;
  }

}
