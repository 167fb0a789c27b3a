/*
 * Builds an OkHttp client that carries a logging interceptor. Each invoke call creates a new
 * client.
 */
package com.velsalin.fireworklibrary

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

internal object FwSDKFeedClient : Lambda<OkHttpClient>(0), Function0<OkHttpClient>{ 
    override fun invoke(): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor().apply {
            })
        .build()
}
