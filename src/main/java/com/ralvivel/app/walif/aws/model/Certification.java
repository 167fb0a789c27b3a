/*
 * Gson-mapped certification with a title, a description, an icon URL and a link URL, all strings.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * Certification
 */
public class Certification {
  @SerializedName("title")
  private String title = null;

  @SerializedName("description")
  private String description = null;

  /**
   * Has no setter; only Gson fills it, and it stays null when the key is absent.
   */
  @SerializedName("iconUrl")
  private String iconUrl = null;

  @SerializedName("url")
  private String url = null;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
