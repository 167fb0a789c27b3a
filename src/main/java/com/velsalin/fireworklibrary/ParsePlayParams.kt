package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.views.AbstractVideoFeed
import com.velsalin.fireworklibrary.views.VideoFeedFactory
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.Response

internal suspend fun parsePlayParams(
    response: Ref.ObjectRef<Response<String?>>,
    encodedId: Ref.ObjectRef<String>,
    feedId: Ref.IntRef,
    videoFeed: Ref.ObjectRef<AbstractVideoFeed?>
) {
    // A missing response or body leaves all refs unchanged, but loadVideo still runs afterwards.
    response.element?.body()?.let { rsp ->
        val jsonObject = JSONObject(rsp)
        // optString returns an empty string for a missing key, which makes loadVideo skip the
        // fetch.
        encodedId.element = jsonObject.optString("video_id")
        val encodedChannelId: String? = jsonObject.optString("channel_id")
        // A missing feed_id reads as 0.
        feedId.element = jsonObject.optInt("feed_id")
        val encodedPlaylistId: String? = jsonObject.optString("playlist_id")
        val feedTypeString: String = jsonObject.optString("feed_type")

        val feedType: FeedType = FeedType.getFeedType(feedTypeString)
        // Marks this embed's playback as started from a play URL.
        FwSDK.getEmbedInstance(feedId.element).playbackTrigger = "playurl"
        videoFeed.element = VideoFeedFactory.getVideoFeed(
            feedId.element,
            feedType,
            encodedChannelId,
            encodedPlaylistId
        )
    }

    // use Retrofit
    withContext(Dispatchers.IO) {
        // Runs even when parsing was skipped, using the refs' prior values.
        loadVideo(encodedId, videoFeed)
    }
}
