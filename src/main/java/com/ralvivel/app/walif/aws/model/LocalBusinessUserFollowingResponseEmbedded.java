/*
 * Gson holder for the _embedded part of a followed-businesses reply, with one list of
 * LocalBusinessResource under localBusinesses that is null when the key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocalBusinessUserFollowingResponseEmbedded   {


	@SerializedName("localBusinesses")
    private List<LocalBusinessResource> localBusinesses = null;

    /**
     * Get localBusinesses
     * @return localBusinesses
     **/
	public List<LocalBusinessResource> getLocalBusinesses() {
		return localBusinesses;
	}

	public void setLocalBusinesses(List<LocalBusinessResource> localBusinesses) {
		this.localBusinesses = localBusinesses;
	}

}
