/*
 * A phone number held as a prefix and a number plus a fullPhoneNumber string, all read and written
 * by Gson.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * PhoneNumber
 */
public class PhoneNumber {
  @SerializedName("prefix")
  private String prefix = null;

  @SerializedName("number")
  private String number = null;

  /**
   * fullPhoneNumber is stored on its own and nothing here builds it from prefix and number, so the
   * three values can disagree if they are set separately.
   */
  @SerializedName("fullPhoneNumber")
  private String fullPhoneNumber = null;

  public String getPrefix() {
    return prefix;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public String getFullPhoneNumber() {
    return fullPhoneNumber;
  }

  public void setFullPhoneNumber(String fullPhoneNumber) {
    this.fullPhoneNumber = fullPhoneNumber;
  }
}
