/*
 * Gson holder for a paged reply that lists the businesses a user follows, with links under _links,
 * the business list under _embedded and paging data under page, each null when its key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

public class LocalBusinessUserFollowingResponse   {

	@SerializedName("_links")
 	private Links links = null;

	/**
	 * The businesses sit one level down in their own class, which matches the nested _embedded
	 * JSON object.
	 */
	@SerializedName("_embedded")
 	private LocalBusinessUserFollowingResponseEmbedded embedded = null;

	@SerializedName("page")
 	private Page page = null;


    /**
     * Get links
     * @return links
     **/
	public Links getLinks() {
		return links;
	}

	public void setLinks(Links links) {
		this.links = links;
	}
	/**
     * Get embedded
     * @return embedded
     **/
	public LocalBusinessUserFollowingResponseEmbedded getEmbedded() {
		return embedded;
	}

	public void setEmbedded(LocalBusinessUserFollowingResponseEmbedded embedded) {
		this.embedded = embedded;
	}
	/**
     * Get page
     * @return page
     **/
	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}


}
