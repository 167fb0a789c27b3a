/*
 * Fetches profile data from the profilesMeWebengageGet endpoint with one call to the shared
 * default API client, sending the channel, guest token and authorization code. Any exception is
 * replaced by the one ExceptionMapper returns.
 */
package com.ralvivel.app.walif.services;

import com.ralvivel.app.walif.aws.model.ProfilesMeWebengageResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.ExceptionMapper;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.webserver.WalifApiClient;

public class WebEngageUserTrackingService {

    public ProfilesMeWebengageResponse getProfileDataForUserTracking()  throws HiDubaiApiException {

        try {

            WalifApiClient client = WalifApiClient.getDefaultClient();

           return client.profilesMeWebengageGet(WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode());
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }
}
