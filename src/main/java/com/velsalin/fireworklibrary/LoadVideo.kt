/*
 * Fetches one video by its encoded id with a blocking Retrofit call. On a returned body, it hands
 * the video to the feed and playback on the Main thread.
 */
package com.velsalin.fireworklibrary

import android.util.Log
import com.velsalin.fireworklibrary.views.AbstractVideoFeed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadVideo(
    encodedId: String,
    videoFeed: AbstractVideoFeed?
) {
    // An empty id skips the request entirely.
    if (encodedId.isNotEmpty()) {
        val webService = FwSDK.fireworkWebService
        // runCatching turns exceptions from the call into a failed Result, so they are logged
        // instead of thrown.
        val response = runCatching {
            webService.getVideo(
                encodedId,
                FwSDK.getRequestHeader()
            ).execute()
        }
        if (response.isSuccess) {
            // A call that returns no body, such as a non-2xx response, does nothing further.
            response.getOrThrow().body()?.let {
                withContext(Dispatchers.Main) {
                    insertVideoAndOpenPlayback(videoFeed, it)
                }
            }
        }

        response.exceptionOrNull()?.let {
            Log.v("ErrorLog", it.toString())
        }
    }
}
