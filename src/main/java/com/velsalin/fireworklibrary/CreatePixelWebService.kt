/*
 * Builds the Retrofit client for PixelWebService against Key.PLAY_SEGMENTS_URL. Requests go
 * through an OkHttp client with a logging interceptor and a 30-second connect timeout.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.api.PixelWebService
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

internal fun createPixelWebService(): PixelWebService {
    // No level is set, so the interceptor keeps its default level, which logs nothing.
    val httpLoggingInterceptor = HttpLoggingInterceptor()
    val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(httpLoggingInterceptor)
        .connectTimeout(30L, TimeUnit.SECONDS)
        .build()
    val retrofit = Retrofit.Builder()
        .baseUrl(Key.PLAY_SEGMENTS_URL)
        .client(okHttpClient)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    return retrofit.create(PixelWebService::class.java)
}
