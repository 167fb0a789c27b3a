/*
 * Request body Gson serializes for signing in through an outside identity provider, carrying the
 * provider id and the user's id there, an access token and server auth code, an expiry value, and
 * profile fields such as names, email and image and profile urls. Every field is a nullable
 * reference left null until set, and expireTime has a setter only, so Java code writes it and Gson
 * alone reads it.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * SocialAuthRequest
 */
public class SocialAuthRequest {
  @SerializedName("providerId")
  private String providerId = null;

  @SerializedName("providerUserId")
  private String providerUserId = null;

  /**
   * The token and auth code are carried as opaque strings; nothing here checks or trims them
   * before they are sent.
   */
  @SerializedName("accessToken")
  private String accessToken = null;

  @SerializedName("serverAuthCode")
  private String serverAuthCode = null;

  /**
   * BigDecimal writes the expiry as an exact JSON number; this class does not fix its unit.
   */
  @SerializedName("expireTime")
  private BigDecimal expireTime = null;

  /**
   * A separate key from firstName and lastName; nothing here builds one from the others, so each
   * is sent exactly as set.
   */
  @SerializedName("displayName")
  private String displayName = null;

  @SerializedName("firstName")
  private String firstName = null;

  @SerializedName("lastName")
  private String lastName = null;

  @SerializedName("email")
  private String email = null;

  @SerializedName("imageUrl")
  private String imageUrl = null;

  @SerializedName("profileUrl")
  private String profileUrl = null;

  public String getProviderId() {
    return providerId;
  }

  public void setProviderId(String providerId) {
    this.providerId = providerId;
  }

  public String getProviderUserId() {
    return providerUserId;
  }

  public void setProviderUserId(String providerUserId) {
    this.providerUserId = providerUserId;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public String getServerAuthCode() {
    return serverAuthCode;
  }

  public void setServerAuthCode(String serverAuthCode) {
    this.serverAuthCode = serverAuthCode;
  }

  public void setExpireTime(BigDecimal expireTime) {
    this.expireTime = expireTime;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getProfileUrl() {
    return profileUrl;
  }

  public void setProfileUrl(String profileUrl) {
    this.profileUrl = profileUrl;
  }
}
