/*
 * Gson wrapper matching a response whose departments sit inside an "_embedded" object.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * DepartmentsList
 */
public class DepartmentsList {
  /**
   * The underscore key cannot be a Java name, so the annotation maps it to this field.
   */
  @SerializedName("_embedded")
  private Embedded embedded = null;

  public Embedded getEmbedded() {
    return embedded;
  }

  public void setEmbedded(Embedded embedded) {
    this.embedded = embedded;
  }

  /**
   * Holds the departments list, which only Gson fills.
   */
  public static class Embedded {
    @SerializedName("departments")
    private List<Department> departments = null;

    public List<Department> getDepartments() {
      return departments;
    }
  }
}
