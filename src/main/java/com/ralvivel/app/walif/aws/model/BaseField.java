/*
 * Serializable Gson model of a form field. It holds string identifiers and type, Boolean flags, a
 * rows count, choices, auditing values, and most visible content (label, text, name, value,
 * values, html, selected) as LocalizedString. Java serialization of an instance also serializes
 * every non-null nested object, so LocalizedString, Choice and BaseFieldAuditingValues must be
 * Serializable for it to succeed. The class only stores data: no setter checks its input.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Base field
 */
public class BaseField implements Serializable {

    @SerializedName("id")
    private String id = null;

    @SerializedName("fieldName")
    private String fieldName = null;

    @SerializedName("fieldId")
    private String fieldId = null;

    @SerializedName("fieldGroupId")
    private String fieldGroupId = null;

    /**
     * Kept as a plain string and not checked against any fixed set here.
     */
    @SerializedName("fieldType")
    private String fieldType = null;

    /**
     * Boolean wrappers give three states: true, false, or null when the JSON omits the key.
     */
    @SerializedName("mandatory")
    private Boolean mandatory = null;

    @SerializedName("indexable")
    private Boolean indexable = null;

    /**
     * Unboxing a null rows into an int throws NullPointerException, so check it before numeric
     * use.
     */
    @SerializedName("rows")
    private Integer rows = null;

    @SerializedName("label")
    private LocalizedString label = null;

    @SerializedName("text")
    private LocalizedString text = null;

    @SerializedName("choices")
    private List<Choice> choices = null;

    @SerializedName("auditingValues")
    private BaseFieldAuditingValues auditingValues = null;

    @SerializedName("name")
    private LocalizedString name = null;

    /**
     * value holds one localized entry, while values holds a list, for fields that carry several.
     */
    @SerializedName("value")
    private LocalizedString value = null;

    @SerializedName("values")
    private List<LocalizedString> values = null;

    @SerializedName("textToIndex")
    private LocalizedString textToIndex = null;

    /**
     * Unlike the other fields, selected and selectedIndex have no initializer, but reference
     * fields default to null, so a missing key still leaves null.
     */
    @SerializedName("selected")
    private LocalizedString selected;

    @SerializedName("html")
    private LocalizedString html = null;

    /**
     * Nothing here keeps selectedIndex consistent with selected or with the position in choices.
     */
    @SerializedName("selectedIndex")
    private Integer selectedIndex;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldGroupId() {
        return fieldGroupId;
    }

    public void setFieldGroupId(String fieldGroupId) {
        this.fieldGroupId = fieldGroupId;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public Boolean getIndexable() {
        return indexable;
    }

    public void setIndexable(Boolean indexable) {
        this.indexable = indexable;
    }

    public Integer getRows() {
        return rows;
    }

    public void setRows(Integer rows) {
        this.rows = rows;
    }

    public LocalizedString getLabel() {
        return label;
    }

    public void setLabel(LocalizedString label) {
        this.label = label;
    }

    public LocalizedString getText() {
        return text;
    }

    public void setText(LocalizedString text) {
        this.text = text;
    }

    public List<Choice> getChoices() {
        return choices;
    }

    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }

    public BaseFieldAuditingValues getAuditingValues() {
        return auditingValues;
    }

    public void setAuditingValues(BaseFieldAuditingValues auditingValues) {
        this.auditingValues = auditingValues;
    }

    public LocalizedString getName() {
        return name;
    }

    public void setName(LocalizedString name) {
        this.name = name;
    }

    public LocalizedString getValue() {
        return value;
    }

    public void setValue(LocalizedString value) {
        this.value = value;
    }

    public List<LocalizedString> getValues() {
        return values;
    }

    public void setValues(List<LocalizedString> values) {
        this.values = values;
    }

    public LocalizedString getTextToIndex() {
        return textToIndex;
    }

    public void setTextToIndex(LocalizedString textToIndex) {
        this.textToIndex = textToIndex;
    }


    public LocalizedString getSelected() {
        return selected;
    }

    public void setSelected(LocalizedString selected) {
        this.selected = selected;
    }

    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    public LocalizedString getHtml() {
        return html;
    }

    public void setHtml(LocalizedString html) {
        this.html = html;
    }

}
