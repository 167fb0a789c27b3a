/*
 * Describes one gallery item: an id, a mediaSubClass string, and up to three URLs (main, preview
 * and video) that Gson reads from the matching JSON keys. Only id and url can be set from Java;
 * the other three fields get values solely from deserialization and are null otherwise.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LocalBusinessGalleryResource
 */
public class LocalBusinessGalleryResource {
  @SerializedName("id")
  private String id = null;

  @SerializedName("mediaSubClass")
  private String mediaSubClass = null;

  @SerializedName("url")
  private String url = null;

  @SerializedName("previewUrl")
  private String previewUrl = null;

  @SerializedName("videoUrl")
  private String videoUrl = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getMediaSubClass() {
    return mediaSubClass;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getPreviewUrl() {
    return previewUrl;
  }

  public String getVideoUrl() {
    return videoUrl;
  }
}
