/*
 * Holds one link target that Gson reads from "href"; it has no setter.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LinksSelf
 */
public class LinksSelf {
  @SerializedName("href")
  private String href = null;

  public String getHref() {
    return href;
  }
}
