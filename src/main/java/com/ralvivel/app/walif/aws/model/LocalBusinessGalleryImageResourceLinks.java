/*
 * Holds the self link of a gallery image under the JSON key self; it stays null when the response
 * has no such key.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

public class LocalBusinessGalleryImageResourceLinks {
    @SerializedName("self")
    private LocalBusinessGalleryImageResourceLinksSelf self = null;

    /**
     * Get self
     *
     * @return self
     **/

    public LocalBusinessGalleryImageResourceLinksSelf getSelf() {
        return self;
    }

    public void setSelf(LocalBusinessGalleryImageResourceLinksSelf self) {
        this.self = self;
    }
}
