/*
 * One ordered product line: an id, a code and a serial product id, the product and department
 * names in two languages, a money value and the manufacturer logo, all filled by Gson.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * OrderLineDetailedResource
 */
public class OrderLineDetailedResource {
  @SerializedName("id")
  private String id = null;

  @SerializedName("code")
  private String code = null;

  @SerializedName("serialProductId")
  private String serialProductId = null;

  @SerializedName("nameProduct")
  private LocalizedString nameProduct = null;

  @SerializedName("nameDepartment")
  private LocalizedString nameDepartment = null;

  /**
   * valueMoneyProduct is an Integer with no unit or scale stated here, and it is null when absent,
   * so check before unboxing.
   */
  @SerializedName("valueMoneyProduct")
  private Integer valueMoneyProduct = null;

  /**
   * The logo is a nested ImageResource object, not a URL string.
   */
  @SerializedName("logoManufacturer")
  private ImageResource logoManufacturer = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getSerialProductId() {
    return serialProductId;
  }

  public LocalizedString getNameProduct() {
    return nameProduct;
  }

  public LocalizedString getNameDepartment() {
    return nameDepartment;
  }

  public Integer getValueMoneyProduct() {
    return valueMoneyProduct;
  }

  public ImageResource getLogoManufacturer() {
    return logoManufacturer;
  }
}
