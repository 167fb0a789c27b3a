/*
 * Gson data holder for a paged video response: the "_embedded" object wraps a "videos" array, and
 * "page" holds a Page object beside it.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * ReviewsUsersVideosResponse
 */
public class ReviewsUsersVideosResponse {
  @SerializedName("_embedded")
  private Embedded embedded = null;

  @SerializedName("page")
  private Page page = null;

  public Embedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(Embedded embedded) {
    this.embedded = embedded;
  }

  public Page getPage() {
    return page;
  }

  public static class Embedded {
    @SerializedName("videos")
    private List<VideoResource> videos = null;

    public List<VideoResource> getVideos() {
      return videos;
    }

    public void setVideos(List<VideoResource> videos) {
      this.videos = videos;
    }
  }
}
