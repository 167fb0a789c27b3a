/*
 * Gson reads the nested other object of a topic item into these eight fields: three Integer
 * counters, BigDecimal latitude and longitude, a myList flag, and LocalizedString category and
 * address. Absent keys leave fields null, and accessors return the stored values directly.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * LocalBusinessBelongResponseTopicsItemOther
 */
public class LocalBusinessBelongResponseTopicsItemOther {
  @SerializedName("itemNum")
  private Integer itemNum = null;

  /**
   * saved is an Integer here, whereas ListShortResource maps its own saved key to Boolean; each
   * type must match the JSON that its own class reads.
   */
  @SerializedName("saved")
  private Integer saved = null;

  @SerializedName("savedFriends")
  private Integer savedFriends = null;
  /**
   * Coordinates use BigDecimal so the decimal digits from the JSON are held without binary
   * rounding; both stay null when the keys are missing, so check them before any arithmetic.
   */
  @SerializedName("latitude")
  private BigDecimal latitude = null;

  @SerializedName("longitude")
  private BigDecimal longitude = null;

  /**
   * myList is a Boolean flag, separate from the Integer saved counter above.
   */
  @SerializedName("myList")
  private Boolean myList = null;

  @SerializedName("category")
  private LocalizedString category = null;

  @SerializedName("address")
  private LocalizedString address = null;

  /**
   * Get itemNum
   * @return itemNum
   **/
  public Integer getItemNum() {
    return itemNum;
  }

  public void setItemNum(Integer itemNum) {
    this.itemNum = itemNum;
  }

  /**
   * Get saved
   * @return saved
   **/
  public Integer getSaved() {
    return saved;
  }

  public void setSaved(Integer saved) {
    this.saved = saved;
  }

  /**
   * Get savedFriends
   * @return savedFriends
   **/
  public Integer getSavedFriends() {
    return savedFriends;
  }

  public void setSavedFriends(Integer savedFriends) {
    this.savedFriends = savedFriends;
  }

  /**
   * Get latitude
   * @return latitude
   **/
  public BigDecimal getLatitude() {
    return latitude;
  }

  public void setLatitude(BigDecimal latitude) {
    this.latitude = latitude;
  }

  /**
   * Get longitude
   * @return longitude
   **/
  public BigDecimal getLongitude() {
    return longitude;
  }

  public void setLongitude(BigDecimal longitude) {
    this.longitude = longitude;
  }

  /**
   * Get myList
   * @return myList
   **/
  public Boolean getMyList() {
    return myList;
  }

  public void setMyList(Boolean myList) {
    this.myList = myList;
  }

  /**
   * Get category
   * @return category
   **/
  public LocalizedString getCategory() {
    return category;
  }

  public void setCategory(LocalizedString category) {
    this.category = category;
  }

  /**
   * Get address
   * @return address
   **/
  public LocalizedString getAddress() {
    return address;
  }

  public void setAddress(LocalizedString address) {
    this.address = address;
  }
}
