/*
 * Paging data returned with list responses: the page size, the total element and page counts, and
 * the current page number, read by Gson.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * Page
 */
public class Page {
  /**
   * All four are Integer, so unboxing a missing one throws NullPointerException.
   */
  @SerializedName("size")
  private Integer size = null;

  @SerializedName("totalElements")
  private Integer totalElements = null;

  @SerializedName("totalPages")
  private Integer totalPages = null;

  @SerializedName("number")
  private Integer number = null;

  public Integer getSize() {
    return size;
  }

  public Integer getTotalElements() {
    return totalElements;
  }

  public Integer getTotalPages() {
    return totalPages;
  }

  public Integer getNumber() {
    return number;
  }

  public void setNumber(Integer number) {
    this.number = number;
  }
}
