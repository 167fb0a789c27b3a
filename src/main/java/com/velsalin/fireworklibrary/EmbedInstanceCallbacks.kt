/*
 * Both public factories return a fresh Retrofit callback from loggingCallback, differing only in
 * the report name written into the log line.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.utils.Util
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The answers of the embed-instance and view reports are not used; failures are logged.
 */
internal fun embedInstanceIdCallback(): Callback<String?> = loggingCallback("embed instance")

internal fun markVideoViewedCallback(): Callback<String?> = loggingCallback("video viewed")

private fun loggingCallback(report: String) = object : Callback<String?> {
    override fun onResponse(call: Call<String?>, response: Response<String?>) {
        // Only a non-2xx code is logged; a successful body is dropped.
        if (!response.isSuccessful) Util.logger("e", "ErrorLog", " $report: ${response.code()}", false)
    }

    // Network failures log the exception text.
    override fun onFailure(call: Call<String?>, t: Throwable) {
        Util.logger("e", "ErrorLog", " $report: $t", false)
    }
}
