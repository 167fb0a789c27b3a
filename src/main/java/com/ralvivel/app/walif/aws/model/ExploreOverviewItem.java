/*
 * Holds one entry of an explore overview, filled by Gson from the JSON key named in each
 * annotation. It mixes several kinds of value: plain strings, boxed counts and flags, nested
 * resources (rating, keywords, user, neighborhood, street) and a list of link items. Every
 * reference field starts null, and Gson leaves it null for any key the JSON omits, so readers must
 * null-check before use. The getters and setters only hold values; they do no checks or copying.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * ExploreOverviewItem
 */

public class ExploreOverviewItem {
  /**
   * Unlike the other fields it has no explicit initializer, but as a reference field it still
   * defaults to null. Its accessors sit at the end of the class.
   */
  @SerializedName("businessState")
  private String businessState;

  @SerializedName("categoryName")
  private String categoryName = null;

  /**
   * Counts are boxed Integers, so an absent key yields null rather than zero, and unboxing such a
   * value throws NullPointerException.
   */
  @SerializedName("followedCount")
  private Integer followedCount = null;

  @SerializedName("connectedCount")
  private Integer connectedCount = null;

  /**
   * Boolean flags are boxed too, giving three states: true, false, or null when the JSON omits
   * them.
   */
  @SerializedName("following")
  private Boolean following = null;

  @SerializedName("myList")
  private Boolean myList = null;

  @SerializedName("savedCount")
  private Integer savedCount = null;

  @SerializedName("itemNum")
  private Integer itemNum = null;

  @SerializedName("friendlyUrlName")
  private String friendlyUrlName = null;

  @SerializedName("globalRating")
  private AverageRating globalRating = null;

  @SerializedName("keywords")
  private LocalizedArray keywords = null;

  @SerializedName("user")
  private UserProfileResource user = null;

  @SerializedName("heroUrl")
  private String heroUrl = null;

  /**
   * The "id" and "uuid" keys are read into separate fields; the class neither relates nor checks
   * them.
   */
  @SerializedName("id")
  private String id = null;

  /**
   * The setter stores the caller's list reference as is, so later changes to that list show
   * through getLinks.
   */
  @SerializedName("links")
  private List<ExploreOverviewItemLinksItem> links = null;

  @SerializedName("neighborhood")
  private NeighborhoodLocalBusinessResource neighborhood = null;

  @SerializedName("street")
  private LocalizedString street = null;

  @SerializedName("title")
  private String title = null;

  @SerializedName("type")
  private String type = null;

  @SerializedName("uuid")
  private String uuid = null;

  /**
   * ExploreOverviewItemOther declares no fields, so Gson skips whatever the "other" object holds.
   * It only creates an empty instance when the key is present.
   */
  @SerializedName("other")
  private ExploreOverviewItemOther other = null;

  public String getCategoryName() {
    return categoryName;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  public Integer getFollowedCount() {
    return followedCount;
  }

  public void setFollowedCount(Integer followedCount) {
    this.followedCount = followedCount;
  }

  public Integer getConnectedCount() {
    return connectedCount;
  }

  public void setConnectedCount(Integer connectedCount) {
    this.connectedCount = connectedCount;
  }

  public Boolean getFollowing() {
    return following;
  }

  public void setFollowing(Boolean following) {
    this.following = following;
  }

  public Boolean getMyList() {
    return myList;
  }

  public void setMyList(Boolean myList) {
    this.myList = myList;
  }

  public Integer getSavedCount() {
    return savedCount;
  }

  public void setSavedCount(Integer savedCount) {
    this.savedCount = savedCount;
  }

  public Integer getItemNum() {
    return itemNum;
  }

  public void setItemNum(Integer itemNum) {
    this.itemNum = itemNum;
  }

  public String getFriendlyUrlName() {
    return friendlyUrlName;
  }

  public void setFriendlyUrlName(String friendlyUrlName) {
    this.friendlyUrlName = friendlyUrlName;
  }

  public AverageRating getGlobalRating() {
    return globalRating;
  }

  public void setGlobalRating(AverageRating globalRating) {
    this.globalRating = globalRating;
  }

  public LocalizedArray getKeywords() {
    return keywords;
  }

  public void setKeywords(LocalizedArray keywords) {
    this.keywords = keywords;
  }

  public UserProfileResource getUser() {
    return user;
  }

  public void setUser(UserProfileResource user) {
    this.user = user;
  }

  public String getHeroUrl() {
    return heroUrl;
  }

  public void setHeroUrl(String heroUrl) {
    this.heroUrl = heroUrl;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public List<ExploreOverviewItemLinksItem> getLinks() {
    return links;
  }

  public void setLinks(List<ExploreOverviewItemLinksItem> links) {
    this.links = links;
  }

  public NeighborhoodLocalBusinessResource getNeighborhood() {
    return neighborhood;
  }

  public void setNeighborhood(NeighborhoodLocalBusinessResource neighborhood) {
    this.neighborhood = neighborhood;
  }

  public LocalizedString getStreet() {
    return street;
  }

  public void setStreet(LocalizedString street) {
    this.street = street;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public ExploreOverviewItemOther getOther() {
    return other;
  }

  public void setOther(ExploreOverviewItemOther other) {
    this.other = other;
  }

    /**
     * The accessors for businessState keep the raw string without checking its value.
     */
    public String getBusinessState() {
        return businessState;
    }

    public void setBusinessState(String businessState) {
        this.businessState = businessState;
    }
}
