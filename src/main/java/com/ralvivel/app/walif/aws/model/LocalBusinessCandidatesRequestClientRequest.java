/*
 * Holds six keys that Gson writes as the clientRequest object of a candidates request: five
 * strings and an isOwner flag.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LocalBusinessCandidatesRequestClientRequest
 */
public class LocalBusinessCandidatesRequestClientRequest {
  /**
   * phoneNumber is a flat String here, unlike the separate
   * LocalBusinessCandidatesRequestContactPhone object the outer request uses for contactPhone.
   */
  @SerializedName("phoneNumber")
  private String phoneNumber = null;

  @SerializedName("channel")
  private String channel = null;

  @SerializedName("isOwner")
  private Boolean isOwner = null;

  /**
   * nameForm and mailForm are plain strings stored as given; no format check happens in this
   * class.
   */
  @SerializedName("nameForm")
  private String nameForm = null;

  @SerializedName("username")
  private String username = null;

  @SerializedName("mailForm")
  private String mailForm = null;

  /**
   * Get phoneNumber
   * @return phoneNumber
   **/
  public String getPhoneNumber() {
    return phoneNumber;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  /**
   * Get channel
   * @return channel
   **/
  public String getChannel() {
    return channel;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  /**
   * Get isOwner
   * @return isOwner
   **/
  public Boolean getIsOwner() {
    return isOwner;
  }

  public void setIsOwner(Boolean isOwner) {
    this.isOwner = isOwner;
  }

  /**
   * Get nameForm
   * @return nameForm
   **/
  public String getNameForm() {
    return nameForm;
  }

  public void setNameForm(String nameForm) {
    this.nameForm = nameForm;
  }

  /**
   * Get username
   * @return username
   **/
  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  /**
   * Get mailForm
   * @return mailForm
   **/
  public String getMailForm() {
    return mailForm;
  }

  public void setMailForm(String mailForm) {
    this.mailForm = mailForm;
  }
}
