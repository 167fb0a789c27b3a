/*
 * API Gateway client for tagged news posts. getDefaultClient passes the @Service endpoint, read by
 * reflection, to getSetting with the key, and builds a proxy from this interface.
 */
package com.ralvivel.app.walif.webserver;

import com.amazonaws.mobileconnectors.apigateway.ApiClientFactory;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.ralvivel.app.walif.utils.WalifEndpointUtils;
import com.ralvivel.hdfocus.api.model.HiDubaiFocusPostListResponse;

/**
 * The news (focus articles) content API; its base URL is the content.focus.url setting.
 */
@Service(endpoint = "https://content.example/focus")
public interface FocusArticlesApiClient {

    /**
     * tagName fills the {tagName} path segment; it names a tag, not an id.
     */
    @Operation(path = "/v1/posts/tag/{tagName}", method = "GET")
    HiDubaiFocusPostListResponse v1PostsTagTagNameGet(@Parameter(name = "tagName", location = "path") String tagName);

    /**
     * Returns a new proxy on each call.
     */
    static FocusArticlesApiClient getDefaultClient() {
        return new ApiClientFactory()
                .endpoint(WalifEndpointUtils.getSetting("content.focus.url", FocusArticlesApiClient.class.getAnnotation(Service.class).endpoint()))
                .build(FocusArticlesApiClient.class);
    }
}
