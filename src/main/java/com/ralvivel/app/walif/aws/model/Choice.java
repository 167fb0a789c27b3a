/*
 * Gson-mapped option with a localized label and a boxed selected flag.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Choice
 */
public class Choice implements Serializable {
  @SerializedName("choice")
  private LocalizedString choice = null;

  /**
   * Boxed Boolean: null when the key is missing, so unboxing it throws NullPointerException.
   */
  @SerializedName("selected")
  private Boolean selected = null;

  public LocalizedString getChoice() {
    return choice;
  }

  public void setChoice(LocalizedString choice) {
    this.choice = choice;
  }

  public Boolean getSelected() {
    return selected;
  }

  public void setSelected(Boolean selected) {
    this.selected = selected;
  }
}
