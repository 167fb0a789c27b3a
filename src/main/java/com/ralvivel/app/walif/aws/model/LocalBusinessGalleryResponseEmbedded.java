/*
 * Carries two lists of gallery entries, read from the keys medias and images. Both lists use the
 * same element type, each stays null on its own when its key is missing, and nothing here merges
 * them.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocalBusinessGalleryResponseEmbedded {

    @SerializedName("medias")
    private List<LocalBusinessGalleryResource> medias = null;

    @SerializedName("images")
    private List<LocalBusinessGalleryResource> images = null;

    public LocalBusinessGalleryResponseEmbedded() {
    }

    public List<LocalBusinessGalleryResource> getMedias() {
        return medias;
    }

    public void setMedias(List<LocalBusinessGalleryResource> medias) {
        this.medias = medias;
    }

    public List<LocalBusinessGalleryResource> getImages() {
        return images;
    }

    public void setImages(List<LocalBusinessGalleryResource> images) {
        this.images = images;
    }

}
