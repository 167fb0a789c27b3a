/*
 * Holds the self link of a gallery under the JSON key self, which stays null when the key is
 * missing from the response.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

public class LocalBusinessGalleryResourceLinks {
    @SerializedName("self")
    private LocalBusinessGalleryResourceLinksSelf self = null;

    /**
     * Get self
     *
     * @return self
     **/

    public LocalBusinessGalleryResourceLinksSelf getSelf() {
        return self;
    }

    public void setSelf(LocalBusinessGalleryResourceLinksSelf self) {
        this.self = self;
    }
}
