/*
 * A page of orders: Gson reads _embedded into the nested Embedded, whose list holds OrderResource
 * items, and reads page into the shared Page counters.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * OrdersList
 */
public class OrdersList {
  @SerializedName("_embedded")
  private Embedded embedded = null;

  @SerializedName("page")
  private Page page = null;

  public Embedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(Embedded embedded) {
    this.embedded = embedded;
  }

  public Page getPage() {
    return page;
  }

  /**
   * Static, so Gson can create it without an outer instance.
   */
  public static class Embedded {
    @SerializedName("orders")
    private List<OrderResource> orders = null;

    public List<OrderResource> getOrders() {
      return orders;
    }
  }
}
