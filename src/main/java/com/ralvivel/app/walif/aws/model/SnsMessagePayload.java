/*
 * Gson data holder wrapping one "message" string in a JSON object; the field is null until set or
 * read from a payload that carries the key.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * SnsMessagePayload
 */
public class SnsMessagePayload {
  @SerializedName("message")
  private String message = null;

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
