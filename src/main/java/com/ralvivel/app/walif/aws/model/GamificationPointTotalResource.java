/*
 * Holds a single "total" integer. It is boxed, so a missing value reads as null rather than zero.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * GamificationPointTotalResource
 */

public class GamificationPointTotalResource {
  @SerializedName("total")
  private Integer total = null;

  public Integer getTotal() {
    return total;
  }

  public void setTotal(Integer total) {
    this.total = total;
  }

}
