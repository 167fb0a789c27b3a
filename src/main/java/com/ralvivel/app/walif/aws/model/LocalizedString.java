/*
 * Carries one text in English (key en) and Arabic (key ar); Gson fills both, and a missing key
 * leaves that language null, so callers must check each one.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * LocalizedString
 */
public class LocalizedString implements Serializable {
  @SerializedName("en")
  private String en = null;

  @SerializedName("ar")
  private String ar = null;

  public String getEn() {
    return en;
  }

  public void setEn(String en) {
    this.en = en;
  }

  public String getAr() {
    return ar;
  }

  public void setAr(String ar) {
    this.ar = ar;
  }
}
