/*
 * A name/value pair in which both the "name" and "value" keys hold LocalizedString objects. Either
 * stays null when its key is missing.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

public class Field {
    @SerializedName("name")
    private LocalizedString name = null;
    @SerializedName("value")
    private LocalizedString value = null;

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
}
