/*
 * Holds a list of strings per language, English under JSON key en and Arabic under ar, filled by
 * Gson and Serializable as a whole.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * LocalizedArray
 */
public class LocalizedArray implements Serializable {
  /**
   * Each list stays null when its key is missing from the JSON, so callers check before iterating.
   */
  @SerializedName("en")
  private List<String> en = null;

  @SerializedName("ar")
  private List<String> ar = null;

  public List<String> getEn() {
    return en;
  }

  public void setEn(List<String> en) {
    this.en = en;
  }

  public List<String> getAr() {
    return ar;
  }

  public void setAr(List<String> ar) {
    this.ar = ar;
  }
}
