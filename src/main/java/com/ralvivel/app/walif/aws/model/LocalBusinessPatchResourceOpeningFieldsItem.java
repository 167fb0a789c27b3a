/*
 * One opening-time group in a patch: a title, a list of Boolean day flags and a list of hour
 * ranges. Each is mapped by Gson to its own JSON key and is null until set.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * LocalBusinessPatchResourceOpeningFieldsItem
 */
public class LocalBusinessPatchResourceOpeningFieldsItem {
  @SerializedName("title")
  private String title = null;

  /**
   * Boxed Boolean elements can be null as well as true or false. Nothing here fixes the list
   * length or which index stands for which day.
   */
  @SerializedName("days")
  private List<Boolean> days = null;

  /**
   * A list rather than a single pair, so one group of days can hold several ranges, such as a
   * morning and an evening opening.
   */
  @SerializedName("openingHours")
  private List<LocalBusinessPatchResourceOpeningFieldsItemOpeningHoursItem> openingHours = null;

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

  public List<LocalBusinessPatchResourceOpeningFieldsItemOpeningHoursItem> getOpeningHours() {
    return openingHours;
  }

  public void setOpeningHours(List<LocalBusinessPatchResourceOpeningFieldsItemOpeningHoursItem> openingHours) {
    this.openingHours = openingHours;
  }
}
