/*
 * Request body with the same two keys as ReportReviewRequest, "reportTypeCode" and "userId", both
 * set from Java and read only by Gson.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ReportUserRequest
 */
public class ReportUserRequest {
  @SerializedName("reportTypeCode")
  private String reportTypeCode = null;

  @SerializedName("userId")
  private String userId = null;

  public void setReportTypeCode(String reportTypeCode) {
    this.reportTypeCode = reportTypeCode;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
