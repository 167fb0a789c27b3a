/*
 * Gson model of the business partners reply: the "partners" key fills a list of Partner cards, and
 * the list is null when the key is absent.
 */
package com.ralvivel.hlcms.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * HiDubaiBusinessPartnersResponse
 */
public class HiDubaiBusinessPartnersResponse {
  @SerializedName("partners")
  private List<Partner> partners = null;

  public List<Partner> getPartners() {
    return partners;
  }

  public void setPartners(List<Partner> partners) {
    this.partners = partners;
  }

  /**
   * One partner card; the app reads it as model.PartnersItem through a JSON round trip, by these keys.
   */
  public static class Partner {
    @SerializedName("id")
    private String id = null;

    @SerializedName("code")
    private String code = null;

    @SerializedName("title")
    private String title = null;

    @SerializedName("description")
    private String description = null;

    @SerializedName("destinationUrl")
    private String destinationUrl = null;

    /**
     * Held as a string, as the JSON gives it; no sorting by it happens here.
     */
    @SerializedName("displaySequence")
    private String displaySequence = null;

    /**
     * cardImg and cardImgDarkTheme use this package's ImageLocationResponse, whose sizes are
     * thumbnail, small, medium, large and source.
     */
    @SerializedName("cardImg")
    private ImageLocationResponse cardImg = null;

    @SerializedName("cardImgDarkTheme")
    private ImageLocationResponse cardImgDarkTheme = null;
  }
}
