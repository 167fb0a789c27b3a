/*
 * Describes one element of the topics array: Gson fills each field from the JSON key in its
 * annotation and leaves fields for absent keys null. Plain strings, LocalizedString texts, a list
 * of link items, a user profile, a neighborhood resource and a nested other object are held side
 * by side with no logic between them; accessors pass references through unchanged.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * LocalBusinessBelongResponseTopicsItem
 */
public class LocalBusinessBelongResponseTopicsItem {
  @SerializedName("id")
  private String id = null;

  @SerializedName("uuid")
  private String uuid = null;

  /**
   * Unlike the _links key of the list responses, this key is plain links and holds an array, so
   * the two JSON shapes are not interchangeable.
   */
  @SerializedName("links")
  private List<LocalBusinessBelongResponseTopicsItemLinksItem> links = null;

  @SerializedName("imageSrc")
  private String imageSrc = null;

  @SerializedName("url")
  private String url = null;

  @SerializedName("abstract")
  private LocalizedString _abstract = null;

  @SerializedName("evidence")
  private Boolean evidence = null;

  @SerializedName("type")
  private String type = null;

  @SerializedName("title")
  private LocalizedString title = null;

  /**
   * BigDecimal keeps the number with its exact decimal digits, without double rounding; convert it
   * to a primitive only after a null check.
   */
  @SerializedName("stickyDate")
  private BigDecimal stickyDate = null;

  @SerializedName("user")
  private UserProfileResource user = null;

  /**
   * other holds further per-topic values in a LocalBusinessBelongResponseTopicsItemOther object,
   * such as counters and coordinates.
   */
  @SerializedName("other")
  private LocalBusinessBelongResponseTopicsItemOther other = null;

  @SerializedName("neighborhood")
  private NeighborhoodLocalBusinessResource neighborhood = null;

  /**
   * businessState has no explicit initializer but still starts null as an instance field; its
   * accessors are placed setter first, which has no effect on Gson since it reads fields directly.
   */
  @SerializedName("businessState")
  private String businessState;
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
   * Get links
   * @return links
   **/
  public List<LocalBusinessBelongResponseTopicsItemLinksItem> getLinks() {
    return links;
  }

  public void setLinks(List<LocalBusinessBelongResponseTopicsItemLinksItem> links) {
    this.links = links;
  }

  /**
   * Get imageSrc
   * @return imageSrc
   **/
  public String getImageSrc() {
    return imageSrc;
  }

  public void setImageSrc(String imageSrc) {
    this.imageSrc = imageSrc;
  }

  /**
   * Get url
   * @return url
   **/
  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * Get _abstract
   * @return _abstract
   **/
  public LocalizedString getAbstract() {
    return _abstract;
  }

  public void setAbstract(LocalizedString _abstract) {
    this._abstract = _abstract;
  }

  /**
   * Get evidence
   * @return evidence
   **/
  public Boolean getEvidence() {
    return evidence;
  }

  public void setEvidence(Boolean evidence) {
    this.evidence = evidence;
  }

  /**
   * Get type
   * @return type
   **/
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Get title
   * @return title
   **/
  public LocalizedString getTitle() {
    return title;
  }

  public void setTitle(LocalizedString title) {
    this.title = title;
  }

  /**
   * Get stickyDate
   * @return stickyDate
   **/
  public BigDecimal getStickyDate() {
    return stickyDate;
  }

  public void setStickyDate(BigDecimal stickyDate) {
    this.stickyDate = stickyDate;
  }

  /**
   * Get user
   * @return user
   **/
  public UserProfileResource getUser() {
    return user;
  }

  public void setUser(UserProfileResource user) {
    this.user = user;
  }

  /**
   * Get other
   * @return other
   **/
  public LocalBusinessBelongResponseTopicsItemOther getOther() {
    return other;
  }

  public void setOther(LocalBusinessBelongResponseTopicsItemOther other) {
    this.other = other;
  }

  /**
   * Get neighborhood
   * @return neighborhood
   **/
  public NeighborhoodLocalBusinessResource getNeighborhood() {
    return neighborhood;
  }

  public void setNeighborhood(NeighborhoodLocalBusinessResource neighborhood) {
    this.neighborhood = neighborhood;
  }

  public void setBusinessState(String businessState) {
    this.businessState = businessState;
  }

  public String getBusinessState() {
    return businessState;
  }
}
