/*
 * Paged list of notifications: Gson reads _embedded into the nested Embedded, whose list holds
 * NotificationResource items, and reads page into Page with the paging counts.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * MeNotificationsResponse
 */
public class MeNotificationsResponse {
  @SerializedName("_embedded")
  private Embedded embedded = null;

  @SerializedName("page")
  private Page page = null;

  public Embedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(Embedded embedded) {
    this.embedded = embedded;
  }

  public Page getPage() {
    return page;
  }

  /**
   * Static nested, so Gson can create it without an outer instance; notifications is null if its
   * key is absent.
   */
  public static class Embedded {
    @SerializedName("notifications")
    private List<NotificationResource> notifications = null;

    public List<NotificationResource> getNotifications() {
      return notifications;
    }
  }
}
