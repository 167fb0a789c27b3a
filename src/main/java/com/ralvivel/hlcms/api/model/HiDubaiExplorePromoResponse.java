/*
 * Gson model of one explore promo card: a code, two lines of text, a call-to-action label with its
 * destination URL, and two images. Every field is read from the JSON key of the same name and
 * stays null when that key is missing.
 */
package com.ralvivel.hlcms.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * HiDubaiExplorePromoResponse
 */
public class HiDubaiExplorePromoResponse {
  @SerializedName("code")
  private String code = null;

  @SerializedName("primaryText")
  private String primaryText = null;

  @SerializedName("secondaryText")
  private String secondaryText = null;

  /**
   * ctaLabel and ctaDestinationUrl are separate fields; nothing here requires one when the other
   * is set.
   */
  @SerializedName("ctaLabel")
  private String ctaLabel = null;

  @SerializedName("ctaDestinationUrl")
  private String ctaDestinationUrl = null;

  /**
   * image and backgroundImage use the hlcms ImageLocationResponse, so each holds thumbnail, small,
   * medium, large and source URLs.
   */
  @SerializedName("image")
  private ImageLocationResponse image = null;

  @SerializedName("backgroundImage")
  private ImageLocationResponse backgroundImage = null;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getPrimaryText() {
    return primaryText;
  }

  public void setPrimaryText(String primaryText) {
    this.primaryText = primaryText;
  }

  public String getSecondaryText() {
    return secondaryText;
  }

  public void setSecondaryText(String secondaryText) {
    this.secondaryText = secondaryText;
  }

  public String getCtaLabel() {
    return ctaLabel;
  }

  public void setCtaLabel(String ctaLabel) {
    this.ctaLabel = ctaLabel;
  }

  public String getCtaDestinationUrl() {
    return ctaDestinationUrl;
  }

  public void setCtaDestinationUrl(String ctaDestinationUrl) {
    this.ctaDestinationUrl = ctaDestinationUrl;
  }

  public ImageLocationResponse getImage() {
    return image;
  }

  public void setImage(ImageLocationResponse image) {
    this.image = image;
  }

  public ImageLocationResponse getBackgroundImage() {
    return backgroundImage;
  }

  public void setBackgroundImage(ImageLocationResponse backgroundImage) {
    this.backgroundImage = backgroundImage;
  }
}
