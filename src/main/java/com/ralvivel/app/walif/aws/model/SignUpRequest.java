/*
 * Request body Gson serializes for sign-up, carrying names, email, password, phone number, a guest
 * user id and an action string. Password and phone number have setters only, so Java code cannot
 * read them back; Gson still reads them by reflection when building the JSON.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * SignUpRequest
 */
public class SignUpRequest {
  @SerializedName("firstName")
  private String firstName = null;

  @SerializedName("lastName")
  private String lastName = null;

  @SerializedName("email")
  private String email = null;

  @SerializedName("password")
  private String password = null;

  @SerializedName("phoneNumber")
  private String phoneNumber = null;

  /**
   * Left null when there is no guest id; a null value is omitted or written as null according to
   * the Gson instance's null setting.
   */
  @SerializedName("guestUserId")
  private String guestUserId = null;

  /**
   * Passed through as given; nothing here limits which action strings are allowed.
   */
  @SerializedName("action")
  private String action = null;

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

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public String getGuestUserId() {
    return guestUserId;
  }

  public void setGuestUserId(String guestUserId) {
    this.guestUserId = guestUserId;
  }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }
}
