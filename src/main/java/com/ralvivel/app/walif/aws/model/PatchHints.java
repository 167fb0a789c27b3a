/*
 * A set of optional contact and location strings: phone, mobile, toll-free, fax and messaging
 * numbers, an email, a website, several social network handles, and building, complex, family and
 * landmarks text. Gson maps each field to its annotated key, and under Gson's default settings a
 * null field is left out, so a partly filled instance serializes only the keys that were set.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * PatchHints
 */
public class PatchHints {
  /**
   * Phone numbers are kept as free text; nothing here checks or normalizes their format.
   */
  @SerializedName("contactPhone")
  private String contactPhone = null;

  @SerializedName("mobilePhone")
  private String mobilePhone = null;

  @SerializedName("tollFree")
  private String tollFree = null;

  /**
   * fax and gPlus have setters but no getters, so their values can be sent but not read back
   * through this class.
   */
  @SerializedName("fax")
  private String fax = null;

  @SerializedName("whatsapp")
  private String whatsapp = null;

  @SerializedName("email")
  private String email = null;

  @SerializedName("website")
  private String website = null;

  /**
   * Each social field holds whatever string the caller sets, whether a handle or a full address;
   * nothing here tells them apart.
   */
  @SerializedName("facebook")
  private String facebook = null;

  @SerializedName("twitter")
  private String twitter = null;

  @SerializedName("instagram")
  private String instagram = null;

  @SerializedName("linkedin")
  private String linkedin = null;

  @SerializedName("snapchat")
  private String snapchat = null;

  /**
   * The JSON key is gPlus with a lowercase g while the setter is named setGPlus; Gson goes by the
   * annotation, not the method name.
   */
  @SerializedName("gPlus")
  private String gPlus = null;

  /**
   * building, complex, family and landmarks are free-text strings with no structure or validation
   * here.
   */
  @SerializedName("building")
  private String building = null;

  @SerializedName("complex")
  private String complex = null;

  @SerializedName("family")
  private String family = null;

  @SerializedName("landmarks")
  private String landmarks = null;

  public String getContactPhone() {
    return contactPhone;
  }

  public void setContactPhone(String contactPhone) {
    this.contactPhone = contactPhone;
  }

  public String getMobilePhone() {
    return mobilePhone;
  }

  public void setMobilePhone(String mobilePhone) {
    this.mobilePhone = mobilePhone;
  }

  public String getTollFree() {
    return tollFree;
  }

  public void setTollFree(String tollFree) {
    this.tollFree = tollFree;
  }

  public void setFax(String fax) {
    this.fax = fax;
  }

  public String getWhatsapp() {
    return whatsapp;
  }

  public void setWhatsapp(String whatsapp) {
    this.whatsapp = whatsapp;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getWebsite() {
    return website;
  }

  public void setWebsite(String website) {
    this.website = website;
  }

  public String getFacebook() {
    return facebook;
  }

  public void setFacebook(String facebook) {
    this.facebook = facebook;
  }

  public String getTwitter() {
    return twitter;
  }

  public void setTwitter(String twitter) {
    this.twitter = twitter;
  }

  public String getInstagram() {
    return instagram;
  }

  public void setInstagram(String instagram) {
    this.instagram = instagram;
  }

  public String getLinkedin() {
    return linkedin;
  }

  public void setLinkedin(String linkedin) {
    this.linkedin = linkedin;
  }

  public String getSnapchat() {
    return snapchat;
  }

  public void setSnapchat(String snapchat) {
    this.snapchat = snapchat;
  }

  public void setGPlus(String gPlus) {
    this.gPlus = gPlus;
  }

  public String getBuilding() {
    return building;
  }

  public void setBuilding(String building) {
    this.building = building;
  }

  public String getComplex() {
    return complex;
  }

  public void setComplex(String complex) {
    this.complex = complex;
  }

  public String getFamily() {
    return family;
  }

  public void setFamily(String family) {
    this.family = family;
  }

  public String getLandmarks() {
    return landmarks;
  }

  public void setLandmarks(String landmarks) {
    this.landmarks = landmarks;
  }
}
