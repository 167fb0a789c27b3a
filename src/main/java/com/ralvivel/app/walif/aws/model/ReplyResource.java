/*
 * Gson data holder for one reply: its id, text, creation date string, a LocalizedString "whenText"
 * and the replying user as a UserProfileResource; ReviewResource keeps these in its replies list.
 * It implements Serializable with no serialVersionUID, so Java derives one from the class shape,
 * and the runtime type of each non-null field must be serializable too.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * ReplyResource
 */
public class ReplyResource implements Serializable {
  @SerializedName("id")
  private String id = null;

  @SerializedName("text")
  private String text = null;

  /**
   * Kept as the raw JSON string; nothing here parses the date.
   */
  @SerializedName("createdDate")
  private String createdDate = null;

  @SerializedName("whenText")
  private LocalizedString whenText = null;

  @SerializedName("user")
  private UserProfileResource user = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getCreatedDate() {
    return createdDate;
  }

  public void setCreatedDate(String createdDate) {
    this.createdDate = createdDate;
  }

  public LocalizedString getWhenText() {
    return whenText;
  }

  public void setWhenText(LocalizedString whenText) {
    this.whenText = whenText;
  }

  public UserProfileResource getUser() {
    return user;
  }

  public void setUser(UserProfileResource user) {
    this.user = user;
  }
}
