package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * Object's owner unclaimed with reasoning.
 */
public class UnclaimRequest {
  /**
   * The only field in the request. If it is left null, the key is omitted when serialized with
   * default Gson settings.
   */
  @SerializedName("suggestedUserId")
  private String suggestedUserId = null;

  /**
   * Suggested new owner.
   * @return suggestedUserId
   */
  public String getSuggestedUserId() {
    return suggestedUserId;
  }

  public void setSuggestedUserId(String suggestedUserId) {
    this.suggestedUserId = suggestedUserId;
  }

}
