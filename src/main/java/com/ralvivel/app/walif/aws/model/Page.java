package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * Page
 */
public class Page {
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

  public void setSize(Integer size) {
    this.size = size;
  }

  public Integer getTotalElements() {
    return totalElements;
  }

  public void setTotalElements(Integer totalElements) {
    this.totalElements = totalElements;
  }

  public Integer getTotalPages() {
    return totalPages;
  }

  public void setTotalPages(Integer totalPages) {
    this.totalPages = totalPages;
  }

  public Integer getNumber() {
    return number;
  }

  public void setNumber(Integer number) {
    this.number = number;
  }
}
