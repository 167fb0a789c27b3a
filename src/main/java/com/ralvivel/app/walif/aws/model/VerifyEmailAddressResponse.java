package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response from verify email address.
 */
public class VerifyEmailAddressResponse {
  /**
   * "new" is a Java keyword, so the field is named _new while the annotation keeps the JSON key.
   */
  @SerializedName("new")
  private Boolean _new = null;

  @SerializedName("token")
  private String token = null;

  /**
   * New user?
   * @return _new
   */
  public Boolean getNew() {
    // Three states: true, false, or null when the key was absent.
    return _new;
  }

  public void setNew(Boolean _new) {
    this._new = _new;
  }

  /**
   * Authorization token.
   * @return token
   */
  public String getToken() {
    // The token is stored in plain form in this object, so avoid logging the whole response.
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

}
