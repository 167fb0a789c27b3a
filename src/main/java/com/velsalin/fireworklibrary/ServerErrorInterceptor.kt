package com.velsalin.fireworklibrary

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Turns a server error (5xx) into an IOException, so callers see it as a failed call.
 */
class ServerErrorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code() >= 500) {
            response.close()
            throw IOException("Server error ${response.code()} for ${chain.request().url()}")
        }
        return response
    }
}
