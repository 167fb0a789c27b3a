/*
 * Gson-mapped audit values: who created and last modified a record, and when, all held as strings.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * BaseFieldAuditingValues
 */
public class BaseFieldAuditingValues implements Serializable {
  /**
   * createdBy, lastModifiedBy and lastModifiedDate have getters only, so Gson fills them by
   * reflection.
   */
  @SerializedName("createdBy")
  private String createdBy = null;

  /**
   * Dates stay raw strings as sent in the JSON; nothing here parses them.
   */
  @SerializedName("createdDate")
  private String createdDate = null;

  @SerializedName("lastModifiedBy")
  private String lastModifiedBy = null;

  @SerializedName("lastModifiedDate")
  private String lastModifiedDate = null;

  public String getCreatedBy() {
    return createdBy;
  }

  public String getCreatedDate() {
    return createdDate;
  }

  public void setCreatedDate(String createdDate) {
    this.createdDate = createdDate;
  }

  public String getLastModifiedBy() {
    return lastModifiedBy;
  }

  public String getLastModifiedDate() {
    return lastModifiedDate;
  }
}
