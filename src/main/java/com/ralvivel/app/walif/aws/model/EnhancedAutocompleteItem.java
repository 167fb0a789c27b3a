/*
 * One autocomplete entry read from JSON by Gson: a type string and a label, plus the id and
 * localized name of a category and of its master category, and a first flag. All fields have
 * setters as well, so app code can build or adjust entries too.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * EnhancedAutocompleteItem
 */
public class EnhancedAutocompleteItem {
  /**
   * A free string; this class defines no set of allowed values.
   */
  @SerializedName("type")
  private String type = null;

  @SerializedName("label")
  private String label = null;

  /**
   * The category and master-category values come as id and name pairs, each set on its own; any of
   * them may be null when absent.
   */
  @SerializedName("categoryId")
  private String categoryId = null;

  @SerializedName("categoryName")
  private LocalizedString categoryName = null;

  @SerializedName("masterCategoryId")
  private String masterCategoryId = null;

  @SerializedName("masterCategoryName")
  private LocalizedString masterCategoryName = null;

  /**
   * Boxed Boolean: absent in JSON means null, so unboxing it throws NullPointerException.
   */
  @SerializedName("first")
  private Boolean first = null;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public LocalizedString getCategoryName() {
    return categoryName;
  }

  public void setCategoryName(LocalizedString categoryName) {
    this.categoryName = categoryName;
  }

  public String getMasterCategoryId() {
    return masterCategoryId;
  }

  public void setMasterCategoryId(String masterCategoryId) {
    this.masterCategoryId = masterCategoryId;
  }

  public LocalizedString getMasterCategoryName() {
    return masterCategoryName;
  }

  public void setMasterCategoryName(LocalizedString masterCategoryName) {
    this.masterCategoryName = masterCategoryName;
  }

  public Boolean getFirst() {
    return first;
  }

  public void setFirst(Boolean first) {
    this.first = first;
  }
}
