/*
 * Declares the Retrofit endpoints the library calls: video feeds, single-video lookup, engagement
 * and impression reporting, ad configuration and ad fetching, and requests to caller-supplied
 * URLs. Each method returns an unexecuted Call, so nothing reaches the network until a caller runs
 * execute or enqueue. Most methods take a HashMap whose entries Retrofit adds as request headers,
 * alongside any fixed @Headers value. The @Url methods take a full or relative address that
 * replaces the path normally resolved against the base URL. POST bodies arrive as ready-made
 * strings, and 20 of the 25 methods return the response as a nullable String.
 */
package com.velsalin.fireworklibrary.api

import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworklibrary.models.VideoFeed

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Fireworks RESTful services
 */
interface FireworkWebService {

    // Server feed for published videos
    @GET("embed/videos")
    fun getVideoFeed(
        @HeaderMap headers: HashMap<String, String>,
        @Query("page_size") pageSize: Int,
        @Query("embed_instance_id") uuid: String,
        @Query("publisher_client_id") publisherClientID: String
    ): Call<VideoFeed>

    /**
     * Fetches videos for one tag category. excludeIds is sent as a single query string, and adMode
     * is 2 whenever a Kotlin caller omits it.
     */
    @GET("api/tag_category/{category}/videos")
    fun getVideoFeedForCategory(
        @Path("category") category: String,
        @HeaderMap headers: HashMap<String, String>,
        @Query("exclude_ids") excludeIds: String,
        @Query("embed_instance_id") uuid: String,
        @Query("ad_mode") adMode: Int = 2
    ): Call<VideoFeed>

    // Server feed for published videos of a publisher
    @GET("embed/publishers/{app_id}/videos")
    fun getServerFeed(
        @Path("app_id") appId: String,
        @HeaderMap headers: HashMap<String, String>
    ): Call<VideoFeed>

    // Suggestion feed for published videos, excluding the given ids
    @GET("embed/videos")
    fun getSuggestedVideoFeed(
        @Query("exclude_ids") excludeIds: String,
        @Query("embed_instance_id") uuid: String,
        @Query("publisher_client_id") usid: String,
        @HeaderMap headers: HashMap<String, String>,
        @Query("ad_mode") adMode: Int = 2
    ): Call<VideoFeed>

    /**
     * Looks up one video by id; the body type is nullable, so callers must handle an empty result.
     */
    @GET("api/videos/{video}")
    fun getVideo(@Path("video") videoId: String, @HeaderMap headerMap: HashMap<String, String>): Call<Video?>

    // Mark Video as Viewed
    @Headers("Content-Type: application/json")
    @POST("api/videos/{video}/views")
    fun markVideoViewed(
        @Path("video") videoId: String, @Body data: String,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String?>

    // Share Video
    @Headers("Content-Type: application/json")
    @POST("api/videos/{id}/shares")
    fun shareVideo(
        @Path("id") videoId: String, @Body data: String,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String?>

    // Engage Video
    @Headers("Content-Type: application/json")
    @POST("api/videos/{video_id}/engagements")
    fun postEngageVideo(
        @Path("video_id") videoId: String,
        @Body data: String,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String?>

    /**
     * Posts to a caller-supplied URL with only the fixed JSON content type, since this method
     * takes no header map.
     */
    @Headers("Content-Type: application/json")
    @POST
    fun createSession(@Url url: String, @Body body: String): Call<String?>

    /**
     * Reports the embed instance with a JSON body built by the caller.
     */
    @Headers("Content-Type: application/json")
    @POST("api/embed_instances")
    fun reportEmbedInstanceId(@Body data: String, @HeaderMap headerMap: HashMap<String, String>): Call<String?>

    /**
     * Reports scrolled videos; scrollVideosEnd below posts to the scroll-end path in the same way.
     */
    @Headers("Content-Type: application/json")
    @POST("api/videos/scroll_videos")
    fun scrollVideos(@Body data: String, @HeaderMap headerMap: HashMap<String, String>): Call<String?>

    @Headers("Content-Type: application/json")
    @POST("api/videos/scroll_end_videos")
    fun scrollVideosEnd(@Body data: String, @HeaderMap headerMap: HashMap<String, String>): Call<String?>

    /**
     * Records an embed impression; the cta and thumbnail impression calls below differ only in
     * path.
     */
    @Headers("Content-Type: application/json")
    @POST("api/embed_impressions")
    fun postEmbedImpression(@Body data: String, @HeaderMap headerMap: HashMap<String, String>): Call<String?>

    @Headers("Content-Type: application/json")
    @POST("api/cta_impressions")
    fun postEmbedCtaImpression(@Body data: String, @HeaderMap headerMap: HashMap<String, String>): Call<String?>

    @Headers("Content-Type: application/json")
    @POST("api/thumbnail_impressions")
    fun thumbnailImpression(@Body data: String, @HeaderMap headerMap: HashMap<String, String>): Call<String?>

    /**
     * Records a picked video under the path id, with details carried in the JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("api/videos/{id}/picked_videos")
    fun postEmbedClick(
        @Path("id") id: String,
        @Body data: String,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String?>

    /**
     * Sends every entry of parameters as a query parameter, so the map alone decides which filters
     * reach the server.
     */
    @GET("api/ad_setting")
    fun getAdConfigurationoV3(
        @QueryMap parameters: Map<String, String>,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String?>

    /**
     * Requests ad videos for one placement; every argument is a required query parameter, and the
     * player width and height go out as integers.
     */
    @GET("api/ad_videos")
    fun getVideoAd(
        @Query("oauth_app_uid") oauthAppUid: String,
        @Query("ad_target_platform") adTargetPlatform: String,
        @Query("ad_setting_id") adSettingId: String,
        @Query("placement_id") placementId: String,
        @Query("ad_tag_id") adTypeId: String,
        @Query("player_width") playerWidth: Int,
        @Query("player_height") playerHeight: Int,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String?>

    /**
     * Posts to a caller-supplied URL with neither a header map nor a fixed Content-Type header.
     */
    @POST
    fun postRewardEarned(@Url url: String, @Body body: String): Call<String?>

    /**
     * Fetches the ad units for the publisher app id placed in the path.
     */
    @GET("api/publishers/{app_id}/ad_units")
    fun getAdConfiguration(
        @Path("app_id") appId: String,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String?>

    /**
     * Posts to whatever URL the caller passes and adds the given headers.
     */
    @Headers("Content-Type: application/json")
    @POST
    fun actionClicked(
        @Url url: String,
        @Body body: String,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String?>

    /**
     * Posts a JSON body to a caller-supplied URL without any per-call headers.
     */
    @Headers("Content-Type: application/json")
    @POST
    fun getPlayerUrl(
        @Url url: String,
        @Body body: String
    ): Call<String?>

    /**
     * Plain GET of a caller-supplied URL with no extra headers.
     */
    @GET
    fun getPlayParams(
        @Url url: String
    ): Call<String?>

    /**
     * Fetches a caller-supplied URL with the given headers and returns the body as a string.
     */
    @GET
    fun getVastFile(
        @Url url: String,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String?>

    /**
     * Values in queryItems may not be null: Retrofit rejects a null QueryMap value with an
     * IllegalArgumentException instead of skipping it, so callers leave such keys out.
     */
    @GET("api/videos/{id}/pixels")
    fun getVideoPixelFile(
        @Path("id") videoId: String,
        @QueryMap queryItems: Map<String, String>,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String?>
}
