/*
 * A fragment that plays a feed of videos in a pager, places ads among them, pages forward on taps
 * or when playback completes, and reports navigation events for analytics. Loading waits for two
 * signals: setParameters creates the embed instance and marks setup done, and onViewCreated marks
 * the view inflated. Once both are true, the observer registered in onAttach subscribes to ads and
 * fills the adapter from cached feed videos or from a live fetch. Each page selection calls
 * nowPlaying after a short delay; it records the current video and requests more videos near the
 * end of the list. Coroutines run on the main dispatcher under parentJob, which onDestroy cancels
 * along with the Rx subscriptions.
 */
package com.velsalin.fireworklibrary.views

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.MobileAds
import com.velsalin.fireworkadsservice.FireworkAdService
import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.SdkStatus
import com.velsalin.fireworklibrary.VideoPlayerProperties
import com.velsalin.fireworklibrary.adapters.PlaybackAdapter
import com.velsalin.fireworklibrary.models.FeedResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONObject

internal class FireworkPlayerFragment : Fragment(), CoroutineScope {

    /**
     * The last selected page, used to tell a swipe to the next video from one to the previous.
     */
    var lastPosition = Int.MIN_VALUE

    /**
     * The pager showing the videos.
     */
    internal var viewPager: FireworkViewPager? = null

    /**
     * The error view.
     * This is populated in [onCreateView]
     */
    private var errorView: TextView? = null
    /**
     * Tooltip overlay shown at most once per install; while it is visible, a tap hides it instead
     * of changing pages.
     */
    private var tooltipConstraintLayout: ConstraintLayout? = null

    /**
     * The reference to our root view.
     * NOTE: This member variable should not be used after [onDestroyView] is called.
     */
    var rootView: View? = null

    /**
     * Main-thread handler for delayed UI work.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Signals combined by [mediatorLiveData]: setup done and view inflated.
     */
    private val initializedLiveData = MutableLiveData<Boolean>()
    /**
     * Set true in onViewCreated, while initializedLiveData is set true in setParameters only when
     * the embed instance is first created.
     */
    private val inflatedLiveData = MutableLiveData<Boolean>()

    /**
     * Emits initialized && inflated whenever either source changes, so it can emit false first.
     * Example: setParameters before the view exists gives true && false = false, then
     * onViewCreated gives true.
     */
    private val mediatorLiveData = MediatorLiveData<Boolean>().apply {
        var initialized = false
        var inflated = false

        fun check() {
            value = initialized && inflated
        }

        addSource(initializedLiveData) {
            // Null values are skipped so they never reset a flag that was already set.
            if (it == null) return@addSource
            initialized = it
            check()
        }

        addSource(inflatedLiveData) {
            if (it == null) return@addSource
            inflated = it
            check()
        }
    }

    /**
     * Cleared by setParameters; only while it stays true does onDestroy remove this feed's view
     * from the embed instance.
     */
    var destroySession: Boolean = true

    private val parentJob = Job()

    /**
     * Coroutines started with launch run on the main thread and are all cancelled through
     * parentJob in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + parentJob

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The observer is tied to this fragment's lifecycle and ignores false. When both signals
        // are true, it subscribes to ads, then either adds the cached feed videos and loads more,
        // or fetches the live feed.
        mediatorLiveData.observe(this, Observer {
            if (it == null || !it) return@Observer
            checkForAds()
            val adList = videoFeed?.videos
            if (adList != null && adList.isNotEmpty()) {
                adapter.addData(adList)
                // Clamps the start position to at least 0 before items are loaded.
                currentPos = maxOf(0, currentPos)
                launch {
                    loadFeedItems(this@FireworkPlayerFragment)
                }
            } else {
                setLiveFeed()
            }
        })
    }

    var disposable: Disposable? = null

    /**
     * Disposes any earlier subscription first, so repeated calls keep only one ad subscription.
     * Items are handled on the main thread; for video ads the adapter gets FwSDK.videoAd instead
     * of the emitted item.
     */
    private fun checkForAds() {
        disposable?.dispose()
        disposable = embedInstance?.adObservable?.observeOn(AndroidSchedulers.mainThread())?.subscribeOn(Schedulers.io())?.subscribe {
                when (it.adType) {
                    AdType.VIDEO_AD -> {
                        FwSDK.videoAd?.let { video ->
                            val playUnique = !(embedInstance?.adConfig?.dedupDirectAds ?: false)
                            val containsId = embedInstance?.playedAds?.contains(video.encoded_id) == true

                            when {
                                playUnique -> {
                                    adapter.setAd(video)
                                }
                                containsId.not() -> {
                                    adapter.setAd(video)
                                }
                                else -> {
                                    embedInstance?.adRequested = false
                                }
                            }
                        }
                    }
                    else -> {
                        adapter.setAd(it)
                    }
                }
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A DEVICE_TYPE of 1 locks the activity to landscape and any other value locks it to
        // portrait. activity!! throws if the fragment is not attached.
        if (FwSDK.DEVICE_TYPE == 1) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        super.onInflate(context, attrs, savedInstanceState)
        // The styled attributes are obtained and recycled at once; no attribute is read from them.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FireworkFeed)
        typedArray.recycle()
    }

    var feedId = 0
    var currentPos = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base class receives null rather than the saved bundle.
        super.onCreate(null)
        retainInstance = false
        val savedFeedId = savedInstanceState?.getInt("feed_id", feedId) ?: feedId
        arguments?.getInt("feed_id", savedFeedId)
        // On API 23 and above the color is resolved with the overload that takes a theme, passed
        // as null; older versions use the deprecated call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.fw_player_background, null)))
            }
        } else {
            activity?.window?.let { window ->
                @Suppress("DEPRECATION")
                window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.fw_player_background)))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        startPlayback()
    }

    /**
     * The feed is looked up on every call, but the embed instance is created, reset and stored
     * only on the first call, when embedInstance is still null. Later calls only change feedId and
     * videoFeed.
     */
    fun setParameters(feedId: Int) {
        destroySession = false
        this@FireworkPlayerFragment.feedId = feedId
        videoFeed = VideoFeedFactory.getVideoFeed(feedId)
        if (embedInstance == null) {
            // The instance is only stored once it has been fully set up
            val instance = FwSDK.getEmbedInstance(feedId)
            adapter.embedInstance = instance
            // Computed before any videos are loaded; onViewCreated reads it to keep the tooltip
            // hidden while a preroll ad sits at the current item.
            enablePreroll = adapter.checkForPreRollAd(currentPos)
            errorView?.visibility = View.GONE

            instance.videoPlayed = 0
            instance.videoCountSinceAdPlayed = 0
            embedInstance = instance
            // If the mediator observer is active, it runs during this assignment and reads
            // embedInstance, which is why the instance is stored on the line above.
            initializedLiveData.value = true
            initAutoPlay()
        }
        context?.let { ctx ->
            val appInfo = ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
            // Mobile ads are initialized only when the manifest declares an ads application id.
            val hasAdsKey = appInfo.metaData?.get("com.google.android.gms.ads.APPLICATION_ID") != null
            if (hasAdsKey) {
                MobileAds.initialize(ctx)
            }
        }
    }

    var enablePreroll = false
    var enableShare = true
    var autoPlayDisposable: Disposable? = null

    private fun initAutoPlay() {
        if(VideoPlayerProperties.autoPlayOnComplete) {
            // The subscription is made only if autoPlayOnComplete is set when this runs, and it
            // advances the pager only when the completed position equals the current item.
            // Example: current item 3 with completion 3 moves to page 4, while a completion of 2
            // does nothing.
            autoPlayDisposable = FwSDK.nowPlayingDataModel.playbackCompletedFlowable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val isNotDestroyed = activity?.isDestroyed == false
                    val isNotFinishing = activity?.isFinishing == false
                    // Both flags must be true to advance, so the check fails once the activity is
                    // finishing or destroyed.
                    if (isNotDestroyed && isNotFinishing) {
                        val currentPlayingPosition = viewPager?.currentItem ?: 0
                        if (it != null && currentPlayingPosition == it) {
                            viewPager?.setCurrentItem((viewPager?.currentItem ?: 0) + 1, true)
                        }
                    }
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the fragment manager adds the returned
        // view.
        rootView = inflater.inflate(R.layout.fw_fragment_firework_player, container, false)
        rootView?.run {
            errorView = findViewById(R.id.error_view)
            viewPager = findViewById(R.id.view_pager)
            tooltipConstraintLayout = findViewById(R.id.tooltipLayout)
        }
        return rootView
    }

    /**
     * Created on first use with the child fragment manager, so pages are child fragments.
     * onDestroyView cleans it up, but the same instance serves a recreated view.
     */
    val adapter: PlaybackAdapter by lazy {
        PlaybackAdapter(childFragmentManager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewPager?.setPagingEnabled(true)
        // With saving disabled, the pager does not restore its own page. A limit of 1 keeps one
        // page alive on each side of the current one.
        viewPager?.isSaveEnabled = false
        viewPager?.offscreenPageLimit = 1
        viewPager?.adapter = adapter
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            // The first selection, marked by Int.MIN_VALUE, counts as a play with nav "first". A
            // forward move counts a play and reports next; a backward move reports previous
            // without counting. Both events name the page being left. Example: moving from 2 to 3
            // reports next for video 2.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (lastPosition != Int.MIN_VALUE) {
                    if (position > lastPosition) {
                        embedInstance?.nav = "next"
                        prepareVisitorEvent(ANALYTICS_USER_ACTION_NEXT, lastPosition)
                        embedInstance?.incrementVideoPlayedCount()
                    } else {
                        embedInstance?.nav = "prev"
                        prepareVisitorEvent(ANALYTICS_USER_ACTION_PREVIOUS, lastPosition)
                    }
                    embedInstance?.playbackTrigger = "swipeplay"
                } else {
                    embedInstance?.incrementVideoPlayedCount()
                    embedInstance?.nav = "first"
                }
                lastPosition = position
                embedInstance?.currentIndex = position
                // The delayed call goes through handler, so onDestroy can drop it if it is still
                // pending.
                handler.postDelayed({ nowPlaying(position) }, 100)
            }
        })
        // Fired after the adapter is attached, so the mediator observer adds data to an adapter
        // the pager already shows.
        inflatedLiveData.value = true
        // The preference is written right after the tooltip is scheduled, so any later view skips
        // it. After 200 ms it is shown unless a preroll is enabled and the pager is still at
        // currentPos.
        if (PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(HAS_DISPLAYED_TOOLTIP, false)
        ) {
            tooltipConstraintLayout?.visibility = View.GONE
        } else {
            handler.postDelayed({
                when {
                    enablePreroll && currentPos == viewPager?.currentItem -> {
                        //Don't show tooltip here
                    }
                    else -> {
                        tooltipConstraintLayout?.visibility = View.VISIBLE
                    }
                }
            }, 200)
            PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(
                    HAS_DISPLAYED_TOOLTIP,
                    true
                ).apply()
        }
        initGesture()
        // The detector sees every touch, but returning false leaves swipes to the pager.
        viewPager?.setOnTouchListener { _, event ->
            gestureDetector?.onTouchEvent(event)
            false
        }
    }

    private var gestureDetector: GestureDetector? = null
    private fun initGesture() {
        // Taps in the left third of the screen width go back and all others go forward, with 500
        // px as the split when no context is available. Example: a width of 1080 gives 360, so a
        // tap at x=400 moves to the next page.
        val prevArea = context?.resources?.displayMetrics?.widthPixels?.div(3) ?: 500

        gestureDetector = GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(event: MotionEvent?): Boolean {
                    if (tooltipConstraintLayout?.visibility != View.VISIBLE) {
                        if (event != null) {
                            if (event.x.roundToInt() > prevArea) {
                                viewPager?.setCurrentItem((viewPager?.currentItem ?: 0) + 1, true)
                            } else {
                                viewPager?.setCurrentItem(viewPager?.currentItem?.minus(1) ?: 0, true)
                            }
                        }
                    } else {
                        tooltipConstraintLayout?.visibility = View.GONE
                    }
                    return false
                }
            })
    }

    private var lastPlayingPosition = 0
    var resetPosition = 0

    /**
     * Remembers the adapter's current video, then emits a pause through nowPlaying(-1).
     */
    fun pausePlayback() {
        lastPlayingPosition = adapter.currentVideo
        nowPlaying(-1)
    }

    /**
     * Reattaches the adapter if it was detached and does nothing when there are no videos. It
     * resumes the remembered position, then sets that position to -1.
     */
    fun startPlayback() {
        if (viewPager?.adapter == null) {
            viewPager?.adapter = adapter
        }
        if (adapter.videoList.size <= 0) return
        nowPlaying(lastPlayingPosition)
        lastPlayingPosition = -1
    }

    /**
     * Of these keys, only feed_id is read back, in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("play_feed", adapter.videoList)
        outState.putInt("current_position", adapter.currentVideo)
        outState.putInt("feed_id", feedId)
    }


    /**
     * A negative position only emits a pause. Otherwise position must index adapter.videoList.
     * When loadNext asks for more, the previous request index is kept in resetPosition so a failed
     * fetch can roll back. Because launch on the main dispatcher runs later, both assignments
     * happen before the result arrives. Example: request index 0 and position 3 give 3 - 0 > 2, so
     * a fetch starts with resetPosition 0 and lastRequestIndex 3; on error it returns to 0, so
     * position 4 triggers a new request.
     */
    internal fun nowPlaying(position: Int) {
        if (position < 0) {
            FwSDK.nowPlayingDataModel.emitPause()
            return
        }
        adapter.currentVideo = position
        embedInstance?.nowPlaying(position, adapter.videoList[position])
        if(loadNext(position, lastRequestIndex, adapter)) {
            setLiveFeed()
            resetPosition = lastRequestIndex
            lastRequestIndex = position
        }
    }

    // More is fetched once more than two videos past the last request, or at the last video
    private fun loadNext(position: Int, lastRequestAt: Int, adapter: PlaybackAdapter) =
        position - lastRequestAt > 2 || position == (adapter.videoList.size - 1)

    var lastRequestIndex = 0
    var videoFeed: AbstractVideoFeed? = null
    private fun setLiveFeed() {
        launch(FwSDK.nabooExceptionHandler) {
           // An error reports LoadingContentFailed with the current video count, and feed-over
           // marks the adapter. Both of these, and any other result, roll lastRequestIndex back to
           // resetPosition and yield no list.
           val videoList = when(val response = videoFeed?.getFeed(2)) {
                null -> null
                is FeedResult.Videos -> {
                    response.videos
                }
                is FeedResult.Error -> {
                    FwSDK.updateSdkStatus(SdkStatus.LoadingContentFailed,adapter.videoList.size.toString())
                    lastRequestIndex = resetPosition
                    null
                }
                is FeedResult.FeedOver -> {
                    adapter.feedOver = true
                    lastRequestIndex = resetPosition
                    null
                }
               else -> {
                   lastRequestIndex = resetPosition
                   null
               }
           }
            // When videos are already shown, the adapter's list is replaced by a copy of the
            // result and refreshed rather than appended to. On the first load, the data is added,
            // the pager jumps without animation to currentPos, and playback starts there.
            videoList?.let { list ->
                if (adapter.videoList.size > 0) {
                    adapter.videoList = ArrayList(list)
                    FwSDK.updateSdkStatus(SdkStatus.ContentLoaded,adapter.videoList.size.toString())
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.addData(list)
                    currentPos = maxOf(0, currentPos)
                    viewPager?.setCurrentItem(currentPos, false)
                    nowPlaying(currentPos)
                }
            }
        }
    }

    var embedInstance: EmbedInstance? = null

    /**
     * Pending delayed callbacks are removed first, so no nowPlaying or tooltip work runs after
     * teardown. Cancelling parentJob stops any pending feed coroutines.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        if (destroySession) {
            embedInstance?.removeVideoFeedView(feedId)
        }
        autoPlayDisposable?.dispose()
        disposable?.dispose()
        if(!parentJob.isCancelled) parentJob.cancel()
        super.onDestroy()
    }

    /**
     * Detaches the touch listener and the adapter, cleans up the adapter, empties playedAds so ad
     * dedup starts again, and clears the global ad listener.
     */
    override fun onDestroyView() {
        errorView = null
        rootView = null
        viewPager?.setOnTouchListener(null)
        viewPager?.adapter = null
        adapter.cleanUp()
        embedInstance?.playedAds?.clear()
        FireworkAdService.fireworkAdListener = null
        super.onDestroyView()
    }

    /**
     * Reports a dismiss event for the video currently playing.
     */
    fun onBackPressed() {
        prepareVisitorEvent(ANALYTICS_USER_ACTION_FINISH,adapter.currentVideo)
    }

    private fun prepareVisitorEvent(eventCategory: String, position: Int) {
        // Out-of-range positions, including the -1 that can come from lastPosition or
        // currentVideo, are skipped without reporting.
        if (position < 0 || (adapter.videoList.size <= position)) return
        val props = JSONObject()
        props.put("_video_id", adapter.videoList[position].encoded_id ?: "")
        props.put("variant", adapter.videoList[position].variant ?: "")
        props.put("oauth_app_uid", FwSDK.clientId)
        props.put("app_context_type", "embed_player")
        // The context value comes from the instance's feed type, with DISCOVER as the default when
        // none is set.
        val ctx = embedInstance?.getContextByFeedType(embedInstance?.feedType ?: FeedType.DISCOVER)
        props.put("context", ctx)
        if (eventCategory == ANALYTICS_USER_ACTION_FINISH) {
            // An empty or null backType reports the back action, and any other value reports
            // click_x. backType is then cleared, so the next dismiss defaults to back.
            if(embedInstance?.backType.isNullOrEmpty()) {
                props.put("dismiss_action", ANALYTICS_USER_ACTION_BACK)
            } else {
                props.put("dismiss_action", ANALYTICS_USER_ACTION_CLICK_X)
            }
            embedInstance?.backType = ""
            FwSDK.reportVisitorEvent(eventCategory,embedInstance,props)
        } else {
            FwSDK.reportVisitorEvent(eventCategory, embedInstance, props)
        }
    }

}


/**
 * Key in the default shared preferences recording that the tooltip was shown; the other constants
 * are event categories and dismiss_action values used by prepareVisitorEvent.
 */
const val HAS_DISPLAYED_TOOLTIP = "has_displayed_tooltip"
const val ANALYTICS_USER_ACTION_NEXT = "video_player:next_video"
const val ANALYTICS_USER_ACTION_PREVIOUS = "video_player:previous_video"
const val ANALYTICS_USER_ACTION_FINISH = "video_player:dismiss"
const val ANALYTICS_USER_ACTION_BACK = "back"
const val ANALYTICS_USER_ACTION_CLICK_X = "click_x"
