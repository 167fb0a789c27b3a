/*
 * Gson data holder pairing a "star" integer with a "percentCount" integer; both are read-only from
 * Java and null when absent, so unboxing needs a check.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ReviewPerStar
 */
public class ReviewPerStar {
  @SerializedName("star")
  private Integer star = null;

  @SerializedName("percentCount")
  private Integer percentCount = null;

  public Integer getStar() {
    return star;
  }

  public Integer getPercentCount() {
    return percentCount;
  }
}
