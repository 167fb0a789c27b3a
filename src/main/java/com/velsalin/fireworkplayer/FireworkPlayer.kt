/*
 * Holds process-wide player settings: a repeat flag, one shared ExoPlayer SimpleCache and an
 * optional rotation listener. buildCache must run before anything reads cache, and deviceRotated
 * forwards angles to whichever listener is set.
 */
package com.velsalin.fireworkplayer

import android.content.Context
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

object FireworkPlayer {
    var repeat = false
    var cache: SimpleCache? = null
    var rotationListener: FireworkPlayer.RotationListener? = null
    val ExoPlayerVersion = "v2.11.7"

    fun buildCache(applicationContext: Context, dir: String) {
        // Only the first call builds the cache, so a later call with another dir keeps the first
        // folder. The evictor removes least recently used entries once the content passes 25 *
        // 1024 * 1024 bytes.
        if(cache == null) {
            val file = File(applicationContext.cacheDir, dir)
            val leastRecentlyUsedCacheEvictor = LeastRecentlyUsedCacheEvictor((25 * 1024 * 1024).toLong()) // 25MB
            cache = SimpleCache(file, leastRecentlyUsedCacheEvictor, ExoDatabaseProvider(applicationContext))
        }
    }

    fun deviceRotated(angle: Int) {
        // Does nothing when no listener has been set.
        rotationListener?.rotated(angle)
    }

    interface RotationListener {
        fun rotated(angle: Int)
    }
}
