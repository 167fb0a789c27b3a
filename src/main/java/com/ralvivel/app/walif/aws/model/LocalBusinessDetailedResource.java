/*
 * Holds the full JSON form of a business, adding contact, social, address, media-count, rating,
 * owner and tag data to the fields it inherits from LocalBusinessResource. Gson fills and writes
 * these fields by reflection, matching each one to its @SerializedName key, so a Java field can be
 * renamed freely but changing a key changes the JSON contract. Every field starts as null, so a
 * key missing from the input stays null, and under Gson's default settings a null field is left
 * out when written. No method checks or converts anything: each setter stores the given reference
 * and each getter returns it. LocalBusinessDetailedSettingsResource extends this class with
 * further fields.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * Gson also reads and writes the inherited LocalBusinessResource fields, and it rejects a class in
 * which two fields anywhere in the hierarchy share a JSON key, so a new key here must not repeat
 * one used by a superclass.
 */
public class LocalBusinessDetailedResource extends LocalBusinessResource {

    /**
     * Kept as a String, so the value comes back exactly as sent, leading zeros included.
     */
    @SerializedName("makaniNumber")
    private String makaniNumber = null;

    /**
     * Holds only the URL text; LocalBusinessDetailedSettingsResource adds a separate hero
     * ImageResource, and setting one never updates the other.
     */
    @SerializedName("heroUrl")
    private String heroUrl = null;

    /**
     * A boxed Boolean has three states: true, false, or null when the key was absent, so unboxing
     * it without a null check throws NullPointerException.
     */
    @SerializedName("followed")
    private Boolean followed = null;

    /**
     * Read as an int: a JSON value with a fraction, such as 3.5, or one above 2147483647 makes
     * Gson fail the whole parse instead of truncating it.
     */
    @SerializedName("imagesCount")
    private Integer imagesCount = null;

    /**
     * Follows the same int range and null rules as imagesCount.
     */
    @SerializedName("videosCount")
    private Integer videosCount = null;

    @SerializedName("description")
    private LocalizedString description = null;

    /**
     * A whole number with no currency or scale attached; null means the key was absent, which is
     * not the same as 0.
     */
    @SerializedName("price")
    private Integer price = null;

    @SerializedName("attachment")
    private Attachment attachment = null;

    /**
     * This setter and the other list setters keep the caller's list itself, not a copy, so later
     * changes to that list show through the getter and the other way round.
     */
    @SerializedName("infoFieldGroups")
    private List<FieldGroup> infoFieldGroups = null;

    @SerializedName("categoryFields")
    private List<BaseField> categoryFields = null;

    /**
     * Kept apart from categoryFields although both hold BaseField; nothing here merges the two
     * lists or removes duplicates between them.
     */
    @SerializedName("dynamicCategoryFields")
    private List<BaseField> dynamicCategoryFields = null;

    /**
     * Nothing stops the same channel appearing both in this list and in one of the named social
     * String fields below.
     */
    @SerializedName("otherSocial")
    private List<SocialChannel> otherSocial = null;

    @SerializedName("landmarks")
    private List<Landmark> landmarks = null;

    @SerializedName("ratings")
    private AverageRating ratings = null;

    /**
     * The String phone fields and the PhoneNumber fields further down (mobilePhoneObj, faxObj,
     * tollFreeObj, whatsappObj) come from separate keys, so code that changes one number has to
     * set both forms to keep them in step.
     */
    @SerializedName("mobilePhone")
    private String mobilePhone = null;

    @SerializedName("fax")
    private String fax = null;

    @SerializedName("email")
    private String email = null;

    @SerializedName("tollFree")
    private String tollFree = null;

    /**
     * Each social field is a free String; no handle or URL format is checked here.
     */
    @SerializedName("facebook")
    private String facebook = null;

    @SerializedName("twitter")
    private String twitter = null;

    @SerializedName("pinterest")
    private String pinterest = null;

    @SerializedName("snapchat")
    private String snapchat = null;

    @SerializedName("instagram")
    private String instagram = null;

    @SerializedName("whatsapp")
    private String whatsapp = null;

    @SerializedName("linkedin")
    private String linkedin = null;

    /**
     * A plain String; this class enforces no fixed set of values.
     */
    @SerializedName("type")
    private String type = null;

    @SerializedName("entrance")
    private LocalizedString entrance = null;

    @SerializedName("floor")
    private LocalizedString floor = null;

    @SerializedName("notes")
    private LocalizedString notes = null;

    @SerializedName("building")
    private LocalizedString building = null;

    @SerializedName("complex")
    private LocalizedString complex = null;

    @SerializedName("family")
    private LocalizedString family = null;

    @SerializedName("owner")
    private UserProfileResource owner = null;

    /**
     * BigDecimal keeps the number exactly, but equals also compares scale: 4.5 and 4.50 are not
     * equal while compareTo returns 0, so compare values with compareTo.
     */
    @SerializedName("globalRateCount")
    private BigDecimal globalRateCount = null;

    /**
     * The key is the singular tag, yet the value is a JSON array of TagBusiness objects.
     */
    @SerializedName("tag")
    private List<TagBusiness> tag = null;

    /**
     * The object form of the whatsapp String above, read from its own key.
     */
    @SerializedName("whatsappObj")
    private PhoneNumber whatsappObj = null;

    @SerializedName("mobilePhoneObj")
    private PhoneNumber mobilePhoneObj = null;

    @SerializedName("faxObj")
    private PhoneNumber faxObj = null;

    @SerializedName("tollFreeObj")
    private PhoneNumber tollFreeObj = null;

    /**
     * Gson maps by field, not by getter, so the JSON key stays isOpen even though the accessor is
     * named getIsOpen.
     */
    @SerializedName("isOpen")
    private Boolean isOpen = null;

    @SerializedName("freeZone")
    private Boolean freeZone = null;

    /**
     * Business makani number
     *
     * @return makaniNumber
     **/

    public String getMakaniNumber() {
        return makaniNumber;
    }

    public void setMakaniNumber(String makaniNumber) {
        // Like every setter here, it accepts null, which clears the field so that Gson omits it on
        // output under default settings.
        this.makaniNumber = makaniNumber;
    }

    /**
     * Business hero image URL
     *
     * @return heroUrl
     **/

    public String getHeroUrl() {
        return heroUrl;
    }

    public void setHeroUrl(String heroUrl) {
        this.heroUrl = heroUrl;
    }

    /**
     * Is user following this business
     *
     * @return followed
     **/

    public Boolean getFollowed() {
        return followed;
    }

    public void setFollowed(Boolean followed) {
        this.followed = followed;
    }

    /**
     * Total count of the business images
     *
     * @return imagesCount
     **/

    public Integer getImagesCount() {
        return imagesCount;
    }

    public void setImagesCount(Integer imagesCount) {
        this.imagesCount = imagesCount;
    }

    /**
     * Total count of the business videos
     *
     * @return videosCount
     **/

    public Integer getVideosCount() {
        return videosCount;
    }

    public void setVideosCount(Integer videosCount) {
        this.videosCount = videosCount;
    }

    /**
     * Business description
     *
     * @return description
     **/

    public LocalizedString getDescription() {
        return description;
    }

    public void setDescription(LocalizedString description) {
        this.description = description;
    }

    /**
     * Business price
     *
     * @return price
     **/

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    /**
     * Get attachment
     *
     * @return attachment
     **/

    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    /**
     * Business fields for /info screen with values
     *
     * @return infoFieldGroups
     **/

    public List<FieldGroup> getInfoFieldGroups() {
        return infoFieldGroups;
    }

    public void setInfoFieldGroups(List<FieldGroup> infoFieldGroups) {
        this.infoFieldGroups = infoFieldGroups;
    }

    /**
     * Category fields
     *
     * @return categoryFields
     **/

    public List<BaseField> getCategoryFields() {
        return categoryFields;
    }

    public void setCategoryFields(List<BaseField> categoryFields) {
        this.categoryFields = categoryFields;
    }

    /**
     * Dynamic category fields
     *
     * @return dynamicCategoryFields
     **/

    public List<BaseField> getDynamicCategoryFields() {
        return dynamicCategoryFields;
    }

    public void setDynamicCategoryFields(List<BaseField> dynamicCategoryFields) {
        this.dynamicCategoryFields = dynamicCategoryFields;
    }

    /**
     * Other social for settings form
     *
     * @return otherSocial
     **/

    public List<SocialChannel> getOtherSocial() {
        return otherSocial;
    }

    public void setOtherSocial(List<SocialChannel> otherSocial) {
        this.otherSocial = otherSocial;
    }

    /**
     * Landmarks
     *
     * @return landmarks
     **/

    public List<Landmark> getLandmarks() {
        return landmarks;
    }

    public void setLandmarks(List<Landmark> landmarks) {
        this.landmarks = landmarks;
    }

    /**
     * Get ratings
     *
     * @return ratings
     **/

    public AverageRating getRatings() {
        return ratings;
    }

    public void setRatings(AverageRating ratings) {
        this.ratings = ratings;
    }

    /**
     * Mobile phone number
     *
     * @return mobilePhone
     **/

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * Fax
     *
     * @return fax
     **/

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    /**
     * Email
     *
     * @return email
     **/

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Toll free number
     *
     * @return tollFree
     **/

    public String getTollFree() {
        return tollFree;
    }

    public void setTollFree(String tollFree) {
        this.tollFree = tollFree;
    }

    /**
     * Facebook
     *
     * @return facebook
     **/

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    /**
     * Twitter
     *
     * @return twitter
     **/

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    /**
     * Pinterest
     *
     * @return pinterest
     **/

    public String getPinterest() {
        return pinterest;
    }

    public void setPinterest(String pinterest) {
        this.pinterest = pinterest;
    }

    /**
     * Snapchat
     *
     * @return snapchat
     **/

    public String getSnapchat() {
        return snapchat;
    }

    public void setSnapchat(String snapchat) {
        this.snapchat = snapchat;
    }

    /**
     * Instagram
     *
     * @return instagram
     **/

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    /**
     * Whatsapp
     *
     * @return whatsapp
     **/

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    /**
     * LinkedIn
     *
     * @return linkedin
     **/

    public String getLinkedin() {
        return linkedin;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    /**
     * Business type
     *
     * @return type
     **/

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Entrance
     *
     * @return entrance
     **/

    public LocalizedString getEntrance() {
        return entrance;
    }

    public void setEntrance(LocalizedString entrance) {
        this.entrance = entrance;
    }

    /**
     * Floor
     *
     * @return floor
     **/

    public LocalizedString getFloor() {
        return floor;
    }

    public void setFloor(LocalizedString floor) {
        this.floor = floor;
    }

    /**
     * Notes
     *
     * @return notes
     **/

    public LocalizedString getNotes() {
        return notes;
    }

    public void setNotes(LocalizedString notes) {
        this.notes = notes;
    }

    /**
     * Building
     *
     * @return building
     **/

    public LocalizedString getBuilding() {
        return building;
    }

    public void setBuilding(LocalizedString building) {
        this.building = building;
    }

    /**
     * Complex
     *
     * @return complex
     **/

    public LocalizedString getComplex() {
        return complex;
    }

    public void setComplex(LocalizedString complex) {
        this.complex = complex;
    }

    /**
     * Family
     *
     * @return family
     **/

    public LocalizedString getFamily() {
        return family;
    }

    public void setFamily(LocalizedString family) {
        this.family = family;
    }

    /**
     * Get owner
     *
     * @return owner
     **/

    public UserProfileResource getOwner() {
        return owner;
    }

    public void setOwner(UserProfileResource owner) {
        this.owner = owner;
    }

    /**
     * Global rate
     *
     * @return globalRateCount
     **/
    public BigDecimal getGlobalRateCount() {
        return globalRateCount;
    }

    public void setGlobalRateCount(BigDecimal globalRateCount) {
        this.globalRateCount = globalRateCount;
    }

    /**
     * List of tag
     *
     * @return tag
     **/
    public List<TagBusiness> getTag() {
        return tag;
    }

    public void setTag(List<TagBusiness> tag) {
        this.tag = tag;
    }

    /**
     * Whatsapp phone object
     *
     * @return whatsappObj
     **/
    public PhoneNumber getWhatsappObj() {
        return whatsappObj;
    }

    public void setWhatsappObj(PhoneNumber whatsappObj) {
        this.whatsappObj = whatsappObj;
    }

    /**
     * Mobile phone object
     *
     * @return mobilePhoneObj
     **/
    public PhoneNumber getMobilePhoneObj() {
        return mobilePhoneObj;
    }

    public void setMobilePhoneObj(PhoneNumber mobilePhoneObj) {
        this.mobilePhoneObj = mobilePhoneObj;
    }

    /**
     * Fax object
     *
     * @return faxObj
     **/
    public PhoneNumber getFaxObj() {
        return faxObj;
    }

    public void setFaxObj(PhoneNumber faxObj) {
        this.faxObj = faxObj;
    }

    /**
     * Toll free phone object
     *
     * @return tollFreeObj
     **/
    public PhoneNumber getTollFreeObj() {
        return tollFreeObj;
    }

    public void setTollFreeObj(PhoneNumber tollFreeObj) {
        this.tollFreeObj = tollFreeObj;
    }

    /**
     * Is business open
     *
     * @return isOpen
     **/
    public Boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Boolean isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * Free zone business
     *
     * @return freeZone
     **/
    public Boolean getFreeZone() {
        return freeZone;
    }

    public void setFreeZone(Boolean freeZone) {
        this.freeZone = freeZone;
    }

}
