/*
 * Supplies the discover feed: every page request fetches from a RecommendedFeedRepository and
 * returns the result after the inherited handleResult processes it.
 */
package com.velsalin.fireworklibrary.views

import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.RecommendedFeedRepository
import com.velsalin.fireworklibrary.models.FeedResult

class DiscoverFeed(feedId: Int) : AbstractVideoFeed(feedId) {
    /**
     * Each feed instance creates and keeps its own repository.
     */
    private val recommendedFeedRepository = RecommendedFeedRepository()
    override val type: FeedType get() {
        return FeedType.DISCOVER
    }

    override suspend fun getFeed(pageSize: Int): FeedResult {
        val result =  recommendedFeedRepository.getFeed()
        return handleResult(result)
    }

}
