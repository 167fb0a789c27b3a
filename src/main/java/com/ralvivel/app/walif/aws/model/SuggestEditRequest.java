/*
 * Request body whose "hints" array carries SuggestEditRequestHintsItem entries; a null list and an
 * empty one serialize differently, so set an empty list to send [].
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * SuggestEditRequest
 */
public class SuggestEditRequest {
  @SerializedName("hints")
  private List<SuggestEditRequestHintsItem> hints = null;

  public List<SuggestEditRequestHintsItem> getHints() {
    return hints;
  }

  public void setHints(List<SuggestEditRequestHintsItem> hints) {
    this.hints = hints;
  }
}
