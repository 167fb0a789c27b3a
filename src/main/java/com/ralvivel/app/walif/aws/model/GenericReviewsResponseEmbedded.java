/*
 * Inner part of a reviews response: Gson fills the ReviewResource list from the JSON array
 * "reviews", leaving it null, not empty, when the key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * GenericReviewsResponseEmbedded
 */
public class GenericReviewsResponseEmbedded {
  @SerializedName("reviews")
  private List<ReviewResource> reviews = null;

  public List<ReviewResource> getReviews() {
    return reviews;
  }

  public void setReviews(List<ReviewResource> reviews) {
    this.reviews = reviews;
  }
}
