/*
 * Keeps an access token fresh in a loop that never returns on its own, so it runs until its
 * coroutine is cancelled.
 */
package com.velsalin.fireworklibrary

import android.util.Log

import kotlinx.coroutines.delay


import org.json.JSONObject

/**
 * Each new token and refresh interval in seconds is used for the next round.
 */
internal suspend fun refreshAccessTokenRequest(afterDelay: Int, token: String?) {
    var afterDelay = afterDelay
    var token = token
    // Seconds to milliseconds: an afterDelay of 30 waits 30,000 ms.
    delay(1000 * afterDelay.toLong())
    while (true) {
        val currentToken = token
        // With a null token, each round only waits.
        if (currentToken != null) {
            val tokenSize = FwSDK.getToken(currentToken)
            // Any other status keeps the old token and interval for the next round.
            if (tokenSize.first == 200 || tokenSize.first == 201) {
                val samplePair = FwSDK.parseResponse(JSONObject(tokenSize.second), FwSDK.isUserRefreshToken(currentToken))
                Log.v("RefreshLog", "Refresh Token updated")
                token = samplePair.first
                afterDelay = samplePair.second
            }

        }
        delay(1000 * afterDelay.toLong())
    }
}
