/*
 * Gson data holder for search filter state in two branches: "applied" holds the current order as
 * one string, while "definition", then "additional", then "order" holds a list of
 * SearchResultsOrder options. The same key "order" is a string at one level and an array at
 * another, so each level needs its own class.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * SearchResultsFilter
 */
public class SearchResultsFilter {
  @SerializedName("applied")
  private Applied applied = null;

  @SerializedName("definition")
  private Definition definition = null;

  public Applied getApplied() {
    return applied;
  }

  public Definition getDefinition() {
    return definition;
  }

  public static class Applied {
    @SerializedName("order")
    private String order = null;

    public String getOrder() {
      return order;
    }
  }

  /**
   * Each level may be null when its key is absent, so walking to the option list needs a null
   * check at every step.
   */
  public static class Definition {
    @SerializedName("additional")
    private Additional additional = null;

    public Additional getAdditional() {
      return additional;
    }
  }

  public static class Additional {
    @SerializedName("order")
    private List<SearchResultsOrder> order = null;

    public List<SearchResultsOrder> getOrder() {
      return order;
    }
  }
}
