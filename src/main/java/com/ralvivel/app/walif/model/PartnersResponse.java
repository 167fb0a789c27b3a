/*
 * Gson target for the partners JSON response; getPartners returns null if the "partners" key is
 * absent.
 */
package com.ralvivel.app.walif.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

//Model class to represent partners response
public class PartnersResponse {
    @SerializedName("partners")
    private List<PartnersItem> partners;
    public List<PartnersItem> getPartners() {
        return partners;
    }
}
