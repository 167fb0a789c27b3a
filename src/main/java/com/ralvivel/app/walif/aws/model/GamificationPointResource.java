/*
 * Gson-mapped record of a points award: a code, an integer value, three localized texts (reason,
 * action and when) and four actor slots that all use the SnsMessagePayloadActor type. Every field
 * has a getter and a setter and is null when its key is missing.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * GamificationPointResource
 */
public class GamificationPointResource {
  @SerializedName("code")
  private String code = null;

  /**
   * Boxed Integer, so a missing value reads as null, and unboxing it to int would throw
   * NullPointerException.
   */
  @SerializedName("value")
  private Integer value = null;

  @SerializedName("reason")
  private LocalizedString reason = null;

  @SerializedName("actionText")
  private LocalizedString actionText = null;

  @SerializedName("whenText")
  private LocalizedString whenText = null;

  /**
   * The four actor fields share one type and differ only by JSON key, so read each slot by name,
   * not by type.
   */
  @SerializedName("subject")
  private SnsMessagePayloadActor subject = null;

  @SerializedName("object")
  private SnsMessagePayloadActor object = null;

  @SerializedName("directObject")
  private SnsMessagePayloadActor directObject = null;

  @SerializedName("specObject")
  private SnsMessagePayloadActor specObject = null;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public Integer getValue() {
    return value;
  }

  public void setValue(Integer value) {
    this.value = value;
  }

  public LocalizedString getReason() {
    return reason;
  }

  public void setReason(LocalizedString reason) {
    this.reason = reason;
  }

  public LocalizedString getActionText() {
    return actionText;
  }

  public void setActionText(LocalizedString actionText) {
    this.actionText = actionText;
  }

  public LocalizedString getWhenText() {
    return whenText;
  }

  public void setWhenText(LocalizedString whenText) {
    this.whenText = whenText;
  }

  public SnsMessagePayloadActor getSubject() {
    return subject;
  }

  public void setSubject(SnsMessagePayloadActor subject) {
    this.subject = subject;
  }

  public SnsMessagePayloadActor getObject() {
    return object;
  }

  public void setObject(SnsMessagePayloadActor object) {
    this.object = object;
  }

  public SnsMessagePayloadActor getDirectObject() {
    return directObject;
  }

  public void setDirectObject(SnsMessagePayloadActor directObject) {
    this.directObject = directObject;
  }

  public SnsMessagePayloadActor getSpecObject() {
    return specObject;
  }

  public void setSpecObject(SnsMessagePayloadActor specObject) {
    this.specObject = specObject;
  }
}
