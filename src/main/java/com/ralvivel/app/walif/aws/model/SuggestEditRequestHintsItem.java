/*
 * One hint inside a SuggestEditRequest, holding a suggestion key id, a message, a list of category
 * ids and a SuggestEditRequestHintsItemKeywords object. Each field is independent and may be left
 * null, so a hint can carry any subset of them.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * SuggestEditRequestHintsItem
 */
public class SuggestEditRequestHintsItem {
  @SerializedName("suggestionKeyId")
  private String suggestionKeyId = null;

  @SerializedName("message")
  private String message = null;

  /**
   * Category ids are sent as plain strings; nothing here checks that they exist or removes
   * duplicates.
   */
  @SerializedName("categoryIds")
  private List<String> categoryIds = null;

  @SerializedName("keywords")
  private SuggestEditRequestHintsItemKeywords keywords = null;

  public String getSuggestionKeyId() {
    return suggestionKeyId;
  }

  public void setSuggestionKeyId(String suggestionKeyId) {
    this.suggestionKeyId = suggestionKeyId;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public List<String> getCategoryIds() {
    return categoryIds;
  }

  public void setCategoryIds(List<String> categoryIds) {
    this.categoryIds = categoryIds;
  }

  public SuggestEditRequestHintsItemKeywords getKeywords() {
    return keywords;
  }

  public void setKeywords(SuggestEditRequestHintsItemKeywords keywords) {
    this.keywords = keywords;
  }
}
