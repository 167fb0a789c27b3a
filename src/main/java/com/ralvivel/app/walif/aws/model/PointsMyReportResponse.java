/*
 * A page of points: Gson reads _embedded into the nested Embedded, whose list holds
 * GamificationPointResource items, and reads page into the shared Page counters.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * PointsMyReportResponse
 */
public class PointsMyReportResponse {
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

  /**
   * Static nested, so Gson can create it without an outer instance.
   */
  public static class Embedded {
    @SerializedName("points")
    private List<GamificationPointResource> points = null;

    public List<GamificationPointResource> getPoints() {
      return points;
    }
  }
}
