/*
 * Gson-mapped opening state for one day: a day number, an open flag and that day's list of opening
 * hours.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * AggregatedOpeningField
 */
public class AggregatedOpeningField {
  @SerializedName("day")
  private Integer day = null;

  @SerializedName("open")
  private Boolean open = null;

  /**
   * Has no setter, so only Gson fills it; it stays null when the key is missing.
   */
  @SerializedName("aggregatedOpeningHours")
  private List<OpeningHour> aggregatedOpeningHours = null;

  public Integer getDay() {
    return day;
  }

  public void setDay(Integer day) {
    this.day = day;
  }

  public Boolean getOpen() {
    return open;
  }

  public void setOpen(Boolean open) {
    this.open = open;
  }

  public List<OpeningHour> getAggregatedOpeningHours() {
    return aggregatedOpeningHours;
  }
}
