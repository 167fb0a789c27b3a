/*
 * Fetches play data for the encoded parameters on the IO dispatcher, then hands the response to
 * playShow on the main thread with an empty message, index 0 and no player object.
 */
package com.velsalin.fireworklibrary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.velsalin.fireworklibrary.views.AbstractVideoFeed

internal suspend fun fetchVideoInfo(encodedParameters: String?) {
    var typeOfFetch: retrofit2.Response<String?>? = null
    withContext(Dispatchers.IO) {
        typeOfFetch = playFetch(encodedParameters)
    }

    var playerObject: AbstractVideoFeed? = null
    var messageClient = ""
    var playIndex = 0
    withContext(Dispatchers.Main) {
        playShow(typeOfFetch, messageClient, playIndex, playerObject)
    }
}
