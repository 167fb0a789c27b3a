/*
 * Request body holding one string under the key "typeCode", not "reportTypeCode" as the other
 * report requests use.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ReportListRequest
 */
public class ReportListRequest {
  @SerializedName("typeCode")
  private String typeCode = null;

  public void setTypeCode(String typeCode) {
    this.typeCode = typeCode;
  }
}
