/*
 * Shows a video feed as a horizontal list, vertical list or grid inside a FrameLayout, loads its
 * pages through coroutines and reports impression, scroll and click events. The constructor reads
 * the XML attributes and builds the feed object. onAttachedToWindow binds the EmbedInstance for
 * feedId, inflates the RecyclerView once and installs listeners. The first fetch starts only after
 * mediatorLiveData sees both authorization and inflation. From then on, scroll callbacks drive
 * paging through loadNext, the choice of which visible item auto-plays, and delayed thumbnail
 * impressions posted on the view's handler. Shared flags such as attached, scrolled, visibleToUser
 * and maxPriorityIndex link these callbacks, and onDetachedFromWindow removes the listeners,
 * pending runnables and running fetches.
 */
package com.velsalin.fireworklibrary.views

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.SdkStatus
import com.velsalin.fireworklibrary.VideoPlayerProperties
import com.velsalin.fireworklibrary.adapters.VideoFeedAdapter
import com.velsalin.fireworklibrary.models.FeedResult
import com.velsalin.fireworklibrary.models.Result
import com.velsalin.fireworklibrary.models.UiAttributes
import com.velsalin.fireworklibrary.models.Video
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

class VideoFeedView
@JvmOverloads
constructor(context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), OnItemClickedListener,
    LifecycleObserver, CoroutineScope {

    // Parent of every coroutine launched from this view. Only its children are cancelled on
    // detach, so the job itself stays usable for fetches after a later re-attach.
    private val parentJob = Job()
    // Launches run on the main dispatcher, which lets getFeed touch the progress bar, adapter and
    // layout manager directly after the request returns.
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + parentJob

    // Comes from the autoPlay attribute. Every listener checks it before calling prepareAutoPlay,
    // except onStart, which also needs performAutoPlay.
    private var autoPlayOnFeed: Boolean = false
    private var recyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var errorView: TextView? = null
    // Int.MIN_VALUE means the feedId attribute was absent. Any other value becomes feedId.
    private var contentId = Int.MIN_VALUE
    // Encoded ids already sent in a thumbnail impression. Each video is added to thumbnailVideos
    // at most once for the life of this view.
    private val thumbnailImpressions = HashSet<String?>()
    private var feedType: FeedType? = null
    private var channelId: String? = null
    private var showTitle = false
    // Stays false until the first onScrolled callback. While false, prepareAutoPlay only clears an
    // existing auto-play item and never picks a new one.
    private var scrolled = false
    private var visibleToUser = false
    private var titlePosition: Int = 2
    private var playlistId: String? = null
    private var mode = "horizontal"
    // List position to scroll to after the next successful load. Int.MIN_VALUE means there is
    // nothing to restore, and getFeed resets it to that value once it has been used.
    private var currentPos = Int.MIN_VALUE
    // onCreateView maps 1 to a horizontal list, 2 to a vertical list and any other value to a
    // grid.
    private var layout: Int? = 0
    private var gridColumns = 2
    private var clip: Boolean = false
    private var textStyle: Int = -1
    private var imageStyle: Int = -1
    private var pageSize = 10
    private var performAutoPlay = false
    private var customLayout = -1
    private var gutterSpace: Int = 0
    // Last visible position that triggered a page request. It starts at -1, so the first check
    // measures its distance from -1.
    private var lastRequestIndex = -1
    // Once true, loadNext always returns false, so scrolling requests no further pages.
    private var feedOver: Boolean = false
    private lateinit var myRootView: View
    // Built on first use with the current attribute values, which later changes no longer reach.
    // Because of embedInstance!!, it must not be touched before onAttachedToWindow assigns
    // embedInstance; onCreateView is the first caller.
    val adapter: VideoFeedAdapter by lazy {
        VideoFeedAdapter(
            this,
            UiAttributes(this.customLayout, showTitle, textStyle, imageStyle, titlePosition, VideoPlayerProperties.share),
            embedInstance!!
        )
    }
    private var fetchFeed = false
    private var activity: Activity? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var eventHandler: OnItemClickedListener? = null
    private var embedInstance: EmbedInstance? = null
    // Mirrors the EmbedInstance's isAuthorized value through authorizedObserver, so the mediator
    // keeps a source that outlives each attach.
    private val initializedLiveData = MutableLiveData<Boolean?>()
    private val authorizedObserver = Observer<Boolean?> { initializedLiveData.value = it }
    // Set to true at the end of onAttachedToWindow and to false on detach.
    private val inflatedLiveData = MutableLiveData<Boolean?>()
    // Emits true only once the SDK is authorized and the view has been inflated
    private val mediatorLiveData = MediatorLiveData<Boolean?>().apply {
        // The flags live in the closures and keep their last non-null value, because null
        // emissions are ignored. For example, after authorized=true and inflated=true it emits
        // true; a detach then emits false; the next attach emits true again and triggers another
        // fetch.
        var initialized = false
        var inflated = false
        fun check() {
            value = initialized && inflated
        }
        addSource(initializedLiveData) { b ->
            b?.let {
                initialized = it
                check()
            }
        }
        addSource(inflatedLiveData) { b ->
            b?.let {
                inflated = it
                check()
            }
        }
    }
    private var feedLiveData: LiveData<Result>? = null
    private var savedFeedId = Int.MIN_VALUE
    // Starts as true even before the first attach. The runnables and the scroll listener check it,
    // so that work posted earlier does nothing once the view is detached.
    private var attached = true
    // On the first auto-play choice, prepareAutoPlay skips notifying the new item and clears this
    // flag. While it is true, onScrolled also re-runs the auto-play choice.
    var firstTime = true
    // One-shot permission for thumbnailRunnable. The runnable reports only when the flag is true
    // and clears it first; when it is false, the runnable just reposts itself a second later.
    var reportThumbnailImpressionEvent = true

    // Resolved once, on first access in init after obtainAttributes has run, so an XML feedId is
    // already known. Example: feedId=7 in XML gives 7; without it, a fresh generated view id is
    // used.
    val feedId: Int by lazy {
        if (savedFeedId == Int.MIN_VALUE && contentId == Int.MIN_VALUE) {
            View.generateViewId()
        } else if (contentId > Int.MIN_VALUE) {
            contentId
        } else {
            savedFeedId
        }
    }

    private var videoFeed: AbstractVideoFeed? = null

    // Posted again every 500 ms until the list's vertical centre lies within the window's decor
    // view height and the adapter holds videos; then the embed impression is reported. Example:
    // top 1800, height 400 gives a centre of 2000, which is beyond a 1920 decor height, so it
    // retries. Without an activity the height is Integer.MAX_VALUE, so any loaded list passes.
    private val checkVisibility: Runnable by lazy {
        Runnable {
            val location = IntArray(2)
            this.recyclerView?.let { recycler ->
                recycler.getLocationOnScreen(location)

                val listY = location[1] + recycler.height / 2
                val height = activity?.window?.decorView?.height ?: Integer.MAX_VALUE
                if (listY <= height && adapter.videos.size > 0) {
                    scheduleEmbedImpression()
                } else if (attached) {
                    handler.postDelayed(checkVisibility, 500)
                }
            }
        }
    }
    // Removes itself on the first layout pass, so the visibility polling starts once per attach,
    // one second after layout.
    private val viewTreeGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            recyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            if (recyclerView != null) {
                handler.postDelayed(checkVisibility, 1000)
            }
        }
    }

    // Runs only while attached. Either it sends the thumbnail impression, consuming the flag, or
    // it waits another second for the flag to be set again.
    private val thumbnailRunnable = Runnable {
        if (attached){
            recyclerView?.let {
                if (reportThumbnailImpressionEvent) {
                    reportThumbnailImpressionEvent = false
                    reportThumbnail(it)
                } else {
                    retryThumbnailImpressionAgain()
                }
            }
        }
    }

    // Lazy, because it needs resources; obtainAttributes uses it as the gutterSpace default.
    private val defaultGutter: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.fw_gutter_space)
    }

    // The context must be an Activity that is a LifecycleOwner: another Activity fails the cast,
    // and a non-Activity context leaves activity null, which later breaks the !! uses in
    // onAttachedToWindow and onCreateView.
    init {
        this.activity = context as? Activity

        this.activity?.let {
            lifecycleOwner = (it as LifecycleOwner)
            this.lifecycleOwner?.lifecycle?.addObserver(this)
        }

            obtainAttributes(attrs)

        // embedInstance is still null here, so the ad-config check inside getVideoFeed does
        // nothing; onAttachedToWindow repeats it. If this returns null, setFeed can build the feed
        // later.
        videoFeed = getVideoFeed(feedId, feedType, channelId, playlistId)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    fun stop() {
        if (maxPriorityIndex >= 0)
            pauseAutoPlay(maxPriorityIndex)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun start() {
        if (performAutoPlay && autoPlayOnFeed) {
            recyclerView?.let { prepareAutoPlay(it) }
        }
        if ((embedInstance?.currentIndex ?: 0) > 0) {
            currentPos = embedInstance?.currentIndex ?: currentPos
        }
    }

    // Called on any scroll in the view tree. Becoming visible after the user has scrolled picks an
    // item to auto-play. Becoming hidden runs prepareAutoPlay with visibleToUser false, which
    // takes its else branch and clears the current item.
    private val viewTreeScrollChangeListener = ViewTreeObserver.OnScrollChangedListener {
        val wasVisible = visibleToUser
        visibleToUser = isVisible()
        if (!wasVisible && visibleToUser && scrolled && autoPlayOnFeed) {
            recyclerView?.let { prepareAutoPlay(it) }
        }
        if (wasVisible && !visibleToUser && autoPlayOnFeed) {
            recyclerView?.let { prepareAutoPlay(it) }
        }
    }

    private fun retryThumbnailImpressionAgain() {
        handler.postDelayed(thumbnailRunnable, 1000)
    }

    // Holds one listener only; a new call replaces the previous one, and a detach clears it.
    fun addOnItemClickedListener(listener: OnItemClickedListener) {
        this.eventHandler = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.attached = false
        // Drops the pending visibility checks and thumbnail retries so neither fires on a
        // detached view.
        handler.removeCallbacks(checkVisibility)
        handler.removeCallbacks(thumbnailRunnable)
        if (this::myRootView.isInitialized) {
            myRootView.viewTreeObserver.removeOnScrollChangedListener(viewTreeScrollChangeListener)
            myRootView.viewTreeObserver.removeOnGlobalLayoutListener(viewTreeGlobalLayoutListener)
        }
        // Set to false before prepareAutoPlay below, so that call takes the clearing branch and
        // un-marks the auto-play item.
        this.visibleToUser = false
        this.recyclerView?.let { recyclerView ->
            recyclerView.removeOnScrollListener(this.scrollListener)
            if(autoPlayOnFeed) {
                prepareAutoPlay(recyclerView)
            }
        }

        eventHandler = null
        (activity as? LifecycleOwner)?.let { mediatorLiveData.removeObservers(it) }
        embedInstance?.isAuthorized?.removeObserver(authorizedObserver)
        inflatedLiveData.value = false
        // Cancelling the parent job's children also cancels any in-flight feed request; later
        // launches on this scope still run.
        if (!parentJob.isCancelled) {
            parentJob.cancelChildren()
        }
    }

    fun setPlaylist(channelId: String, playlistId: String) {
        setFeed(channelId, playlistId, FeedType.PLAYLIST)
    }

    // Builds a feed only when none exists yet; once one exists (for example from XML attributes),
    // the call only updates the fields. If a fetch was already allowed, loading starts at once;
    // otherwise the mediator starts it later.
    private fun setFeed(channelId: String?, playlistId: String?, feedType: FeedType) {
        this.channelId = channelId
        this.playlistId = playlistId
        this.feedType = feedType
        if (videoFeed == null) {
            videoFeed = getVideoFeed(feedId, feedType, channelId, playlistId)
            setFeedParams(embedInstance)
            if(fetchFeed) getFeed()
        }
    }

    fun setChannel(channelId: String) {
        // Keeps whatever playlistId is already set.
        setFeed(channelId, playlistId, FeedType.CHANNEL)
    }

    override fun onAttachedToWindow() {
        // The order matters: the mediator observer is registered first, views are inflated next,
        // and inflatedLiveData is set to true last. As a result the fetch started by the mediator
        // always finds the RecyclerView and adapter in place.
        super.onAttachedToWindow()
        this.attached = true
        mediatorLiveData.observe(activity as LifecycleOwner, Observer {
            if(it == true) {
                fetchFeed = true
                getFeed()
            }
        })

        val ei = FwSDK.getEmbedInstance(feedId)
        ei.isAuthorized.observe(this.lifecycleOwner!!, authorizedObserver)
        this.embedInstance = ei
        // Repeats the ad-config check, because embedInstance was not yet available when the
        // constructor built the feed.
        videoFeed?.let { embedInstance?.checkAdConfigForFeed(it) }
        setFeedParams(embedInstance)
        embedInstance?.presentationType = mode
        // Inflates only on the first attach; later attaches reuse the same views and only re-add
        // the listeners.
        if (!this::myRootView.isInitialized) {
            onCreateView(context)
        }
        if(this::myRootView.isInitialized) {
            myRootView.viewTreeObserver.addOnScrollChangedListener(viewTreeScrollChangeListener)
            myRootView.viewTreeObserver.addOnGlobalLayoutListener(viewTreeGlobalLayoutListener)

            addScrollListener()
        }
        inflatedLiveData.value = true
    }

    // Copies the feed's identity into the EmbedInstance. A discover feed clears both ids, and a
    // channel feed clears the playlist id. Other feed types or a null feed leave the instance
    // untouched.
    private fun setFeedParams(ei: EmbedInstance?) {
        when (videoFeed) {
            is DiscoverFeed -> {
                ei?.playlistId = ""
                ei?.channelId = ""
                ei?.feedType = (videoFeed as DiscoverFeed).type
            }
            is ChannelFeed -> {
                ei?.playlistId = ""
                ei?.channelId = (videoFeed as ChannelFeed).channelId
                ei?.feedType = (videoFeed as ChannelFeed).type
            }
            is PlaylistFeed -> {
                ei?.playlistId = (videoFeed as PlaylistFeed).playlistId
                ei?.channelId = (videoFeed as PlaylistFeed).channelId
                ei?.feedType = (videoFeed as PlaylistFeed).type
            }
        }
    }

    // Requires activity to be non-null. Gutter example with gutterSpace 8px: a horizontal list
    // gets a 16px decorator and 16px side padding; a grid gets 16px between cells and 8px side
    // padding; a vertical list gets 8px padding at top and bottom.
    private fun onCreateView(context: Context) {
        this.myRootView = LayoutInflater.from(context).inflate(R.layout.fw_fragment_videofeed, this, true)
        val layoutManager = when (layout) {
            1 -> {
                mode = "horizontal"
                LinearLayoutManager(this.activity!!, LinearLayoutManager.HORIZONTAL, false)
            }
            2 -> {
                mode = "vertical"
                LinearLayoutManager(this.activity!!)
            }
            else -> {
                mode = "grid"
                GridLayoutManager(this.activity!!, gridColumns)
            }
        }
        recyclerView = this.myRootView.findViewById(R.id.recycler_view)
        progressBar = this.myRootView.findViewById(R.id.progress_bar)
        errorView = this.myRootView.findViewById(R.id.error_view)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.setHasFixedSize(true)
        recyclerView?.clipToPadding = clip
        if (layoutManager is GridLayoutManager) {
            recyclerView?.addItemDecoration(GridItemDecorator(gridColumns, gutterSpace * 2))
            recyclerView?.setPadding(gutterSpace, recyclerView?.paddingTop ?: 0, gutterSpace,
                recyclerView?.paddingBottom ?: 0)
        } else {
            // This cast holds, because in this branch the manager is one of the
            // LinearLayoutManager instances created above.
            when((recyclerView?.layoutManager as LinearLayoutManager).orientation) {
                LinearLayoutManager.HORIZONTAL -> {
                    recyclerView?.addItemDecoration(HorizontalItemDecorator(gutterSpace * 2))
                    recyclerView?.setPadding(gutterSpace * 2, recyclerView?.paddingTop ?: 0, gutterSpace * 2,
                        recyclerView?.paddingBottom ?: 0)
                }
                else -> {
                    recyclerView?.addItemDecoration(VerticalItemDecorator(gutterSpace * 2))
                    recyclerView?.setPadding(recyclerView?.paddingLeft ?: 0, gutterSpace, recyclerView?.paddingRight ?: 0,
                        gutterSpace)
                }
            }

        }
        // First access of the lazy adapter, which is why embedInstance has to be assigned before
        // onCreateView runs.
        recyclerView?.adapter = adapter
    }

    // Lazy so it is created in addScrollListener, after onCreateView has set the layout manager it
    // captures. The LinearLayoutManager cast also covers grids, because GridLayoutManager extends
    // it.
    private val scrollListener: RecyclerView.OnScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            private var layoutManager =
                recyclerView?.layoutManager as LinearLayoutManager

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrolled = true
                if (autoPlayOnFeed && firstTime) {
                    prepareAutoPlay(recyclerView)
                }
                super.onScrolled(recyclerView, dx, dy)
            }

            /**
             * Each state change first checks paging. Going idle then re-picks the auto-play item,
             * reports the scroll end and schedules a thumbnail impression one second later; any
             * other state cancels that pending impression.
             */
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val lastVisibleItem =
                    layoutManager.findLastVisibleItemPosition()
                // Recording the position before fetching stops the next few state changes from
                // firing duplicate requests.
                if (loadNext(lastVisibleItem, lastRequestIndex, adapter)) {
                    lastRequestIndex = lastVisibleItem
                    if (attached)
                        getFeed()
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (autoPlayOnFeed) {
                        prepareAutoPlay(recyclerView)
                    }

                    reportScroll(layoutManager, false)

                    reportThumbnailImpressionEvent = true
                    if (attached) {
                        handler.postDelayed(thumbnailRunnable, 1000)
                    }

                } else {
                    handler.removeCallbacks(thumbnailRunnable)
                    reportThumbnailImpressionEvent = false
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    reportScroll(layoutManager, true)
                }
            }
        }
    }

    private fun addScrollListener() {
        recyclerView?.addOnScrollListener(scrollListener)
    }

    // Asks for more only near the end of the loaded list, and at most every five positions unless
    // the last item is visible. Example with 20 videos and lastRequestAt -1: position 16 passes
    // (16 > 15, 17 > 4). After that, 18 fails (a gap of 2, and not 19), while 19 passes because it
    // is the last item.
    fun loadNext(position: Int, lastRequestAt: Int, feedAdapter: VideoFeedAdapter): Boolean {
        return ((position > feedAdapter.videos.size - 5)
                && ((position - lastRequestAt > 4) || (position == (feedAdapter.videos.size - 1)))
                && !feedOver)
    }

    // Uses completely visible items only. When none are fully visible, both ends are -1, the range
    // 0..-1 is empty and nothing is reported. The ids are joined with commas and the trailing
    // comma is removed.
    private fun reportScroll(layoutManager: LinearLayoutManager, begin: Boolean) {
        val sbScroll = StringBuffer()
        val start = layoutManager.findFirstCompletelyVisibleItemPosition()
        val end = layoutManager.findLastCompletelyVisibleItemPosition()

        for (index in Math.max(0, start)..end) {
            sbScroll.append(adapter.getVideo(index).encoded_id)
            sbScroll.append(",")
        }

        if (sbScroll.isNotEmpty()) {
            sbScroll.setLength(sbScroll.length - 1)
            embedInstance?.apply {
                scrollVideosRecord(mode, sbScroll.toString(), begin)
            }
            if (begin)
                prepareVisitorEvents("feed:scroll_videos", embedInstance, null, sbScroll.toString())
            else prepareVisitorEvents("feed:scroll_end_videos", embedInstance, null, sbScroll.toString())
        }
    }

    // Runs once the visibility polling succeeds. It sends the feed impression and then an
    // immediate thumbnail pass.
    private fun scheduleEmbedImpression() {
        prepareVisitorEvents("feed:create_feed_impression", embedInstance, null, null)
        FwSDK.reportEmbedImpression(mode, embedInstance)
        recyclerView?.let { reportThumbnail(it) }
    }

    // Comma-separated ids from the latest thumbnail pass. onItemClicked reuses it as the viewport
    // id list for click events.
    val sbThumbnail = StringBuffer()
    var thumbnailVideos = ArrayList<Video>()
    // Int.MIN_VALUE means no item is marked for auto-play; callers test for a value of 0 or more.
    private var maxPriorityIndex = Int.MIN_VALUE
    private var maxPriority = Int.MIN_VALUE
    // Passed into each getFeed launch, so an exception from a fetch is logged instead of crashing
    // the app.
    private val feedExceptionHandler: CoroutineExceptionHandler = VideoFeedExceptionHandler()

    // Rebuilds the viewport id list and the batch of new videos on each call. A visible thumbnail
    // that has not loaded yet ends the whole call through a plain return from the inline lambdas,
    // so no event is sent in that pass.
    private fun reportThumbnail(recyclerView: RecyclerView) {
        if (!attached)
            return

        sbThumbnail.delete(0, sbThumbnail.length)
        thumbnailVideos.clear()
        val manager = recyclerView.layoutManager as LinearLayoutManager
        val start = manager.findFirstVisibleItemPosition()
        val end = manager.findLastVisibleItemPosition()
        run triggerImpressions@{
            (start..end).forEach {
                val position = manager.findViewByPosition(it)
                val imageView: FireworkImageView? = position?.findViewById(R.id.thumbnail)
                if (imageView != null) {
                    // If the image has not yet loaded then don't report the thumbnail impression yet
                    if (imageView.imageLoaded == false) {
                        reportThumbnailImpressionEvent = true
                        // Wait a little while before reporting thumbnail to let the image load
                        imageView.handler.postDelayed(
                            thumbnailRunnable,
                            500
                        )
                        return
                    }
                }
                // Interior positions, at least gridColumns away from both visible edges, count
                // without measuring. Example: a two-column grid with visible range 10..19 counts
                // 12..17 directly and measures 10, 11, 18 and 19. For lists, gridColumns is 1.
                if (it in (start + gridColumns) until (end - gridColumns)) {
                    sbThumbnail.append(adapter.getVideo(it).encoded_id)
                    sbThumbnail.append(",")
                    //send thumbnail impression for particular video only once
                    if (!thumbnailImpressions.contains(adapter.getVideo(it).encoded_id)) {
                        thumbnailVideos.add(adapter.getVideo(it))
                        thumbnailImpressions.add(adapter.getVideo(it).encoded_id)
                    }
                } else {
                    position?.let { view ->
                        val rect = Rect(0, 0, view.width, view.height)
                        // Clips rect to the part of the child visible inside the RecyclerView, so
                        // that part can be compared with half of the full size along the scroll
                        // axis.
                        recyclerView.getChildVisibleRect(view, rect, null)

                        // A grid is treated as vertical. Example: a 300px-tall cell with 140px
                        // visible fails, because 140 is less than 150.
                        if ((if(manager is GridLayoutManager) 1 else manager.orientation) == RecyclerView.VERTICAL) {
                            if (rect.height() >= view.height / 2) {
                                sbThumbnail.append(adapter.getVideo(it).encoded_id)
                                sbThumbnail.append(",")
                                if (!thumbnailImpressions.contains(adapter.getVideo(it).encoded_id)) {
                                    thumbnailVideos.add(adapter.getVideo(it))
                                    thumbnailImpressions.add(adapter.getVideo(it).encoded_id)
                                }
                            }
                        } else {
                            if (rect.width() >= view.width / 2) {
                                sbThumbnail.append(adapter.getVideo(it).encoded_id)
                                sbThumbnail.append(",")
                                if (!thumbnailImpressions.contains(adapter.getVideo(it).encoded_id)) {
                                    thumbnailVideos.add(adapter.getVideo(it))
                                    thumbnailImpressions.add(adapter.getVideo(it).encoded_id)
                                }
                            }
                        }
                    }
                }
            }
        }

        if (sbThumbnail.isNotEmpty()) {
            sbThumbnail.setLength(sbThumbnail.length - 1)
        }
        // Sends events only for videos not reported before, while sbThumbnail lists every counted
        // video.
        if (thumbnailVideos.size > 0) {
            prepareVisitorEvents("feed:create_thumbnail_impression", embedInstance, thumbnailVideos, null)
            embedInstance?.thumbnailImpression(thumbnailVideos)
        }
    }

    // Every payload carries the app context type and the feed context. Each event type adds its
    // own fields. A thumbnail event whose videos list turns out empty returns without sending,
    // while a null list still sends the base fields.
    private fun prepareVisitorEvents(eventType: String, currentEI: EmbedInstance?, videos: ArrayList<Video>?, viewPortIds: String?) {
        val jsonObject = JSONObject()
        jsonObject.put("app_context_type", "embed_grid")
        jsonObject.put("context", currentEI?.getContextByFeedType(currentEI.feedType))

        when (eventType) {
            "feed:create_feed_impression" -> {
                jsonObject.put("oauth_app_uid", FwSDK.clientId)
                jsonObject.put("presentation", currentEI?.presentationType)
            }
            "feed:click_video" -> {
                jsonObject.put("oauth_app_uid", FwSDK.clientId)
                jsonObject.put("presentation", currentEI?.presentationType)
                videos?.let {
                    // Only the first video in the list is described in a click event.
                    val clickedVideo = it[0]
                    jsonObject.put("_video_id", clickedVideo.encoded_id)
                    clickedVideo.variant?.let { jsonObject.put("variant", clickedVideo.variant) }
                    val videoPoster = clickedVideo.videoPosters?.filter { it.format == "jpg" }
                    if (!clickedVideo.videoPosters.isNullOrEmpty() && !videoPoster.isNullOrEmpty()) {
                        videoPoster[0]?.let { poster ->
                            jsonObject.put("_video_poster_id", poster.id)
                        }
                    }
                }
                viewPortIds?.let { jsonObject.put("_viewport_video_ids", viewPortIds) }
            }
            "feed:create_thumbnail_impression" -> {
                videos?.let {
                    val array = JSONArray()
                    for (video in it) {
                        val thumbnail = JSONObject()
                        thumbnail.put("_video_id", video.encoded_id)
                        thumbnail.put("variant", video.variant)
                        //It accepts only values when posters have format as jpg
                        val videoPoster = video.videoPosters?.filter { it.format == "jpg" }
                        if (!videoPoster.isNullOrEmpty()) {
                            videoPoster[0]?.let { poster ->
                                poster.id?.let {
                                    thumbnail.put("_video_poster_id", it)
                                }
                            }
                        }
                        array.put(thumbnail)
                    }

                    if (array.length() > 0) {
                        jsonObject.put("videos", array)
                        jsonObject.put("oauth_app_uid", FwSDK.clientId)
                        jsonObject.put("presentation", currentEI?.presentationType)
                    } else {
                        return
                    }
                }
            }
            "feed:scroll_videos", "feed:scroll_end_videos" -> {
                jsonObject.put("oauth_app_uid", FwSDK.clientId)
                jsonObject.put("presentation", currentEI?.presentationType)
                viewPortIds?.let { jsonObject.put("_viewport_video_ids", viewPortIds) }
            }
        }
        FwSDK.reportVisitorEvent(eventType, currentEI, jsonObject)
    }

    // Only runs a selection when the user has scrolled, the feed is visible and the adapter has
    // items. Example: with items 2..5 visible, item 2 unbadged (priority 1) and item 4 featured
    // (priority 3), the candidate moves from 2 to 4. If no visible item scores above 0, nothing
    // new is marked. When the conditions fail, the else branch clears the current item.
    private fun prepareAutoPlay(recyclerView: RecyclerView) {
        if ((scrolled && visibleToUser) && adapter.itemCount != 0) {
            val firstVisibleItem =
                ((recyclerView.layoutManager) as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            val lastVisibleItem =
                ((recyclerView.layoutManager) as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
            val oldMax = maxPriorityIndex
            maxPriorityIndex = Math.max(0, firstVisibleItem)
            maxPriority = 0
            // The first completely visible item starts as the candidate; among visible items the
            // highest positive badge priority wins, and a video already marked autoPlay counts as
            // at least 1. Ties keep the earlier item.
            (maxPriorityIndex..lastVisibleItem).forEach {
                if (isItemVisible(
                        (recyclerView.layoutManager as LinearLayoutManager),
                        recyclerView,
                        it
                    )
                ) {
                    val data = adapter.getVideo(it)
                    var priority = getPriority(data.badge)
                    if (data.autoPlay) priority = Math.max(priority, 1)
                    if (priority > maxPriority) {
                        adapter.getVideo(maxPriorityIndex).autoPlay = false
                        maxPriorityIndex = it
                        maxPriority = priority
                        adapter.getVideo(maxPriorityIndex).autoPlay = true
                    }
                }
            }
            // Redraws are posted 75 ms later. On the very first choice, only the old item is
            // redrawn and firstTime is cleared; after that, the new item is redrawn as well.
            if (maxPriorityIndex != oldMax && maxPriority > 0) {
                if (oldMax in 0 until adapter.videos.size) adapter.getVideo(oldMax).autoPlay =
                    false
                handler.postDelayed(
                    {
                        if (oldMax >= 0) {
                            adapter.notifyItemChanged(oldMax)
                        }
                        if(!firstTime) {
                            adapter.notifyItemChanged(maxPriorityIndex)
                        } else {
                            firstTime = false
                        }
                    },
                    75
                )
            }
            // Publishes the chosen video as now playing 100 ms later, reading maxPriorityIndex
            // when the post runs.
            if (maxPriority > 0) handler.postDelayed(
                {
                    if (maxPriorityIndex >= 0) {
                        FwSDK.nowPlayingDataModel.setNowPlaying(
                            adapter.getVideo(maxPriorityIndex).encoded_id
                        )
                    }
                },
                100
            )
        } else if (maxPriorityIndex >= 0 && adapter.itemCount > maxPriorityIndex) {
            adapter.getVideo(maxPriorityIndex).autoPlay = false
            adapter.notifyItemChanged(maxPriorityIndex)
            maxPriorityIndex = Int.MIN_VALUE
        }
    }

    // The order is ad, then featured, then demo, then no badge. Any other badge scores 0 and can
    // win only when the video is already marked autoPlay.
    private fun getPriority(badge: String?): Int {
        return when (badge) {
            null -> 1
            "ad" -> 4
            "featured" -> 3
            "demo" -> 2
            else -> 0
        }
    }

    // Returns false when the position has no laid-out view. Otherwise it returns true when the
    // view's laid-out width and height are each at least half of its measured width and height.
    private fun isItemVisible(
        layoutManager: LinearLayoutManager,
        recycler: RecyclerView,
        position: Int
    ): Boolean {
        val itemView = layoutManager.findViewByPosition(position) ?: return false
        val itemLocation = IntArray(2)
        itemView.getLocationOnScreen(itemLocation)
        val parentLocation = IntArray(2)
        recycler.getLocationOnScreen(parentLocation)
        val itemHeight = itemView.bottom - itemView.top
        val isVisibleY: Boolean = if (itemLocation[1] < 0) {
            itemHeight >= itemView.measuredHeight / 2
        } else {
            itemHeight >= itemView.measuredHeight / 2
        }
        val itemWidth = itemView.right - itemView.left
        val isVisibleX: Boolean = if (itemLocation[0] < 0) {
            itemWidth >= itemView.measuredWidth / 2
        } else {
            itemWidth >= itemView.measuredWidth / 2
        }
        return isVisibleX && isVisibleY
    }

    fun getFeedOver(): Boolean {
        return feedOver
    }

    // Setting this to true stops loadNext from requesting further pages.
    fun setFeedOver(over: Boolean) {
        this.feedOver = over
    }

    // Does nothing while videoFeed is null. The progress bar is shown only while the adapter is
    // empty. A restore position is applied only if it falls inside the returned list, and a
    // FeedOver result only flags the adapter and redraws it.
    private fun getFeed() {
        videoFeed?.apply {
            launch (feedExceptionHandler) {
                FwSDK.updateSdkStatus(SdkStatus.LoadingContent, "${adapter.videos.size}")
                if (adapter.videos.size == 0) progressBar?.visibility = View.VISIBLE
                FwSDK.debug("Request Feed")
                val model = this@apply.getFeed()
                progressBar?.visibility = View.GONE
                when (model) {
                    is FeedResult.Videos -> {
                        adapter.setVideos(model.videos)
                        FwSDK.updateSdkStatus(SdkStatus.ContentLoaded, "${adapter.videos.size}")
                        if (currentPos != Int.MIN_VALUE && currentPos < model.videos.size) {
                            recyclerView?.layoutManager?.scrollToPosition(currentPos)
                            currentPos = Int.MIN_VALUE
                        }
                    }
                    is FeedResult.Error -> {
                        FwSDK.updateSdkStatus(SdkStatus.LoadingContentFailed, "${adapter.videos.size}")
                    }
                    is FeedResult.FeedOver -> {
                        adapter.feedOver = true
                        adapter.notifyDataSetChanged()
                    }
                    else -> {}
                }
            }
        }
        // Logged right after the launch is queued, before the request has finished.
        FwSDK.debug("Through getFeed")
    }

    // Clicking stops the current auto-play and sets performAutoPlay, so ON_START re-evaluates
    // auto-play later. If the listener is missing or does not return true, the EmbedInstance plays
    // the video itself. The listener then also receives the caption, id and duration, and the
    // click event reuses the last viewport id list.
    override fun onItemClicked(position: Int) {
        FwSDK.reportEmbedClickEvent(adapter.getVideo(position), sbThumbnail.toString(), mode, embedInstance)
        adapter.getVideo(position).autoPlay = false
        performAutoPlay = true
        if(maxPriorityIndex >= 0) pauseAutoPlay(maxPriorityIndex)
        val video = adapter.getVideo(position)
        videoFeed?.let {
            val handled = eventHandler?.onItemClicked(position, it.feedId)
            if (handled != true) {
                embedInstance?.apply {
                    playVideo(this@VideoFeedView.context, position, it.feedId)
                }
            }
        }
        eventHandler?.onItemClicked(position, video.caption ?: "",video.encoded_id, video.duration)
        val videos = ArrayList<Video>()
        videos.add(adapter.getVideo(position))
        prepareVisitorEvents("feed:click_video", embedInstance, videos, sbThumbnail.toString())
    }

    // Redraws the item at once and leaves no auto-play item selected.
    private fun pauseAutoPlay(position: Int) {
        adapter.getVideo(position).autoPlay = false
        adapter.notifyItemChanged(position)
        maxPriorityIndex = Int.MIN_VALUE
    }

    // Values missing from the XML keep the field defaults; the layout defaults to 1, a horizontal
    // list. pageSize is capped at 20, so 50 becomes 20.
    private fun obtainAttributes(attrs: AttributeSet?) {
        val fwAttibutes =
            context.obtainStyledAttributes(attrs, R.styleable.FireworkFeed)

        layout = fwAttibutes.getInt(R.styleable.FireworkFeed_feedLayout, 1)
        gridColumns = fwAttibutes.getInteger(R.styleable.FireworkFeed_columns, gridColumns)
        showTitle = fwAttibutes.getBoolean(R.styleable.FireworkFeed_showTitle, showTitle)
        autoPlayOnFeed =
            fwAttibutes.getBoolean(R.styleable.FireworkFeed_autoPlay, autoPlayOnFeed)
        customLayout = fwAttibutes.getResourceId(R.styleable.FireworkFeed_itemLayout, customLayout)
        titlePosition = fwAttibutes.getInteger(R.styleable.FireworkFeed_titlePosition, 2)
        gutterSpace = fwAttibutes.getDimensionPixelSize(R.styleable.FireworkFeed_gutterSpace, defaultGutter)
        textStyle = fwAttibutes.getResourceId(R.styleable.FireworkFeed_textStyle, R.style.FWFeedTextStyle)
        imageStyle = fwAttibutes.getResourceId(R.styleable.FireworkFeed_imageStyle, R.style.FwFeeThumbnailStyle)

        if (fwAttibutes.hasValue(R.styleable.FireworkFeed_pageSize)) {
            pageSize =
                Math.min(
                    fwAttibutes.getInteger(R.styleable.FireworkFeed_pageSize, pageSize),
                    20
                )
        }
        if (fwAttibutes.hasValue(R.styleable.FireworkFeed_feedId)) {
            contentId = fwAttibutes.getInt(R.styleable.FireworkFeed_feedId, Int.MIN_VALUE)
        }
        if (fwAttibutes.hasValue(R.styleable.FireworkFeed_feedType)) {
            val feedType = fwAttibutes.getInt(R.styleable.FireworkFeed_feedType, FeedType.DISCOVER.type)
            this.feedType = FeedType.getFeedType(feedType)
        }
        if (fwAttibutes.hasValue(R.styleable.FireworkFeed_channelId)) {
            channelId = fwAttibutes.getString(R.styleable.FireworkFeed_channelId)
        }
        if (fwAttibutes.hasValue(R.styleable.FireworkFeed_playlistId)) {
            playlistId = fwAttibutes.getString(R.styleable.FireworkFeed_playlistId)
        }
        if (fwAttibutes.hasValue(R.styleable.FireworkFeed_clip)) {
            clip = fwAttibutes.getBoolean(R.styleable.FireworkFeed_clip, clip)
        }

        fwAttibutes.recycle()

        // Lists count as a single column, which the interior-row range in reportThumbnail relies
        // on.
        if (this.layout == 1 || this.layout == 2) {
            this.gridColumns = 1
        }
    }

    fun getFeedExceptionHandler() = feedExceptionHandler

    // The factory may return null. The ad-config check happens only when both the feed and
    // embedInstance exist.
    private fun getVideoFeed(feedId: Int, feedType: FeedType?, channelId: String?, playlistId: String?): AbstractVideoFeed? {
        val feed =  VideoFeedFactory.getVideoFeed(feedId, feedType, channelId, playlistId)
        feed?.apply {
            embedInstance?.checkAdConfigForFeed(this)
        }
        return feed
    }

}
