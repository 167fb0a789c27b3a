/*
 * Gson data holder for a JSON response with two top-level keys: one object of user figures, read
 * into the nested NormalUserData, and an array of business entries, read into
 * ProfilesMeWebengageResponseBusinessesDataItem objects. Gson fills the private fields by
 * reflection through the @SerializedName keys, so the key strings, not the Java names, fix the
 * wire format. Every field starts null and stays null when its key is missing from the JSON, so
 * callers check for null before use.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * ProfilesMeWebengageResponse
 */
public class ProfilesMeWebengageResponse {
  /**
   * Null when "normalUserData" is absent; no getter here substitutes a default object.
   */
  @SerializedName("normalUserData")
  private NormalUserData normalUserData = null;

  /**
   * Null, not an empty list, when "businessesData" is absent; an empty JSON array gives an empty
   * list instead.
   */
  @SerializedName("businessesData")
  private List<ProfilesMeWebengageResponseBusinessesDataItem> businessesData = null;

  public NormalUserData getNormalUserData() {
    return normalUserData;
  }

  public List<ProfilesMeWebengageResponseBusinessesDataItem> getBusinessesData() {
    return businessesData;
  }

  /**
   * Static nested class, so Gson can build it without an enclosing instance; it holds one user's
   * identity fields and activity counts.
   */
  public static class NormalUserData {
    @SerializedName("id")
    private String id = null;

    /**
     * The JSON key is the all-lower-case "firstname", while the sibling key is "lastName"; a
     * rename must keep each annotation string exactly as the server spells it.
     */
    @SerializedName("firstname")
    private String firstname = null;

    @SerializedName("lastName")
    private String lastName = null;

    @SerializedName("email")
    private String email = null;

    @SerializedName("phone")
    private String phone = null;

    /**
     * This Boolean and the Integer counts below are boxed, so a missing key leaves null, and
     * auto-unboxing such a value into boolean or int throws NullPointerException.
     */
    @SerializedName("businessOwner")
    private Boolean businessOwner = null;

    @SerializedName("listsCount")
    private Integer listsCount = null;

    @SerializedName("followingBusinessesCount")
    private Integer followingBusinessesCount = null;

    @SerializedName("reviewsCount")
    private Integer reviewsCount = null;

    @SerializedName("imagesCount")
    private Integer imagesCount = null;

    @SerializedName("ratingsCount")
    private Integer ratingsCount = null;

    @SerializedName("gamificationPointsCount")
    private Integer gamificationPointsCount = null;

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getFirstname() {
      return firstname;
    }

    public String getLastName() {
      return lastName;
    }

    public void setLastName(String lastName) {
      this.lastName = lastName;
    }

    public String getEmail() {
      return email;
    }

    public void setEmail(String email) {
      this.email = email;
    }

    public String getPhone() {
      return phone;
    }

    public void setPhone(String phone) {
      this.phone = phone;
    }

    public Boolean getBusinessOwner() {
      return businessOwner;
    }

    public Integer getListsCount() {
      return listsCount;
    }

    public Integer getFollowingBusinessesCount() {
      return followingBusinessesCount;
    }

    public Integer getReviewsCount() {
      return reviewsCount;
    }

    public Integer getImagesCount() {
      return imagesCount;
    }

    public void setImagesCount(Integer imagesCount) {
      this.imagesCount = imagesCount;
    }

    public Integer getRatingsCount() {
      return ratingsCount;
    }

    public Integer getGamificationPointsCount() {
      return gamificationPointsCount;
    }
  }
}
