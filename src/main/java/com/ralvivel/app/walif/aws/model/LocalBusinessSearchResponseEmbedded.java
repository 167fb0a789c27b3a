/*
 * Gson data holder for the embedded part of a business search reply, with one list of
 * LocalBusinessResource read from the JSON key localBusinesses and left null when that key is
 * absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocalBusinessSearchResponseEmbedded   {

  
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
