/*
 * Gson-mapped country entry: an id string and a localized label; it implements Serializable.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * CountryResource
 */
public class CountryResource implements Serializable {
  @SerializedName("id")
  private String id = null;

  @SerializedName("label")
  private LocalizedString label = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public LocalizedString getLabel() {
    return label;
  }

  public void setLabel(LocalizedString label) {
    this.label = label;
  }
}
