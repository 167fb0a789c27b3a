/*
 * Gson data holder for one prefix entry, mapping an "id" string and a "label" string; each is null
 * when its key is absent and each can be replaced through its setter.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * TradeLicensePrefixesResponsePrefixesItem
 */
public class TradeLicensePrefixesResponsePrefixesItem {
  @SerializedName("id")
  private String id = null;

  @SerializedName("label")
  private String label = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }
}
