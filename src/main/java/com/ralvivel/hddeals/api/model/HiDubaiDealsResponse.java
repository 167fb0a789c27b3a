/*
 * Gson model of a deals reply: the "deals" key fills the list, which stays null when the key is
 * absent.
 */
package com.ralvivel.hddeals.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * HiDubaiDealsResponse
 */
public class HiDubaiDealsResponse {
  @SerializedName("deals")
  private List<HiDubaiDealResponse> deals = null;

  public List<HiDubaiDealResponse> getDeals() {
    return deals;
  }

  public void setDeals(List<HiDubaiDealResponse> deals) {
    this.deals = deals;
  }
}
