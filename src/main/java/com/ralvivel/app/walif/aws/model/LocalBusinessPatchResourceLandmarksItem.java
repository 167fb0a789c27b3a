/*
 * Refers to one landmark by its string id alone; the patch resource sends a list of these under
 * "landmarks".
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LocalBusinessPatchResourceLandmarksItem
 */
public class LocalBusinessPatchResourceLandmarksItem {
  @SerializedName("id")
  private String id = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
