/*
 * Request body Gson serializes to post or change a review: a rating, its text, and four lists of
 * image and video ids to attach or detach. Only rating and text have getters; the id lists are
 * written through the setters and read back only by Gson when the object becomes JSON.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * RateReviewDto
 */
public class RateReviewDto {
  /**
   * BigDecimal keeps the rating exact in the JSON number, so 4.5 is sent as 4.5 with no binary
   * rounding.
   */
  @SerializedName("rating")
  private BigDecimal rating = null;

  @SerializedName("text")
  private String text = null;

  /**
   * An empty list is written as []; a null one is omitted or written as null depending on the Gson
   * instance's null setting.
   */
  @SerializedName("toAddImagesIds")
  private List<String> toAddImagesIds = null;

  @SerializedName("toAddVideosIds")
  private List<String> toAddVideosIds = null;

  @SerializedName("toRemoveImagesIds")
  private List<String> toRemoveImagesIds = null;

  @SerializedName("toRemoveVideosIds")
  private List<String> toRemoveVideosIds = null;

  public BigDecimal getRating() {
    return rating;
  }

  public void setRating(BigDecimal rating) {
    this.rating = rating;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setToAddImagesIds(List<String> toAddImagesIds) {
    this.toAddImagesIds = toAddImagesIds;
  }

  public void setToAddVideosIds(List<String> toAddVideosIds) {
    this.toAddVideosIds = toAddVideosIds;
  }

  public void setToRemoveImagesIds(List<String> toRemoveImagesIds) {
    this.toRemoveImagesIds = toRemoveImagesIds;
  }

  public void setToRemoveVideosIds(List<String> toRemoveVideosIds) {
    this.toRemoveVideosIds = toRemoveVideosIds;
  }
}
