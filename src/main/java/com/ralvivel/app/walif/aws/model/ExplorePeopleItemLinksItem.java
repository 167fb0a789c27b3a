/*
 * Link entry with a rel name and an href, filled only by Gson since it has no setters.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ExplorePeopleItemLinksItem
 */
public class ExplorePeopleItemLinksItem {
  @SerializedName("rel")
  private String rel = null;

  @SerializedName("href")
  private String href = null;

  public String getRel() {
    return rel;
  }

  public String getHref() {
    return href;
  }
}
