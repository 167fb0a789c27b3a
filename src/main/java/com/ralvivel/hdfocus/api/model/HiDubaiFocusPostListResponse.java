/*
 * Gson model of a focus post list: the "news" key fills the list of posts, and the list stays null
 * when the key is absent.
 */
package com.ralvivel.hdfocus.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * HiDubaiFocusPostListResponse
 */
public class HiDubaiFocusPostListResponse {
  @SerializedName("news")
  private List<HiDubaiFocusPostResponse> news = null;

  public List<HiDubaiFocusPostResponse> getNews() {
    return news;
  }

  public void setNews(List<HiDubaiFocusPostResponse> news) {
    this.news = news;
  }
}
