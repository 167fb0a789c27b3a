/*
 * Loads the stakeholder list and tells the server to skip the walkthrough, both through the shared
 * default API client, with failures replaced by the exception ExceptionMapper returns. It also
 * keeps five in-memory flags that start false, are set one by one through the setters and are
 * cleared together by resetWalkthrough.
 */
package com.ralvivel.app.walif.services;

import com.ralvivel.app.walif.aws.model.Stakeholder;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.ExceptionMapper;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.util.List;

public class WalkthroughService {
    /**
     * The flags live only in this object and are never stored here, so a new instance starts with
     * all of them false.
     */
    boolean alreadySetStakeHolder = false;
    boolean alreadySetCountry = false;
    boolean alreadySetNeighborhoods = false;
    boolean alreadySetInDubaiSince = false;
    boolean alreadySetIntersets = false;

    public List<Stakeholder> getStakeholders() throws HiDubaiApiException{

        try {

            WalifApiClient client = WalifApiClient.getDefaultClient();

            // Unwraps the response down to its embedded stakeholder list. If the response or its
            // embedded part is null, the NullPointerException is caught below and mapped like any
            // other failure.
            return client.stakeholdersGet(WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode()).getEmbedded().getStakeholders();
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    public void skipWalkThrough() throws HiDubaiApiException{
        try {

            WalifApiClient client = WalifApiClient.getDefaultClient();

            // Sends the WlDs token along with the channel, guest token and authorization code, and
            // reads no response.
            client.profilesMeWalkthroughSkipPost(WalifApiClient.getWlDsToken(), WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode());
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    public boolean isAlreadySetStakeHolder() {
        return alreadySetStakeHolder;
    }

    public void setAlreadySetStakeHolder(boolean alreadySetStakeHolder) {
        this.alreadySetStakeHolder = alreadySetStakeHolder;
    }

    public boolean isAlreadySetCountry() {
        return alreadySetCountry;
    }

    public void setAlreadySetCountry(boolean alreadySetCountry) {
        this.alreadySetCountry = alreadySetCountry;
    }

    public boolean isAlreadySetNeighborhoods() {
        return alreadySetNeighborhoods;
    }

    public void setAlreadySetNeighborhoods(boolean alreadySetNeighborhoods) {
        this.alreadySetNeighborhoods = alreadySetNeighborhoods;
    }

    public boolean isAlreadySetInDubaiSince() {
        return alreadySetInDubaiSince;
    }

    public void setAlreadySetInDubaiSince(boolean alreadySetInDubaiSince) {
        this.alreadySetInDubaiSince = alreadySetInDubaiSince;
    }

    public boolean isAlreadySetIntersets() {
        return alreadySetIntersets;
    }

    public void setAlreadySetIntersets(boolean alreadySetIntersets) {
        this.alreadySetIntersets = alreadySetIntersets;
    }

    /**
     * Clears all five flags, the same set the setters write, so a new flag must also be cleared
     * here for a reset to be complete.
     */
    public void resetWalkthrough(){
        alreadySetStakeHolder = false;
        alreadySetInDubaiSince = false;
        alreadySetCountry = false;
        alreadySetNeighborhoods = false;
        alreadySetIntersets = false;
    }
}
