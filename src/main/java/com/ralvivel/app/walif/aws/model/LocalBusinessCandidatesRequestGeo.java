/*
 * Holds latitude and longitude as BigDecimal, so Gson reads the JSON numbers exactly as written
 * rather than through the rounding a double could add. Each coordinate is null until it is set or
 * present in the JSON.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * LocalBusinessCandidatesRequestGeo
 */
public class LocalBusinessCandidatesRequestGeo {
  @SerializedName("latitude")
  private BigDecimal latitude = null;

  @SerializedName("longitude")
  private BigDecimal longitude = null;

  public BigDecimal getLatitude() {
    return latitude;
  }

  public void setLatitude(BigDecimal latitude) {
    this.latitude = latitude;
  }

  public BigDecimal getLongitude() {
    return longitude;
  }

  public void setLongitude(BigDecimal longitude) {
    this.longitude = longitude;
  }
}
