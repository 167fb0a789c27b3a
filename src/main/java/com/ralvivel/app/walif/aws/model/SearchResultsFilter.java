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

  public void setApplied(Applied applied) {
    this.applied = applied;
  }

  public Definition getDefinition() {
    return definition;
  }

  public void setDefinition(Definition definition) {
    this.definition = definition;
  }

  public static class Applied {
    @SerializedName("order")
    private String order = null;

    public String getOrder() {
      return order;
    }

    public void setOrder(String order) {
      this.order = order;
    }
  }

  public static class Definition {
    @SerializedName("additional")
    private Additional additional = null;

    public Additional getAdditional() {
      return additional;
    }

    public void setAdditional(Additional additional) {
      this.additional = additional;
    }
  }

  public static class Additional {
    @SerializedName("order")
    private List<SearchResultsOrder> order = null;

    public List<SearchResultsOrder> getOrder() {
      return order;
    }

    public void setOrder(List<SearchResultsOrder> order) {
      this.order = order;
    }
  }
}
