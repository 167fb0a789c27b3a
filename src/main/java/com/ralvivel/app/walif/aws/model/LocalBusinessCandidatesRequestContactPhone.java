/*
 * Splits a phone number into a prefix and the remaining number. Both are strings, so Gson copies
 * them under "prefix" and "number" without numeric conversion, and a value such as "050" keeps its
 * leading zero.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LocalBusinessCandidatesRequestContactPhone
 */
public class LocalBusinessCandidatesRequestContactPhone {
  @SerializedName("prefix")
  private String prefix = null;

  @SerializedName("number")
  private String number = null;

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
}
