/*
 * Hosts a FireworkExoPlayer for IMA ad playback and drives it through the view's attach and detach
 * lifecycle. setVideo stores the video and ad listener, inflates the layout once, configures the
 * player's flags, resize mode and URLs, then schedules a start that plays only if the view is
 * visible. Attaching releases the inner player when the wrapper is not marked playing, marks
 * playback paused and schedules another start. Detaching cancels pending starts, drops the
 * listener, pauses and releases the inner player. All coroutines run on the main dispatcher under
 * parentJob, and configuration throws unless a video was set first.
 */
package com.velsalin.fireworklibrary.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworkplayer.FireworkExoPlayer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImaVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs), CoroutineScope {
    var duration: Long = 0
    private var view: View? = null
    /**
     * Parent of every coroutine this view launches; detaching cancels only its children, so the
     * job stays active for later launches.
     */
    private val parentJob = Job()
    private var onScreen = false
    private var mVideo: Video? = null
    private var exoPlayer: FireworkExoPlayer? = null
    /**
     * Mirrors the last value passed to playWhenReady.
     */
    private var bPlay = false
    private var buffered = false
    /**
     * Reset to true by setVideo; gates whether triggerStart begins playback.
     */
    private var shouldPlay = true
    /**
     * Held until onCreateView applies it to the player; cleared on detach.
     */
    private var imaAdListener: FireworkExoPlayer.ImaListener? = null
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + parentJob
    /**
     * Acts only when a video and wrapper exist and the wrapper's bPlay is false. It then stops,
     * releases and nulls the inner ExoPlayer so that player is not reused.
     */
    private fun buildErrorDisposable() {
        if (mVideo != null && exoPlayer != null && !exoPlayer!!.bPlay) {
            exoPlayer!!.exoPlayer?.stop()
            exoPlayer!!.exoPlayer?.release()
            exoPlayer!!.exoPlayer = null
        }
    }

    /**
     * Queues another start after reattaching, but only if a video was already set.
     */
    private fun buildNowPlayingDisposable() {
        if (mVideo != null) {
            prepareStart(mVideo!!)
        }
    }

    /**
     * The start is dispatched to the main thread, so triggerStart runs after the caller returns
     * and is dropped if the view detaches first.
     */
    private fun prepareStart(video: Video) {
        launch {
            withContext(Dispatchers.Main) {
                triggerStart()
            }
        }
    }

    /**
     * Order: black background, release a player that is not playing, mark playback paused, then
     * schedule a fresh start.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        background = ColorDrawable(Color.BLACK)
        buildErrorDisposable()
        playWhenReady(false)
        buildNowPlayingDisposable()
    }

    fun triggerStart() {

        // Example: at position 800 ms, or with no player, buffered becomes false; at 1500 ms it
        // keeps its earlier value.
        if (exoPlayer == null || exoPlayer!!.exoPlayer == null || exoPlayer!!.exoPlayer!!.currentPosition <= 1000) buffered =
            false
        // Playback starts only when isVisible() reports true and shouldPlay is set; otherwise
        // onScreen and touch focus stay as they were.
        if (isVisible()) {
            if (shouldPlay) {
                playWhenReady(true)
            }
            onScreen = true
            isFocusableInTouchMode = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the children of parentJob stops any pending start launched by prepareStart; the
        // scope stays usable after reattaching.
        if (!parentJob.isCancelled) parentJob.cancelChildren()
        cleanUp()
    }

    /**
     * The listener is cleared and the wrapper paused before the inner player is released and
     * nulled.
     */
    private fun cleanUp() {
        removeImaAdListener()
        pause()
        if (exoPlayer != null) {
            exoPlayer!!.exoPlayer?.release()
            exoPlayer!!.exoPlayer = null
        }
    }

    private fun onCreateView(context: Context) {
        val inflater = LayoutInflater.from(context)

        // Inflation happens once; later setVideo calls only reapply the listener and video settings
        // to the same player.
        if (view == null) {
            view = inflater.inflate(R.layout.fw_ima_videoview, this, true)
            // The player view is hosted inside a FireworkExoPlayer
            exoPlayer = (findViewById<PlayerView>(R.id.imaPlayerView)?.parent) as FireworkExoPlayer
        }
        // A null listener leaves whatever listener the player already had.
        if (imaAdListener != null) {
            exoPlayer?.adListener = imaAdListener
        }

        mVideo?.let {
            it.reveal_type?.let { rev_type ->
                exoPlayer?.revealType = rev_type
            }
            // Example: a frameless video without autoplay sets bFrameless true and
            // autoPlayFrameless false; with autoplay the two are swapped.
            exoPlayer?.bFrameless = (it.video_type == "frameless" && !it.autoPlay)
            exoPlayer?.autoPlay = it.autoPlay
            exoPlayer?.autoPlayFrameless = (it.autoPlay && it.video_type == "frameless")
            // Resize mode depends on FwSDK.DEVICE_TYPE. For 0, autoplay zooms the texture player
            // view, and every other case fits imaPlayerView, with non-frameless videos also
            // reconstraining the parent.
            when (FwSDK.DEVICE_TYPE) {
                0 -> if (it.autoPlay) {
                    findViewById<PlayerView>(R.id.player_view_texture).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                } else if (it.video_type == "frameless") {
                    findViewById<PlayerView>(R.id.imaPlayerView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                } else if (it.height > it.width) {
                    findViewById<PlayerView>(R.id.imaPlayerView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    // The parent must be a ConstraintLayout, or this cast throws.
                    setConstraints(parent as ConstraintLayout)
                } else {
                    findViewById<PlayerView>(R.id.imaPlayerView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    setConstraints(parent as ConstraintLayout)
                }
                else -> if (it.autoPlay) {
                    findViewById<PlayerView>(R.id.imaPlayerView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                } else if (it.video_type == "frameless") {
                    // This mutates the shared Video, so configuring the same object again no
                    // longer takes the frameless branch.
                    it.video_type = ""
                    findViewById<PlayerView>(R.id.imaPlayerView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                } else if (it.height > it.width) {
                    // Taller-than-wide videos fix the texture view's height, and wider ones fix
                    // its width; square ones fit imaPlayerView.
                    findViewById<PlayerView>(R.id.player_view_texture).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
                } else if (it.width > it.height) {
                    findViewById<PlayerView>(R.id.player_view_texture).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                } else {
                    findViewById<PlayerView>(R.id.imaPlayerView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                }
            }

            // The same file_url is passed both as the IMA URL and as the content URL.
            exoPlayer?.setImaUrl(it.file_url)
            exoPlayer?.setUrl(it.file_url)
        } ?: kotlin.run {
            throw IllegalStateException("Attempt os initialize VideoPlayer without before setting video. Please use one of the setVideoMethods ")
        }
    }

    fun removeImaAdListener() {
        imaAdListener = null
    }
    /**
     * Pins player_view to the parent's start, end and top, clears its bottom and sets a 9:16
     * ratio, so height follows width: a width of 360 gives a height of 640.
     */
    private fun setConstraints( root : ConstraintLayout) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(root)
        constraintSet.connect(R.id.player_view, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        constraintSet.connect(R.id.player_view, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        constraintSet.connect(R.id.player_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        constraintSet.clear(R.id.player_view,ConstraintSet.BOTTOM)
        constraintSet.setDimensionRatio(R.id.player_view,"9:16")
        constraintSet.applyTo(root)
        requestLayout()
    }
    /**
     * Records the requested state in bPlay before forwarding it to the wrapper, which may be null.
     */
    private fun playWhenReady(play: Boolean) {
        bPlay = play
        exoPlayer?.playWhenReady(play)
    }

    /**
     * The listener and video must be stored before onCreateView, which reads both and throws if no
     * video is set.
     */
    fun setVideo(video: Video, imaAdListener: FireworkExoPlayer.ImaListener) {
        this.imaAdListener = imaAdListener
        mVideo = video
        shouldPlay = true
        onCreateView(context)
        prepareStart(video)
    }

    /**
     * Clearing the wrapper's bPlay lets buildErrorDisposable release this player on the next
     * attach.
     */
    private fun pause() {
        exoPlayer?.bPlay = false
        exoPlayer?.exoPlayer?.playWhenReady = false
    }


}
