/*
 * Read-only link entry: Gson fills the relation name from "rel" and its target from "href", and
 * each stays null when its key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LocalBusinessBelongResponseTopicsItemLinksItem
 */
public class LocalBusinessBelongResponseTopicsItemLinksItem {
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
