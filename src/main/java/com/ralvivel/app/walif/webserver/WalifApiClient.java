package com.ralvivel.app.walif.webserver;

import com.amazonaws.mobileconnectors.apigateway.ApiClientFactory;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.ralvivel.app.walif.aws.RalvivelClient;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.utils.WalifEndpointUtils;

/**
 * The app's backend client: the operations of RalvivelClient sent to the api.gateway.url setting,
 * and the header values each call takes from what the app has stored.
 */
public interface WalifApiClient extends RalvivelClient {

    /** The WL-Channel this app sends. */
    String WL_CHANNEL = "ANDROID";

    static WalifApiClient getDefaultClient() {
        return new ApiClientFactory()
                .endpoint(WalifEndpointUtils.getSetting("api.gateway.url", RalvivelClient.class.getAnnotation(Service.class).endpoint()))
                .build(WalifApiClient.class);
    }

    static String getWLChannel() {
        return WL_CHANNEL;
    }

    /** The signed-in user's token, or null for a guest. */
    static String getWlDsToken() {
        return AppPreferences.getAuthToken();
    }

    static String getAuthorizationCode() {
        return AppPreferences.getAuthToken();
    }

    static String getAuthorizationCodeUser() {
        return AppPreferences.getAuthTokenUser();
    }

    /** The token of the business the user has switched to, or null. */
    static String getAuthorizationCodeBusiness() {
        return AppPreferences.getAuthTokenBusiness();
    }
}
