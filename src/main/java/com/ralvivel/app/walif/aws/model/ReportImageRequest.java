/*
 * Request body holding one "reportTypeCode" string, set from Java and read by Gson when the body
 * is serialized.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ReportImageRequest
 */
public class ReportImageRequest {
  @SerializedName("reportTypeCode")
  private String reportTypeCode = null;

  public void setReportTypeCode(String reportTypeCode) {
    this.reportTypeCode = reportTypeCode;
  }
}
