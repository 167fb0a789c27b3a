/*
 * Holds one topic's details as Gson reads them from JSON: a localized name and description, an
 * image URL and a path string, and three lists of suggested businesses, related lists and active
 * users. Each field starts null and is filled only when its JSON key, given by the SerializedName
 * annotation, is present, so callers must allow for null in any of them. Getters return the stored
 * reference and setters store the one passed in, so the lists are shared rather than copied.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Details of popular topic.
 */
public class TopicDetailedResource {
  /**
   * Gson binds each JSON key to a field through the annotation string, not the field name. A field
   * can be renamed without affecting the mapping, but changing the string breaks it.
   */
  @SerializedName("businesses")
  private List<BoxResource> businesses = null;

  @SerializedName("lists")
  private List<BoxResource> lists = null;

  @SerializedName("coolPeople")
  private List<UserProfileResource> coolPeople = null;

  @SerializedName("name")
  private LocalizedString name = null;

  @SerializedName("description")
  private LocalizedString description = null;

  @SerializedName("heroUrl")
  private String heroUrl = null;

  @SerializedName("friendlyUrl")
  private String friendlyUrl = null;

  /**
   * Businesses to suggest.
   * @return businesses
   */
  public List<BoxResource> getBusinesses() {
    return businesses;
  }

  public void setBusinesses(List<BoxResource> businesses) {
    this.businesses = businesses;
  }

  /**
   * Lists related to this topic.
   * @return lists
   */
  public List<BoxResource> getLists() {
    return lists;
  }

  public void setLists(List<BoxResource> lists) {
    this.lists = lists;
  }

  /**
   * Users who are active on this topic.
   * @return coolPeople
   */
  public List<UserProfileResource> getCoolPeople() {
    return coolPeople;
  }

  public void setCoolPeople(List<UserProfileResource> coolPeople) {
    this.coolPeople = coolPeople;
  }

  public LocalizedString getName() {
    return name;
  }

  public void setName(LocalizedString name) {
    this.name = name;
  }

  public LocalizedString getDescription() {
    return description;
  }

  public void setDescription(LocalizedString description) {
    this.description = description;
  }

  /**
   * Main big image.
   * @return heroUrl
   */
  public String getHeroUrl() {
    return heroUrl;
  }

  public void setHeroUrl(String heroUrl) {
    this.heroUrl = heroUrl;
  }

  /**
   * Topic path.
   * @return friendlyUrl
   */
  public String getFriendlyUrl() {
    return friendlyUrl;
  }

  public void setFriendlyUrl(String friendlyUrl) {
    this.friendlyUrl = friendlyUrl;
  }

}
