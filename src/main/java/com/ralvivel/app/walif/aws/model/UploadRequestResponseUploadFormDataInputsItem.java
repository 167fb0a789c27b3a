/*
 * One name/value pair from the upload form's inputs list; Gson fills both from the JSON keys name
 * and value, and each stays null when its key is missing.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * UploadRequestResponseUploadFormDataInputsItem
 */
public class UploadRequestResponseUploadFormDataInputsItem {
  @SerializedName("name")
  private String name = null;

  @SerializedName("value")
  private String value = null;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
