/*
 * Maps one Boolean to the JSON key "isPublic", filled by Gson on read or by setIsPublic; a missing
 * key leaves it null.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * UploadImageResponse
 */
public class UploadImageResponse {
  @SerializedName("isPublic")
  private Boolean isPublic = null;

  public void setIsPublic(Boolean isPublic) {
    this.isPublic = isPublic;
  }
}
