/*
 * An order with an id, a creation date string, a points count and one OrderLineDetailedResource,
 * all read by Gson from the JSON.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * OrderResource
 */
public class OrderResource {
  @SerializedName("id")
  private String id = null;

  @SerializedName("createdDate")
  private String createdDate = null;

  @SerializedName("points")
  private Integer points = null;

  /**
   * orderLine holds a single line, not a list, so each order here carries at most one product
   * line, and that line can be null.
   */
  @SerializedName("orderLine")
  private OrderLineDetailedResource orderLine = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getCreatedDate() {
    return createdDate;
  }

  public void setCreatedDate(String createdDate) {
    this.createdDate = createdDate;
  }

  public Integer getPoints() {
    return points;
  }

  public OrderLineDetailedResource getOrderLine() {
    return orderLine;
  }
}
