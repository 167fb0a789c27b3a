/*
 * Gson fills one deal from JSON by the @SerializedName keys. All fields start as null, so a key
 * missing from the response leaves its getter returning null. Values such as price, expiry and
 * rating stay as raw strings.
 */
package com.ralvivel.hddeals.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * HiDubaiDealResponse
 */
public class HiDubaiDealResponse {
  @SerializedName("title")
  private String title = null;

  @SerializedName("brand")
  private String brand = null;

  /**
   * The JSON key is all lowercase, "saleprice".
   */
  @SerializedName("saleprice")
  private String saleprice = null;

  @SerializedName("expiry")
  private String expiry = null;

  @SerializedName("rating")
  private String rating = null;

  @SerializedName("url")
  private String url = null;

  @SerializedName("locations")
  private List<String> locations = null;

  /**
   * A nested object, mapped through ImageLocationResponse.
   */
  @SerializedName("featuredImg")
  private ImageLocationResponse featuredImg = null;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getBrand() {
    return brand;
  }

  public void setBrand(String brand) {
    this.brand = brand;
  }

  public String getSaleprice() {
    return saleprice;
  }

  public void setSaleprice(String saleprice) {
    this.saleprice = saleprice;
  }

  public String getExpiry() {
    return expiry;
  }

  public void setExpiry(String expiry) {
    this.expiry = expiry;
  }

  public String getRating() {
    return rating;
  }

  public void setRating(String rating) {
    this.rating = rating;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * Returns the stored list itself, or null when the key was absent.
   */
  public List<String> getLocations() {
    return locations;
  }

  public void setLocations(List<String> locations) {
    this.locations = locations;
  }

  public ImageLocationResponse getFeaturedImg() {
    return featuredImg;
  }

  public void setFeaturedImg(ImageLocationResponse featuredImg) {
    this.featuredImg = featuredImg;
  }
}
