/*
 * Builds the body of a review submission for Gson: text and rating plus four lists of media ids,
 * split into ones to add and ones to remove, for images and for videos. Callers fill it through
 * the setters before serialising.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * LocalBusinessAddReviewRequest
 */
public class LocalBusinessAddReviewRequest {

  /**
   * The id lists have no initializer and so start null like the other fields; a caller that wants
   * to send an empty array must set an empty list, since Gson's default settings omit null fields
   * from the output.
   */
  @SerializedName("toAddImagesIds")
  private  List<String> toAddImagesIds;

  @SerializedName("toRemoveImagesIds")
  private  List<String> toRemoveImagesIds;

  @SerializedName("toAddVideosIds")
  private  List<String> toAddVideosIds;

  @SerializedName("toRemoveVideosIds")
  private  List<String> toRemoveVideosIds;

  @SerializedName("text")
  private String text = null;

  @SerializedName("rating")
  private AverageRating rating = null;

  /**
   * Get text
   * @return text
   **/
  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  /**
   * Get rating
   * @return rating
   **/
  public AverageRating getRating() {
    return rating;
  }

  public void setRating(AverageRating rating) {
    this.rating = rating;
  }

  public List<String> getToAddImagesIds() {
    return toAddImagesIds;
  }

  public void setToAddImagesIds(List<String> toAddImagesIds) {
    this.toAddImagesIds = toAddImagesIds;
  }

  public List<String> getToRemoveImagesIds() {
    return toRemoveImagesIds;
  }

  public void setToRemoveImagesIds(List<String> toRemoveImagesIds) {
    this.toRemoveImagesIds = toRemoveImagesIds;
  }

  public List<String> getToAddVideosIds() {
    return toAddVideosIds;
  }

  public void setToAddVideosIds(List<String> toAddVideosIds) {
    this.toAddVideosIds = toAddVideosIds;
  }

  public List<String> getToRemoveVideosIds() {
    return toRemoveVideosIds;
  }

  public void setToRemoveVideosIds(List<String> toRemoveVideosIds) {
    this.toRemoveVideosIds = toRemoveVideosIds;
  }
}
