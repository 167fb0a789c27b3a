/*
 * Gson holder for location autocomplete results, split into four lists of LocationAutocompleteItem
 * under the keys families, complexes, landmarks and buildings. The lists do not depend on one
 * another, and any of them is null when its key is missing, so a caller that merges results must
 * check all four for null.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationAutocompleteResponse   {

 	@SerializedName("families")
    private List<LocationAutocompleteItem> families = null;

 	@SerializedName("complexes")
    private List<LocationAutocompleteItem> complexes = null;

 	@SerializedName("landmarks")
    private List<LocationAutocompleteItem> landmarks = null;

  	@SerializedName("buildings")
    private List<LocationAutocompleteItem> buildings = null;

    /**
     * Get families
     * @return families
     **/
	public List<LocationAutocompleteItem> getFamilies() {
		// Each getter returns the stored list itself, so changes a caller makes to it show up in
		// this object.
		return families;
	}

	public void setFamilies(List<LocationAutocompleteItem> families) {
		this.families = families;
	}
  
    /**
     * Get complexes
     * @return complexes
     **/
	public List<LocationAutocompleteItem> getComplexes() {
		return complexes;
	}

	public void setComplexes(List<LocationAutocompleteItem> complexes) {
		this.complexes = complexes;
	}
  
    /**
     * Get landmarks
     * @return landmarks
     **/
	public List<LocationAutocompleteItem> getLandmarks() {
		return landmarks;
	}

	public void setLandmarks(List<LocationAutocompleteItem> landmarks) {
		this.landmarks = landmarks;
	}
  
    /**
     * Get buildings
     * @return buildings
     **/
	public List<LocationAutocompleteItem> getBuildings() {
		return buildings;
	}

	public void setBuildings(List<LocationAutocompleteItem> buildings) {
		this.buildings = buildings;
	}


}
