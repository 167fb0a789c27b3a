/*
 * Extra values attached to a logged event: a search query, a place, a point, and the user's own
 * position, all kept as strings; only place has a getter, and the rest are set and then written
 * out by Gson.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LogEventOtherValues
 */
public class LogEventOtherValues {
  @SerializedName("query")
  private String query = null;

  @SerializedName("place")
  private String place = null;

  /**
   * Coordinates are strings, so callers format the numbers before setting them; lat/lon and
   * userLat/userLon are two separate pairs.
   */
  @SerializedName("lat")
  private String lat = null;

  @SerializedName("lon")
  private String lon = null;

  @SerializedName("userLat")
  private String userLat = null;

  @SerializedName("userLon")
  private String userLon = null;

  public void setQuery(String query) {
    this.query = query;
  }

  public String getPlace() {
    return place;
  }

  public void setPlace(String place) {
    this.place = place;
  }

  public void setLat(String lat) {
    this.lat = lat;
  }

  public void setLon(String lon) {
    this.lon = lon;
  }

  public void setUserLat(String userLat) {
    this.userLat = userLat;
  }

  public void setUserLon(String userLon) {
    this.userLon = userLon;
  }
}
