/*
 * Extends ListResource with a "localBusinesses" array of LocalBusinessResource. Gson fills it
 * alongside every inherited field.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * ListDetailedResource
 */

public class ListDetailedResource extends ListResource {
  /**
   * This is null rather than empty when the key is missing.
   */
  @SerializedName("localBusinesses")
  private List<LocalBusinessResource> localBusinesses = null;

  public List<LocalBusinessResource> getLocalBusinesses() {
    return localBusinesses;
  }

  public void setLocalBusinesses(List<LocalBusinessResource> localBusinesses) {
    this.localBusinesses = localBusinesses;
  }

}
