/*
 * Gson model of an upload reply holding an id, a video type, an internal status and a nested form
 * description. Gson fills private fields by reflection, so fields that have only getters still get
 * their values. The form description nests a list of name/value input items.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * UploadRequestResponse
 */
public class UploadRequestResponse {
  @SerializedName("id")
  private String id = null;

  @SerializedName("videoType")
  private String videoType = null;

  @SerializedName("internalVideoStatus")
  private String internalVideoStatus = null;

  @SerializedName("uploadFormData")
  private UploadFormData uploadFormData = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getVideoType() {
    return videoType;
  }

  public String getInternalVideoStatus() {
    return internalVideoStatus;
  }

  public UploadFormData getUploadFormData() {
    return uploadFormData;
  }

  /**
   * Static nested class, so Gson can build it without an outer instance; any key missing from the
   * JSON leaves its field null.
   */
  public static class UploadFormData {
    @SerializedName("action")
    private String action = null;

    @SerializedName("enctype")
    private String enctype = null;

    @SerializedName("inputs")
    private List<UploadRequestResponseUploadFormDataInputsItem> inputs = null;

    public String getAction() {
      return action;
    }

    public void setAction(String action) {
      this.action = action;
    }

    public String getEnctype() {
      return enctype;
    }

    /**
     * Returns the stored list itself rather than a copy, or null when the JSON has no inputs.
     */
    public List<UploadRequestResponseUploadFormDataInputsItem> getInputs() {
      return inputs;
    }
  }
}
