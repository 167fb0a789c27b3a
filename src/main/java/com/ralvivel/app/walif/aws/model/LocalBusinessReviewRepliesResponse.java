/*
 * Holds the ReplyResource list that Gson reads directly from the top-level "replies" array, with
 * no "_embedded" wrapper; it is null when absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * LocalBusinessReviewRepliesResponse
 */
public class LocalBusinessReviewRepliesResponse {
  @SerializedName("replies")
  private List<ReplyResource> replies = null;

  public List<ReplyResource> getReplies() {
    return replies;
  }
}
