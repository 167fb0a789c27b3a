/*
 * Gson model of a paged response whose JSON keys "_links", "_embedded" and "page" map through
 * @SerializedName onto the fields links, embedded and page.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

public class CommercialSectorsResponse {
    @SerializedName("_links")
    private Links links = null;

    /**
     * The payload sits in the embedded object, and page holds the paging information.
     */
    @SerializedName("_embedded")
    private CommercialSectorsResponseEmbedded embedded = null;

    @SerializedName("page")
    private Page page = null;

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public CommercialSectorsResponseEmbedded getEmbedded() {
        return embedded;
    }

    public void setEmbedded(CommercialSectorsResponseEmbedded embedded) {
        this.embedded = embedded;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

}
