/*
 * Request body for changing a business: every field is an independent nullable value mapped by
 * Gson to its own JSON key. With Gson's default settings null fields are left out of the output,
 * so a field never set is absent from the JSON rather than sent as null. Related places
 * (neighborhood, building, complex, family, landmarks) are carried as small objects holding only
 * an id. Opening times are nested as day flags plus hour ranges. Setters store the given objects
 * directly, so the caller builds the nested parts before serialization.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * LocalBusinessPatchResource
 */
public class LocalBusinessPatchResource {
  @SerializedName("businessName")
  private LocalizedString businessName = null;

  @SerializedName("description")
  private LocalizedString description = null;

  /**
   * A plain string id kept apart from the categories list; nothing in this class ties the two
   * together or checks that they match.
   */
  @SerializedName("primaryCategoryId")
  private String primaryCategoryId = null;

  @SerializedName("categories")
  private List<BusinessCategoryItem> categories = null;

  /**
   * categoryFields and dynamicCategoryFields share the element type BaseField but go to separate
   * JSON keys, so the class keeps the two lists apart and never merges them.
   */
  @SerializedName("categoryFields")
  private List<BaseField> categoryFields = null;

  @SerializedName("dynamicCategoryFields")
  private List<BaseField> dynamicCategoryFields = null;

  /**
   * A single LocalizedArray rather than a Java list, so any grouping of keywords lives inside that
   * type.
   */
  @SerializedName("keywords")
  private LocalizedArray keywords = null;

  /**
   * Five PhoneNumber fields (contact, mobile, fax, toll-free and whatsapp) each map to their own
   * key. Setting one leaves the others untouched, and those still null are dropped by default Gson
   * serialization.
   */
  @SerializedName("contactPhone")
  private PhoneNumber contactPhone = null;

  @SerializedName("mobilePhone")
  private PhoneNumber mobilePhone = null;

  @SerializedName("fax")
  private PhoneNumber fax = null;

  @SerializedName("tollFree")
  private PhoneNumber tollFree = null;

  @SerializedName("whatsapp")
  private PhoneNumber whatsapp = null;

  @SerializedName("email")
  private String email = null;

  @SerializedName("website")
  private String website = null;

  /**
   * Each social network has its own SocialChannel field and JSON key rather than a shared list, so
   * adding a network means adding a field.
   */
  @SerializedName("facebook")
  private SocialChannel facebook = null;

  @SerializedName("twitter")
  private SocialChannel twitter = null;

  @SerializedName("instagram")
  private SocialChannel instagram = null;

  @SerializedName("linkedin")
  private SocialChannel linkedin = null;

  @SerializedName("snapchat")
  private SocialChannel snapchat = null;

  /**
   * street, entrance and floor are LocalizedString like the business name, unlike the plain-string
   * makaniNumber below.
   */
  @SerializedName("street")
  private LocalizedString street = null;

  @SerializedName("entrance")
  private LocalizedString entrance = null;

  @SerializedName("floor")
  private LocalizedString floor = null;

  /**
   * Kept as a string, not a number, so Gson copies it exactly, including any leading zeros.
   */
  @SerializedName("makaniNumber")
  private String makaniNumber = null;

  /**
   * Coordinates live in their own BigDecimal-based class, so both are sent together as one "geo"
   * object or not at all.
   */
  @SerializedName("geo")
  private LocalBusinessPatchResourceGeo geo = null;

  /**
   * neighborhood, building, complex and family each wrap only an id. The patch refers to them by
   * id alone, for example {"building":{"id":"b1"}}.
   */
  @SerializedName("neighborhood")
  private LocalBusinessPatchResourceNeighborhood neighborhood = null;

  @SerializedName("building")
  private LocalBusinessPatchResourceBuilding building = null;

  @SerializedName("complex")
  private LocalBusinessPatchResourceComplex complex = null;

  @SerializedName("family")
  private LocalBusinessPatchResourceFamily family = null;

  /**
   * Each landmark item likewise carries only an id; Gson reads and writes JSON arrays in order, so
   * the list order is kept.
   */
  @SerializedName("landmarks")
  private List<LocalBusinessPatchResourceLandmarksItem> landmarks = null;

  /**
   * Each entry groups a title, a list of day flags and a list of open/close hour pairs.
   */
  @SerializedName("openingFields")
  private List<LocalBusinessPatchResourceOpeningFieldsItem> openingFields = null;

  /**
   * hero and thumbnail are ImageResource objects here, unlike the plain strings of the same names
   * in the uploaded-images class.
   */
  @SerializedName("hero")
  private ImageResource hero = null;

  @SerializedName("thumbnail")
  private ImageResource thumbnail = null;

  @SerializedName("attachment")
  private Attachment attachment = null;

  @SerializedName("patchHints")
  private PatchHints patchHints = null;

  public LocalizedString getBusinessName() {
    return businessName;
  }

  public void setBusinessName(LocalizedString businessName) {
    this.businessName = businessName;
  }

  public LocalizedString getDescription() {
    return description;
  }

  public void setDescription(LocalizedString description) {
    this.description = description;
  }

  public String getPrimaryCategoryId() {
    return primaryCategoryId;
  }

  public void setPrimaryCategoryId(String primaryCategoryId) {
    this.primaryCategoryId = primaryCategoryId;
  }

  public List<BusinessCategoryItem> getCategories() {
    return categories;
  }

  /**
   * Stores the caller's list reference itself, so later changes to that list show up when this
   * object is serialized.
   */
  public void setCategories(List<BusinessCategoryItem> categories) {
    this.categories = categories;
  }

  public List<BaseField> getCategoryFields() {
    return categoryFields;
  }

  public void setCategoryFields(List<BaseField> categoryFields) {
    this.categoryFields = categoryFields;
  }

  public List<BaseField> getDynamicCategoryFields() {
    return dynamicCategoryFields;
  }

  public void setDynamicCategoryFields(List<BaseField> dynamicCategoryFields) {
    this.dynamicCategoryFields = dynamicCategoryFields;
  }

  public LocalizedArray getKeywords() {
    return keywords;
  }

  public void setKeywords(LocalizedArray keywords) {
    this.keywords = keywords;
  }

  public PhoneNumber getContactPhone() {
    return contactPhone;
  }

  public void setContactPhone(PhoneNumber contactPhone) {
    this.contactPhone = contactPhone;
  }

  public PhoneNumber getMobilePhone() {
    return mobilePhone;
  }

  public void setMobilePhone(PhoneNumber mobilePhone) {
    this.mobilePhone = mobilePhone;
  }

  public void setFax(PhoneNumber fax) {
    this.fax = fax;
  }

  public PhoneNumber getTollFree() {
    return tollFree;
  }

  public void setTollFree(PhoneNumber tollFree) {
    this.tollFree = tollFree;
  }

  public PhoneNumber getWhatsapp() {
    return whatsapp;
  }

  public void setWhatsapp(PhoneNumber whatsapp) {
    this.whatsapp = whatsapp;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getWebsite() {
    return website;
  }

  public void setWebsite(String website) {
    this.website = website;
  }

  public SocialChannel getFacebook() {
    return facebook;
  }

  public void setFacebook(SocialChannel facebook) {
    this.facebook = facebook;
  }

  public SocialChannel getTwitter() {
    return twitter;
  }

  public void setTwitter(SocialChannel twitter) {
    this.twitter = twitter;
  }

  public SocialChannel getInstagram() {
    return instagram;
  }

  public void setInstagram(SocialChannel instagram) {
    this.instagram = instagram;
  }

  public SocialChannel getLinkedin() {
    return linkedin;
  }

  public void setLinkedin(SocialChannel linkedin) {
    this.linkedin = linkedin;
  }

  public SocialChannel getSnapchat() {
    return snapchat;
  }

  public void setSnapchat(SocialChannel snapchat) {
    this.snapchat = snapchat;
  }

  public void setStreet(LocalizedString street) {
    this.street = street;
  }

  public LocalizedString getEntrance() {
    return entrance;
  }

  public void setEntrance(LocalizedString entrance) {
    this.entrance = entrance;
  }

  public void setFloor(LocalizedString floor) {
    this.floor = floor;
  }

  public String getMakaniNumber() {
    return makaniNumber;
  }

  public void setMakaniNumber(String makaniNumber) {
    this.makaniNumber = makaniNumber;
  }

  public void setGeo(LocalBusinessPatchResourceGeo geo) {
    this.geo = geo;
  }

  public LocalBusinessPatchResourceNeighborhood getNeighborhood() {
    return neighborhood;
  }

  public void setNeighborhood(LocalBusinessPatchResourceNeighborhood neighborhood) {
    this.neighborhood = neighborhood;
  }

  public LocalBusinessPatchResourceBuilding getBuilding() {
    return building;
  }

  public void setBuilding(LocalBusinessPatchResourceBuilding building) {
    this.building = building;
  }

  public LocalBusinessPatchResourceComplex getComplex() {
    return complex;
  }

  public void setComplex(LocalBusinessPatchResourceComplex complex) {
    this.complex = complex;
  }

  public LocalBusinessPatchResourceFamily getFamily() {
    return family;
  }

  public void setFamily(LocalBusinessPatchResourceFamily family) {
    this.family = family;
  }

  public List<LocalBusinessPatchResourceLandmarksItem> getLandmarks() {
    return landmarks;
  }

  public void setLandmarks(List<LocalBusinessPatchResourceLandmarksItem> landmarks) {
    this.landmarks = landmarks;
  }

  public List<LocalBusinessPatchResourceOpeningFieldsItem> getOpeningFields() {
    return openingFields;
  }

  public void setOpeningFields(List<LocalBusinessPatchResourceOpeningFieldsItem> openingFields) {
    this.openingFields = openingFields;
  }

  public void setHero(ImageResource hero) {
    this.hero = hero;
  }

  public ImageResource getThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(ImageResource thumbnail) {
    this.thumbnail = thumbnail;
  }

  public Attachment getAttachment() {
    return attachment;
  }

  public void setAttachment(Attachment attachment) {
    this.attachment = attachment;
  }

  public PatchHints getPatchHints() {
    return patchHints;
  }

  public void setPatchHints(PatchHints patchHints) {
    this.patchHints = patchHints;
  }
}
