/*
 * Gson data holder pairing a "label" string with a Boolean "status"; status is boxed and may be
 * null, so unboxing it unchecked throws NullPointerException.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * TagBusiness
 */
public class TagBusiness {
  @SerializedName("label")
  private String label = null;

  @SerializedName("status")
  private Boolean status = null;

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public Boolean getStatus() {
    return status;
  }

  public void setStatus(Boolean status) {
    this.status = status;
  }
}
