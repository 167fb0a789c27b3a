/*
 * Gson data holder whose single "en" key holds a list of keyword strings; no other keys are
 * mapped, so Gson drops any others on read.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * SuggestEditRequestHintsItemKeywords
 */
public class SuggestEditRequestHintsItemKeywords {
  @SerializedName("en")
  private List<String> en = null;

  public List<String> getEn() {
    return en;
  }

  public void setEn(List<String> en) {
    this.en = en;
  }
}
