/*
 * A product listing with an id, a bilingual name and department name, a manufacturer logo URL
 * string, and two Integer values for money and points, all filled by Gson.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * Product
 */
public class Product {
  @SerializedName("id")
  private String id = null;

  @SerializedName("name")
  private LocalizedString name = null;

  @SerializedName("departmentName")
  private LocalizedString departmentName = null;

  /**
   * Unlike in OrderLineDetailedResource, the logo here is a URL string rather than an
   * ImageResource.
   */
  @SerializedName("manufacturerLogoUrl")
  private String manufacturerLogoUrl = null;

  /**
   * valueMoney and valuePoints are separate nullable Integers with no conversion between them
   * here.
   */
  @SerializedName("valueMoney")
  private Integer valueMoney = null;

  @SerializedName("valuePoints")
  private Integer valuePoints = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public LocalizedString getName() {
    return name;
  }

  public void setName(LocalizedString name) {
    this.name = name;
  }

  public LocalizedString getDepartmentName() {
    return departmentName;
  }

  public String getManufacturerLogoUrl() {
    return manufacturerLogoUrl;
  }

  public Integer getValueMoney() {
    return valueMoney;
  }

  public Integer getValuePoints() {
    return valuePoints;
  }
}
