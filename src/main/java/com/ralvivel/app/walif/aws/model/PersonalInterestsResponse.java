/*
 * Holds the list of personal interests under the key personalInterests; the list is null, not
 * empty, if the key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * PersonalInterestsResponse
 */
public class PersonalInterestsResponse {
  @SerializedName("personalInterests")
  private List<PersonalInterestResource> personalInterests = null;

  public List<PersonalInterestResource> getPersonalInterests() {
    return personalInterests;
  }
}
