package com.velsalin.fireworklibrary

/**
 * The kinds of feed; type is the value of the feedType XML attribute, feedType the name the
 * servers use.
 */
enum class FeedType(val type: Int, val feedType: String) {
    DISCOVER(1, "discover"),
    CHANNEL(2, "channel"),
    PLAYLIST(3, "playlist"),
    HASHTAG(4, "hashtag");

    companion object {
        fun getFeedType(type: Int): FeedType = values().firstOrNull { it.type == type } ?: DISCOVER

        fun getFeedType(feedType: String): FeedType =
            values().firstOrNull { it.feedType == feedType } ?: DISCOVER
    }
}
