/*
 * A page of products: Gson reads _embedded into the nested Embedded, whose list holds Product
 * items, and reads page into the shared Page counters.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * ProductsList
 */
public class ProductsList {
  @SerializedName("_embedded")
  private Embedded embedded = null;

  @SerializedName("page")
  private Page page = null;

  public Embedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(Embedded embedded) {
    this.embedded = embedded;
  }

  public Page getPage() {
    return page;
  }

  /**
   * Static, so Gson can build it without an outer instance.
   */
  public static class Embedded {
    @SerializedName("products")
    private List<Product> products = null;

    public List<Product> getProducts() {
      return products;
    }
  }
}
