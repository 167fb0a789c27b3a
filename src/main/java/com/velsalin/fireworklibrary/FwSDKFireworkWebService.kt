/*
 * Creates the Retrofit implementation of FireworkWebService against Util.host. It uses an OkHttp
 * client with a 30-second connect timeout, and each invoke call builds a new client and service.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.api.FireworkWebService
import com.velsalin.fireworklibrary.utils.Util
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

internal object FwSDKFireworkWebService : Lambda<FireworkWebService>(0),Function0<FireworkWebService> {
    override fun invoke(): FireworkWebService {
        val logger = HttpLoggingInterceptor()
        logger.level = HttpLoggingInterceptor.Level.BODY

        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .build()
        // Retrofit tries converters in the order they are added. Registering Scalars before Gson
        // means endpoints typed as String receive the raw body text, and other types are parsed by
        // Gson.
        val fwSkdretrofit = Retrofit.Builder()
            .baseUrl(Util.host)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        return fwSkdretrofit.create(FireworkWebService::class.java)
    }
}
