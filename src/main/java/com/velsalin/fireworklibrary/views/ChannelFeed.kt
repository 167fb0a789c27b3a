/*
 * Loads a feed page for one channel by passing its channelId and the page size to
 * ChannelFeedRepository. The result then goes through the inherited handleResult.
 */
package com.velsalin.fireworklibrary.views

import com.velsalin.fireworklibrary.ChannelFeedRepository
import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.models.FeedResult

class ChannelFeed(feedId: Int, val channelId: String) : AbstractVideoFeed(feedId) {

    override val type: FeedType
        get() = FeedType.CHANNEL
    private val channelFeedRepository = ChannelFeedRepository()

    /**
     * Supplies the stored channelId, so callers only give the page size.
     */
    override suspend fun getFeed(pageSize: Int): FeedResult {
        return getFeed(channelId, pageSize)
    }

    private suspend fun getFeed(channelId: String, pageSize: Int): FeedResult {
        return handleResult(channelFeedRepository.getFeed(channelId, pageSize))
    }

}
