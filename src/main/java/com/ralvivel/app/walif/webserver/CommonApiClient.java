/*
 * Typed API Gateway client for the common content service. ApiClientFactory builds a proxy from
 * the annotated methods. The factory method reads the @Service endpoint by reflection and hands it
 * to getSetting together with the key.
 */
package com.ralvivel.app.walif.webserver;

import com.amazonaws.mobileconnectors.apigateway.ApiClientFactory;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.ralvivel.app.walif.utils.WalifEndpointUtils;
import com.ralvivel.hlcms.api.model.HiDubaiBusinessPartnersResponse;
import com.ralvivel.hlcms.api.model.HiDubaiExplorePromoResponse;

/**
 * The common content API (Explore promo and business partners); its base URL is the
 * content.common.url setting.
 */
@Service(endpoint = "https://content.example/common")
public interface CommonApiClient {

    /**
     * The GET path is appended to the base URL; the call takes no parameters.
     */
    @Operation(path = "/v1/hidubai/explore/promo", method = "GET")
    HiDubaiExplorePromoResponse v1HidubaiExplorePromoGet();

    @Operation(path = "/v1/hidubai/business/partners", method = "GET")
    HiDubaiBusinessPartnersResponse v1HidubaiBusinessPartnersGet();

    /**
     * Returns a new proxy on each call; callers invoke its methods off the main thread because
     * they block on the network.
     */
    static CommonApiClient getDefaultClient() {
        return new ApiClientFactory()
                .endpoint(WalifEndpointUtils.getSetting("content.common.url", CommonApiClient.class.getAnnotation(Service.class).endpoint()))
                .build(CommonApiClient.class);
    }
}
