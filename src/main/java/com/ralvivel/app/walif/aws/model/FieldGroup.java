/*
 * Gson-mapped group of fields: an id, a localized name and an ordered list of BaseField entries;
 * it implements Serializable.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * FieldGroup
 */
public class FieldGroup implements Serializable {
  @SerializedName("id")
  private String id = null;

  @SerializedName("name")
  private LocalizedString name = null;

  /**
   * Keeps the order of the JSON array and is null when the key is missing.
   */
  @SerializedName("fields")
  private List<BaseField> fields = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public LocalizedString getName() {
    return name;
  }

  public void setName(LocalizedString name) {
    this.name = name;
  }

  public List<BaseField> getFields() {
    return fields;
  }

  public void setFields(List<BaseField> fields) {
    this.fields = fields;
  }
}
