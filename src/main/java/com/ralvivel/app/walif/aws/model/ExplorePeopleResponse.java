/*
 * Carries two count fields and the "reviews" array of ExplorePeopleItem entries.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * ExplorePeopleResponse
 */

public class ExplorePeopleResponse {
  /**
   * Counts are kept as the strings received. A caller that needs numbers must parse them and
   * handle null or non-numeric text.
   */
  @SerializedName("numCelebrities")
  private String numCelebrities = null;

  @SerializedName("numExperts")
  private String numExperts = null;

  /**
   * This is null, not empty, when "reviews" is absent.
   */
  @SerializedName("reviews")
  private List<ExplorePeopleItem> reviews = null;

  public String getNumCelebrities() {
    return numCelebrities;
  }

  public void setNumCelebrities(String numCelebrities) {
    this.numCelebrities = numCelebrities;
  }

  public String getNumExperts() {
    return numExperts;
  }

  public void setNumExperts(String numExperts) {
    this.numExperts = numExperts;
  }

  public List<ExplorePeopleItem> getReviews() {
    return reviews;
  }

  public void setReviews(List<ExplorePeopleItem> reviews) {
    this.reviews = reviews;
  }

}
