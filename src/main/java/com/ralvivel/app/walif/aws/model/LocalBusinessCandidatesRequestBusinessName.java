/*
 * Wraps a LocalizedString under a single name key, so Gson writes it as an object containing name
 * rather than as the bare LocalizedString.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LocalBusinessCandidatesRequestBusinessName
 */
public class LocalBusinessCandidatesRequestBusinessName {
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
