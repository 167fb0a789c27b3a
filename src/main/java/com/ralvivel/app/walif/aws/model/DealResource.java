/*
 * Gson-mapped deal with an id, a uuid, a localized name, an end date and one attachment.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * DealResource
 */
public class DealResource {
  @SerializedName("id")
  private String id = null;

  @SerializedName("uuid")
  private String uuid = null;

  @SerializedName("name")
  private LocalizedString name = null;

  /**
   * Kept as the raw JSON string; no date parsing or expiry check happens here.
   */
  @SerializedName("endDate")
  private String endDate = null;

  /**
   * A nested Attachment object, null when the JSON has none.
   */
  @SerializedName("attachment")
  private Attachment attachment = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public LocalizedString getName() {
    return name;
  }

  public void setName(LocalizedString name) {
    this.name = name;
  }

  public String getEndDate() {
    return endDate;
  }

  public void setEndDate(String endDate) {
    this.endDate = endDate;
  }

  public Attachment getAttachment() {
    return attachment;
  }

  public void setAttachment(Attachment attachment) {
    this.attachment = attachment;
  }
}
