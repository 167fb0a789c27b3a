/*
 * Gson model for an autocomplete response: the JSON "keys" array maps to a list of
 * AutocompleteWithIDsKeysItem, which stays null when the key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AutocompleteWithIDs {
    @SerializedName("keys")
    private List<AutocompleteWithIDsKeysItem> keys = null;

    public List<AutocompleteWithIDsKeysItem> getKeys() {
        return keys;
    }

    public void setKeys(List<AutocompleteWithIDsKeysItem> keys) {
        this.keys = keys;
    }

}
