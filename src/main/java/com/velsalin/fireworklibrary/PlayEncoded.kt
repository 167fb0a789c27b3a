package com.velsalin.fireworklibrary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Fetches off the main thread on Dispatchers.IO, then hands the response to playShow on
 * Dispatchers.Main.
 */
private suspend fun playEncoded(encodedParameters: String?) {
    var typeOfFetch: okhttp3.Response? = null
    withContext(Dispatchers.IO) {
        typeOfFetch = playFetch(encodedParameters)
    }

    var playerObject: JSONObject? = null
    var messageClient = ""
    var playIndex = 0
    withContext(Dispatchers.Main) {
        playShow(typeOfFetch, messageClient, playIndex, playerObject)
    }
}
