/*
 * Turns each kind of business resource the API returns into one serializable Business for the
 * screens. The search and detailed resources share a chain: the detailed factory runs the plain
 * one first, and the settings factory runs the detailed one. The explore, box and belong factories
 * each build from scratch and fill only the card fields. Small static helpers turn missing values
 * into empty text, zero counts, empty tables or empty lists. Names and categories are kept as
 * tables keyed by language, and the getters read them in the app language at the moment of the
 * call.
 */
package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.aws.model.AverageRating;
import com.ralvivel.app.walif.aws.model.BaseField;
import com.ralvivel.app.walif.aws.model.BoxResource;
import com.ralvivel.app.walif.aws.model.ExploreOverviewItem;
import com.ralvivel.app.walif.aws.model.FieldGroup;
import com.ralvivel.app.walif.aws.model.Landmark;
import com.ralvivel.app.walif.aws.model.LocalBusinessBelongResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessBelongResponseTopicsItem;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedSettingsResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessResource;
import com.ralvivel.app.walif.aws.model.LocalizedArray;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.aws.model.NeighborhoodLocalBusinessResource;
import com.ralvivel.app.walif.aws.model.PhoneNumber;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * A business as the screens show it, built from whichever resource the API returned for it. A
 * search result, an explore card or a topic box fills only part of it; the detailed resource
 * fills the contact, address and attachment fields, and the settings resource adds the
 * categories (null until then, which tells the category editor to load them).
 */
public class Business implements Serializable {

    /** State of a box or explore item whose business closed down for good. */
    private static final String STATE_CLOSED = "CLOSED";

    /**
     * Identity fields: the id and the friendly URL name are copied as sent, so either stays null
     * when the resource has none.
     */
    private String id;
    private String friendlyUrlName;
    /**
     * Localized texts are tables keyed by language; getName and the category getters look up the
     * current app language, so a language change takes effect on the next read without rebuilding
     * the object.
     */
    private Hashtable<String, String> localizedName = WalifUtils.emptyLocalizedData();
    private Hashtable<String, String> macroCategory = WalifUtils.emptyLocalizedData();
    private Hashtable<String, String> masterCategory = WalifUtils.emptyLocalizedData();
    private String description = "";
    private String imageUrl = "";
    private String heroUrl = "";

    /**
     * Address parts; only the detailed factory fills building, complex, family, entrance, floor,
     * Makani number and landmarks, so every other source leaves them null.
     */
    private String address = "";
    private String neighborhood;
    private String district;
    private String building;
    private String complex;
    private String family;
    private String entrance;
    private String floorNumber;
    private String makaniNumber;
    private List<String> landmarks;
    private List<String> landmarksId;
    private Double latitude;
    private Double longitude;
    private String distance;

    /**
     * Each phone comes as the full text plus an optional prefix and number pair, which stays null
     * when the resource sends no phone object.
     */
    private String contactPhone = "";
    private String contactPhonePrefix;
    private String contactPhoneNumber;
    private String phone2 = "";
    private String phone2Prefix;
    private String phone2Number;
    private String tollFree = "";
    private String tollFreePrefix;
    private String tollFreeNumber;
    private String faxPrefix;
    private String faxNumber;
    private String whatsapp = "";
    private String whatsappPrefix;
    private String whatsappNumber;
    private String email = "";
    private String website = "";
    private String facebook = "";
    private String twitter = "";
    private String instagram = "";
    private String snapchat = "";
    private String pinterest = "";
    private String linkedin = "";

    /**
     * Counters and ratings start at zero so cards built from partial resources show 0 rather than
     * nothing; compatibilityRating alone stays null when absent.
     */
    private Float globalRating = 0f;
    private Float connectedRating = 0f;
    private Integer globalRateCount = 0;
    private Integer reviewsCount = 0;
    private Integer imagesCount = 0;
    private long followersCount;
    private long listsCount;
    private Integer connectedCount = 0;
    private Integer compatibilityRating;

    private Boolean followed = false;
    private Boolean claimed = false;
    private Boolean active = false;
    private boolean closed;
    private boolean open;
    private boolean freeZone;

    /**
     * Collections start empty, except info, category fields and categories, which stay null until
     * the detailed or settings factory sets them.
     */
    private List<OpeningHours> openingHours = new ArrayList<>();
    private List<AggregateOpeningHour> aggregateOpeningHours = new ArrayList<>();
    private List<Tag> tags = new ArrayList<>();
    private List<String> keywords = new ArrayList<>();
    private List<FieldGroup> info;
    private List<BaseField> categoryFields;
    private List<BaseField> dynamicCategoryFields;
    private List<Category> categories;
    private String primaryCategoryId = "";

    /**
     * Set only when the detailed resource carries an attachment; otherwise all three stay null.
     */
    private String attachmentId;
    private Hashtable<String, String> attachmentTitle;
    private String attachmentUrl;

    public Business() {
    }

    // region factories

    public static Business fromDTO(LocalBusinessResource r) {
        // Builds the card fields shared by search results and is also the first step of the
        // detailed factory.
        Business b = new Business();
        b.setId(r.getId());
        b.setFriendlyUrlName(r.getFriendlyUrlName());
        b.setLocalizedName(table(r.getBusinessName()));
        b.macroCategory = WalifUtils.localizedDataToHashtable(r.getMacroCategories());
        b.masterCategory = WalifUtils.localizedDataToHashtable(r.getMasterCategories());
        // Prefers the full address and falls back to the street; with neither present text gives
        // null, which replaces the "" default.
        b.address = r.getAddress() != null ? text(r.getAddress()) : text(r.getStreet());
        b.setPlace(r.getNeighborhood());
        b.contactPhone = nonNull(r.getContactPhone());
        if (r.getContactPhoneObj() != null) {
            b.contactPhonePrefix = r.getContactPhoneObj().getPrefix();
            b.contactPhoneNumber = r.getContactPhoneObj().getNumber();
        }
        b.website = nonNull(r.getWebsite());
        b.imageUrl = nonNull(r.getThumbnailUrl());
        b.globalRating = rating(r.getGlobalRating());
        b.connectedRating = rating(r.getConnectedRating());
        b.reviewsCount = count(r.getReviewsCount());
        b.followersCount = count(r.getFollowersCount());
        b.listsCount = count(r.getListsCount());
        b.connectedCount = count(r.getConnectedCount());
        b.aggregateOpeningHours = AggregateOpeningHour.fromDTO(r.getAggregatedOpeningField());
        b.openingHours = OpeningHours.fromDTO(r.getOpeningHours());
        // Coordinates stay null when absent, so callers must null-check before placing a pin.
        b.latitude = r.getLat() != null ? r.getLat().doubleValue() : null;
        b.longitude = r.getLon() != null ? r.getLon().doubleValue() : null;
        // Two decimals keep at least four characters, which the cards cut the distance to.
        b.distance = r.getDistance() != null ? String.format(Locale.US, "%.2f", r.getDistance().doubleValue()) : null;
        // Tags here come from the keyword words in the app language; the detailed factory replaces
        // them when it has real tag objects.
        b.tags = Tag.fromDTOs2(words(r.getKeywords()));
        b.keywords = words(r.getBusinessKeywords());
        // Null flags count as false; for example, a resource with no claimed value gives false.
        b.claimed = r.getClaimed() != null ? r.getClaimed() : false;
        b.active = r.getHasActiveDeal() != null ? r.getHasActiveDeal() : false;
        b.closed = r.getClosed() != null && r.getClosed();
        return b;
    }

    public static Business fromDTO(LocalBusinessDetailedResource r) {
        // The cast picks the plain-resource overload; without it this call would resolve to this
        // same method and recurse without end.
        Business b = fromDTO((LocalBusinessResource) r);
        b.heroUrl = nonNull(r.getHeroUrl());
        b.followed = r.getFollowed() != null ? r.getFollowed() : false;
        // Pictures and videos are summed with nulls as zero: 12 images and 3 videos give 15, and
        // 12 images with no video count give 12.
        b.imagesCount = count(r.getImagesCount()) + count(r.getVideosCount());
        b.description = r.getDescription() != null ? text(r.getDescription()) : "";
        b.globalRateCount = r.getGlobalRateCount() != null ? r.getGlobalRateCount().intValue() : 0;
        b.open = r.getIsOpen() != null && r.getIsOpen();
        b.freeZone = r.getFreeZone() != null && r.getFreeZone();
        b.makaniNumber = r.getMakaniNumber();
        // These parts go through text, so each one is null rather than "" when the resource omits
        // it.
        b.building = text(r.getBuilding());
        b.complex = text(r.getComplex());
        b.family = text(r.getFamily());
        b.entrance = text(r.getEntrance());
        b.floorNumber = text(r.getFloor());
        // Names and ids are filled side by side, so index i in one list matches index i in the
        // other; both stay null when the API sends no landmarks.
        if (r.getLandmarks() != null) {
            b.landmarks = new ArrayList<>();
            b.landmarksId = new ArrayList<>();
            for (Landmark landmark : r.getLandmarks()) {
                b.landmarks.add(text(landmark.getName()));
                b.landmarksId.add(landmark.getId());
            }
        }
        b.phone2 = nonNull(r.getMobilePhone());
        b.tollFree = nonNull(r.getTollFree());
        b.whatsapp = nonNull(r.getWhatsapp());
        // One local is reused for the four phone objects; each block runs only when that object is
        // present, leaving its prefix and number null otherwise.
        PhoneNumber phone = r.getMobilePhoneObj();
        if (phone != null) {
            b.phone2Prefix = phone.getPrefix();
            b.phone2Number = phone.getNumber();
        }
        if ((phone = r.getTollFreeObj()) != null) {
            b.tollFreePrefix = phone.getPrefix();
            b.tollFreeNumber = phone.getNumber();
        }
        if ((phone = r.getFaxObj()) != null) {
            b.faxPrefix = phone.getPrefix();
            b.faxNumber = phone.getNumber();
        }
        if ((phone = r.getWhatsappObj()) != null) {
            b.whatsappPrefix = phone.getPrefix();
            b.whatsappNumber = phone.getNumber();
        }
        b.email = nonNull(r.getEmail());
        b.facebook = nonNull(r.getFacebook());
        b.twitter = nonNull(r.getTwitter());
        b.instagram = nonNull(r.getInstagram());
        b.snapchat = nonNull(r.getSnapchat());
        b.pinterest = nonNull(r.getPinterest());
        b.linkedin = nonNull(r.getLinkedin());
        // Only a non-null tag list overrides the keyword tags set by the plain factory, so those
        // remain when the detailed resource has none.
        if (r.getTag() != null) {
            b.tags = Tag.fromDTOs(r.getTag());
        }
        b.info = r.getInfoFieldGroups();
        b.categoryFields = r.getCategoryFields();
        b.dynamicCategoryFields = r.getDynamicCategoryFields();
        if (r.getAttachment() != null) {
            b.setAttachmentId(r.getAttachment().getId());
            // A missing title still gets an empty table, so getAttachmentTitle returns null from a
            // lookup instead of failing.
            b.setAttachmentTitle(r.getAttachment().getTitle() != null ? WalifUtils.localizedDataToHashtable(r.getAttachment().getTitle()) : WalifUtils.emptyLocalizedData());
            b.setAttachmentUrl(r.getAttachment().getUrl());
        }
        return b;
    }

    public static Business fromDTO(LocalBusinessDetailedSettingsResource r) {
        // The cast again routes to the detailed overload instead of this one; categories are only
        // known from here on.
        Business b = fromDTO((LocalBusinessDetailedResource) r);
        b.categories = Category.fromDTOs(r.getCategories());
        // An absent primary category becomes "" to match the field's default.
        b.primaryCategoryId = nonNull(r.getPrimaryCategoryId());
        return b;
    }

    public static Business fromDTO(ExploreOverviewItem item) {
        // Builds an explore card; hero and thumbnail are the same picture, and contact,
        // coordinates and hours stay at their defaults.
        Business b = new Business();
        b.setId(item.getId());
        b.setFriendlyUrlName(item.getFriendlyUrlName());
        b.setLocalizedName(table(item.getTitle()));
        b.macroCategory = table(item.getCategoryName());
        b.heroUrl = nonNull(item.getHeroUrl());
        b.imageUrl = b.heroUrl;
        b.address = text(item.getStreet());
        b.setPlace(item.getNeighborhood());
        b.globalRating = rating(item.getGlobalRating());
        b.followersCount = count(item.getFollowedCount());
        b.connectedCount = count(item.getConnectedCount());
        b.listsCount = count(item.getSavedCount());
        b.followed = item.getFollowing() != null ? item.getFollowing() : false;
        b.tags = Tag.fromDTOs2(words(item.getKeywords()));
        // The item only sends a state string, so closed is true just for the exact CLOSED value
        // and false for any other or null.
        b.closed = STATE_CLOSED.equals(item.getBusinessState());
        return b;
    }

    public static Business fromDTOBoxResource(BoxResource box) {
        // Builds a topic box card from its own field names: the url becomes the friendly URL name
        // and the image fills both thumbnail and hero.
        Business b = new Business();
        b.setId(box.getId());
        b.setFriendlyUrlName(box.getUrl());
        b.setLocalizedName(table(box.getTitle()));
        b.description = box.getDescription() != null ? text(box.getDescription()) : "";
        b.imageUrl = nonNull(box.getImageSrc());
        b.heroUrl = b.imageUrl;
        b.setPlace(box.getNeighborhood());
        // The box rating is a plain number rather than an average-rating object, so rating() does
        // not apply here; null gives 0.
        b.globalRating = box.getGlobalRating() != null ? box.getGlobalRating().floatValue() : 0f;
        b.listsCount = box.getListsCount() != null ? box.getListsCount().longValue() : 0;
        b.reviewsCount = box.getReviewsCount() != null ? box.getReviewsCount().intValue() : 0;
        b.followed = box.getFollowed() != null ? box.getFollowed() : false;
        b.active = box.getHasActiveDeal() != null ? box.getHasActiveDeal() : false;
        b.tags = Tag.fromDTOs2(words(box.getKeywords()));
        // Null is kept instead of 0 so a box without a compatibility value can be told apart from
        // one scoring zero.
        b.compatibilityRating = box.getCompatibilityValue() != null ? box.getCompatibilityValue().intValue() : null;
        // The nested extra data overrides category and address only where present; with none the
        // address stays "".
        if (box.getOther() != null) {
            if (box.getOther().getCategory() != null) {
                b.macroCategory = table(box.getOther().getCategory());
            }
            if (box.getOther().getAddress() != null) {
                b.address = text(box.getOther().getAddress());
            }
        }
        b.closed = STATE_CLOSED.equals(box.getBusinessState());
        return b;
    }

    /**
     * The businesses the API names as belonging with another one, in the order it sends them.
     */
    public static ArrayList<Business> fromDTOBelongBusiness(LocalBusinessBelongResponse response) {
        // A missing topics list gives an empty result, never null.
        ArrayList<Business> result = new ArrayList<>();
        if (response.getTopics() == null) {
            return result;
        }
        for (LocalBusinessBelongResponseTopicsItem item : response.getTopics()) {
            Business b = new Business();
            b.setId(item.getId());
            b.setFriendlyUrlName(item.getUrl());
            b.setLocalizedName(table(item.getTitle()));
            b.description = item.getAbstract() != null ? text(item.getAbstract()) : "";
            b.imageUrl = nonNull(item.getImageSrc());
            b.heroUrl = b.imageUrl;
            b.setPlace(item.getNeighborhood());
            if (item.getOther() != null) {
                if (item.getOther().getCategory() != null) {
                    b.macroCategory = table(item.getOther().getCategory());
                }
                if (item.getOther().getAddress() != null) {
                    b.address = text(item.getOther().getAddress());
                }
                // Coordinates are set only when both are present, so a pin is never placed with
                // half a position.
                if (item.getOther().getLatitude() != null && item.getOther().getLongitude() != null) {
                    b.latitude = item.getOther().getLatitude().doubleValue();
                    b.longitude = item.getOther().getLongitude().doubleValue();
                }
            }
            b.closed = STATE_CLOSED.equals(item.getBusinessState());
            result.add(b);
        }
        return result;
    }

    public static List<Business> fromDTOs(List<LocalBusinessResource> resources) {
        // Converts each resource in order with the plain factory; the list itself must not be
        // null.
        List<Business> result = new ArrayList<>();
        for (LocalBusinessResource resource : resources) {
            result.add(fromDTO(resource));
        }
        return result;
    }

    // endregion

    // region conversion helpers

    private void setPlace(NeighborhoodLocalBusinessResource n) {
        // A null neighborhood leaves both neighborhood and district untouched.
        if (n == null) {
            return;
        }
        neighborhood = text(n.getName());
        // The district prefers the flat district name and falls back to the nested district's
        // name; with neither it stays null.
        if (n.getDistrictName() != null) {
            district = text(n.getDistrictName());
        } else if (n.getDistrict() != null) {
            district = text(n.getDistrict().getName());
        }
    }

    /** The text in the app language; null when there is no text at all. */
    private static String text(LocalizedString s) {
        return s != null ? WalifUtils.getStringFromLocalized(s) : null;
    }

    /**
     * Returns an empty table instead of null, so the language lookups in the getters never read a
     * null table.
     */
    private static Hashtable<String, String> table(LocalizedString s) {
        return s != null ? WalifUtils.localizedDataToHashtable(s) : WalifUtils.emptyLocalizedData();
    }

    /** A plain text that the API sends in one language only, shown whatever the app language. */
    private static Hashtable<String, String> table(String s) {
        Hashtable<String, String> result = new Hashtable<>();
        // Both language keys get the same text, so the value reads the same in either app
        // language.
        result.put("en", nonNull(s));
        result.put("ar", nonNull(s));
        return result;
    }

    /**
     * Picks the Arabic list when the app language is "ar" and the English list for any other
     * language.
     */
    private static List<String> words(LocalizedArray a) {
        List<String> list = null;
        if (a != null) {
            list = "ar".equals(WalifUtils.getAppLanguage()) ? a.getAr() : a.getEn();
        }
        // Copies the list so later edits never reach the resource, and returns an empty list when
        // the array or that language's list is missing.
        return list != null ? new ArrayList<>(list) : new ArrayList<String>();
    }

    private static Float rating(AverageRating rating) {
        // Reads only the global part of the average; a rating of 4.5 gives 4.5f, and a missing
        // rating or global value gives 0.
        return rating != null && rating.getGlobal() != null ? rating.getGlobal().floatValue() : 0f;
    }

    private static int count(Integer value) {
        // Null counts become 0; the result also widens into the long counters.
        return value != null ? value : 0;
    }

    private static String nonNull(String s) {
        return s != null ? s : "";
    }

    // endregion

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFriendlyUrlName() {
        return friendlyUrlName;
    }

    public void setFriendlyUrlName(String friendlyUrlName) {
        this.friendlyUrlName = friendlyUrlName;
    }

    public String getName() {
        // Null when the name table has no entry for the current app language.
        return localizedName.get(WalifUtils.getAppLanguage());
    }

    public void setLocalizedName(Hashtable<String, String> localizedName) {
        this.localizedName = localizedName;
    }

    public String getMacroCategory() {
        return macroCategory.get(WalifUtils.getAppLanguage());
    }

    public Hashtable<String, String> getHashtableMacroCategory() {
        return macroCategory;
    }

    /** The macro category in every language, as the category filters compare it. */
    public List<String> getLocalizedMacroCategories() {
        // Values come in the table's iteration order, which is not fixed; a name filled by
        // table(String) gives the same text twice, such as "Cafe" and "Cafe".
        return new ArrayList<>(macroCategory.values());
    }

    public String getMasterCategory() {
        return masterCategory.get(WalifUtils.getAppLanguage());
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getHeroUrl() {
        return heroUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getDistrict() {
        return district;
    }

    public String getBuilding() {
        return building;
    }

    public String getComplex() {
        return complex;
    }

    public String getFamily() {
        return family;
    }

    public String getEntrance() {
        return entrance;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public String getMakaniNumber() {
        return makaniNumber;
    }

    public List<String> getLandmarks() {
        return landmarks;
    }

    public List<String> getLandmarksId() {
        return landmarksId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /** Kilometres from the searched point, as text; null when the API sent no distance. */
    public String getDistance() {
        return distance;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactPhonePrefix() {
        return contactPhonePrefix;
    }

    public String getContactPhoneNumber() {
        return contactPhoneNumber;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getPhone2Prefix() {
        return phone2Prefix;
    }

    public String getPhone2Number() {
        return phone2Number;
    }

    public String getTollFree() {
        return tollFree;
    }

    public String getTollFreePrefix() {
        return tollFreePrefix;
    }

    public String getTollFreeNumber() {
        return tollFreeNumber;
    }

    public String getFaxPrefix() {
        return faxPrefix;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getWhatsappPrefix() {
        return whatsappPrefix;
    }

    public String getWhatsappNumber() {
        return whatsappNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getSnapchat() {
        return snapchat;
    }

    public void setSnapchat(String snapchat) {
        this.snapchat = snapchat;
    }

    public String getPinterest() {
        return pinterest;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public Float getGlobalRating() {
        return globalRating;
    }

    public Float getConnectedRating() {
        return connectedRating;
    }

    public Integer getGlobalRateCount() {
        return globalRateCount;
    }

    public Integer getReviewsCount() {
        return reviewsCount;
    }

    /** Pictures and videos together, as the gallery counts them. */
    public Integer getImagesCount() {
        return imagesCount;
    }

    public void setImagesCount(Integer imagesCount) {
        this.imagesCount = imagesCount;
    }

    public long getFollowersCount() {
        return followersCount;
    }

    public long getListsCount() {
        return listsCount;
    }

    public Integer getConnectedCount() {
        return connectedCount;
    }

    public Integer getCompatibilityRating() {
        return compatibilityRating;
    }

    public void setCompatibilityRating(Integer compatibilityRating) {
        this.compatibilityRating = compatibilityRating;
    }

    public Boolean getFollowed() {
        return followed;
    }

    public void setFollowed(Boolean followed) {
        this.followed = followed;
    }

    public Boolean getClaimed() {
        return claimed;
    }

    public void setClaimed(Boolean claimed) {
        this.claimed = claimed;
    }

    /** Whether the business runs a deal now. */
    public Boolean isActive() {
        return active;
    }

    /** Closed for good, not just outside its hours. */
    public boolean isClosed() {
        return closed;
    }

    /** Open at the time the API answered. */
    public boolean isOpen() {
        return open;
    }

    public boolean isFreeZone() {
        return freeZone;
    }

    public List<OpeningHours> getOpeningHours() {
        return openingHours;
    }

    public List<AggregateOpeningHour> getAggregateOpeningHours() {
        return aggregateOpeningHours;
    }

    public List<Tag> getTags() {
        return tags;
    }

    /** The labels of the tags the business has switched on. */
    public List<String> getValidTagsForView() {
        // Keeps tag order; a tag whose status is null or false is left out.
        List<String> result = new ArrayList<>();
        for (Tag tag : tags) {
            if (Boolean.TRUE.equals(tag.getStatus())) {
                result.add(tag.getLabel());
            }
        }
        return result;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public List<FieldGroup> getInfo() {
        return info;
    }

    public List<BaseField> getCategoryFields() {
        return categoryFields;
    }

    public List<BaseField> getDynamicCategoryFields() {
        return dynamicCategoryFields;
    }

    public List<Category> getCategories() {
        return categories;
    }

    /** A copy of the categories, which the category editor may change without touching these. */
    public List<Category> getSecondaryCategory() {
        // A new list holding the same Category objects: adding or removing entries leaves this
        // business's list as it is, but changes made inside a Category are shared; with no
        // categories loaded it gives an empty list.
        return categories != null ? new ArrayList<>(categories) : new ArrayList<Category>();
    }

    public String getPrimaryCategoryId() {
        return primaryCategoryId;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getAttachmentTitle() {
        // Null when there is no attachment or no title in the app language.
        return attachmentTitle != null ? attachmentTitle.get(WalifUtils.getAppLanguage()) : null;
    }

    public void setAttachmentTitle(Hashtable<String, String> attachmentTitle) {
        this.attachmentTitle = attachmentTitle;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }
}
