/*
 * Gson data holder wrapping one "text" string, so a plain text value travels as a JSON object
 * rather than a bare string.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * SimpleText
 */
public class SimpleText {
  @SerializedName("text")
  private String text = null;

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }
}
