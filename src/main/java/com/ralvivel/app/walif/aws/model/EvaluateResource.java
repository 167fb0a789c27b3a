/*
 * Request body holding a list of business id strings; it has a setter and no getter.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * EvaluateResource
 */
public class EvaluateResource {
  @SerializedName("businessIds")
  private List<String> businessIds = null;

  public void setBusinessIds(List<String> businessIds) {
    this.businessIds = businessIds;
  }
}
