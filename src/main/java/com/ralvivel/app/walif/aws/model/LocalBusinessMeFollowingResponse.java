/*
 * Holds a paged list of businesses: the _embedded wrapper with the list itself, a Page descriptor
 * and a filters object. Each part is null until Gson reads its key, and the accessors pass them
 * through unchanged.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

/**
 * LocalBusinessMeFollowingResponse
 */
public class LocalBusinessMeFollowingResponse {

    @SerializedName("_embedded")
    private LocalBusinessMeFollowingResponseEmbedded embedded = null;

    @SerializedName("page")
    private Page page = null;

    @SerializedName("filters")
    private LocalBusinessMeFollowingResponseFilters filters = null;

    /**
     * Get embedded
     *
     * @return embedded
     **/

    public LocalBusinessMeFollowingResponseEmbedded getEmbedded() {
        return embedded;
    }

    public void setEmbedded(LocalBusinessMeFollowingResponseEmbedded embedded) {
        this.embedded = embedded;
    }

    /**
     * Get page
     *
     * @return page
     **/

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * Get filters
     *
     * @return filters
     **/

    public LocalBusinessMeFollowingResponseFilters getFilters() {
        return filters;
    }

    public void setFilters(LocalBusinessMeFollowingResponseFilters filters) {
        this.filters = filters;
    }
}
