/*
 * Holds the users array nested under the _embedded key of a connected-users reply. It is null when
 * the array is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserConnectedMeResponseEmbedded {
  @SerializedName("users")
  private List<UserProfileResource> users = null;

  public List<UserProfileResource> getUsers() {
    return users;
  }

  public void setUsers(List<UserProfileResource> users) {
    this.users = users;
  }

}
