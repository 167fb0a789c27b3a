/*
 * One opening-time group as read for a business: a title, Boolean day flags and a list of hour
 * ranges, each mapped by Gson to its own key and null when absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * LocalBusinessShortResourceOpeningHoursItem
 */
public class LocalBusinessShortResourceOpeningHoursItem {
  @SerializedName("title")
  private String title = null;

  /**
   * Elements are boxed Boolean and so may be null. The class sets no length and no mapping from
   * index to day.
   */
  @SerializedName("days")
  private List<Boolean> days = null;

  /**
   * Several ranges per group are possible, such as two entries when a business closes at midday
   * and reopens.
   */
  @SerializedName("openingHours")
  private List<LocalBusinessShortResourceOpeningHoursItemOpeningHoursItem> openingHours = null;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public List<Boolean> getDays() {
    return days;
  }

  public void setDays(List<Boolean> days) {
    this.days = days;
  }

  public List<LocalBusinessShortResourceOpeningHoursItemOpeningHoursItem> getOpeningHours() {
    return openingHours;
  }

  public void setOpeningHours(List<LocalBusinessShortResourceOpeningHoursItemOpeningHoursItem> openingHours) {
    this.openingHours = openingHours;
  }
}
