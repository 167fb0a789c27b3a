/*
 * API Gateway client for deals. getDefaultClient reads the @Service endpoint by reflection and
 * passes it to getSetting with the key, then builds a proxy.
 */
package com.ralvivel.app.walif.webserver;

import com.amazonaws.mobileconnectors.apigateway.ApiClientFactory;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.ralvivel.app.walif.utils.WalifEndpointUtils;
import com.ralvivel.hddeals.api.model.HiDubaiDealsResponse;

/**
 * The deals content API; its base URL is the content.deals.url setting.
 */
@Service(endpoint = "https://content.example/deals")
public interface DealsApiClient {

    /**
     * tagId is substituted into the {tagId} segment of the path.
     */
    @Operation(path = "/v1/deals/tag/{tagId}", method = "GET")
    HiDubaiDealsResponse v1DealsTagTagIdGet(@Parameter(name = "tagId", location = "path") String tagId);

    /**
     * Returns a new proxy on each call.
     */
    static DealsApiClient getDefaultClient() {
        return new ApiClientFactory()
                .endpoint(WalifEndpointUtils.getSetting("content.deals.url", DealsApiClient.class.getAnnotation(Service.class).endpoint()))
                .build(DealsApiClient.class);
    }
}
