/*
 * Read model of a business as Gson maps it from JSON: identifiers, localized name and address,
 * contact data, ratings, counts, opening times, coordinates, keywords and status flags. Every
 * field is a boxed or object type that starts as null and stays null when its key is missing, so
 * callers must check before use. Only some fields have setters; the rest, such as distance and the
 * counts, get values solely from deserialization.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * LocalBusinessResource
 */
public class LocalBusinessResource {
  /**
   * id and uuid are two separate string identifiers; the class does not derive one from the other.
   */
  @SerializedName("id")
  private String id = null;

  @SerializedName("uuid")
  private String uuid = null;

  @SerializedName("friendlyUrlName")
  private String friendlyUrlName = null;

  @SerializedName("businessName")
  private LocalizedString businessName = null;

  /**
   * macroCategories and masterCategories each hold a single PlainCategory object, not a list.
   */
  @SerializedName("macroCategories")
  private PlainCategory macroCategories = null;

  @SerializedName("masterCategories")
  private PlainCategory masterCategories = null;

  /**
   * address and street are separate LocalizedString values, and only street has a setter.
   */
  @SerializedName("address")
  private LocalizedString address = null;

  @SerializedName("street")
  private LocalizedString street = null;

  @SerializedName("neighborhood")
  private NeighborhoodLocalBusinessResource neighborhood = null;

  /**
   * The phone arrives in two shapes: a plain string here and a PhoneNumber object under
   * "contactPhoneObj". They are independent keys, and setContactPhone changes only the string.
   */
  @SerializedName("contactPhone")
  private String contactPhone = null;

  @SerializedName("contactPhoneObj")
  private PhoneNumber contactPhoneObj = null;

  @SerializedName("website")
  private String website = null;

  @SerializedName("thumbnailUrl")
  private String thumbnailUrl = null;

  /**
   * Two AverageRating values come from different keys, "globalRating" and "connectedRating"; the
   * latter pairs with connectedRatingCount below.
   */
  @SerializedName("globalRating")
  private AverageRating globalRating = null;

  @SerializedName("connectedRating")
  private AverageRating connectedRating = null;

  /**
   * Counts are boxed Integer. A key missing from the JSON leaves null, and unboxing it, as in int
   * n = getReviewsCount(), throws NullPointerException.
   */
  @SerializedName("connectedRatingCount")
  private Integer connectedRatingCount = null;

  @SerializedName("reviewsCount")
  private Integer reviewsCount = null;

  @SerializedName("followersCount")
  private Integer followersCount = null;

  @SerializedName("listsCount")
  private Integer listsCount = null;

  @SerializedName("connectedCount")
  private Integer connectedCount = null;

  /**
   * Opening data comes in two lists from separate keys, and only openingHours can be replaced
   * through a setter.
   */
  @SerializedName("aggregatedOpeningField")
  private List<AggregatedOpeningField> aggregatedOpeningField = null;

  @SerializedName("openingHours")
  private List<LocalBusinessShortResourceOpeningHoursItem> openingHours = null;

  /**
   * lat and lon are BigDecimal so the JSON values are kept exactly; each can be null independently
   * of the other.
   */
  @SerializedName("lat")
  private BigDecimal lat = null;

  @SerializedName("lon")
  private BigDecimal lon = null;

  /**
   * distance has a getter but no setter, so its value comes only from the JSON.
   */
  @SerializedName("distance")
  private BigDecimal distance = null;

  /**
   * keywords and businessKeywords are two distinct LocalizedArray values from separate keys.
   */
  @SerializedName("keywords")
  private LocalizedArray keywords = null;

  @SerializedName("businessKeywords")
  private LocalizedArray businessKeywords = null;

  /**
   * Boxed Boolean flags are null when absent. A test such as if (getClosed()) throws
   * NullPointerException on null, while Boolean.TRUE.equals(getClosed()) treats null as false.
   */
  @SerializedName("claimed")
  private Boolean claimed = null;

  @SerializedName("active")
  private Boolean active = null;

  @SerializedName("closed")
  private Boolean closed = null;

  @SerializedName("hasActiveDeal")
  private Boolean hasActiveDeal = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public String getFriendlyUrlName() {
    return friendlyUrlName;
  }

  public void setFriendlyUrlName(String friendlyUrlName) {
    this.friendlyUrlName = friendlyUrlName;
  }

  public LocalizedString getBusinessName() {
    return businessName;
  }

  public void setBusinessName(LocalizedString businessName) {
    this.businessName = businessName;
  }

  public PlainCategory getMacroCategories() {
    return macroCategories;
  }

  public PlainCategory getMasterCategories() {
    return masterCategories;
  }

  public LocalizedString getAddress() {
    return address;
  }

  public LocalizedString getStreet() {
    return street;
  }

  public void setStreet(LocalizedString street) {
    this.street = street;
  }

  public NeighborhoodLocalBusinessResource getNeighborhood() {
    return neighborhood;
  }

  public void setNeighborhood(NeighborhoodLocalBusinessResource neighborhood) {
    this.neighborhood = neighborhood;
  }

  public String getContactPhone() {
    return contactPhone;
  }

  public void setContactPhone(String contactPhone) {
    this.contactPhone = contactPhone;
  }

  public PhoneNumber getContactPhoneObj() {
    return contactPhoneObj;
  }

  public String getWebsite() {
    return website;
  }

  public void setWebsite(String website) {
    this.website = website;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public AverageRating getGlobalRating() {
    return globalRating;
  }

  public void setGlobalRating(AverageRating globalRating) {
    this.globalRating = globalRating;
  }

  public AverageRating getConnectedRating() {
    return connectedRating;
  }

  public Integer getConnectedRatingCount() {
    return connectedRatingCount;
  }

  public Integer getReviewsCount() {
    return reviewsCount;
  }

  public Integer getFollowersCount() {
    return followersCount;
  }

  public Integer getListsCount() {
    return listsCount;
  }

  public Integer getConnectedCount() {
    return connectedCount;
  }

  public List<AggregatedOpeningField> getAggregatedOpeningField() {
    return aggregatedOpeningField;
  }

  public List<LocalBusinessShortResourceOpeningHoursItem> getOpeningHours() {
    return openingHours;
  }

  /**
   * Stores the given list reference directly, so later edits to that list show through
   * getOpeningHours.
   */
  public void setOpeningHours(List<LocalBusinessShortResourceOpeningHoursItem> openingHours) {
    this.openingHours = openingHours;
  }

  public BigDecimal getLat() {
    return lat;
  }

  public void setLat(BigDecimal lat) {
    this.lat = lat;
  }

  public BigDecimal getLon() {
    return lon;
  }

  public void setLon(BigDecimal lon) {
    this.lon = lon;
  }

  public BigDecimal getDistance() {
    return distance;
  }

  public LocalizedArray getKeywords() {
    return keywords;
  }

  public void setKeywords(LocalizedArray keywords) {
    this.keywords = keywords;
  }

  public LocalizedArray getBusinessKeywords() {
    return businessKeywords;
  }

  public Boolean getClaimed() {
    return claimed;
  }

  public void setClaimed(Boolean claimed) {
    this.claimed = claimed;
  }

  public Boolean getActive() {
    return active;
  }

  public Boolean getClosed() {
    return closed;
  }

  public Boolean getHasActiveDeal() {
    return hasActiveDeal;
  }
}
