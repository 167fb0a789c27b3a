/*
 * Reads and changes the current profile's interest ids through the default WalifApiClient and
 * keeps a local list in interestsIDs. getInterestsIDs or setInterestsIDs fills that list.
 * addNewInterest and removeInterest each send one request and update the list only when it is not
 * null. resetInterests deletes each listed id on the server, then empties the list. Until the list
 * is loaded, add and remove reach only the server and reset does nothing. Errors go through
 * ExceptionMapper.getException.
 */
package com.ralvivel.app.walif.services;

import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.ExceptionMapper;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.util.List;

public class InterestsService {
    /**
     * Stays null until a fetch or set. A list passed to setInterestsIDs is kept by reference, so
     * the later add, remove and clear calls change the caller's list as well.
     */
    private List<String> interestsIDs = null;

    public List<String> getInterestsIDs() throws HiDubaiApiException {
        try {
            // This overwrites any earlier local list, including one given through setInterestsIDs.
            interestsIDs = WalifApiClient.getDefaultClient().profilesMeDetailGet(WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode()).getInterestsIds();
            return interestsIDs;
        }catch(Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    public void setInterestsIDs(List<String> interestsIDs){
        this.interestsIDs = interestsIDs;
    }

    public void addNewInterest(String id) throws HiDubaiApiException{
        try {
            WalifApiClient.getDefaultClient().profilesMeInterestsIdPost(id, WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode());
            // The id is added locally only after the post returns without throwing, so a failed
            // request leaves the list unchanged.
            if(interestsIDs != null) {
                interestsIDs.add(id);
            }
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    public void removeInterest(String id) throws HiDubaiApiException{
        // The id leaves the local list before the delete request is sent, so it is already gone
        // locally even if that request then throws.
        if(interestsIDs != null) {
            interestsIDs.remove(id);
        }
        try {
            WalifApiClient.getDefaultClient().profilesMeInterestsIdDelete(id, WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode());
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    public void resetInterests() throws HiDubaiApiException{
        try {
            if(interestsIDs != null) {
                // If one delete throws, the loop stops at that id. Ids before it are already
                // deleted on the server, but the list is not cleared and still holds all of them.
                for(String id : interestsIDs){
                    WalifApiClient.getDefaultClient().profilesMeInterestsIdDelete(id,WalifApiClient.getWLChannel(),AppPreferences.getGuestToken(),WalifApiClient.getAuthorizationCode());
                }
            }
            // The list is cleared only once every delete has succeeded.
            if(interestsIDs != null) {
                interestsIDs.clear();
            }
        } catch (Exception e) {
            throw ExceptionMapper.getInstance().getException(e);
        }
    }
}
