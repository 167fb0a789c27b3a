/*
 * Category node mapped by Gson; children holds nested nodes of the same type, so the data forms a
 * tree of any depth.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * CategoryResource
 */
public class CategoryResource {
  @SerializedName("id")
  private String id = null;

  @SerializedName("uuid")
  private String uuid = null;

  /**
   * Getter only, so the value comes solely from the JSON.
   */
  @SerializedName("masterId")
  private String masterId = null;

  @SerializedName("name")
  private LocalizedString name = null;

  /**
   * A node whose JSON lacks the key gets null rather than an empty list, so walk the tree with a
   * null check.
   */
  @SerializedName("children")
  private List<CategoryResource> children = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public String getMasterId() {
    return masterId;
  }

  public LocalizedString getName() {
    return name;
  }

  public void setName(LocalizedString name) {
    this.name = name;
  }

  public List<CategoryResource> getChildren() {
    return children;
  }

  public void setChildren(List<CategoryResource> children) {
    this.children = children;
  }
}
