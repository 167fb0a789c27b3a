/*
 * The "districts" JSON key fills a list of Neighborhood objects. The list is null when the key is
 * missing.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * ConfigDistrictsResponse
 */

public class ConfigDistrictsResponse {
    @SerializedName("districts")
    private List<Neighborhood> districts = null;

    public List<Neighborhood> getDistricts() {
        return districts;
    }

    public void setDistricts(List<Neighborhood> districts) {
        this.districts = districts;
    }

}
