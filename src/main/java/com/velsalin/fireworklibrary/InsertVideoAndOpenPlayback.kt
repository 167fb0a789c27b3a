/*
 * Puts a video at the front of a feed and starts PlaybackActivity on that feed, beginning with the
 * new video.
 */
package com.velsalin.fireworklibrary

import android.content.Intent
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworklibrary.views.AbstractVideoFeed

internal fun insertVideoAndOpenPlayback(
    videoFeed: AbstractVideoFeed?, video: Video
) {
    // A null feed does nothing; with a feed but no application context, the video is inserted but
    // no activity starts.
    videoFeed?.let { feed ->
        feed.insertVideoAtIndexZero(video)
        FwSDK.applicationContext?.let { context ->
            Intent(FwSDK.applicationContext, PlaybackActivity::class.java).apply {
                // NEW_TASK is required because the activity is started from an application
                // context, not an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Position 0 matches the index where the video was just inserted.
                putExtra("poisition", 0)
                putExtra("app_id", FwSDK.clientId)
                putExtra("feed_id", feed.feedId)
                putExtra("auto_play_next_video", true)
                context.startActivity(this)
            }
        }
    }
}
