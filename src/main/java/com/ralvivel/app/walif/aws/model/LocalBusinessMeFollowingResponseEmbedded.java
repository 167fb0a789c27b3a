/*
 * Holds the business list found inside the _embedded part of LocalBusinessMeFollowingResponse
 * under the key localBusinesses; it stays null when that key is absent.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocalBusinessMeFollowingResponseEmbedded {
    @SerializedName("localBusinesses")
    private List<LocalBusinessResource> localBusinesses = null;

    public List<LocalBusinessResource> getLocalBusinesses() {
        return localBusinesses;
    }

    public void setLocalBusinesses(List<LocalBusinessResource> localBusinesses) {
        this.localBusinesses = localBusinesses;
    }
}
