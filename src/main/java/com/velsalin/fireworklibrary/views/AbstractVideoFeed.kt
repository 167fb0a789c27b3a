/*
 * Keeps a growing list of videos for one feed, skipping any video whose encoded_id was already
 * seen. Subclasses supply getFeed and type. handleResult takes a fetched result and appends the
 * new videos. On expiry it clears everything and refetches once. The attempt field carries that
 * retry state between calls. The insert methods place single videos directly and record their ids
 * in the same set.
 */
package com.velsalin.fireworklibrary.views

import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.models.FeedResult
import com.velsalin.fireworklibrary.models.Video

abstract class AbstractVideoFeed(internal val feedId: Int) {
    abstract suspend fun getFeed(page_size: Int = 20):FeedResult
    /**
     * Counts refetches since the last non-expiry result; every other outcome resets it to 0.
     */
    private var attempt: Int = 0

    internal val videos = arrayListOf<Video>()

    /**
     * Ids of the videos in videos, used to skip duplicates; it must change together with videos.
     */
    internal val set = hashSetOf<String>()
    
    abstract val type: FeedType 

    fun getCount(): Int{
        return videos.size
    }

    internal suspend fun handleResult(feed: FeedResult): FeedResult {

        when (feed) {
            is FeedResult.Videos -> {
                var items =feed.videos
                items.forEach {
                    if (!set.contains(it.encoded_id)) {
                        videos.add(it)
                        set.add(it.encoded_id)
                    }
                }
                attempt = 0
                // Returns the whole gathered list, not just this page: 20 earlier plus 5 new ids
                // gives 25.
                return (FeedResult.Videos(videos))
            }
            is FeedResult.FeedExpired -> {
                // Expiry discards all gathered videos and their ids before any refetch, so a
                // refetch that returns them again adds them anew.
                videos.clear()
                set.clear()
                // Refetch once after expiry; a second expiry in a row yields an error
                if (attempt == 0) {
                    attempt++
                    FwSDK.prepareVisitorEvents("feed:feed_id_expired", "embed_player",
                            FwSDK.getEmbedInstance(feedId))
                    return getFeed()
                } else {
                    attempt = 0
                    return FeedResult.Error("")
                }
            }
            else -> {
                attempt = 0
                return feed
            }
        }


    }

    internal fun insertVideoAtIndexZero(video: Video) {
        // No duplicate check here; recording the id makes later pages skip this video.
        set.add(video.encoded_id)
        videos.add(0, video)
    }

    internal fun insertVideoAtIndex(position: Int, video: Video) {
        // Positions at or past the end are ignored: with 3 videos, position 3 adds nothing.
        if (position < videos.size) {
            set.add(video.encoded_id)
            videos.add(index = position, element = video)
        }
    }

}
