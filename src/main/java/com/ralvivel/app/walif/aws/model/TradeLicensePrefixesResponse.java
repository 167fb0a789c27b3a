/*
 * Holds the list read from the prefixes key. The list stays null rather than empty when the key is
 * absent, and the getter and setter pass the same list reference through.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Returns trade licence prefixes.
 */
public class TradeLicensePrefixesResponse {
  @SerializedName("prefixes")
  private List<TradeLicensePrefixesResponsePrefixesItem> prefixes = null;

  public List<TradeLicensePrefixesResponsePrefixesItem> getPrefixes() {
    return prefixes;
  }

  public void setPrefixes(List<TradeLicensePrefixesResponsePrefixesItem> prefixes) {
    this.prefixes = prefixes;
  }

}
