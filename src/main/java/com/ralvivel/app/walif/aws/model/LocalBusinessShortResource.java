/*
 * Gson-mapped record of a local business in short form, holding identity, names, categories,
 * contact details, ratings, opening data, coordinates, distances and keywords. Each private field
 * has a @SerializedName that ties it to a JSON key, so Gson reads and writes the fields directly,
 * and the getters and setters only expose them to the rest of the app. Every field starts as null,
 * and a key missing from the JSON leaves its field null, so callers must check each value before
 * use.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class LocalBusinessShortResource   {

	/**
	 * The JSON key starts with an underscore, so the Java name differs from it; the field can be
	 * renamed freely, but changing the annotation string stops the links object from being read.
	 */
	@SerializedName("_links")
 	private Links links = null;

	/**
	 * id and uuid are two separate string keys, and this class neither derives one from the other
	 * nor checks that they match.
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
	 * Despite their plural keys, macroCategories and masterCategories each hold a single
	 * PlainCategory rather than a list, so a JSON array under either key fails to parse into this
	 * type.
	 */
	@SerializedName("macroCategories")
 	private PlainCategory macroCategories = null;

	@SerializedName("masterCategories")
 	private PlainCategory masterCategories = null;

	@SerializedName("address")
 	private LocalizedString address = null;

	/**
	 * The phone comes in two forms, a structured PhoneNumber here and a plain string under
	 * contactPhone, and each one may be null on its own.
	 */
	@SerializedName("contactPhoneObj")
 	private PhoneNumber contactPhoneObj = null;

	@SerializedName("contactPhone")
 	private String contactPhone = null;

	@SerializedName("website")
 	private String website = null;

	/**
	 * The fully qualified AverageRating is the same type as in this package, and globalRating
	 * below uses it under a separate key with no link between the two values.
	 */
	@SerializedName("connectedRating")
 	private com.ralvivel.app.walif.aws.model.AverageRating connectedRating = null;

	/**
	 * aggregatedOpeningField and openingHours are two independent lists read from different keys,
	 * and nothing here keeps them consistent with each other.
	 */
	@SerializedName("aggregatedOpeningField")
  	private List<AggregatedOpeningField> aggregatedOpeningField = null;

	@SerializedName("openingHours")
  	private List<LocalBusinessShortResourceOpeningHoursItem> openingHours = null;

	/**
	 * lat, lon and ele are BigDecimal, so Gson keeps every decimal digit of the JSON number
	 * instead of rounding it through double.
	 */
	@SerializedName("lat")
 	private BigDecimal lat = null;

	@SerializedName("lon")
 	private BigDecimal lon = null;

	@SerializedName("ele")
 	private BigDecimal ele = null;

	@SerializedName("globalRating")
 	private com.ralvivel.app.walif.aws.model.AverageRating globalRating = null;

	/**
	 * distance and distanceFromUserPosition are read as given from the JSON, and this class
	 * computes neither of them from lat and lon.
	 */
	@SerializedName("distance")
 	private BigDecimal distance = null;

	@SerializedName("distanceFromUserPosition")
 	private BigDecimal distanceFromUserPosition = null;

	@SerializedName("thumbnailUrl")
 	private String thumbnailUrl = null;

	@SerializedName("keywords")
 	private LocalizedArray keywords = null;

	@SerializedName("businessKeywords")
 	private LocalizedArray businessKeywords = null;

	/**
	 * The count is a BigDecimal rather than an integer, so a fractional JSON value parses without
	 * error, and callers that need a whole number must convert it.
	 */
	@SerializedName("connectedRatingCount")
 	private BigDecimal connectedRatingCount = null;


    /**
     * Get links
     * @return links
     **/
	public Links getLinks() {
		return links;
	}

	public void setLinks(Links links) {
		this.links = links;
	}
	/**
     * Get id
     * @return id
     **/
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	/**
     * Get uuid
     * @return uuid
     **/
	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	/**
     * Get friendlyUrlName
     * @return friendlyUrlName
     **/
	public String getFriendlyUrlName() {
		return friendlyUrlName;
	}

	public void setFriendlyUrlName(String friendlyUrlName) {
		this.friendlyUrlName = friendlyUrlName;
	}
	/**
     * Get businessName
     * @return businessName
     **/
	public LocalizedString getBusinessName() {
		return businessName;
	}

	public void setBusinessName(LocalizedString businessName) {
		this.businessName = businessName;
	}
	/**
     * Get macroCategories
     * @return macroCategories
     **/
	public PlainCategory getMacroCategories() {
		return macroCategories;
	}

	public void setMacroCategories(PlainCategory macroCategories) {
		this.macroCategories = macroCategories;
	}
	/**
     * Get masterCategories
     * @return masterCategories
     **/
	public PlainCategory getMasterCategories() {
		return masterCategories;
	}

	public void setMasterCategories(PlainCategory masterCategories) {
		this.masterCategories = masterCategories;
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
	/**
     * Get contactPhoneObj
     * @return contactPhoneObj
     **/
	public PhoneNumber getContactPhoneObj() {
		return contactPhoneObj;
	}

	public void setContactPhoneObj(PhoneNumber contactPhoneObj) {
		this.contactPhoneObj = contactPhoneObj;
	}
	/**
     * Get contactPhone
     * @return contactPhone
     **/
	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	/**
     * Get website
     * @return website
     **/
	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
	/**
     * Get connectedRating
     * @return connectedRating
     **/
	public com.ralvivel.app.walif.aws.model.AverageRating getConnectedRating() {
		return connectedRating;
	}

	public void setConnectedRating(com.ralvivel.app.walif.aws.model.AverageRating connectedRating) {
		this.connectedRating = connectedRating;
	}
	/**
     * Get aggregatedOpeningField
     * @return aggregatedOpeningField
     **/
	public List<AggregatedOpeningField> getAggregatedOpeningField() {
		// Returns the list Gson built rather than a copy, so a caller that changes it also changes
		// this object; openingHours behaves the same way.
		return aggregatedOpeningField;
	}

	public void setAggregatedOpeningField(List<AggregatedOpeningField> aggregatedOpeningField) {
		this.aggregatedOpeningField = aggregatedOpeningField;
	}
	/**
     * Get openingHours
     * @return openingHours
     **/
	public List<LocalBusinessShortResourceOpeningHoursItem> getOpeningHours() {
		return openingHours;
	}

	public void setOpeningHours(List<LocalBusinessShortResourceOpeningHoursItem> openingHours) {
		this.openingHours = openingHours;
	}
	/**
     * Get lat
     * @return lat
     **/
	public BigDecimal getLat() {
		return lat;
	}

	public void setLat(BigDecimal lat) {
		this.lat = lat;
	}
	/**
     * Get lon
     * @return lon
     **/
	public BigDecimal getLon() {
		return lon;
	}

	public void setLon(BigDecimal lon) {
		this.lon = lon;
	}
	/**
     * Get ele
     * @return ele
     **/
	public BigDecimal getEle() {
		return ele;
	}

	public void setEle(BigDecimal ele) {
		this.ele = ele;
	}
	/**
     * Get globalRating
     * @return globalRating
     **/
	public com.ralvivel.app.walif.aws.model.AverageRating getGlobalRating() {
		return globalRating;
	}

	public void setGlobalRating(com.ralvivel.app.walif.aws.model.AverageRating globalRating) {
		this.globalRating = globalRating;
	}
	/**
     * Get distance
     * @return distance
     **/
	public BigDecimal getDistance() {
		return distance;
	}

	public void setDistance(BigDecimal distance) {
		this.distance = distance;
	}
	/**
     * Get distanceFromUserPosition
     * @return distanceFromUserPosition
     **/
	public BigDecimal getDistanceFromUserPosition() {
		return distanceFromUserPosition;
	}

	public void setDistanceFromUserPosition(BigDecimal distanceFromUserPosition) {
		this.distanceFromUserPosition = distanceFromUserPosition;
	}
	/**
     * Get thumbnailUrl
     * @return thumbnailUrl
     **/
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	/**
     * Get keywords
     * @return keywords
     **/
	public LocalizedArray getKeywords() {
		return keywords;
	}

	public void setKeywords(LocalizedArray keywords) {
		this.keywords = keywords;
	}
	/**
     * Get businessKeywords
     * @return businessKeywords
     **/
	public LocalizedArray getBusinessKeywords() {
		return businessKeywords;
	}

	public void setBusinessKeywords(LocalizedArray businessKeywords) {
		this.businessKeywords = businessKeywords;
	}
	/**
     * Get connectedRatingCount
     * @return connectedRatingCount
     **/
	public BigDecimal getConnectedRatingCount() {
		return connectedRatingCount;
	}

	public void setConnectedRatingCount(BigDecimal connectedRatingCount) {
		this.connectedRatingCount = connectedRatingCount;
	}


}
