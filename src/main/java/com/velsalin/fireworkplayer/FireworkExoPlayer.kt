/*
 * A FrameLayout wraps a PlayerView child and plays either a progressive URL through a cache-backed
 * OkHttp source or an IMA ad tag. It also tilts and scales itself from accelerometer and gravity
 * readings. setUrl or setImaUrl stores the source, and setUrl also builds the bandwidth meter and
 * cache factory. playWhenReady then lazily creates the player through initializePlayer and starts
 * or stops the sensor subscription. rotateView and setDefaultScaleReveal ask OvalCalculator for a
 * scale, and releasePlayer tears the player and data sources down so the next playWhenReady
 * rebuilds them. onFinishInflate must run before any player work, because playerView is only
 * assigned there.
 */
package com.velsalin.fireworkplayer

import android.content.Context
import android.hardware.Sensor
import android.media.AudioManager
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.Surface
import android.widget.FrameLayout
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import com.velsalin.frameless.FramelessModule
import com.velsalin.frameless.OvalCalculator
import io.reactivex.disposables.Disposable
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import kotlin.math.abs

/**
 * The view registers itself as the player, video, audio-focus and ad-event listener, so all those
 * callbacks land in this one object.
 */
class FireworkExoPlayer @JvmOverloads constructor(
    val viewContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(viewContext, attrs, defStyleAttr), Player.EventListener, VideoListener,
    AudioManager.OnAudioFocusChangeListener, AdEvent.AdEventListener {

    /**
     * Assigned from child 0 in onFinishInflate; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playerView: PlayerView
    var srcUrl: String? = null
    private var disposable: Disposable? = null
    var framelessModule: FramelessModule? = null
    var exoPlayer: SimpleExoPlayer? = null
    /**
     * The requested play state; playWhenReady and onPlayerStateChanged both write it back to the
     * player.
     */
    var bPlay = false
    /**
     * When true, playing subscribes to sensors through initFramelessModule; pausing disposes that
     * subscription.
     */
    var bFrameless = false
    var degree = 0f
    var autoPlay = false
    var autoPlayFrameless = false
    var displayRotation: Int = 0
    var lockTime: Long = 0L
    /**
     * The last scale computed by setDefaultScaleReveal; it is applied to the view only when it
     * lies strictly between 0 and 100.
     */
    var defaultScale: Double = 1.0

    private var bandwidthMeter: DefaultBandwidthMeter? = null
    /**
     * Stays null when FireworkPlayer.cache is null, and buildMediaSource then returns null, so the
     * progressive player gets no media.
     */
    private var dataSourceFactory: DataSource.Factory? = null
    private var rotationListener: RotationListener? = null

    var revealType: String = ""
    private var audioVolume: Float = 1f
    /**
     * Captured at construction; setUrl restores it, and a value of 0 is treated as "not captured
     * yet" and refilled by setDefaultScaleReveal.
     */
    var originalScaleX: Float = scaleX
    var originalScaleY: Float = scaleY
    var originalAngel: Float = rotation

    /**
     * Picks the branch in initializePlayer; setImaUrl sets it and releasePlayer clears it.
     */
    var isImaAd = false
    /**
     * Set on CONTENT_PAUSE_REQUESTED and cleared on STARTED, so a PAUSED event in between is not
     * reported as ad completion.
     */
    var contentPauseRequested = false
    var adsLoader: ImaAdsLoader? = null
    var adListener: ImaListener? = null

    /**
     * These durations are read only once, when loadControl is first built, so changing them later
     * does not affect an instance that has already created a player.
     */
    companion object {
        @JvmStatic
        var minBufferMs = 3000
        var maxBufferMs = 5000
        var bufferForPlaybackMs = 3000
        var bufferForPlaybackAfterRebufferMs = 3000
    }

    /**
     * Lazy and kept for the view's lifetime, so every progressive player this view creates reuses
     * the same load control.
     */
    private val loadControl: DefaultLoadControl by lazy {
        val builder = DefaultLoadControl.Builder().apply {
            // trimOnReset is true, with 65536-byte allocation segments.
            val allocator = DefaultAllocator(true, 65536)
            setAllocator(allocator)
            setBufferDurationsMs(
                minBufferMs,
                maxBufferMs,
                bufferForPlaybackMs,
                bufferForPlaybackAfterRebufferMs
            )
        }
        builder.createDefaultLoadControl()
    }

    val cal: OvalCalculator = OvalCalculator()

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Throws ClassCastException if the first child is not a PlayerView.
        playerView = getChildAt(0) as PlayerView
        // Keeps the last frame on screen across player resets, hides the buffering spinner and
        // disables the built-in controls.
        playerView.setKeepContentOnPlayerReset(true)
        playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
        playerView.useController = false
    }

    /**
     * Builds a fresh player for the uri: either a progressive player with this view as its
     * listener, or an IMA player with no listeners attached.
     */
    private fun initializePlayer(uri: Uri) {
        if (!isImaAd) {
            val factory = DefaultRenderersFactory(viewContext.applicationContext)
            val trackSelector = DefaultTrackSelector(
                viewContext.applicationContext,
                AdaptiveTrackSelection.Factory()
            )
            exoPlayer = SimpleExoPlayer.Builder(viewContext.applicationContext, factory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build().apply {
                    // The loop mode comes from the shared FireworkPlayer.repeat flag, not from
                    // per-view state.
                    repeatMode = when (FireworkPlayer.repeat) {
                        true -> Player.REPEAT_MODE_ONE
                        false -> Player.REPEAT_MODE_OFF
                    }
                    addListener(this@FireworkExoPlayer)
                    addVideoListener(this@FireworkExoPlayer)
                }
            playerView.player = exoPlayer

            // Before prepare, videoFormat is still null, so this sizes the view for the 1920x1080
            // fallback; onPlayerStateChanged recomputes it once the stream is READY.
            if (bFrameless || autoPlayFrameless)
                setDefaultScaleReveal(getVideoWidth(),getVideoHeight())

            val mediaSource = buildMediaSource(uri, null)
            if(mediaSource != null){
                // Passing true resets the position to the start.
                exoPlayer?.setMediaSource(mediaSource, true)
                exoPlayer?.prepare()
            }
            exoPlayer?.playWhenReady = bPlay
            // Autoplaying content starts muted; onAudioFocusChange keeps it muted on focus gain.
            if (autoPlay)
                exoPlayer?.volume = 0f
        } else {
            adsLoader = ImaAdsLoader.Builder(viewContext)
                .setAdEventListener(this)
                .build()
            val dataSourceFactory =
                DefaultDataSourceFactory(viewContext, getUserAgent(viewContext))
            val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
                .setAdsLoaderProvider { adsLoader }
                .setAdViewProvider(playerView)
            exoPlayer = SimpleExoPlayer.Builder(viewContext)
                .setMediaSourceFactory(mediaSourceFactory)
                .build()
            playerView.player = exoPlayer
            // Safe to force-unwrap here because adsLoader was assigned just above in this branch.
            adsLoader!!.setPlayer(exoPlayer)
            // Create the MediaItem to play, specifying the content URI and ad tag URI.
            val mediaItem = MediaItem.Builder()
                .setUri(uri)
                .setAdTagUri(uri)
                .build()

            // Prepare the content and ad to be played.
            exoPlayer?.setMediaItem(mediaItem)
            exoPlayer?.prepare()
            // playWhenReady assigns bPlay right after this returns, so this false only holds until
            // then.
            exoPlayer?.playWhenReady = false

        }


    }

    fun setImaListener(imaAdListener: ImaListener) {
        adListener = imaAdListener
    }

    /**
     * Does not release a running player; the ad path takes effect on the next initializePlayer.
     */
    fun setImaUrl(imaUrl: String?) {
        srcUrl = imaUrl
        isImaAd = true
    }

    /**
     * Ignores null or empty input and releases the old player only when a different URL replaces a
     * non-null one. For example, srcUrl "a" followed by setUrl("b") releases, while setUrl("a")
     * keeps the player.
     */
    fun setUrl(url: String?) {
        if (url.isNullOrEmpty())
            return
        if (url != srcUrl && srcUrl != null)
            releasePlayer()
        srcUrl = url
        // Dropping the module resets any tilt, and scale and rotation go back to their untilted
        // values.
        clearFramelessModule()
        if(originalScaleX != 0f) scaleX = originalScaleX
        if(originalScaleY != 0f) scaleY = originalScaleY
        rotation = 0f

        val appContext = context.applicationContext
        // A non-null bandwidthMeter is how playWhenReady knows setUrl has run since the last
        // release.
        bandwidthMeter = DefaultBandwidthMeter.Builder(appContext).build()
        val httpDataSourceFactory =
            provideHttpDataSource(appContext, bandwidthMeter as DefaultBandwidthMeter)

        val cache = FireworkPlayer.cache
        dataSourceFactory = if (cache == null)
            null
        else CacheDataSource.Factory().apply {
            setCache(cache)
            setUpstreamDataSourceFactory(httpDataSourceFactory)
            // When reading from the cache fails, the source bypasses the cache and reads from
            // upstream.
            setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        }
    }

    private fun provideHttpDataSource(
        appContext: Context,
        bandwidthMeter: DefaultBandwidthMeter
    ): HttpDataSource.Factory {
        val logging = HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC)
        // Restricts the client to HTTP/1.1.
        val okHttpClient = OkHttpClient.Builder()
            .protocols(listOf(Protocol.HTTP_1_1))  // Specify HTTP/1.1
            .build()
        return OkHttpDataSourceFactory(
            okHttpClient,
            getUserAgent(appContext),
            bandwidthMeter
        )
    }

    private fun getUserAgent(context: Context) =
        Util.getUserAgent(context.applicationContext, "AndroidSdkVideoPlayback")

    /**
     * Stops sensor delivery and drops the module, so the next initFramelessModule builds a fresh
     * one.
     */
    private fun clearFramelessModule() {
        disposable?.dispose()
        framelessModule?.setFramelessAnimateListener(null)
        framelessModule = null
    }

    private fun initFramelessModule() {
        // Guarded so repeated play calls do not open a second sensor subscription.
        if (framelessModule == null) {
            val module = FramelessModule(viewContext.applicationContext)
            framelessModule = module
            module?.let { mo ->
                viewContext.applicationContext?.let { ct ->
                    FireworkSensorManager.instance.getFlowable(ct)
                        .subscribe { sensorEvent ->
                            when (sensorEvent.sensor.type) {
                                Sensor.TYPE_ACCELEROMETER -> {
                                    sensorEvent.values.let {
                                        remapSensors(it).run {
                                            if (mo.on_update_accelerometer_values(
                                                    this,
                                                    translationX
                                                )
                                            ) {
                                                rotateView(
                                                    mo.display_rotation_degree.toFloat(),
                                                    mo.display_view_x.toFloat()
                                                )
                                            }
                                        }
                                    }
                                }
                                Sensor.TYPE_GRAVITY -> {
                                    sensorEvent.values.let {
                                        remapSensors(it).run {
                                            if (mo.on_update_gravity_values(this, translationX)) {
                                                rotateView(
                                                    mo.display_rotation_degree.toFloat(),
                                                    mo.display_view_x.toFloat()
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs after every event, whatever the sensor type, and truncates the
                            // degree to an Int.
                            FireworkPlayer.deviceRotated(mo.display_rotation_degree.toInt())
                        }
                        .also { newDisposable -> disposable = newDisposable }
                }
            }
            // displayRotation is captured only when the module is created, so later orientation
            // changes are ignored until it is recreated.
            if (display != null)
                displayRotation = display.rotation
            // Uses a fixed 1920x1080 size here, not the actual video size.
            setDefaultScaleReveal(1920,1080)
        }
    }

    // Maps sensor axes from device coordinates to the current display orientation.
    internal fun remapSensors(values: FloatArray): FloatArray {
        // Copies the values so the caller's array is left untouched; z always passes through
        // unchanged.
        var r = floatArrayOf(values[0], values[1], values[2])
        if (display == null)
            return r
        when (displayRotation) {
            // With values (1, 2, 3), this gives (-2, 1, 3).
            Surface.ROTATION_90 -> { // ROTATION_90
                r[0] = -values[1]
                r[1] = values[0]
            }
            Surface.ROTATION_180 -> { // ROTATION_180
                r[0] = -values[0]
                r[1] = -values[1]
            }
            Surface.ROTATION_270 -> { // ROTATION_270
                r[0] = values[1]
                r[1] = -values[0]
            }
            //intentionally leave out the ROTATION_0 case
        }
        return r
    }

    internal fun rotateView(d: Float, translate_x: Float) {
        // Past 75 degrees in either direction, the listener fires once and is then cleared, which
        // makes it one-shot.
        if (abs(d) > 75) {
            rotationListener?.rotated()
            rotationListener = null
        }

        this.degree = d
        cal.set_fit()
        // The angle is converted to radians, so d = 90 becomes PI/2.
        val r = cal.get_scale(width.toDouble(), height.toDouble(), getVideoWidth().toDouble(), getVideoHeight().toDouble(), d / 180.0 * Math.PI)
        // Out-of-range results, including 0, negatives and NaN, leave the previous scale in place.
        if (0 < r && r < 100) {
            scaleX = r.toFloat()
            scaleY = r.toFloat()
        }
        rotation = d
        framelessModule?.let {
            // Horizontal shift is applied only while the module is bending or bouncing.
            if (it.is_bending || it.is_bouncing) translationX = translate_x
        }
    }

    /**
     * Updates bPlay, starts or stops sensors, and creates the player on demand if none exists.
     */
    fun playWhenReady(play: Boolean) {
        bPlay = play
        // start or stop rotation module
        if (bFrameless) {
            if (play) initFramelessModule() else clearFramelessModule()
        } else
            clearFramelessModule()

        if (exoPlayer != null)
            exoPlayer?.playWhenReady = bPlay
        else {
            // A null meter means no setUrl since the last release. An empty srcUrl makes setUrl
            // return early, and a successful setUrl clears the module, so it is re-initialized
            // here.
            if (bandwidthMeter == null) {
                setUrl(srcUrl ?: "")
                if (bFrameless && play) initFramelessModule()
            }
            // This is true only for a non-null, non-empty srcUrl.
            if (srcUrl?.isNullOrEmpty() == false)
                initializePlayer(Uri.parse(srcUrl))
            exoPlayer?.playWhenReady = bPlay
        }
    }

    private fun retry() {
        // releasePlayer clears isImaAd and the data sources, so the replay rebuilds a progressive
        // player through setUrl.
        releasePlayer()
        playWhenReady(true)
    }

    /**
     * Returns null when there is no cache-backed factory.
     */
    private fun buildMediaSource(uri: Uri, overrideExtension: String?): MediaSource? {
        dataSourceFactory?.let {
            val builder = ProgressiveMediaSource.Factory(it)
            val mediaItem = MediaItem.fromUri(uri)
            return builder.createMediaSource(mediaItem)
        }
        return null
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        Log.v("ErrorLog", " Error : $error")
        // Only decoder initialization failures are handled; every other error is just logged.
        if (error.type == ExoPlaybackException.TYPE_RENDERER) {
            val cause: Exception = error.rendererException
            if (cause is MediaCodecRenderer.DecoderInitializationException) {
                if (bPlay) {
                    if (srcUrl != null) {
                        // Posting defers the retry to the view's message queue, so the player is
                        // released outside its own error callback.
                        this.post {
                            retry()
                        }
                    }
                } else
                    releasePlayer()
            }
        }
    }

    /**
     * Other focus changes are ignored. For example, with audioVolume 1, ducking sets the volume to
     * 0.5, and gaining focus restores 1, or 0 when autoplaying.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        exoPlayer?.also {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    it.volume = audioVolume * 0.5f
                }
                AudioManager.AUDIOFOCUS_GAIN -> {
                    val vol = if (autoPlay || autoPlayFrameless) 0f else 1f
                    it.volume = audioVolume * vol
                }
            }
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // READY is the first point where videoFormat is known, so bPlay is reapplied and the scale
        // recomputed from the real size.
        if (playbackState == Player.STATE_READY) {
            exoPlayer?.playWhenReady = bPlay

            if (bFrameless || autoPlayFrameless)
                setDefaultScaleReveal(getVideoWidth(),getVideoHeight())
        }
    }

    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
    }

    private fun getVideoWidth(): Int {
        // Falls back to 1920 when there is no player or no video format yet.
        return exoPlayer?.videoFormat?.width ?: 1920
    }

    private fun getVideoHeight(): Int {
        // Falls back to 1080 on the same conditions.
        return exoPlayer?.videoFormat?.height ?: 1080
    }

    /**
     * The current tilt angle is included in the fit, so a tilted view gets the scale for that
     * angle.
     */
    private fun setDefaultScaleReveal(videoWidth: Int, videoHeight: Int) {
        if (originalScaleX == 0f)
            originalScaleX = scaleX
        if (originalScaleY == 0f)
            originalScaleY = scaleY
        cal.set_fit()
        defaultScale = cal.get_scale(
            width.toDouble(),
            height.toDouble(),
            videoWidth.toDouble(),
            videoHeight.toDouble(),
            degree * Math.PI / 180
        )
        if (0 < defaultScale && defaultScale < 100) {
            scaleX = defaultScale.toFloat()
            scaleY = defaultScale.toFloat()
        }
    }

    /**
     * Leaving the window stops sensors and frees the player.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearFramelessModule()
        releasePlayer()
    }

    /**
     * The ads loader is detached before it is released, and listeners are removed before the
     * player is released. Clearing the meter and factory forces the next playWhenReady to go
     * through setUrl again.
     */
    private fun releasePlayer() {
        adListener = null
        adsLoader?.setPlayer(null)
        adsLoader?.release()
        isImaAd = false
        exoPlayer?.removeListener(this@FireworkExoPlayer)
        exoPlayer?.removeVideoListener(this@FireworkExoPlayer)
        exoPlayer?.stop()
        exoPlayer?.release()
        exoPlayer = null
        // Requires that onFinishInflate has already run.
        playerView.setPlayer(null)
        dataSourceFactory = null
        bandwidthMeter = null
        rotationListener = null
        adsLoader = null
    }

    /**
     * Called from onAdEvent: onSkipClick on SKIPPED, and onAdComplete on COMPLETED or on PAUSED
     * outside a content pause.
     */
    interface ImaListener {
        fun onAdComplete()
        fun onSkipClick()
    }

    interface RotationListener {
        fun rotated()
    }

    /**
     * The listener is one-shot: rotateView clears it after a tilt beyond 75 degrees, and
     * releasePlayer clears it too.
     */
    fun addRotationListener(listener: RotationListener?) {
        rotationListener = listener
    }

    /**
     * Translates IMA ad events into ImaListener calls; a null event or any other type is ignored.
     */
    override fun onAdEvent(adEvent: AdEvent?) {
        when (adEvent?.type) {
            AdEvent.AdEventType.SKIPPED -> {
                adListener?.onSkipClick()

            }
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                contentPauseRequested = true

            }
            AdEvent.AdEventType.STARTED -> {
                contentPauseRequested = false
            }

            AdEvent.AdEventType.PAUSED -> {
                // A pause that follows STARTED, with no pending CONTENT_PAUSE_REQUESTED, is
                // reported as completion.
                if(!contentPauseRequested)
                    adListener?.onAdComplete()
            }
            AdEvent.AdEventType.COMPLETED -> {
                adListener?.onAdComplete()
            }
            else -> {
            }

        }
    }
}
