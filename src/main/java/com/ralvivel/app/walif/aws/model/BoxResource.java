/*
 * Gson model for one box item. It holds string ids and URLs, BigDecimal ratings and counts,
 * Boolean flags, and LocalizedString title and description. Nested objects carry the user, the
 * keywords, the neighborhood and further details in BoxResourceOther. Unlike AverageRating and
 * BaseField, it is not Serializable, so it cannot be put into a Bundle or Intent as a Serializable
 * extra. Missing JSON keys leave the field null, because the default constructor runs the null
 * initializers before Gson fills in the keys that are present.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Box resource
 */
public class BoxResource {

    @SerializedName("id")
    private String id = null;

    @SerializedName("imageSrc")
    private String imageSrc = null;

    @SerializedName("url")
    private String url = null;

    /**
     * BigDecimal keeps the exact decimal from the JSON. No range is enforced here.
     */
    @SerializedName("globalRating")
    private BigDecimal globalRating = null;

    /**
     * The counts are also BigDecimal, so code that needs an int must convert; for example,
     * intValue() on 12 gives 12 and drops any fraction.
     */
    @SerializedName("listsCount")
    private BigDecimal listsCount = null;

    @SerializedName("reviewsCount")
    private BigDecimal reviewsCount = null;

    /**
     * followed, hasActiveDeal and evidence are three-state Booleans, and unboxing a null one in an
     * if throws NullPointerException.
     */
    @SerializedName("followed")
    private Boolean followed = null;

    @SerializedName("hasActiveDeal")
    private Boolean hasActiveDeal = null;

    @SerializedName("title")
    private LocalizedString title = null;

    @SerializedName("description")
    private LocalizedString description = null;

    @SerializedName("evidence")
    private Boolean evidence = null;

    /**
     * type and businessState are free strings that this class does not check.
     */
    @SerializedName("type")
    private String type = null;

    @SerializedName("user")
    private UserProfileShortResource user = null;

    /**
     * Keywords use LocalizedArray rather than LocalizedString, so a keyword set comes as one
     * object rather than as a list of strings.
     */
    @SerializedName("keywords")
    private LocalizedArray keywords = null;

    @SerializedName("neighborhood")
    private NeighborhoodLocalBusinessResource neighborhood = null;

    /**
     * Extra per-item details are nested here instead of being flattened into this class.
     */
    @SerializedName("other")
    private BoxResourceOther other = null;

    /**
     * A boxed Integer, so a missing key gives null and unboxing it throws.
     */
    @SerializedName("stickyDate")
    private Integer stickyDate = null;

    /**
     * No range is enforced on compatibilityValue here.
     */
    @SerializedName("compatibilityValue")
    private BigDecimal compatibilityValue = null;

    @SerializedName("businessState")
    private String businessState = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public BigDecimal getGlobalRating() {
        return globalRating;
    }

    public void setGlobalRating(BigDecimal globalRating) {
        this.globalRating = globalRating;
    }

    public BigDecimal getListsCount() {
        return listsCount;
    }

    public void setListsCount(BigDecimal listsCount) {
        this.listsCount = listsCount;
    }

    public BigDecimal getReviewsCount() {
        return reviewsCount;
    }

    public void setReviewsCount(BigDecimal reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    public Boolean getFollowed() {
        return followed;
    }

    public void setFollowed(Boolean followed) {
        this.followed = followed;
    }

    public Boolean getHasActiveDeal() {
        return hasActiveDeal;
    }

    public void setHasActiveDeal(Boolean hasActiveDeal) {
        this.hasActiveDeal = hasActiveDeal;
    }

    public LocalizedString getTitle() {
        return title;
    }

    public void setTitle(LocalizedString title) {
        this.title = title;
    }

    public LocalizedString getDescription() {
        return description;
    }

    public void setDescription(LocalizedString description) {
        this.description = description;
    }

    public Boolean getEvidence() {
        return evidence;
    }

    public void setEvidence(Boolean evidence) {
        this.evidence = evidence;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UserProfileShortResource getUser() {
        return user;
    }

    public void setUser(UserProfileShortResource user) {
        this.user = user;
    }


    public LocalizedArray getKeywords() {
        return keywords;
    }

    public void setKeywords(LocalizedArray keywords) {
        this.keywords = keywords;
    }


    public NeighborhoodLocalBusinessResource getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(NeighborhoodLocalBusinessResource neighborhood) {
        this.neighborhood = neighborhood;
    }

    public BoxResourceOther getOther() {
        return other;
    }

    public void setOther(BoxResourceOther other) {
        this.other = other;
    }

    public Integer getStickyDate() {
        return stickyDate;
    }

    public void setStickyDate(Integer stickyDate) {
        this.stickyDate = stickyDate;
    }

    public BigDecimal getCompatibilityValue() {
        return compatibilityValue;
    }

    public void setCompatibilityValue(BigDecimal compatibilityValue) {
        this.compatibilityValue = compatibilityValue;
    }


    public String getBusinessState() {
        return businessState;
    }

    public void setBusinessState(String businessState) {
        this.businessState = businessState;
    }
}
