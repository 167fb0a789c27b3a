/*
 * Extends the user profile with account-level data: a business link, a hero image, notification
 * and media counts, social network URIs, mail, blocked state, interest ids and phone-number
 * reminder settings. Gson reads the fields declared here together with those inherited from
 * UserProfileResource and its parent, so one JSON object fills the whole chain. Every field is a
 * boxed type or a reference that stays null when its key is absent, which lets callers tell a
 * missing value from false or zero.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Get profile details.
 */
public class UserProfileDetailedResource extends UserProfileResource {
  /**
   * This is held as text rather than a Boolean, so any check on it must compare strings.
   */
  @SerializedName("active")
  private String active = null;

  @SerializedName("businessId")
  private String businessId = null;

  @SerializedName("businessName")
  private LocalizedString businessName = null;

  /**
   * Gson rejects a class whose hierarchy declares the same JSON name twice. Keys added here, such
   * as heroUrl, must therefore not also appear in UserProfileResource or its parent.
   */
  @SerializedName("heroUrl")
  private String heroUrl = null;

  /**
   * Both counts are copied from the JSON as given. No code here relates them to each other or to
   * the notifications count inherited from UserProfileResource.
   */
  @SerializedName("notificationCount")
  private Integer notificationCount = null;

  @SerializedName("uncheckedNotificationsCount")
  private Integer uncheckedNotificationsCount = null;

  /**
   * Each social URI is stored as an unchecked string. An absent key leaves it null and an empty
   * JSON string stays empty, so check for both before building a link.
   */
  @SerializedName("facebookUri")
  private String facebookUri = null;

  /**
   * Gson maps by field and key, not by accessor, so the getter name getGPlusUri has no effect on
   * how this field is read or written.
   */
  @SerializedName("gPlusUri")
  private String gPlusUri = null;

  @SerializedName("twitterUri")
  private String twitterUri = null;

  @SerializedName("pinterestUri")
  private String pinterestUri = null;

  @SerializedName("snapchatUri")
  private String snapchatUri = null;

  @SerializedName("instagramUri")
  private String instagramUri = null;

  @SerializedName("whatsappUri")
  private String whatsappUri = null;

  /**
   * The media counts are boxed Integers. Unboxing one into an int without a null check throws
   * NullPointerException when the key was absent.
   */
  @SerializedName("imagesCount")
  private Integer imagesCount = null;

  @SerializedName("videosCount")
  private Integer videosCount = null;

  @SerializedName("mail")
  private String mail = null;

  @SerializedName("blocked")
  private Boolean blocked = null;

  /**
   * This holds ids only, not resolved interest objects. The accessors below return and replace the
   * list reference as it is.
   */
  @SerializedName("interestsIds")
  private List<String> interestsIds = null;

  /**
   * This is a plain string, so any value in the JSON is accepted without being checked against the
   * documented choices.
   */
  @SerializedName("phoneNumberReminderType")
  private String phoneNumberReminderType = null;

  @SerializedName("phoneNumberReminderCount")
  private Integer phoneNumberReminderCount = null;

  public String getActive() {
    return active;
  }

  public void setActive(String active) {
    this.active = active;
  }

  public String getBusinessId() {
    return businessId;
  }

  public void setBusinessId(String businessId) {
    this.businessId = businessId;
  }

  public LocalizedString getBusinessName() {
    return businessName;
  }

  public void setBusinessName(LocalizedString businessName) {
    this.businessName = businessName;
  }

  public String getHeroUrl() {
    return heroUrl;
  }

  public void setHeroUrl(String heroUrl) {
    this.heroUrl = heroUrl;
  }

  public Integer getNotificationCount() {
    return notificationCount;
  }

  public void setNotificationCount(Integer notificationCount) {
    this.notificationCount = notificationCount;
  }

  public Integer getUncheckedNotificationsCount() {
    return uncheckedNotificationsCount;
  }

  public void setUncheckedNotificationsCount(Integer uncheckedNotificationsCount) {
    this.uncheckedNotificationsCount = uncheckedNotificationsCount;
  }

  public String getFacebookUri() {
    return facebookUri;
  }

  public void setFacebookUri(String facebookUri) {
    this.facebookUri = facebookUri;
  }

  public String getGPlusUri() {
    return gPlusUri;
  }

  public void setGPlusUri(String gPlusUri) {
    this.gPlusUri = gPlusUri;
  }

  public String getTwitterUri() {
    return twitterUri;
  }

  public void setTwitterUri(String twitterUri) {
    this.twitterUri = twitterUri;
  }

  public String getPinterestUri() {
    return pinterestUri;
  }

  public void setPinterestUri(String pinterestUri) {
    this.pinterestUri = pinterestUri;
  }

  public String getSnapchatUri() {
    return snapchatUri;
  }

  public void setSnapchatUri(String snapchatUri) {
    this.snapchatUri = snapchatUri;
  }

  public String getInstagramUri() {
    return instagramUri;
  }

  public void setInstagramUri(String instagramUri) {
    this.instagramUri = instagramUri;
  }

  public String getWhatsappUri() {
    return whatsappUri;
  }

  public void setWhatsappUri(String whatsappUri) {
    this.whatsappUri = whatsappUri;
  }

  public Integer getImagesCount() {
    return imagesCount;
  }

  public void setImagesCount(Integer imagesCount) {
    this.imagesCount = imagesCount;
  }

  public Integer getVideosCount() {
    return videosCount;
  }

  public void setVideosCount(Integer videosCount) {
    this.videosCount = videosCount;
  }

  /**
   * Validated on social network identity provider.
   * @return mail
   */
  public String getMail() {
    return mail;
  }

  public void setMail(String mail) {
    this.mail = mail;
  }

  /**
   * Is this user blocked?
   * @return blocked
   */
  public Boolean getBlocked() {
    return blocked;
  }

  public void setBlocked(Boolean blocked) {
    this.blocked = blocked;
  }

  /**
   * Interests for your \&quot;You May Like\&quot; recommendations.
   * @return interestsIds
   */
  public List<String> getInterestsIds() {
    return interestsIds;
  }

  public void setInterestsIds(List<String> interestsIds) {
    this.interestsIds = interestsIds;
  }

  /**
   * When to ask to remember a phone number - OPT-IN, OPT-OUT, DO NOT ASK, NO REMINDER NEEDED.
   * @return phoneNumberReminderType
   */
  public String getPhoneNumberReminderType() {
    return phoneNumberReminderType;
  }

  public void setPhoneNumberReminderType(String phoneNumberReminderType) {
    this.phoneNumberReminderType = phoneNumberReminderType;
  }

  /**
   * How many times identity provider stored phone number.
   * @return phoneNumberReminderCount
   */
  public Integer getPhoneNumberReminderCount() {
    return phoneNumberReminderCount;
  }

  public void setPhoneNumberReminderCount(Integer phoneNumberReminderCount) {
    this.phoneNumberReminderCount = phoneNumberReminderCount;
  }

}
