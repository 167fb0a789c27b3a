/*
 * One notification as Gson reads it: an id, a numeric code, a context, a date and a checked flag,
 * plus texts ready to show. The event is described through up to four entities, a subject, an
 * object, a direct object and a spec object, each given as an id, a type string and a
 * LocalizedString text, with some adding an alias, extra text, end date, thumbnail or friendly URL
 * name. Any key missing from the JSON leaves its field null.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * NotificationResource
 */
public class NotificationResource {
  @SerializedName("id")
  private String id = null;

  /**
   * code is an Integer, so it is null when absent, and unboxing it into an int without a check
   * throws NullPointerException.
   */
  @SerializedName("code")
  private Integer code = null;

  @SerializedName("context")
  private String context = null;

  /**
   * The date is kept as the raw JSON string; nothing here parses it, so callers choose the format
   * when reading it.
   */
  @SerializedName("date")
  private String date = null;

  /**
   * checked is a Boolean that setChecked can change locally; like code, it can be null and needs a
   * check before unboxing.
   */
  @SerializedName("checked")
  private Boolean checked = null;

  /**
   * whenText and actionText are bilingual display strings, each holding an English and an Arabic
   * value that can be null independently.
   */
  @SerializedName("whenText")
  private LocalizedString whenText = null;

  @SerializedName("actionText")
  private LocalizedString actionText = null;

  /**
   * The subject block: id and type identify the entity, subjectText names it, and
   * subjectThumbnailUrl carries an image address as a plain string.
   */
  @SerializedName("subjectId")
  private String subjectId = null;

  @SerializedName("subjectType")
  private String subjectType = null;

  @SerializedName("subjectText")
  private LocalizedString subjectText = null;

  @SerializedName("subjectThumbnailUrl")
  private String subjectThumbnailUrl = null;

  /**
   * The object block follows the same id, type and text pattern, adding an alias text, an extra
   * text and an end date kept as a raw string.
   */
  @SerializedName("objectId")
  private String objectId = null;

  /**
   * Type fields are plain strings, so callers compare them as text rather than through an enum.
   */
  @SerializedName("objectType")
  private String objectType = null;

  @SerializedName("objectText")
  private LocalizedString objectText = null;

  @SerializedName("objectAliasText")
  private LocalizedString objectAliasText = null;

  @SerializedName("objectExtraText")
  private LocalizedString objectExtraText = null;

  @SerializedName("objectEndDate")
  private String objectEndDate = null;

  /**
   * The direct object block adds an alias text and a friendly URL name to its id, type and text.
   */
  @SerializedName("directObjectId")
  private String directObjectId = null;

  @SerializedName("directObjectType")
  private String directObjectType = null;

  @SerializedName("directObjectText")
  private LocalizedString directObjectText = null;

  @SerializedName("directObjectAliasText")
  private LocalizedString directObjectAliasText = null;

  @SerializedName("directObjectFriendlyUrlName")
  private String directObjectFriendlyUrlName = null;

  /**
   * The spec object block mirrors the direct object block without an alias: id, type, text and
   * friendly URL name.
   */
  @SerializedName("specObjectId")
  private String specObjectId = null;

  @SerializedName("specObjectType")
  private String specObjectType = null;

  @SerializedName("specObjectText")
  private LocalizedString specObjectText = null;

  @SerializedName("specObjectFriendlyUrlName")
  private String specObjectFriendlyUrlName = null;

  /**
   * The accessors below only read or replace a field; none copies a LocalizedString, so changes
   * made through a returned instance are shared with this object.
   */
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public Integer getCode() {
    return code;
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  public String getContext() {
    return context;
  }

  public void setContext(String context) {
    this.context = context;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public Boolean getChecked() {
    return checked;
  }

  public void setChecked(Boolean checked) {
    this.checked = checked;
  }

  public LocalizedString getWhenText() {
    return whenText;
  }

  public void setWhenText(LocalizedString whenText) {
    this.whenText = whenText;
  }

  public LocalizedString getActionText() {
    return actionText;
  }

  public void setActionText(LocalizedString actionText) {
    this.actionText = actionText;
  }

  public String getSubjectId() {
    return subjectId;
  }

  public void setSubjectId(String subjectId) {
    this.subjectId = subjectId;
  }

  public String getSubjectType() {
    return subjectType;
  }

  public void setSubjectType(String subjectType) {
    this.subjectType = subjectType;
  }

  public LocalizedString getSubjectText() {
    return subjectText;
  }

  public void setSubjectText(LocalizedString subjectText) {
    this.subjectText = subjectText;
  }

  public String getSubjectThumbnailUrl() {
    return subjectThumbnailUrl;
  }

  public String getObjectId() {
    return objectId;
  }

  public void setObjectId(String objectId) {
    this.objectId = objectId;
  }

  public String getObjectType() {
    return objectType;
  }

  public void setObjectType(String objectType) {
    this.objectType = objectType;
  }

  public LocalizedString getObjectText() {
    return objectText;
  }

  public void setObjectText(LocalizedString objectText) {
    this.objectText = objectText;
  }

  public LocalizedString getObjectAliasText() {
    return objectAliasText;
  }

  public void setObjectAliasText(LocalizedString objectAliasText) {
    this.objectAliasText = objectAliasText;
  }

  public LocalizedString getObjectExtraText() {
    return objectExtraText;
  }

  public void setObjectExtraText(LocalizedString objectExtraText) {
    this.objectExtraText = objectExtraText;
  }

  public String getObjectEndDate() {
    return objectEndDate;
  }

  public void setObjectEndDate(String objectEndDate) {
    this.objectEndDate = objectEndDate;
  }

  public String getDirectObjectId() {
    return directObjectId;
  }

  public void setDirectObjectId(String directObjectId) {
    this.directObjectId = directObjectId;
  }

  public String getDirectObjectType() {
    return directObjectType;
  }

  public void setDirectObjectType(String directObjectType) {
    this.directObjectType = directObjectType;
  }

  public LocalizedString getDirectObjectText() {
    return directObjectText;
  }

  public void setDirectObjectText(LocalizedString directObjectText) {
    this.directObjectText = directObjectText;
  }

  public LocalizedString getDirectObjectAliasText() {
    return directObjectAliasText;
  }

  public void setDirectObjectAliasText(LocalizedString directObjectAliasText) {
    this.directObjectAliasText = directObjectAliasText;
  }

  public String getDirectObjectFriendlyUrlName() {
    return directObjectFriendlyUrlName;
  }

  public void setDirectObjectFriendlyUrlName(String directObjectFriendlyUrlName) {
    this.directObjectFriendlyUrlName = directObjectFriendlyUrlName;
  }

  public String getSpecObjectId() {
    return specObjectId;
  }

  public void setSpecObjectId(String specObjectId) {
    this.specObjectId = specObjectId;
  }

  public String getSpecObjectType() {
    return specObjectType;
  }

  public void setSpecObjectType(String specObjectType) {
    this.specObjectType = specObjectType;
  }

  public LocalizedString getSpecObjectText() {
    return specObjectText;
  }

  public void setSpecObjectText(LocalizedString specObjectText) {
    this.specObjectText = specObjectText;
  }

  public String getSpecObjectFriendlyUrlName() {
    return specObjectFriendlyUrlName;
  }

  public void setSpecObjectFriendlyUrlName(String specObjectFriendlyUrlName) {
    this.specObjectFriendlyUrlName = specObjectFriendlyUrlName;
  }
}
