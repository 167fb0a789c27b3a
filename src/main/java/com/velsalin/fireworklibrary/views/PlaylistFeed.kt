/*
 * A video feed of one playlist within a channel. Each page request asks this instance's own
 * repository for a page of pageSize using the stored channel and playlist ids, and passes the
 * result through the inherited handleResult.
 */
package com.velsalin.fireworklibrary.views

import com.velsalin.fireworklibrary.ChannelPlaylistFeedRepository
import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.models.FeedResult

class PlaylistFeed(feedId: Int, val channelId: String, val playlistId: String): AbstractVideoFeed(feedId) {
    override val type: FeedType
        get() = FeedType.PLAYLIST
    private val playlistFeedRepository = ChannelPlaylistFeedRepository()


    override suspend fun getFeed(pageSize: Int): FeedResult {
        return getFeed(channelId, playlistId, pageSize)
    }

    private suspend fun getFeed(channelId: String, playlistId: String, pageSize: Int): FeedResult {
        val result = playlistFeedRepository.getFeed(channelId, playlistId, pageSize)
        return handleResult(result)
    }

}
