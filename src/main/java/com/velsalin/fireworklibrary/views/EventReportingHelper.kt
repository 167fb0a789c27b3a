/*
 * Turns the player's position ticks into play segments, loop counts, and start, complete, pause
 * and resume events for the app's listener and for visitor tracking. Each (position, loop) pair
 * sent to progressEmitter reaches onProgress through playbackFlowable, which the helper subscribes
 * to when it is built; only the position is used. Call setVideo for each new video before
 * setVideoDuration, because setVideo replaces videoJSONObject. endReporting sends the open
 * segment, and cleanUp ends all tracking for good.
 */
package com.velsalin.fireworklibrary.views

import android.content.Context
import android.view.KeyEvent
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.NabooTracker
import com.velsalin.fireworklibrary.models.Video
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import java.util.UUID

/**
 * Tracks the playback of one video in a player: the play segments sent to the pixel server, the
 * events for the app's VideoEventListener, loops and completion. The player feeds it
 * (position, loop) pairs through progressEmitter.
 */
class EventReportingHelper(private val context: Context) {
    var listener: VideoView.VideoPlaybackStatusListener? = null
    var embedInstance: EmbedInstance? = null
    /**
     * Position in whole seconds at the first tick after setVideo or after an outside endReporting;
     * for example, 2400 ms gives 2. A loop does not update it, and it stays Int.MIN_VALUE until
     * that first tick.
     */
    var lastPlayTime = Int.MIN_VALUE
    var loopCount = 0
    var badge: String? = null
    var videoJSONObject = JSONObject()

    /**
     * Set by the create callback when playbackFlowable gets its first subscriber, which happens in
     * the progressDisposable initializer below. This declaration must stay above that one;
     * otherwise its null initializer would run after the emitter was set and erase it.
     */
    var progressEmitter: FlowableEmitter<Pair<Long, Int>>? = null
    /**
     * LATEST keeps only the newest pair when the subscriber falls behind. share lets several
     * subscribers use one emitter, and it runs the create callback again, with a new emitter, if
     * all subscribers leave and one returns.
     */
    val playbackFlowable: Flowable<Pair<Long, Int>> = Flowable.create<Pair<Long, Int>>({ emitter ->
        progressEmitter = emitter
    }, BackpressureStrategy.LATEST).share()

    private var video: Video? = null
    private var duration = 0L
    private var segmentStart = -1L
    private var lastPosition = 0L
    private var completed = false
    private val progressDisposable: Disposable = playbackFlowable.subscribe { onProgress(it.first) }

    /**
     * Duration in milliseconds; 0 turns the completion check off.
     */
    fun setVideoDuration(duration: Long) {
        this.duration = duration
        videoJSONObject.put("duration", duration)
    }

    /**
     * Returns false when this video is already the one tracked (the player is prepared), true when
     * tracking starts anew and the player must load it.
     */
    fun setVideo(video: Video, index: Int): Boolean {
        // For the same encoded_id, the counters and the open segment are kept, so binding the same
        // video again does not restart its tracking.
        if (this.video?.encoded_id == video.encoded_id) return false
        this.video = video
        badge = video.badge
        loopCount = 0
        completed = false
        segmentStart = -1L
        lastPosition = 0L
        embedInstance?.playUid = UUID.randomUUID().toString()
        videoJSONObject = JSONObject().put("video_id", video.encoded_id).put("caption", video.caption)
            .put("badge", video.badge).put("index", index)
        return true
    }

    private fun onProgress(position: Long) {
        if (segmentStart < 0) {
            segmentStart = position
            lastPlayTime = (position / 1000).toInt()
            FwSDK.videoEventListener?.event(if (badge == "ad") "video-ad-start" else "video-start", videoJSONObject)
        }
        // A jump back of more than one second counts as a loop. With lastPosition 14800 and a tick
        // at 200, 1200 < 14800 holds, so the segment up to 14800 is sent and a new one starts at
        // 200. A 500 ms seek back, from 2000 to 1500, is not a loop, since 2500 < 2000 fails.
        if (position + 1000 < lastPosition) {
            endReporting()
            loopCount++
            segmentStart = position
        }
        lastPosition = position
        // Fires once per setVideo, when the position is within 250 ms of the end: with a duration
        // of 15000, any position from 14750 on completes. Later loops do not fire it again.
        if (!completed && duration > 0 && position >= duration - 250) {
            completed = true
            FwSDK.videoEventListener?.event("video-complete", videoJSONObject)
            listener?.completed()
        }
    }

    fun handlePause() {
        FwSDK.videoEventListener?.event("video-pause", videoJSONObject)
        reportPlayerEvent("video_player:pause")
    }

    fun handleResume() {
        FwSDK.videoEventListener?.event("video-resume", videoJSONObject)
        reportPlayerEvent("video_player:resume")
    }

    /**
     * Sends the segment played since the last start as a play segment.
     */
    fun endReporting() {
        val video = video ?: return
        if (segmentStart < 0) return
        // Times are sent in seconds: a start of 2000, an end of 14750 and a duration of 15000 ms
        // become 2.0, 14.75 and 15.0.
        val segment = JSONObject()
            .put("video_id", video.encoded_id)
            .put("variant", video.variant)
            .put("play_uid", embedInstance?.playUid)
            .put("embed_instance_id", embedInstance?.embedInstanceId)
            .put("oauth_app_uid", FwSDK.clientId)
            .put("loop", loopCount)
            .put("start", segmentStart / 1000.0)
            .put("end", lastPosition / 1000.0)
            .put("duration", duration / 1000.0)
        // The segment is closed before sending, so a second call sends nothing, and the next tick
        // opens a new segment and fires the start event again.
        segmentStart = -1L
        FwSDK.reportPlaySegmentEvent(segment)
    }

    fun reportCtaClick() {
        val video = video ?: return
        NabooTracker.postEngageVideo(
            embedInstance?.fireworkWebService, video.encoded_id,
            JSONObject().put("action", "click_cta").put("progress", lastPosition)
        )
    }

    fun handleEvent(event: KeyEvent) {
        if (event.action != KeyEvent.ACTION_UP) return
        when (event.keyCode) {
            KeyEvent.KEYCODE_VOLUME_MUTE -> reportPlayerEvent("video_player:mute")
            KeyEvent.KEYCODE_VOLUME_UP -> reportPlayerEvent("video_player:unmute")
        }
    }

    private fun reportPlayerEvent(eventType: String) {
        val video = video ?: return
        val properties = JSONObject()
            .put("app_context_type", "embed_player")
            .put("context", embedInstance?.getContextByFeedType(embedInstance?.feedType))
            .put("_video_id", video.encoded_id)
            .put("play_uid", embedInstance?.playUid)
        FwSDK.reportVisitorEvent(eventType, embedInstance, properties)
    }

    fun cleanUp() {
        // Sends the open segment while video is still set, then stops the ticks; the subscription
        // is never made again, so the helper tracks no more progress after this.
        endReporting()
        progressDisposable.dispose()
        progressEmitter = null
        listener = null
        video = null
    }
}
