/*
 * Assembles a request body about a local business candidate for Gson to serialise, set field by
 * field through the setters. It nests three helper objects, client request, contact phone and geo,
 * and holds the street and business name as LocalizedString values, next to plain strings and a
 * list of category ids. No field is required by this class, and setters store the reference they
 * receive without checks.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * LocalBusinessCandidatesRequest
 */
public class LocalBusinessCandidatesRequest {
  @SerializedName("source")
  private String source = null;

  /**
   * clientRequest nests the phoneNumber, channel, isOwner, nameForm, username and mailForm keys as
   * one object, separate from the top-level contactPhone and email keys.
   */
  @SerializedName("clientRequest")
  private LocalBusinessCandidatesRequestClientRequest clientRequest = null;

  /**
   * street is typed as LocalizedString directly, so its JSON value is that object itself;
   * LocalBusinessCandidatesRequestStreet, by contrast, nests a LocalizedString one level deeper
   * under a name key. The same holds for businessName against
   * LocalBusinessCandidatesRequestBusinessName.
   */
  @SerializedName("street")
  private LocalizedString street = null;

  @SerializedName("contactPhone")
  private LocalBusinessCandidatesRequestContactPhone contactPhone = null;

  @SerializedName("geo")
  private LocalBusinessCandidatesRequestGeo geo = null;

  @SerializedName("businessName")
  private LocalizedString businessName = null;

  /**
   * neighborhood here is a plain String, unlike the NeighborhoodLocalBusinessResource object read
   * under the same key in topic items.
   */
  @SerializedName("neighborhood")
  private String neighborhood = null;

  @SerializedName("neighborhoodDescription")
  private String neighborhoodDescription = null;

  @SerializedName("email")
  private String email = null;

  /**
   * categories is a list of id strings next to a single primaryCategoryId; this class does not
   * require the primary id to appear in the list.
   */
  @SerializedName("categories")
  private List<String> categories = null;

  @SerializedName("primaryCategoryId")
  private String primaryCategoryId = null;

  /**
   * The two wire keys are spelled tradeLicencePrefix and tradeLicense, with different spellings of
   * the same word; both annotation strings must stay exactly as written for the JSON keys to
   * match.
   */
  @SerializedName("tradeLicencePrefix")
  private String tradeLicencePrefix = null;

  @SerializedName("tradeLicense")
  private String tradeLicense = null;

  @SerializedName("hero")
  private String hero = null;

  /**
   * Get source
   * @return source
   **/
  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  /**
   * Get clientRequest
   * @return clientRequest
   **/
  public LocalBusinessCandidatesRequestClientRequest getClientRequest() {
    return clientRequest;
  }

  public void setClientRequest(LocalBusinessCandidatesRequestClientRequest clientRequest) {
    this.clientRequest = clientRequest;
  }

  /**
   * Get street
   * @return street
   **/
  public LocalizedString getStreet() {
    return street;
  }

  public void setStreet(LocalizedString street) {
    this.street = street;
  }

  /**
   * Get contactPhone
   * @return contactPhone
   **/
  public LocalBusinessCandidatesRequestContactPhone getContactPhone() {
    return contactPhone;
  }

  public void setContactPhone(LocalBusinessCandidatesRequestContactPhone contactPhone) {
    this.contactPhone = contactPhone;
  }

  /**
   * Get geo
   * @return geo
   **/
  public LocalBusinessCandidatesRequestGeo getGeo() {
    return geo;
  }

  public void setGeo(LocalBusinessCandidatesRequestGeo geo) {
    this.geo = geo;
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
   * Get neighborhood
   * @return neighborhood
   **/
  public String getNeighborhood() {
    return neighborhood;
  }

  public void setNeighborhood(String neighborhood) {
    this.neighborhood = neighborhood;
  }

  /**
   * Get neighborhoodDescription
   * @return neighborhoodDescription
   **/
  public String getNeighborhoodDescription() {
    return neighborhoodDescription;
  }

  public void setNeighborhoodDescription(String neighborhoodDescription) {
    this.neighborhoodDescription = neighborhoodDescription;
  }

  /**
   * Get email
   * @return email
   **/
  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  /**
   * Get categories
   * @return categories
   **/
  public List<String> getCategories() {
    return categories;
  }

  public void setCategories(List<String> categories) {
    this.categories = categories;
  }

  /**
   * Get primaryCategoryId
   * @return primaryCategoryId
   **/
  public String getPrimaryCategoryId() {
    return primaryCategoryId;
  }

  public void setPrimaryCategoryId(String primaryCategoryId) {
    this.primaryCategoryId = primaryCategoryId;
  }

  /**
   * Get tradeLicencePrefix
   * @return tradeLicencePrefix
   **/
  public String getTradeLicencePrefix() {
    return tradeLicencePrefix;
  }

  public void setTradeLicencePrefix(String tradeLicencePrefix) {
    this.tradeLicencePrefix = tradeLicencePrefix;
  }

  /**
   * Get tradeLicense
   * @return tradeLicense
   **/
  public String getTradeLicense() {
    return tradeLicense;
  }

  public void setTradeLicense(String tradeLicense) {
    this.tradeLicense = tradeLicense;
  }

  /**
   * Get hero
   * @return hero
   **/
  public String getHero() {
    return hero;
  }

  public void setHero(String hero) {
    this.hero = hero;
  }
}
