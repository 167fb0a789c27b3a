/*
 * A complaint form sent through Gson: who is commenting, by a type code, name, phone and email,
 * plus country, commercial sector and complaint type objects, a subject, details text and a list
 * of attachments. It is Serializable, so every non-null field value must also be Serializable for
 * Java serialization of an instance to succeed.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * PanicResource
 */
public class PanicResource implements Serializable {
  /**
   * commenterTypeCode is a plain Integer code with no enum behind it here; a null value is left
   * out under Gson's default settings.
   */
  @SerializedName("commenterTypeCode")
  private Integer commenterTypeCode = null;

  @SerializedName("fullName")
  private String fullName = null;

  @SerializedName("mobileNumber")
  private String mobileNumber = null;

  @SerializedName("email")
  private String email = null;

  /**
   * Country, commercial sector and complaint type are nested objects that are serialized whole,
   * not just their ids.
   */
  @SerializedName("country")
  private CountryResource country = null;

  @SerializedName("commercialSector")
  private CommercialSector commercialSector = null;

  @SerializedName("complaintType")
  private ComplaintType complaintType = null;

  @SerializedName("subject")
  private String subject = null;

  @SerializedName("details")
  private String details = null;

  /**
   * setAttachments stores the caller's list reference, so later changes to that list show up here.
   */
  @SerializedName("attachments")
  private List<Attachment> attachments = null;

  public void setCommenterTypeCode(Integer commenterTypeCode) {
    this.commenterTypeCode = commenterTypeCode;
  }

  public String getFullName() {
    return fullName;
  }

  public void setFullName(String fullName) {
    this.fullName = fullName;
  }

  public void setMobileNumber(String mobileNumber) {
    this.mobileNumber = mobileNumber;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public CountryResource getCountry() {
    return country;
  }

  public void setCountry(CountryResource country) {
    this.country = country;
  }

  public CommercialSector getCommercialSector() {
    return commercialSector;
  }

  public void setCommercialSector(CommercialSector commercialSector) {
    this.commercialSector = commercialSector;
  }

  public ComplaintType getComplaintType() {
    return complaintType;
  }

  public void setComplaintType(ComplaintType complaintType) {
    this.complaintType = complaintType;
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public void setDetails(String details) {
    this.details = details;
  }

  public List<Attachment> getAttachments() {
    return attachments;
  }

  public void setAttachments(List<Attachment> attachments) {
    this.attachments = attachments;
  }
}
