package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * Any other properties in a form of simple flat key-value map.
 */
public class TopicsSpotlightResponseTopicsItemOther {
  /**
   * The counters are boxed Integer and Boolean, so a missing key reads as null, not 0 or false.
   */
  @SerializedName("itemNum")
  private Integer itemNum = null;

  @SerializedName("myList")
  private Boolean myList = null;

  @SerializedName("saved")
  private Integer saved = null;

  @SerializedName("savedFriends")
  private Integer savedFriends = null;

  /**
   * How many items in this topic.
   * @return itemNum
   */
  public Integer getItemNum() {
    // Unboxing this into an int throws NullPointerException when the key was absent.
    return itemNum;
  }

  public void setItemNum(Integer itemNum) {
    this.itemNum = itemNum;
  }

  /**
   * True if you saved this topic before.
   * @return myList
   */
  public Boolean getMyList() {
    // Three states: true, false, or null when the payload did not say.
    return myList;
  }

  public void setMyList(Boolean myList) {
    this.myList = myList;
  }

  /**
   * Number of users saving this topic.
   * @return saved
   */
  public Integer getSaved() {
    return saved;
  }

  public void setSaved(Integer saved) {
    this.saved = saved;
  }

  /**
   * How many of your friends saved this topic.
   * @return savedFriends
   */
  public Integer getSavedFriends() {
    return savedFriends;
  }

  public void setSavedFriends(Integer savedFriends) {
    this.savedFriends = savedFriends;
  }

}
