/*
 * Gson model of the Firework config reply: a title, a visibility flag, and the encoded channel id
 * with the playlist id.
 */
package com.ralvivel.hlcms.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * HiDubaiFireworkConfigResponse
 */
public class HiDubaiFireworkConfigResponse {
  @SerializedName("title")
  private String title = null;

  /**
   * A boxed Boolean: a reply without "visible" leaves it null, which differs from an explicit
   * false.
   */
  @SerializedName("visible")
  private Boolean visible = null;

  /**
   * encodedChannelId and playlistId are kept as the strings the reply gives.
   */
  @SerializedName("encodedChannelId")
  private String encodedChannelId = null;

  @SerializedName("playlistId")
  private String playlistId = null;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public Boolean getVisible() {
    return visible;
  }

  public void setVisible(Boolean visible) {
    this.visible = visible;
  }

  public String getEncodedChannelId() {
    return encodedChannelId;
  }

  public void setEncodedChannelId(String encodedChannelId) {
    this.encodedChannelId = encodedChannelId;
  }

  public String getPlaylistId() {
    return playlistId;
  }

  public void setPlaylistId(String playlistId) {
    this.playlistId = playlistId;
  }
}
