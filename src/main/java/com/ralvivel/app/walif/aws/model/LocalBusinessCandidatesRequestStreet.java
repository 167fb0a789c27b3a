/*
 * Puts a LocalizedString under a single name key, so when serialised by Gson it becomes an object
 * with one name member, not the bare LocalizedString.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LocalBusinessCandidatesRequestStreet
 */
public class LocalBusinessCandidatesRequestStreet {
  @SerializedName("name")
  private LocalizedString name = null;

  /**
   * Get name
   * @return name
   **/
  public LocalizedString getName() {
    return name;
  }

  public void setName(LocalizedString name) {
    this.name = name;
  }
}
