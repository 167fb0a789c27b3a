/*
 * Gson data holder for a response whose "categories" array is read into SimpleCategoryResource
 * objects; the list is null, not empty, when the key is absent, and setCategories replaces it.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * SimpleCategoryListResponse
 */
public class SimpleCategoryListResponse {
  @SerializedName("categories")
  private List<SimpleCategoryResource> categories = null;

  public List<SimpleCategoryResource> getCategories() {
    return categories;
  }

  public void setCategories(List<SimpleCategoryResource> categories) {
    this.categories = categories;
  }
}
