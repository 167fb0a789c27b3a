/*
 * Gson holder for a nested district object whose only field is a LocalizedString read from the key
 * name.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

public class NeighborhoodLocalBusinessResourceDistrict   {

	@SerializedName("name")
 	private LocalizedString name = null;


    /**
     * Get name
     * @return name
     **/
	public LocalizedString getName() {
		return name;
	}

	public void setName(LocalizedString name) {
		this.name = name;
	}


}
