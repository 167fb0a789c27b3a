/*
 * Reads play parameters from a JSON string body and rebuilds the video id, feed id and video feed
 * from them. It then loads that video on the IO dispatcher.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.views.AbstractVideoFeed
import com.velsalin.fireworklibrary.views.VideoFeedFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.Response

internal suspend fun playShow(
    response: Response<String?>?,
    encodedId: String,
    feedId: Int,
    videoFeed: AbstractVideoFeed?
) {
    // The parameters are shadowed by vars so that a parsed response can replace them.
    var encodedId = encodedId
    var feedId = feedId
    var videoFeed = videoFeed
    // A missing response or body leaves all values unchanged, but loadVideo still runs afterwards.
    response?.body()?.let { rsp ->
        val jsonObject = JSONObject(rsp)
        encodedId = jsonObject.optString("video_id")
        val encodedChannelId: String? = jsonObject.optString("channel_id")
        // optInt returns 0 when feed_id is missing or not numeric. That 0 is then used for both
        // the embed instance and the new feed.
        feedId = jsonObject.optInt("feed_id")
        val encodedPlaylistId: String? = jsonObject.optString("playlist_id")
        val feedTypeString: String = jsonObject.optString("feed_type")

        val feedType: FeedType = FeedType.getFeedType(feedTypeString)
        // The trigger is set on the embed instance for the parsed feed id before the feed is
        // built.
        FwSDK.getEmbedInstance(feedId).playbackTrigger = "playurl"
        videoFeed = VideoFeedFactory.getVideoFeed(
            feedId,
            feedType,
            encodedChannelId,
            encodedPlaylistId
        )
    }

    // use Retrofit
    withContext(Dispatchers.IO) {
        // Runs even when parsing was skipped, using the prior values.
        loadVideo(encodedId, videoFeed)
    }
}
