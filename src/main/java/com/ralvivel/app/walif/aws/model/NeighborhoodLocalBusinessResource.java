/*
 * Gson holder for a neighborhood as attached to a local business, made of a localized name and
 * description, a nested district object and a separate district name.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

public class NeighborhoodLocalBusinessResource   {


	@SerializedName("name")
 	private LocalizedString name = null;

	@SerializedName("description")
 	private LocalizedString description = null;

	/**
	 * district is a nested object with its own name, while districtName is a separate
	 * LocalizedString at this level, so the two are read independently and may differ or be null
	 * separately.
	 */
	@SerializedName("district")
 	private NeighborhoodLocalBusinessResourceDistrict district = null;

	@SerializedName("districtName")
 	private LocalizedString districtName = null;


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
	/**
     * Get description
     * @return description
     **/
	public LocalizedString getDescription() {
		return description;
	}

	public void setDescription(LocalizedString description) {
		this.description = description;
	}
	/**
     * Get district
     * @return district
     **/
	public NeighborhoodLocalBusinessResourceDistrict getDistrict() {
		return district;
	}

	public void setDistrict(NeighborhoodLocalBusinessResourceDistrict district) {
		this.district = district;
	}
	/**
     * Get districtName
     * @return districtName
     **/
	public LocalizedString getDistrictName() {
		return districtName;
	}

	public void setDistrictName(LocalizedString districtName) {
		this.districtName = districtName;
	}


}
