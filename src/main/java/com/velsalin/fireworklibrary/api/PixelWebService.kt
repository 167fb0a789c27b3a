/*
 * Retrofit calls for reporting playback segments and firing GET requests at caller-supplied event
 * URLs.
 */
package com.velsalin.fireworklibrary.api

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface PixelWebService {

    /**
     * Sends the whole segment JSON as a single form-encoded field named _json.
     */
    @FormUrlEncoded
    @POST("play_segments")
    fun playSegments(
        @Field("_json") segmentObject: String,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String?>

    @GET
    fun reportVastEvent(
        @Url url: String,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String?>

}
