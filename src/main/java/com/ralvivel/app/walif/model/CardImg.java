package com.ralvivel.app.walif.model;

import com.google.gson.annotations.SerializedName;

/**
 * Image of a partner card in its sizes, as the content API sends it; any size may be missing.
 */
public class CardImg {
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("small")
    private String small;
    @SerializedName("medium")
    private String medium;
    @SerializedName("large")
    private String large;
    @SerializedName("source")
    private String source;

    public String getThumbnail() {
        return thumbnail;
    }

    public String getSmall() {
        return small;
    }

    public String getMedium() {
        return medium;
    }

    public String getLarge() {
        return large;
    }

    public String getSource() {
        return source;
    }
}
