/*
 * Gson data holder for one topic, holding an "id", a LocalizedString "title" and an "imageSrc"
 * string. imageSrc has only a getter, so its value comes from JSON, while id and title can also be
 * set from Java.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * TopicsSpotlightResponseTopicsItem
 */
public class TopicsSpotlightResponseTopicsItem {
  @SerializedName("id")
  private String id = null;

  @SerializedName("title")
  private LocalizedString title = null;

  @SerializedName("imageSrc")
  private String imageSrc = null;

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

  public String getImageSrc() {
    return imageSrc;
  }
}
