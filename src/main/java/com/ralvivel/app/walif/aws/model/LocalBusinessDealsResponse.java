/*
 * Reads the "_embedded" object of a deals response into the nested Embedded class, whose
 * DealResource list comes from the JSON array "deals".
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * LocalBusinessDealsResponse
 */
public class LocalBusinessDealsResponse {
  @SerializedName("_embedded")
  private Embedded embedded = null;

  public Embedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(Embedded embedded) {
    this.embedded = embedded;
  }

  /**
   * Static nested class, so Gson can create it without an enclosing response instance; its list is
   * only readable.
   */
  public static class Embedded {
    @SerializedName("deals")
    private List<DealResource> deals = null;

    public List<DealResource> getDeals() {
      return deals;
    }
  }
}
