/*
 * Gson data holder for one actor entry: an id, a type string, a LocalizedString text and a url
 * name string. Each of the four fields has both a getter and a setter, so the object can be read
 * from JSON and written back.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * SnsMessagePayloadActor
 */
public class SnsMessagePayloadActor {
  @SerializedName("id")
  private String id = null;

  /**
   * A free string; nothing here restricts or checks its values, so callers compare it themselves.
   */
  @SerializedName("type")
  private String type = null;

  @SerializedName("text")
  private LocalizedString text = null;

  @SerializedName("friendlyUrlName")
  private String friendlyUrlName = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public LocalizedString getText() {
    return text;
  }

  public void setText(LocalizedString text) {
    this.text = text;
  }

  public String getFriendlyUrlName() {
    return friendlyUrlName;
  }

  public void setFriendlyUrlName(String friendlyUrlName) {
    this.friendlyUrlName = friendlyUrlName;
  }
}
