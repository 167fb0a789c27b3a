/*
 * The "self" key is read into a LinksSelf object, which is null when the key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * Links
 */

public class Links {
  @SerializedName("self")
  private LinksSelf self = null;

  public LinksSelf getSelf() {
    return self;
  }

  public void setSelf(LinksSelf self) {
    this.self = self;
  }

}
