/*
 * Gson data holder whose "_embedded" object wraps a "stakeholders" array of Stakeholder; reaching
 * the list takes getEmbedded().getStakeholders(), and either step may return null when its key is
 * missing.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * StakeholdersResponse
 */
public class StakeholdersResponse {
  @SerializedName("_embedded")
  private Embedded embedded = null;

  public Embedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(Embedded embedded) {
    this.embedded = embedded;
  }

  public static class Embedded {
    @SerializedName("stakeholders")
    private List<Stakeholder> stakeholders = null;

    public List<Stakeholder> getStakeholders() {
      return stakeholders;
    }
  }
}
