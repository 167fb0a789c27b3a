/*
 * Fetches a player URL for the video on the IO dispatcher, using the embed instance's feed,
 * channel and playlist IDs, and stores the response's "url" field on the video.
 */
package com.velsalin.fireworklibrary.views

import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.models.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun playingWork(video: Video, embedInstance: EmbedInstance) {
    withContext(Dispatchers.IO) {
        val playerUrl = FwSDK.getPlayerUrl(
            video.encoded_id, embedInstance.feedId, embedInstance.feedType.feedType,
            embedInstance.channelId, embedInstance.playlistId
        )
        // A null response leaves video.playerUrl unchanged, and malformed JSON makes the
        // JSONObject constructor throw.
        if (playerUrl != null) {
            val jsonObject = JSONObject(playerUrl)
            video.playerUrl =
                jsonObject.optString("url")
        }
    }
}
