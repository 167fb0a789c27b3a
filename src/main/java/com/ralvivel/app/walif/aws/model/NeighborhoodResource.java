/*
 * A neighborhood with an id, a bilingual name and coordinates, read from JSON by Gson;
 * Serializable, with its name also a Serializable LocalizedString, so the whole object can go
 * through Java serialization.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * NeighborhoodResource
 */
public class NeighborhoodResource implements Serializable {
  @SerializedName("id")
  private String id = null;

  @SerializedName("name")
  private LocalizedString name = null;

  /**
   * Latitude and longitude are BigDecimal, so Gson keeps the JSON digits exactly; call
   * doubleValue() where a double is needed.
   */
  @SerializedName("latitude")
  private BigDecimal latitude = null;

  @SerializedName("longitude")
  private BigDecimal longitude = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public LocalizedString getName() {
    return name;
  }

  public void setName(LocalizedString name) {
    this.name = name;
  }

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
