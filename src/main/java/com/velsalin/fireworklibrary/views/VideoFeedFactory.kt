/*
 * Builds video feeds by feed type and caches them in a map keyed by feed id. A screen that asks
 * again with the same id and the same channel and playlist gets the same feed object back. A
 * cached entry is reused only when its class matches the requested type and, for channel and
 * playlist feeds, its ids also match. Otherwise a new feed is built and replaces whatever was
 * stored under that id. Entries stay until removeVideoFeed is called with their id.
 */
package com.velsalin.fireworklibrary.views

import android.view.View
import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.FwSDK

internal object VideoFeedFactory {

    private val videoFeedMap = HashMap<Int, AbstractVideoFeed>()

    internal fun getVideoFeed(
        contentId: Int,
        feedType: FeedType?,
        channelId: String?,
        playlistId: String?
    ): AbstractVideoFeed? {
        // A contentId of zero or below gets a fresh id from View.generateViewId, so such a request
        // never hits the cache: contentId 7 looks up entry 7, while 0 always creates a new feed.
        val feedId = if (contentId <= 0) View.generateViewId() else contentId
        feedType?.let {
            return when (it) {
                FeedType.DISCOVER -> {
                    getDiscoverFeed(feedId)
                }
                FeedType.CHANNEL -> {
                    channelId?.let { channelId ->
                        getChannelFeed(feedId, channelId)
                    } ?: null
                }
                FeedType.PLAYLIST -> {
                    // A playlist feed needs both ids; if either is null, no feed is made and
                    // nothing is cached.
                    if (channelId != null && playlistId != null) {
                        getPlaylistFeed(feedId, channelId, playlistId)
                    } else {
                        null
                    }
                }
                else -> null
            }
        }

        return null
    }

    fun removeVideoFeed(feedId: Int) {
        if (videoFeedMap.containsKey(feedId)) {
            videoFeedMap[feedId]
            videoFeedMap.remove(feedId)
        }
    }

    /**
     * Looks up only; unlike the four-argument overload, it never creates a feed.
     */
    fun getVideoFeed(feedId: Int): AbstractVideoFeed? {
        return if (videoFeedMap.containsKey(feedId)) {
            FwSDK.debug("requesting feed  for feedId : $feedId")
            videoFeedMap[feedId]
        } else {
            FwSDK.debug("feed for feedId : $feedId doesn't exist")
            null
        }
    }

    private fun getDiscoverFeed(feedId: Int): AbstractVideoFeed {
        // A DiscoverFeed has no ids to compare, so any cached one under this id is reused.
        return if (videoFeedMap.containsKey(feedId) && videoFeedMap[feedId] is DiscoverFeed) {
            videoFeedMap[feedId] ?: generateDiscoverFeed(feedId)
        } else {
            generateDiscoverFeed(feedId) as AbstractVideoFeed
        }
    }

    private fun generateDiscoverFeed(feedId: Int): DiscoverFeed {
        FwSDK.debug("generateAndReturn DiscoverFeed")
        val discoverFeed = DiscoverFeed(feedId)
        videoFeedMap[feedId] = discoverFeed
        return discoverFeed
    }

    private fun getChannelFeed(feedId: Int, channelId: String): AbstractVideoFeed {
        return if (videoFeedMap.containsKey(feedId) && videoFeedMap[feedId] is ChannelFeed) {
            val existingChannelFeed: ChannelFeed = videoFeedMap[feedId] as ChannelFeed
            // Same slot but a different channel: the new ChannelFeed overwrites the old one in the
            // map.
            if (existingChannelFeed.channelId == channelId) {
                existingChannelFeed
            } else {
                generateChannelFeed(feedId, channelId)
            }
        } else {
            generateChannelFeed(feedId, channelId)
        }
    }

    private fun generateChannelFeed(feedId: Int, channelId: String): ChannelFeed {
        val channelFeed = ChannelFeed(feedId, channelId)
        videoFeedMap[feedId] = channelFeed
        return channelFeed
    }

    private fun getPlaylistFeed(feedId: Int, channelId: String, playlistId: String): AbstractVideoFeed {
        return if (videoFeedMap.containsKey(feedId) && videoFeedMap[feedId] is PlaylistFeed) {
            val existingPlaylistFeed: PlaylistFeed = videoFeedMap[feedId] as PlaylistFeed

            if (existingPlaylistFeed.channelId == channelId && existingPlaylistFeed.playlistId == playlistId) {
                existingPlaylistFeed
            } else {
                generatePlaylistFeed(feedId, channelId, playlistId)
            }

        } else {
            generatePlaylistFeed(feedId, channelId, playlistId)
        }
    }

    private fun generatePlaylistFeed(
        feedId: Int,
        channelId: String,
        playlistId: String
    ): PlaylistFeed {
        val playlistFeed = PlaylistFeed(feedId, channelId, playlistId)
        videoFeedMap[feedId] = playlistFeed
        return playlistFeed
    }
}
