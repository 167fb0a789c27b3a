/*
 * One link of a neighborhood: rel names the relation and href the target, both strings filled by
 * Gson and only read here.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * NeighborhoodLinksItem
 */
public class NeighborhoodLinksItem {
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
