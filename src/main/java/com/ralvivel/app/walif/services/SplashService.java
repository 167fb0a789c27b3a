/*
 * Fetches the app's startup data, the config and the district list, through the shared default API
 * client, and each call carries the channel, the guest token from AppPreferences and the
 * authorization code. Failures are turned into HiDubaiApiException by ExceptionMapper. The one
 * exception to that is an API client error while loading districts, which is only logged and gives
 * null.
 */
package com.ralvivel.app.walif.services;

import android.util.Log;

import com.amazonaws.mobileconnectors.apigateway.ApiClientException;
import com.ralvivel.app.walif.aws.model.ConfigDistrictsResponse;
import com.ralvivel.app.walif.aws.model.ConfigResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.ExceptionMapper;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.webserver.WalifApiClient;

public class SplashService {

    public ConfigResponse getConfig() throws HiDubaiApiException {

        try {

            WalifApiClient client = WalifApiClient.getDefaultClient();
            return client.configGet(WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode());
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Callers must check for null, which is what comes back when the call fails with an
     * ApiClientException.
     */
    public ConfigDistrictsResponse getDistricts() throws HiDubaiApiException {

        try {

            WalifApiClient client = WalifApiClient.getDefaultClient();
            return client.configDistrictsGet(WalifApiClient.getWlDsToken(), WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode());
        } catch (ApiClientException ex) {
            Log.e("Api error", ex.getStatusCode() + " was the code");

            // API client errors are logged and yield no districts
            return null;
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }
}
