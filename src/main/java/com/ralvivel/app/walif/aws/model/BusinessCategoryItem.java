/*
 * Gson-mapped category entry holding an id, a uuid and a localized name.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * BusinessCategoryItem
 */
public class BusinessCategoryItem {
  @SerializedName("id")
  private String id = null;

  /**
   * Kept apart from id; this class stores both as given and does not relate them.
   */
  @SerializedName("uuid")
  private String uuid = null;

  @SerializedName("name")
  private LocalizedString name = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public LocalizedString getName() {
    return name;
  }

  public void setName(LocalizedString name) {
    this.name = name;
  }
}
