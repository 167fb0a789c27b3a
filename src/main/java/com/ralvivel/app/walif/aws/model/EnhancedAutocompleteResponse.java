/*
 * Reads the "elements" JSON array into a list of EnhancedAutocompleteItem. The list stays null if
 * the key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * EnhancedAutocompleteResponse
 */

public class EnhancedAutocompleteResponse {
    @SerializedName("elements")
    private List<EnhancedAutocompleteItem> elements = null;

    public List<EnhancedAutocompleteItem> getElements() {
        return elements;
    }

    public void setElements(List<EnhancedAutocompleteItem> elements) {
        this.elements = elements;
    }

}
