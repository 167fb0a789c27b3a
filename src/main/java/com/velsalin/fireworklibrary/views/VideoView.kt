/*
 * A LinearLayout that hosts one FireworkExoPlayer for a single Video and starts or stops it as the
 * shared now-playing id changes. setVideo inflates the layout, picks resize mode and constraints,
 * sets the URL, creates an EventReportingHelper and prepares the video on the IO dispatcher.
 * onAttachedToWindow subscribes to the now-playing and error streams: a matching id starts
 * playback, while any other id pauses it and ends reporting. While playback is requested, a
 * runnable reposts itself every 16 ms to publish duration and position. Detaching cancels pending
 * coroutines, disposes both subscriptions, releases the player and drops the helper.
 */
package com.velsalin.fireworklibrary.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.VideoPlayerProperties
import com.velsalin.fireworklibrary.models.NowPlayingDataModel
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworkplayer.FireworkExoPlayer
import com.velsalin.fireworkplayer.FireworkPlayer

import io.reactivex.disposables.Disposable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

// A view counts as visible when some part of it lies on screen; the video views and the feed
// share this test.
internal fun View.isVisible(): Boolean {
    val scrollBounds = Rect()
    val shown = getGlobalVisibleRect(scrollBounds)
    // A true result from getGlobalVisibleRect is not enough: a zero-width visible rect, or a view
    // with zero width, still counts as off screen.
    return (shown && scrollBounds.width() > 0 && this.width > 0)
}

/**
 * Acts as its own CoroutineScope on the main dispatcher under parentJob, so work launched by
 * prepareStart can be cancelled on detach.
 */
class VideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs), CoroutineScope {

    /**
     * Non-null once the layout is inflated; onCreateView inflates it and looks up exoPlayer only
     * on the first call.
     */
    private var view: View? = null

    /**
     * Stays 0 until the progress loop sees a positive player duration.
     */
    var duration: Long = 0L
    private var mVideo: Video? = null
    private var cache: SimpleCache? = null
    private var myVideoId: String? = null
    /**
     * Mirrors the last playWhenReady request; it gates reposting of the progress runnable and
     * whether a non-matching now-playing id must stop playback.
     */
    private var bPlay: Boolean = false
    var currentPosition: Long = 0
    private var buffered: Boolean = false
    private var exoPlayer: FireworkExoPlayer? = null
    private var embedInstance: EmbedInstance? = null
    private var listener: VideoPlaybackStatusListener? = null
    private var nowPlayingDataModel: NowPlayingDataModel? = null
    private var nowPlayingDisposable: Disposable? = null
    private var errorDisposable: Disposable? = null

    internal var eventReportingHelper: EventReportingHelper? = null
    /**
     * The last id peeked from the now-playing stream; starting, pause(encodedId) and
     * resume(encodedId) all compare against it.
     */
    internal var nowPlayingId = ""

    val playbackTracker: EventReportingHelper?
        get() = eventReportingHelper

    private var index = 0
    /**
     * Set when triggerStart runs while visible; endReportingData ends reporting only while it is
     * set, then clears it, so each on-screen period ends once.
     */
    private var onScreen: Boolean = false

    /**
     * Cleared only by pause(encodedId); triggerStart starts playback only while it is true, so an
     * explicit pause survives a repeated now-playing emission.
     */
    private var shouldPlay = true

    private var variant: String? = null
    private val parentJob = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + parentJob

    /**
     * Only playing, buffering and paused must be implemented; the other callbacks default to doing
     * nothing.
     */
    interface VideoPlaybackStatusListener {
        fun playing()
        fun buffering()
        fun paused()
        fun duration(duration: Long) {}
        fun currentPosition(currentPosition: Long) {}
        fun loading(loading: Boolean) {}
        fun error(error: String) {}
        fun completed() {}
    }

    fun addVideoPlaybackStatusListener(listener: VideoPlaybackStatusListener?) {
        this.listener = listener
        // Helpers created later pick up the stored listener, so it reaches both the current and
        // any future helper.
        eventReportingHelper?.listener = listener
    }

    // Polls the player roughly every frame while playing and publishes progress
    private val progressRunnable = Runnable {
        exoPlayer?.exoPlayer?.also {
            // ExoPlayer reports a non-positive duration until it is known, so progress is
            // published only after loading; the pair sent is (position in ms, loop count, 0 if no
            // helper).
            if (it.duration > 0) {
                duration = it.duration
                mVideo?.duration = duration
                eventReportingHelper?.setVideoDuration(it.duration)
                currentPosition = it.currentPosition
                listener?.currentPosition(it.currentPosition)
                eventReportingHelper?.progressEmitter?.onNext(
                    Pair(
                        it.currentPosition,
                        eventReportingHelper?.loopCount ?: 0
                    )
                )
            }
            if (it.bufferedPercentage > 65) {
                if (!buffered) {
                    buffered = true
                }
            }
        }
        // Reposts itself only while bPlay is true, so playWhenReady(false) ends the loop after the
        // current run.
        checkAndUpdateProgress()
    }

    private fun buildErrorDisposable() {
        // The error stream emits a file URL. A URL for another video releases this player when it
        // is not set to play. A URL for this video reports a playback error with context JSON,
        // plus an ad or non-ad start-error event.
        errorDisposable = nowPlayingDataModel?.errorFlowable?.subscribe { s ->
            mVideo?.also {
                if (s != it.file_url) {
                    if (exoPlayer?.bPlay == false) {
                        exoPlayer?.exoPlayer?.stop()
                        exoPlayer?.exoPlayer?.release()
                        // With the inner player nulled, every later exoPlayer?.exoPlayer call here
                        // becomes a no-op.
                        exoPlayer?.exoPlayer = null
                    }
                    return@subscribe
                }
                val obj = JSONObject().apply {
                    put("app_context_type", "embed_player")
                    put(
                        "context",
                        embedInstance?.getContextByFeedType(
                            embedInstance?.feedType ?: FeedType.DISCOVER)
                    )
                    put("_video_id", myVideoId ?: "")
                    put("play_uid", "unknown")
                    put("variant", mVideo?.variant ?: "")
                }
                FwSDK.reportVisitorEvent("video_player:playback_error", embedInstance, obj)
                // The start-error event goes to videoEventListener only when a helper exists,
                // because its payload is the helper's videoJSONObject.
                eventReportingHelper?.also { helper ->
                    FwSDK.videoEventListener?.event(
                        if (it.badge == "ad") "video-ad-start-error" else "video-start-error",
                        helper.videoJSONObject
                    )
                }
            }
        }
    }

    private fun buildNowPlayingDisposable() {
        // The id is peeked on every emission, but starting also needs this video's id and a
        // non-null getContentIfNotHandled result.
        nowPlayingDisposable = nowPlayingDataModel?.nowPlayingFlowable?.subscribe { content ->
            nowPlayingId = content.peekContent()
            mVideo?.also { video ->

                if (video.encoded_id == nowPlayingId && content.getContentIfNotHandled() != null) {
                    // The helper is null after cleanUp, so a re-attached view rebuilds it here
                    // with the current embed instance and listener.
                    if (eventReportingHelper == null) {
                        eventReportingHelper = EventReportingHelper(context.applicationContext)
                        eventReportingHelper?.embedInstance = embedInstance
                        eventReportingHelper?.listener = listener
                    }
                    // Any result other than false, including a null helper, runs the full prepare;
                    // false skips preparing and starts directly.
                    if (eventReportingHelper?.setVideo(video, index) != false) {
                        prepareStart(video)
                    } else triggerStart()
                } else {
                    // The listener always hears paused on a mismatch, but playback is stopped and
                    // reporting ended only if this view was playing.
                    listener?.paused()
                    if (bPlay) {
                        playWhenReady(false)
                        endReportingData()
                    }
                }
            }
        }
    }

    private fun prepareStart(video: Video) {
        // Exceptions go to FwSDK.nabooExceptionHandler; the id is checked again after the IO step
        // because now-playing may have moved to another video meanwhile.
        launch(FwSDK.nabooExceptionHandler) {
            withContext(Dispatchers.IO) {
                prepareVideoOnIo(video)
            }
            withContext(Dispatchers.Main) {
                if (video.encoded_id == nowPlayingId) {
                    triggerStart()
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        background = ColorDrawable(Color.BLACK)
        nowPlayingDataModel = FwSDK.nowPlayingDataModel
        cache = FireworkPlayer.cache
        eventReportingHelper?.lastPlayTime = Int.MIN_VALUE
        // The error stream is subscribed first. Playback is then forced off, which also stops any
        // progress loop, before the now-playing stream is subscribed, so only a matching emission
        // starts playback.
        buildErrorDisposable()
        playWhenReady(false)
        buildNowPlayingDisposable()
    }

    /**
     * A player past 1000 ms reports playing; otherwise buffering is reported and buffered is
     * reset. For example, 1500 ms gives playing and 400 ms gives buffering. If visible and
     * allowed, it plays from position 0 and adds a rotation listener on every call.
     */
    internal fun triggerStart() {
        var isPlaying = false
        exoPlayer?.exoPlayer?.also {
            if (it.currentPosition > 1000) {
                listener?.playing()
                isPlaying = true
            }
        }
        if (!isPlaying) {
            buffered = false
            listener?.buffering()
        }

        if (isVisible()) {
            if (shouldPlay) {
                playWhenReady(true)
                seek(0)
                exoPlayer?.addRotationListener(object : FireworkExoPlayer.RotationListener {
                    override fun rotated() {
                        mVideo?.also {
                            embedInstance?.reportRotated(it, exoPlayer?.rotation?.toInt())
                        }
                    }
                })
            }
            // The view counts as on screen even when shouldPlay is false, so a later pause or
            // mismatch still ends reporting.
            this.onScreen = true
            isFocusableInTouchMode = true
        }
    }

    fun reportCtaClicked() {
        eventReportingHelper?.also {
            // The current position is written into the shared JSON before the event is sent, then
            // the helper records the click itself.
            it.videoJSONObject?.put("progress", currentPosition)
            FwSDK.videoEventListener?.event("video-click-cta", it.videoJSONObject)
        }
        eventReportingHelper?.reportCtaClick()
    }

    fun reportSharedClicked() {
        eventReportingHelper?.also {
            it.videoJSONObject?.put("progress", currentPosition)
            FwSDK.videoEventListener?.event("video-share", it.videoJSONObject)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the parent job's children stops pending prepareStart coroutines; the scope
        // can still launch again if the view is re-attached.
        if (!parentJob.isCancelled) {
            parentJob.cancelChildren()
        }
        cleanUp()
    }

    /**
     * Subscriptions are disposed before pausing so that no emission can restart playback. pause
     * reports the end while the helper still exists, and only then are the player and helper
     * released.
     */
    private fun cleanUp() {
        nowPlayingId = ""
        nowPlayingDisposable?.dispose()
        errorDisposable?.dispose()
        pause()
        mVideo?.also {
            if (!it.reported) {
                it.reported = true
            }
        }
        exoPlayer?.also {
            it.exoPlayer?.release()
            it.exoPlayer = null
        }
        eventReportingHelper?.cleanUp()
        eventReportingHelper = null
    }

    private fun onCreateView(context: Context) {
        val inflater = LayoutInflater.from(context)
        if (view == null) {
            view = inflater.inflate(
                R.layout.fw_videoview_item,
                this,
                true
            )
            // The layout must place the PlayerView directly inside a FireworkExoPlayer, or this
            // cast throws.
            exoPlayer = findViewById<PlayerView>(R.id.player_view_texture)?.parent as FireworkExoPlayer
        }
        // On device type 0, portrait videos on a non-fullscreen player and all landscape videos on
        // a non-fullscreen player also get 9:16 constraints. For example, 720x1280 with the status
        // bar hidden gives FIXED_WIDTH plus constraints. Other device types choose purely by
        // autoPlay, type and aspect ratio.
        val urlSet = mVideo?.let { video ->
            if (video.reveal_type != null) {
                exoPlayer?.revealType = video.reveal_type
            }
            exoPlayer?.bFrameless = video.video_type == "frameless" && !video.autoPlay
            exoPlayer?.autoPlay = video.autoPlay
            exoPlayer?.autoPlayFrameless = video.autoPlay && video.video_type == "frameless"
            val playerView = findViewById<PlayerView>(R.id.player_view_texture)
            if (FwSDK.DEVICE_TYPE == 0) {
                if (video.autoPlay) {
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                } else if (video.video_type == "frameless") {
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                } else if (video.height > video.width) {
                    if (VideoPlayerProperties.fullScreenPlayer) {
                        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    } else {
                        playerView.resizeMode = if (FwSDK.displayStatusBar) {
                            AspectRatioFrameLayout.RESIZE_MODE_FIT
                        } else {
                            AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                        }
                        // Requires this view's parent to be a ConstraintLayout; otherwise the cast
                        // throws.
                        setConstraints(parent as ConstraintLayout)
                    }
                } else {
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    if (!VideoPlayerProperties.fullScreenPlayer) {
                        setConstraints(parent as ConstraintLayout)
                    }
                }
            } else if (video.autoPlay) {
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            } else if (video.video_type == "frameless") {
                // Clearing the type means a later call sizes this video by its aspect ratio rather
                // than as frameless.
                video.video_type = ""
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            } else if (video.height > video.width) {
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
            } else if (video.width > video.height) {
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            } else {
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
            exoPlayer?.setUrl(video.file_url)
        }
        // urlSet is null when mVideo or exoPlayer is null, since the block ends in a safe call;
        // either case throws.
        if (urlSet == null) {
            throw IllegalStateException("Attempt os initialize VideoPlayer without before setting video. Please use one of the setVideoMethods ")
        }
    }

    /**
     * Pins player_view to the top and sides at a 9:16 ratio with no bottom constraint. With the
     * status bar hidden, the description and progress bar are pinned to the parent bottom.
     */
    private fun setConstraints(constraintLayout: ConstraintLayout) {
        val set = ConstraintSet()
        set.clone(constraintLayout)
        set.connect(R.id.player_view, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        set.connect(R.id.player_view, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        set.connect(R.id.player_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        set.clear(R.id.player_view, ConstraintSet.BOTTOM)
        set.setDimensionRatio(R.id.player_view, "9:16")
        if (!FwSDK.displayStatusBar) {
            set.connect(R.id.description_container, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            set.connect(R.id.progress_bar, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        }
        set.applyTo(constraintLayout)
        requestLayout()
    }

    /**
     * Resets shouldPlay and replaces the helper each time. It prepares unless the helper's
     * setVideo returns false, and it tells the embed instance at once if this video is already
     * now-playing.
     */
    fun setVideo(video: Video, index: Int, embedInstance: EmbedInstance?) {
        myVideoId = video.encoded_id
        mVideo = video
        this.embedInstance = embedInstance
        this.index = index
        shouldPlay = true
        onCreateView(context)
        // The current listener is assigned to this new helper here.
        eventReportingHelper = EventReportingHelper(context.applicationContext)
        eventReportingHelper?.embedInstance = embedInstance
        eventReportingHelper?.listener = listener
        if (eventReportingHelper?.setVideo(video, index) != false) {
            prepareStart(video)
        }
        if (video.encoded_id == nowPlayingId) embedInstance?.nowPlaying(index, video)
    }

    /**
     * Leaves shouldPlay untouched, so a later matching now-playing emission can start playback
     * again.
     */
    private fun pause() {
        listener?.paused()
        exoPlayer?.bPlay = false
        exoPlayer?.exoPlayer?.playWhenReady = false

        endReportingData()
    }

    /**
     * Ignored unless a video is set and the id equals the current now-playing id.
     */
    fun pause(encodedId: String) {
        mVideo?.also {
            if (encodedId == nowPlayingId) {
                shouldPlay = false
                eventReportingHelper?.handlePause()
                pause()
            }
        }
    }

    val bitmap: Bitmap?
        get() {
            // Frames can only be captured from a TextureView surface; any other surface gives
            // null.
            val videoSurfaceView = findViewById<PlayerView>(R.id.player_view_texture).videoSurfaceView
            return if (videoSurfaceView is TextureView) {
                videoSurfaceView.bitmap
            } else {
                null
            }
        }

    /**
     * Ignored unless a video is set and the id matches. It marks the view on screen before
     * resuming so reporting can end later.
     */
    fun resume(encodedId: String) {
        mVideo?.also {
            if (nowPlayingId == encodedId) {
                shouldPlay = true
                onScreen = true
                eventReportingHelper?.handleResume()
                resume()
            }
        }
    }

    private fun resume() {
        // Nothing happens while off screen; playing is reported only once the duration is known.
        if (isVisible()) {
            exoPlayer?.exoPlayer?.also {
                if (it.duration > 0) {
                    listener?.playing()
                }
            }
            playWhenReady(true)
        }
    }

    private fun checkAndUpdateProgress() {
        if (bPlay) {
            // 16 ms is about one frame at 60 fps.
            handler?.postDelayed(progressRunnable, 16)
        }
    }

    private fun playWhenReady(playWhenReady: Boolean) {
        bPlay = playWhenReady
        exoPlayer?.also {
            it.playWhenReady(playWhenReady)
            // Pending posts are removed before reposting, so at most one progress loop is queued
            // at a time.
            handler?.removeCallbacks(progressRunnable)
            if (bPlay) {
                checkAndUpdateProgress()
                it.exoPlayer?.also { player ->
                    listener?.duration(player.duration)
                }
            }
        }
    }

    private fun endReportingData() {
        if (onScreen) {
            onScreen = false
            eventReportingHelper?.endReporting()
        }
    }

    private fun seek(position: Long) {
        exoPlayer?.exoPlayer?.seekTo(position)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The helper sees each key event first; the return value still comes from normal dispatch.
        eventReportingHelper?.handleEvent(event)
        return super.dispatchKeyEvent(event)
    }
}
