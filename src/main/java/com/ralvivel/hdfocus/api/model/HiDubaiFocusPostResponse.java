/*
 * Gson model of one focus post; each field is filled from the JSON key of the same name and stays
 * null when that key is missing.
 */
package com.ralvivel.hdfocus.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * HiDubaiFocusPostResponse
 */
public class HiDubaiFocusPostResponse {
  @SerializedName("title")
  private String title = null;

  @SerializedName("primaryTag")
  private String primaryTag = null;

  /**
   * A boxed Integer, so an absent readTime stays null instead of becoming 0.
   */
  @SerializedName("readTime")
  private Integer readTime = null;

  /**
   * Kept as the raw string from the reply; no date parsing happens in this class.
   */
  @SerializedName("publishedAt")
  private String publishedAt = null;

  /**
   * postImageUrl, postUrl and postSlug are plain strings, and nothing here checks that the URLs
   * are well formed.
   */
  @SerializedName("postImageUrl")
  private String postImageUrl = null;

  @SerializedName("postUrl")
  private String postUrl = null;

  @SerializedName("postSlug")
  private String postSlug = null;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getPrimaryTag() {
    return primaryTag;
  }

  public void setPrimaryTag(String primaryTag) {
    this.primaryTag = primaryTag;
  }

  public Integer getReadTime() {
    return readTime;
  }

  public void setReadTime(Integer readTime) {
    this.readTime = readTime;
  }

  public String getPublishedAt() {
    return publishedAt;
  }

  public void setPublishedAt(String publishedAt) {
    this.publishedAt = publishedAt;
  }

  public String getPostImageUrl() {
    return postImageUrl;
  }

  public void setPostImageUrl(String postImageUrl) {
    this.postImageUrl = postImageUrl;
  }

  public String getPostUrl() {
    return postUrl;
  }

  public void setPostUrl(String postUrl) {
    this.postUrl = postUrl;
  }

  public String getPostSlug() {
    return postSlug;
  }

  public void setPostSlug(String postSlug) {
    this.postSlug = postSlug;
  }
}
