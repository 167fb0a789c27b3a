/*
 * Sends a video engagement event to the web service without blocking the caller. postEngageVideo
 * launches a coroutine that moves to the IO dispatcher, builds the call with the SDK request
 * header and runs it synchronously. The response is discarded, and any exception is only logged
 * through the shared handler.
 */
package com.velsalin.fireworklibrary

import android.util.Log
import com.velsalin.fireworklibrary.api.FireworkWebService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object NabooTracker {
    private val nabooTrackingExceptionHandler =
        CoroutineExceptionHandler { context, exception ->
            Log.v("NabooTrackingLog", " Failed -  $exception")
        }

    fun postEngageVideo(fireworkWebService: FireworkWebService?, video_id: String, body: JSONObject) {
        // With a null service the event is dropped silently, and nothing is logged.
        if (fireworkWebService != null) {
            CoroutineScope(nabooTrackingExceptionHandler).launch {
                withContext(Dispatchers.IO) {
                    engageVideo(fireworkWebService, video_id, body)
                }
            }
        }
    }

    private fun engageVideo(fireworkWebService: FireworkWebService, video_id: String, body: JSONObject) {
        val call = fireworkWebService.postEngageVideo(video_id, body.toString(), FwSDK.getRequestHeader())
        call.execute()
    }
}
