/*
 * Gson wrapper for the list found under the JSON key "complaintTypes".
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * ComplaintTypeResponseEmbedded
 */
public class ComplaintTypeResponseEmbedded {
  @SerializedName("complaintTypes")
  private List<ComplaintType> complaintTypes = null;

  public List<ComplaintType> getComplaintTypes() {
    return complaintTypes;
  }
}
