/*
 * Gson-mapped configuration payload bundling several lookup lists (categories, countries,
 * neighborhoods, personal interests and business suggestion keys) and one default search location.
 * Each list keeps the order of the JSON array and is null when its key is missing. Members with
 * getters only are filled solely by Gson.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * ConfigResponse
 */
public class ConfigResponse {
  /**
   * Top level of the category tree; each entry may hold further CategoryResource children.
   */
  @SerializedName("categories")
  private List<CategoryResource> categories = null;

  @SerializedName("countries")
  private List<CountryResource> countries = null;

  @SerializedName("neighborhoods")
  private List<Neighborhood> neighborhoods = null;

  @SerializedName("personalInterests")
  private List<PersonalInterestResource> personalInterests = null;

  @SerializedName("businessSuggestionKeys")
  private List<BusinessSuggestionKey> businessSuggestionKeys = null;

  /**
   * A single object, not a list; null when the JSON omits it.
   */
  @SerializedName("serpDefaultLocation")
  private SerpDefaultLocation serpDefaultLocation = null;

  public List<CategoryResource> getCategories() {
    return categories;
  }

  public void setCategories(List<CategoryResource> categories) {
    this.categories = categories;
  }

  public List<CountryResource> getCountries() {
    return countries;
  }

  public List<Neighborhood> getNeighborhoods() {
    return neighborhoods;
  }

  public List<PersonalInterestResource> getPersonalInterests() {
    return personalInterests;
  }

  public List<BusinessSuggestionKey> getBusinessSuggestionKeys() {
    return businessSuggestionKeys;
  }

  public void setBusinessSuggestionKeys(List<BusinessSuggestionKey> businessSuggestionKeys) {
    this.businessSuggestionKeys = businessSuggestionKeys;
  }

  public SerpDefaultLocation getSerpDefaultLocation() {
    return serpDefaultLocation;
  }

  /**
   * Static, so it can be created on its own without a ConfigResponse instance.
   */
  public static class SerpDefaultLocation {
    @SerializedName("label")
    private LocalizedString label = null;

    /**
     * BigDecimal keeps the decimal digits of the JSON number instead of rounding them to a double.
     */
    @SerializedName("latitude")
    private BigDecimal latitude = null;

    @SerializedName("longitude")
    private BigDecimal longitude = null;

    public LocalizedString getLabel() {
      return label;
    }

    public void setLabel(LocalizedString label) {
      this.label = label;
    }

    public BigDecimal getLatitude() {
      return latitude;
    }

    public void setLatitude(BigDecimal latitude) {
      this.latitude = latitude;
    }

    public BigDecimal getLongitude() {
      return longitude;
    }

    public void setLongitude(BigDecimal longitude) {
      this.longitude = longitude;
    }
  }
}
