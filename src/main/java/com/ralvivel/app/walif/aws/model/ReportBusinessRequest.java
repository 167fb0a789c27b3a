/*
 * Request body Gson serializes to report a business, carrying the business id, a report type code
 * and a phone string. The type code has only a setter, so Java code writes it and Gson reads it
 * when building the JSON.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ReportBusinessRequest
 */
public class ReportBusinessRequest {
  @SerializedName("localBusinessId")
  private String localBusinessId = null;

  /**
   * Passed through as given; nothing here checks the code against a known set.
   */
  @SerializedName("reportTypeCode")
  private String reportTypeCode = null;

  @SerializedName("phone")
  private String phone = null;

  public String getLocalBusinessId() {
    return localBusinessId;
  }

  public void setLocalBusinessId(String localBusinessId) {
    this.localBusinessId = localBusinessId;
  }

  public void setReportTypeCode(String reportTypeCode) {
    this.reportTypeCode = reportTypeCode;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }
}
