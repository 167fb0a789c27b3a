/*
 * Gson response wrapper whose only content is a list of Certification entries.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * CertificationsResponse
 */
public class CertificationsResponse {
  @SerializedName("certifications")
  private List<Certification> certifications = null;

  public List<Certification> getCertifications() {
    return certifications;
  }
}
