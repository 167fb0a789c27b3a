/*
 * Maps one short list record from JSON through Gson, one field per wire key named in its
 * @SerializedName. Every field is a reference type initialised to null, so a key absent from the
 * payload reads back as null rather than as 0 or false. Getters hand out the stored objects
 * directly and setters replace them without checks or copies.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * ListShortResource
 */
public class ListShortResource {
  @SerializedName("_links")
  private Links links = null;

  /**
   * id and uuid are two separate keys, each kept as a String; nothing in this class ties one to
   * the other.
   */
  @SerializedName("id")
  private String id = null;

  @SerializedName("friendlyUrlName")
  private String friendlyUrlName = null;

  @SerializedName("uuid")
  private String uuid = null;

  @SerializedName("thumbnailUrl")
  private String thumbnailUrl = null;

  /**
   * name is declared as LocalizedString rather than String, so Gson reads it with whatever mapping
   * that type has, not as a plain string.
   */
  @SerializedName("name")
  private LocalizedString name = null;

  @SerializedName("owner")
  private UserProfileResource owner = null;

  /**
   * Counts are boxed Integer so that missing keys stay distinguishable from zero; unboxing a null
   * one into an int throws NullPointerException, so check before arithmetic.
   */
  @SerializedName("connectedCount")
  private Integer connectedCount = null;

  @SerializedName("followersCount")
  private Integer followersCount = null;

  /**
   * Boolean rather than boolean for the same reason: null means the key was absent, and a
   * condition such as if (getSaved()) throws NullPointerException in that case.
   */
  @SerializedName("saved")
  private Boolean saved = null;

  @SerializedName("elements")
  private Integer elements = null;

  @SerializedName("sticky")
  private Boolean sticky = null;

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
   * Get name
   * @return name
   **/
  public LocalizedString getName() {
    return name;
  }

  public void setName(LocalizedString name) {
    this.name = name;
  }

  /**
   * Get owner
   * @return owner
   **/
  public UserProfileResource getOwner() {
    return owner;
  }

  public void setOwner(UserProfileResource owner) {
    this.owner = owner;
  }

  /**
   * Get connectedCount
   * @return connectedCount
   **/
  public Integer getConnectedCount() {
    return connectedCount;
  }

  public void setConnectedCount(Integer connectedCount) {
    this.connectedCount = connectedCount;
  }

  /**
   * Get followersCount
   * @return followersCount
   **/
  public Integer getFollowersCount() {
    return followersCount;
  }

  public void setFollowersCount(Integer followersCount) {
    this.followersCount = followersCount;
  }

  /**
   * Get saved
   * @return saved
   **/
  public Boolean getSaved() {
    return saved;
  }

  public void setSaved(Boolean saved) {
    this.saved = saved;
  }

  /**
   * Get elements
   * @return elements
   **/
  public Integer getElements() {
    return elements;
  }

  public void setElements(Integer elements) {
    this.elements = elements;
  }

  /**
   * Get sticky
   * @return sticky
   **/
  public Boolean getSticky() {
    return sticky;
  }

  public void setSticky(Boolean sticky) {
    this.sticky = sticky;
  }
}
