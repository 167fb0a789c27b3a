/*
 * Holds the "commercial-sectors" JSON key for Gson. The hyphen is not allowed in a Java
 * identifier, so the annotation maps the key to a camel-case field.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * CommercialSectorsResponseEmbedded
 */

public class CommercialSectorsResponseEmbedded {
  /**
   * Stays null when the key is absent from the JSON.
   */
  @SerializedName("commercial-sectors")
  private List<CommercialSector> commercialSectors = null;

  public List<CommercialSector> getCommercialSectors() {
    return commercialSectors;
  }

  public void setCommercialSectors(List<CommercialSector> commercialSectors) {
    this.commercialSectors = commercialSectors;
  }

}
