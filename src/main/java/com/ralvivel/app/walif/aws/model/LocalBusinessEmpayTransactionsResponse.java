/*
 * Paged transactions response: Gson maps "_embedded" to the embedded holder and "page" to the
 * Page. Both start as null and stay so when absent; only embedded has a setter for building one in
 * code.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LocalBusinessEmpayTransactionsResponse
 */
public class LocalBusinessEmpayTransactionsResponse {
  @SerializedName("_embedded")
  private LocalBusinessEmpayTransactionsResponseEmbedded embedded = null;

  @SerializedName("page")
  private Page page = null;

  public LocalBusinessEmpayTransactionsResponseEmbedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(LocalBusinessEmpayTransactionsResponseEmbedded embedded) {
    this.embedded = embedded;
  }

  public Page getPage() {
    return page;
  }
}
