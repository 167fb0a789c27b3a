/*
 * Holds one time range as the strings openHour and closeHour, copied by Gson as written. The class
 * neither parses them nor checks that closing comes after opening.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LocalBusinessShortResourceOpeningHoursItemOpeningHoursItem
 */
public class LocalBusinessShortResourceOpeningHoursItemOpeningHoursItem {
  @SerializedName("openHour")
  private String openHour = null;

  @SerializedName("closeHour")
  private String closeHour = null;

  public String getOpenHour() {
    return openHour;
  }

  public void setOpenHour(String openHour) {
    this.openHour = openHour;
  }

  public String getCloseHour() {
    return closeHour;
  }

  public void setCloseHour(String closeHour) {
    this.closeHour = closeHour;
  }
}
