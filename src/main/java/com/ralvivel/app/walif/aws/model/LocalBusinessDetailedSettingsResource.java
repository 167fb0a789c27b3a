/*
 * Extends the detailed business model with a primary category id, the full category list, a
 * license number, hero and thumbnail image objects and raw opening data. Gson fills it the same
 * way as its parent classes, and each field stays null until its key is read.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * LocalBusinessDetailedSettingsResource
 */
public class LocalBusinessDetailedSettingsResource extends LocalBusinessDetailedResource {

    @SerializedName("primaryCategoryId")
    private String primaryCategoryId = null;

    /**
     * Nothing checks that primaryCategoryId matches an entry in this list; the two are set
     * independently.
     */
    @SerializedName("categories")
    private List<CategoryResource> categories = null;

    @SerializedName("licenseNumber")
    private String licenseNumber = null;

    /**
     * An ImageResource that is separate from the inherited heroUrl String; setting one leaves the
     * other unchanged.
     */
    @SerializedName("hero")
    private ImageResource hero = null;

    @SerializedName("thumbnail")
    private ImageResource thumbnail = null;

    /**
     * With Object as the element type, Gson reads each entry as plain data: a JSON object becomes
     * a map, an array becomes a list and a number becomes a Double, so 9 comes back as 9.0.
     */
    @SerializedName("openingFields")
    private List<Object> openingFields = null;

    public LocalBusinessDetailedSettingsResource() {
        System.out.println("");
    }

    /**
     * Primary category ID
     *
     * @return primaryCategoryId
     **/

    public String getPrimaryCategoryId() {
        return primaryCategoryId;
    }

    public void setPrimaryCategoryId(String primaryCategoryId) {
        this.primaryCategoryId = primaryCategoryId;
    }

    /**
     * Business categories
     *
     * @return categories
     **/

    public List<CategoryResource> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryResource> categories) {
        this.categories = categories;
    }

    /**
     * Business license number
     *
     * @return licenseNumber
     **/

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    /**
     * Hero image
     *
     * @return hero
     **/

    public ImageResource getHero() {
        return hero;
    }

    public void setHero(ImageResource hero) {
        this.hero = hero;
    }

    /**
     * Thumbnail image
     *
     * @return thumbnail
     **/
    public ImageResource getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(ImageResource thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Opening fields
     *
     * @return openingFields
     **/

    public List<Object> getOpeningFields() {
        return openingFields;
    }

    public void setOpeningFields(List<Object> openingFields) {
        this.openingFields = openingFields;
    }

}
