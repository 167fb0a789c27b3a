/*
 * Builds a new Retrofit VisitorEventWebService on each call. It points at Key.VISITOR_EVENTS_URL
 * and uses a client with a 30 second connect timeout.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.api.VisitorEventWebService
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object VisitorEventWebServiceProvider : () -> VisitorEventWebService {
    override operator fun invoke() : VisitorEventWebService {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        val httpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .build()
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(Key.VISITOR_EVENTS_URL)
            .client(httpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
        val retrofit = retrofitBuilder.build()
        return retrofit.create(VisitorEventWebService::class.java)
    }
}
