/*
 * Sealed feed-load outcome: a video page, feed end, feed expiry or an error message.
 */
package com.velsalin.fireworklibrary.models

sealed class FeedResult {
    data class Videos(val videos: List<Video>) : FeedResult()
    object FeedOver : FeedResult()
    object FeedExpired : FeedResult()
    data class Error(val error: String) : FeedResult()
}
