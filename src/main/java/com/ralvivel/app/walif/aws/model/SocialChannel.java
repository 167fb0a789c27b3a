/*
 * Gson data holder for one "channelURL" string; the key keeps the upper-case URL, so the
 * annotation, not the field name, must match the server's spelling.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * SocialChannel
 */
public class SocialChannel {
  @SerializedName("channelURL")
  private String channelURL = null;

  public String getChannelURL() {
    return channelURL;
  }

  public void setChannelURL(String channelURL) {
    this.channelURL = channelURL;
  }
}
