/*
 * Gson-mapped attachment made of an id, a localized title and a URL string; it implements
 * Serializable.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Attachment
 */
public class Attachment implements Serializable {
  @SerializedName("id")
  private String id = null;

  @SerializedName("title")
  private LocalizedString title = null;

  /**
   * Kept as a raw string; nothing in this class checks its form.
   */
  @SerializedName("url")
  private String url = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public LocalizedString getTitle() {
    return title;
  }

  public void setTitle(LocalizedString title) {
    this.title = title;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
