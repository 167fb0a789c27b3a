/*
 * Request body for a new list: a localized name, a privacy flag and the strings naming the
 * businesses to include.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * CreateListRequest
 */
public class CreateListRequest {
  @SerializedName("name")
  private LocalizedString name = null;

  /**
   * Boxed Boolean, so it can be left null instead of false.
   */
  @SerializedName("isPrivate")
  private Boolean isPrivate = null;

  /**
   * Strings only; no Business objects are serialized here.
   */
  @SerializedName("localBusinesses")
  private List<String> localBusinesses = null;

  public LocalizedString getName() {
    return name;
  }

  public void setName(LocalizedString name) {
    this.name = name;
  }

  public Boolean getIsPrivate() {
    return isPrivate;
  }

  public void setIsPrivate(Boolean isPrivate) {
    this.isPrivate = isPrivate;
  }

  public List<String> getLocalBusinesses() {
    return localBusinesses;
  }

  public void setLocalBusinesses(List<String> localBusinesses) {
    this.localBusinesses = localBusinesses;
  }
}
