/*
 * Carries the profile fields a user can change: names, phone, country and neighborhood ids, where
 * and since when they live, job, a stakeholder id, social handles and a nested PatchHints. Gson
 * writes each field under its annotated key, and under its default settings null fields are left
 * out, so only the values that were set reach the JSON.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * PersonalUserProfilePatch
 */
public class PersonalUserProfilePatch {
  @SerializedName("firstName")
  private String firstName = null;

  @SerializedName("lastName")
  private String lastName = null;

  /**
   * phone is a single string here, not a PhoneNumber object with separate prefix and number.
   */
  @SerializedName("phone")
  private String phone = null;

  /**
   * Country and neighborhood are sent by id only, not as nested objects such as
   * NeighborhoodResource.
   */
  @SerializedName("countryId")
  private String countryId = null;

  @SerializedName("neighborhoodId")
  private String neighborhoodId = null;

  @SerializedName("livingIn")
  private String livingIn = null;

  /**
   * inDubaiSince is a raw string; nothing parses or validates it as a date before it is
   * serialized.
   */
  @SerializedName("inDubaiSince")
  private String inDubaiSince = null;

  @SerializedName("jobDescription")
  private String jobDescription = null;

  @SerializedName("stakeholderId")
  private String stakeholderId = null;

  /**
   * These social handles use the same key names as those in PatchHints but sit at the top level of
   * this object, so both levels can be set independently.
   */
  @SerializedName("facebook")
  private String facebook = null;

  @SerializedName("twitter")
  private String twitter = null;

  @SerializedName("instagram")
  private String instagram = null;

  @SerializedName("snapchat")
  private String snapchat = null;

  @SerializedName("whatsapp")
  private String whatsapp = null;

  /**
   * gPlus has a setter but no getter, so it can be sent but not read back through this class.
   */
  @SerializedName("gPlus")
  private String gPlus = null;

  /**
   * patchHints nests a whole PatchHints object; when it is null, its key and all its fields are
   * left out under Gson's default settings.
   */
  @SerializedName("patchHints")
  private PatchHints patchHints = null;

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getCountryId() {
    return countryId;
  }

  public void setCountryId(String countryId) {
    this.countryId = countryId;
  }

  public String getNeighborhoodId() {
    return neighborhoodId;
  }

  public void setNeighborhoodId(String neighborhoodId) {
    this.neighborhoodId = neighborhoodId;
  }

  public String getLivingIn() {
    return livingIn;
  }

  public void setLivingIn(String livingIn) {
    this.livingIn = livingIn;
  }

  public String getInDubaiSince() {
    return inDubaiSince;
  }

  public void setInDubaiSince(String inDubaiSince) {
    this.inDubaiSince = inDubaiSince;
  }

  public String getJobDescription() {
    return jobDescription;
  }

  public void setJobDescription(String jobDescription) {
    this.jobDescription = jobDescription;
  }

  public String getStakeholderId() {
    return stakeholderId;
  }

  public void setStakeholderId(String stakeholderId) {
    this.stakeholderId = stakeholderId;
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

  public String getSnapchat() {
    return snapchat;
  }

  public void setSnapchat(String snapchat) {
    this.snapchat = snapchat;
  }

  public String getWhatsapp() {
    return whatsapp;
  }

  public void setWhatsapp(String whatsapp) {
    this.whatsapp = whatsapp;
  }

  public void setGPlus(String gPlus) {
    this.gPlus = gPlus;
  }

  public PatchHints getPatchHints() {
    return patchHints;
  }

  public void setPatchHints(PatchHints patchHints) {
    this.patchHints = patchHints;
  }
}
