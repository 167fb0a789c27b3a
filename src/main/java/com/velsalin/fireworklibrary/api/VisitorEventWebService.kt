/*
 * Retrofit call that sends a visitor event as query parameters to a caller-supplied URL.
 */
package com.velsalin.fireworklibrary.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Fireworks RESTful services
 */
interface VisitorEventWebService {
    /**
     * Every map entry becomes a query parameter, and hash is added as one more; all values must be
     * non-null.
     */
    @GET
    fun visitorEvent(
        @Url url: String,
        @QueryMap queryVisitorEventItems: Map<String, String>,
        @Query("hash") hash: String,
        @HeaderMap headers: Map<String, String>
    ): Call<String?>
}
