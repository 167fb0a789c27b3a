/*
 * Holds a list of neighborhood resources read from the JSON key
 * neighborhoodWithCoordinatesResources, and the Java field uses that exact name. The list is null
 * rather than empty when the key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserNeighborhoodsResponseEmbedded {
  @SerializedName("neighborhoodWithCoordinatesResources")
  private List<NeighborhoodResource> neighborhoodWithCoordinatesResources = null;

  public List<NeighborhoodResource> getNeighborhoodWithCoordinatesResources() {
    return neighborhoodWithCoordinatesResources;
  }

  public void setNeighborhoodWithCoordinatesResources(List<NeighborhoodResource> neighborhoodWithCoordinatesResources) {
    this.neighborhoodWithCoordinatesResources = neighborhoodWithCoordinatesResources;
  }

}
