/*
 * Tracks one embedded video feed. It holds the feed's video list, decides when interstitial and
 * banner ads are due, fetches ads and pushes them to subscribers, and builds the analytics
 * payloads for impressions, views, shares, scrolls and CTA clicks. Playback code calls
 * incrementVideoPlayedCount once per video. That moves the counters which drive displayAd and,
 * through it, getAndQueueAd. Fetched ads reach the UI only through adObservable, whose emitter
 * exists once something subscribes. Ad placements come from a channel config loaded by
 * checkAdConfigForFeed, or else from FwSDK's app-wide config.
 */
package com.velsalin.fireworklibrary

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.util.Base64
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.velsalin.fireworklibrary.api.FireworkRepository
import com.velsalin.fireworklibrary.api.FireworkWebService
import com.velsalin.fireworklibrary.models.AdModel
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworklibrary.utils.Util
import com.velsalin.fireworklibrary.views.AbstractVideoFeed
import com.velsalin.fireworklibrary.views.ChannelFeed
import com.velsalin.fireworklibrary.views.FireworkWebClientActivity
import com.velsalin.fireworklibrary.views.PlaylistFeed
import com.velsalin.fireworklibrary.views.VideoFeedView

import io.reactivex.BackpressureStrategy
import io.reactivex.Emitter
import io.reactivex.Flowable

import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own coroutine scope, so launch calls in this class run on the main dispatcher as
 * children of parentJob.
 */
class EmbedInstance(val feedId: Int, val fireworkWebService: FireworkWebService): CoroutineScope {
    var channelId: String? = null
    var playlistId: String? = null
    var adRequested = false
    var currentIndex: Int = 0
    private val parentJob = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + parentJob
    /**
     * Backing list exposed through availableFeed; updateLiveList replaces its contents wholesale
     * and insertVideo adds single entries.
     */
    private val videoFeed = arrayListOf<Video>()
    /**
     * Set only when adObservable is first subscribed; until then ad callbacks treat every fetched
     * ad as not found and fall through to the next tag.
     */
    var adEmitter: Emitter<AdModel>? = null
    internal val playedAds = hashSetOf<String>()
    var feedType: FeedType = FeedType.DISCOVER
    /**
     * Computed on first access, which happens in the init block below, so every report from this
     * instance carries the same id.
     */
    val embedInstanceId by lazy { generateEmbedInstanceId() }
    /**
     * Filled asynchronously by checkAdConfigForFeed for channel and playlist feeds; when null, ad
     * decisions use FwSDK.adConfigApp.
     */
    private var adConfigChannel: AdConfig? = null
    /**
     * Holds the encoded_id of every video already placed by updateLiveList, so a video arriving
     * again in a later batch is skipped.
     */
    private val videosMap = hashSetOf<String>()
    var presentationType: String? = "horizontal"
    /**
     * Runs during construction, before any caller can assign feedType, presentationType or the
     * channel and playlist ids, so this first report always carries the defaults declared above;
     * properties declared below this block are not yet initialized at this point.
     */
    init {
        reportEmbedInstanceId(embedInstanceId)
    }
    var playUid = ""
    val isAuthorized = MutableLiveData<Boolean>(false)
    val availableFeed: ArrayList<Video> get() {
        return videoFeed
    }

    /**
     * The create block runs on the first subscription and stores the emitter; publish().refCount()
     * keeps one upstream for all subscribers, and LATEST keeps only the newest ad when consumers
     * fall behind.
     */
    val adObservable by lazy {
        Flowable.create<AdModel>({ emitter ->
            adEmitter = emitter
        }, BackpressureStrategy.LATEST)
                .share()
                .publish()
                .refCount()
    }

    var nav = "pop"
    var playbackTrigger = "launchplay"
    var backType: String = ""

    private val jsonObject = JSONObject()

    /**
     * A null feedType is treated as DISCOVER; any type value not listed also maps to "discover".
     */
    fun getContextByFeedType(feedType: FeedType?): String {

        return when (feedType?.type ?: FeedType.DISCOVER.type) {
            FeedType.CHANNEL.type -> {
                "channel"
            }
            FeedType.PLAYLIST.type -> {
                "playlist"
            }
            FeedType.HASHTAG.type -> {
                "hashtag"
            }
            FeedType.DISCOVER.type -> {
                "discover"
            }
            else -> "discover"
        }
    }




    var videoPlayed = 0
    /**
     * Every assignment, not only increments, re-runs the interstitial check; setting it to 1 first
     * clears adRequested so a new request can be made for the next interval.
     */
    var videoCountSinceAdPlayed = 0
    set(value) {
        if (value == 1) {
            adRequested = false
        }
        field = value
        displayAd(value)
    }

    /**
     * Channel config takes precedence; the app-wide config is only the fallback.
     */
    val adConfig: AdConfig? get() {
        return adConfigChannel ?: FwSDK.adConfigApp
    }
    /**
     * Starts at MAX_VALUE so the interval test in getBannerAd passes the first time; increments
     * stop at MAX_VALUE, so the counter cannot overflow.
     */
    var sinceBannerDisplayed = Integer.MAX_VALUE

    /**
     * Example with inititalOffset 3 and videoInterval 5: the request goes out when videoPlayed
     * reaches exactly 3; after that, a request goes out once videoPlayed is above 3 and the
     * since-ad counter is at least 5; adRequested blocks repeats until the counter is reset to 1
     * or every tag fails.
     */
    private fun displayAd(countSinceAdPlayed: Int) {
        var adConfig: AdConfig? = adConfigChannel ?: FwSDK.adConfigApp
        if (adConfig != null) {
            val ad = adConfig.adMap["interstitial"]
            if (ad != null) {
                if (videoPlayed == ad.inititalOffset && !adRequested) {
                    getAndQueueAd(ad.id, ad.adTags, 0)
                    adRequested = true
                } else if (videoPlayed > ad.inititalOffset && countSinceAdPlayed >= ad.videoInterval && !adRequested) {
                    getAndQueueAd(ad.id, ad.adTags, 0)
                    adRequested = true
                }
            }
        }
    }

    /**
     * Returns the first display tag when the placement is due, and adds one to the counter when it
     * is not due. Example with inititalOffset 2 and interval 4: at videoPlayed 2 a tag is returned
     * whatever the counter; at videoPlayed 3 a tag is returned only if the counter is at least 4.
     * A returned tag leaves the counter unchanged.
     */
    fun getBannerAd(): AdTag? {
        var adConfig: AdConfig? = adConfigChannel ?: FwSDK.adConfigApp
        var adTag: AdTag? = null
        if (adConfig != null) {
            val bannerAd = adConfig.adMap["display"]
            if (bannerAd != null && !bannerAd.adTags.isNullOrEmpty()) {
                if (videoPlayed >= bannerAd.inititalOffset && (sinceBannerDisplayed >= bannerAd.videoInterval || videoPlayed == bannerAd.inititalOffset)) {
                    adTag = bannerAd.adTags?.get(0)
                } else {
                    if (sinceBannerDisplayed < Integer.MAX_VALUE) sinceBannerDisplayed += 1
                }
            } else {
                if (sinceBannerDisplayed < Integer.MAX_VALUE) sinceBannerDisplayed += 1
            }
        }
        // Without a config, a miss still adds 1 to the counter, as the else branches above do.
        if (adTag == null && adConfig == null) {
            if (sinceBannerDisplayed < Integer.MAX_VALUE) sinceBannerDisplayed += 1
        }
        return adTag
    }


    /**
     * Tries adTags in order starting at index; each failed or skipped tag recurses with index + 1,
     * so at most one ad is emitted per call chain. Running past the last tag clears adRequested,
     * letting the next counter change try again.
     */
    internal fun getAndQueueAd(placementId: String, adTags: ArrayList<AdTag>, index: Int) {

        if (index >= adTags.size) {
            adRequested = false
            return
        }

        val adTag = adTags.get(index)
        val adFormat: String = adTag.adFormat
        val sdk: String = adTag.sdk
        val tag: String = adTag.tag
        // A missing insertion type defaults to SSAI; values are upper-cased before matching, and
        // an unmatched value ends the chain without a request or a fallback.
        val insertion = adTag.adInsertion?.uppercase() ?: "SSAI"

        when(insertion) {
            "SSAI" -> {
                // With no config id, no request is made and the chain neither emits nor moves to
                // the next tag.
                val displayAdUnitId = adConfig?.id
                if (displayAdUnitId != null) {
                    FwSDK.getVideoAd(displayAdUnitId, placementId, adTag.id, object: FwSDK.FwAdListener {
                        // A null ad, or an ad that arrives before anyone has subscribed to
                        // adObservable, counts as not found and moves on to the next tag.
                        override fun adReceived(ad: AdModel?) {
                            var adFound = false
                            if (ad != null) {
                                adEmitter?.let {
                                    it.onNext(ad)
                                    adFound = true
                                }
                            }
                            if (!adFound) {
                                getAndQueueAd(placementId, adTags, index + 1)
                            }
                        }
                    })
                }
            }
            "FWAI" -> {
                // nothing is requested for this insertion type
                getAndQueueAd(placementId, adTags, index + 1)
            }
            "CSAI" -> {

                // Only admob and ima are handled; any other sdk value skips straight to the next
                // tag.
                when(sdk) {
                    "admob" -> {
                        when(adFormat) {
                            "native" -> {

                                FwSDK.getNativeDisplayAd(tag, object: FwSDK.FwAdListener {
                                    override fun adReceived(ad: AdModel?) {
                                        var adFound = false
                                        if (ad != null) {
                                            adEmitter?.let {
                                                it.onNext(ad)
                                                adFound = true
                                            }
                                        }
                                        if (!adFound) {
                                            getAndQueueAd(placementId, adTags, index + 1)
                                        }
                                    }
                                })
                            }
                            "reward", "rewarded" -> {
                                FwSDK.getRewardedAd(tag, object: FwSDK.FwAdListener {
                                    override fun adReceived(ad: AdModel?) {
                                        var adFound = false
                                        if (ad != null) {
                                            adEmitter?.let {
                                                it.onNext(ad)
                                                adFound = true
                                            }
                                        }
                                        if (!adFound) {
                                            getAndQueueAd(placementId, adTags, index + 1)
                                        }
                                    }
                                })
                            }
                            else -> getAndQueueAd(placementId, adTags, index + 1)
                        }
                    }
                    "ima" -> {
                        // Hands the same placement, tag list and index to imaAdRequest and runs
                        // its block in this scope on the main dispatcher.
                        launch(block = imaAdRequest(tag, this, placementId, adTags, index))
                    }
                    else -> getAndQueueAd(placementId, adTags, index + 1)
                }
            }
        }
    }


    /**
     * Builds the CTA impression payload from the current feed context and play session; a null
     * video sends nothing.
     */
    fun reportCtaImpression(video: Video?) {

        if (video == null) return
        val jsonObject = JSONObject()
        val context = getContextByFeedType(feedType)
        val appContext = "embed_player"

        jsonObject.put("app_context_type", appContext)
        jsonObject.put("context", context)
        jsonObject.put("country", Util.getCountryCode())
        jsonObject.put("locale", Util.getCurrentLanguage())
        jsonObject.put("os", Util.getOS())
        jsonObject.put("os_version", Build.VERSION.RELEASE)
        jsonObject.put("embed_instance_id", embedInstanceId)
        jsonObject.put("oauth_app_uid", FwSDK.clientId)
        jsonObject.put("platform", Util.getPlatform())
        jsonObject.put("product", Util.getProductName())
        jsonObject.put("product_version", Util.getVersion())
        jsonObject.put("track_version", Util.getTrackVersion())
        jsonObject.put("video_id", video.encoded_id)
        jsonObject.put("variant", video.variant)
        jsonObject.put("displayed_at", Util.getNowTimeISO())
        jsonObject.put("displayed_at_local", Util.getNowTimeISOLocal())
        jsonObject.put("play_uid", playUid)
        jsonObject.put("duration", 2)

        // Channel contexts carry the channel id, and playlist contexts carry both ids; other
        // contexts carry neither.
        if (context == "channel") {
            jsonObject.put("channel_id", channelId)
        } else if (context == "playlist") {
            jsonObject.put("channel_id", channelId)
            jsonObject.put("playlist_id", playlistId)
        }
        if (video.video_type == "frameless") {
            jsonObject.put("video_type", "frameless")
        }
        FwSDK.reportCtaImpression(jsonObject.toString())
    }


    /**
     * The dash-free UUID is 32 ASCII hex characters, which Base64 encodes to 44 characters, so the
     * first 25 always exist and no trailing newline from Base64.DEFAULT is kept.
     */
    private fun generateEmbedInstanceId(): String {
        val id = UUID.randomUUID().toString().replace("-", "").toByteArray()
        val b64 = Base64.encodeToString(id, Base64.DEFAULT)
        return  b64.substring(0, 25).lowercase(Locale.ENGLISH)
    }

    /**
     * Sends the instance-creation report through the web service and then queues the matching
     * visitor event, passing this instance along.
     */
    private fun reportEmbedInstanceId(embedInstanceId: String) {
        val jsonObject = JSONObject()
        val context = getContextByFeedType(feedType)
        jsonObject.put("app_context_type", "embed_grid")
        jsonObject.put("context", context)
        jsonObject.put("oauth_app_uid", FwSDK.clientId)
        jsonObject.put("embed_instance_id", embedInstanceId)
        jsonObject.put("locale", Util.getCurrentLanguage())
        jsonObject.put("product", Util.getProductName())
        jsonObject.put("product_version", Util.getVersion())
        jsonObject.put("country", Util.getCountryCode())
        jsonObject.put("os", Util.getOS())
        jsonObject.put("os_version", Build.VERSION.RELEASE)
        jsonObject.put("platform", Util.getPlatform())
        jsonObject.put("track_version", Util.getTrackVersion())
        jsonObject.put("mode", presentationType)
        if (context == "channel") {
            jsonObject.put("channel_id", channelId)
        } else if (context == "playlist") {
            jsonObject.put("channel_id", channelId)
            jsonObject.put("playlist_id", playlistId)
        }
        fireworkWebService.reportEmbedInstanceId(jsonObject.toString(), FwSDK.getRequestHeader())
                .enqueue(embedInstanceIdCallback())

        FwSDK.prepareVisitorEvents("feed:create_embed_instance", "embed_grid", this)
    }

    /**
     * Reuses the jsonObject field: the descriptive fields are written once, on the first call,
     * detected by the absence of "context". Later calls replace only the timestamps and the videos
     * array, so feed-type or id changes made after the first call are not reflected.
     */
    fun thumbnailImpression(videos: ArrayList<Video>)
    {
        if(jsonObject.isNull("context"))
        {
            val context = getContextByFeedType(feedType)
            jsonObject.put("app_context_type", "embed_grid")
            jsonObject.put("context", context)
            jsonObject.put("oauth_app_uid", FwSDK.clientId)
            jsonObject.put("embed_instance_id", embedInstanceId)
            jsonObject.put("country", Util.getCountryCode())
            jsonObject.put("locale", Util.getCurrentLanguage())
            jsonObject.put("product", Util.getProductName())
            jsonObject.put("product_version", Util.getVersion())
            jsonObject.put("os", Util.getOS())
            jsonObject.put("os_version", Build.VERSION.RELEASE)
            jsonObject.put("track_version", Util.getTrackVersion())
            jsonObject.put("platform", Util.getPlatform())
            jsonObject.put("mode", presentationType)
            if (context == "channel") {
                jsonObject.put("channel_id", channelId)
            } else if (context == "playlist") {
                jsonObject.put("channel_id", channelId)
                jsonObject.put("playlist_id", playlistId)
            }
        }
        jsonObject.put("displayed_at", Util.getNowTimeISO())
        jsonObject.put("displayed_at_local", Util.getNowTimeISOLocal())
        val jsonArray = JSONArray()
        // Each entry carries the id of the first jpg poster, if there is one with a non-null id; a
        // video with no such poster is still listed, without a poster id.
        videos.forEach { video ->
            val poster = video.videoPosters?.filter { poster ->
                poster.format == "jpg"
            }
            val vObj = JSONObject()
            vObj.put("video_id", video.encoded_id)
            vObj.put("variant", video.variant)
            if(!poster.isNullOrEmpty() && poster[0]?.id != null)
            {
                vObj.put("video_poster_id", poster[0]!!.id!!)
            }
            jsonArray.put(vObj)
        }
        // An empty input list sends nothing.
        if(jsonArray.length()>0) {
            jsonObject.put("videos", jsonArray)
            FireworkRepository.reportThumbnailImpression(
                jsonObject.toString(),
                FwSDK.getRequestHeader(),
                fireworkWebService
            )
        }
    }

    /**
     * Must be called on the main thread, or it throws before anything changes. It takes audio
     * focus, marks the trigger as a click, and starts the playback activity with the position and
     * feed id as extras.
     */
    internal fun playVideo(context: Context, pos: Int, id: Int) {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw IllegalThreadStateException("getFeed method must be called on the main (UI) thread")
        FwSDK.getAudioFocus(context)
        playbackTrigger = "clickplay"
        val intent = Intent(context, PlaybackActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("poisition", pos)
            putExtra("feed_id", id)
        }
        context.startActivity(intent)
    }


    /**
     * Builds the viewport report from a caller-supplied mode and id string; begin is passed
     * through unchanged to FireworkRepository.reportViewPortVideos.
     */
    fun scrollVideosRecord(mode: String, videos: String, begin: Boolean) {
        val jsonObject = JSONObject()
        val context = getContextByFeedType(feedType)
        jsonObject.put("app_context_type", "embed_grid")
        jsonObject.put("context", context)
        jsonObject.put("product", Util.getProductName())
        jsonObject.put("product_version", Util.getVersion())
        jsonObject.put("oauth_app_id", FwSDK.clientId)
        jsonObject.put("embed_instance_id", embedInstanceId)
        jsonObject.put("mode", mode)
        jsonObject.put("country", Util.getCountryCode())
        jsonObject.put("locale", Util.getCurrentLanguage())
        jsonObject.put("os", Util.getOS())
        jsonObject.put("os_version", Build.VERSION.RELEASE)
        jsonObject.put("platform", Util.getPlatform())
        jsonObject.put("track_version", Util.getTrackVersion())
        jsonObject.put("viewport_video_ids", videos)
        if (context == "channel") {
            jsonObject.put("channel_id", channelId)
        } else if (context == "playlist") {
            jsonObject.put("channel_id", channelId)
            jsonObject.put("playlist_id", playlistId)
        }
        FireworkRepository.reportViewPortVideos(jsonObject.toString(), FwSDK.getRequestHeader(), fireworkWebService, begin)
    }

    /**
     * A negative position signals a pause; any other position marks the video as playing and sends
     * a view report with its autoplay flag. A null video does nothing.
     */
    internal fun nowPlaying(position: Int, video: Video?) {
        video?.let {
            if (position < 0) {
                FwSDK.nowPlayingDataModel.emitPause()
            } else {
                FwSDK.nowPlayingDataModel.setNowPlaying(it.encoded_id)
                markVideoViewed(it.encoded_id, it.autoPlay)
            }
        }
    }

    /**
     * Places each unseen video offscreenPageLimit + 1 slots past currentPosition, offset by its
     * index in the batch, so it lands beyond the pages already built. Example: a list of 10,
     * position 2, limit 1 puts batch items 0 and 1 at slots 4 and 5, replacing what was there;
     * with a list of 3 they are appended instead. Skipped duplicates still use up an index.
     */
    fun updateLiveList(videos: List<Video>, currentVideoList: ArrayList<Video>, currentPosition: Int, offscreenPageLimit: Int) {
        val liveVideoList = ArrayList<Video>(currentVideoList.size + videos.size)
        liveVideoList.addAll(currentVideoList)
        videos.forEachIndexed { index, video ->
            if (!videosMap.contains(video.encoded_id)) {
                val pos = currentPosition + offscreenPageLimit + index + 1
                if (pos >= liveVideoList.size) {
                    liveVideoList.ensureCapacity(pos)
                    liveVideoList.add(video)
                } else {
                    liveVideoList[pos] = video
                }
                videosMap.add(video.encoded_id)
            }
        }
        // Both the instance's feed and the caller's list end up holding the merged result; the
        // caller's list is changed in place.
        videoFeed.clear()
        videoFeed.addAll(liveVideoList)
        currentVideoList.clear()
        currentVideoList.addAll(liveVideoList)
        liveVideoList.clear()
    }

    /**
     * A position up to the current size inserts there and shifts later items; a larger position
     * appends at the end.
     */
    internal fun insertVideo(video: Video, position: Int) {
        if (videoFeed.size >= position) {
            videoFeed.add(position, video)
        } else {
            videoFeed.add(video)
        }
    }

    /**
     * The app context depends on autoPlay: autoplayed views count against the grid, and tapped
     * views against the player.
     */
    fun markVideoViewed(encodedId: String, autoPlay: Boolean) {
        val feedType = getContextByFeedType(feedType)
        val appContext = if(autoPlay){"embed_grid"}else{"embed_player"}
        val jsonObject = JSONObject()
        jsonObject.put("app_context_type", appContext)
        jsonObject.put("context", feedType)
        jsonObject.put("embed_instance_id", embedInstanceId)
        jsonObject.put("oauth_app_uid", FwSDK.clientId)
        jsonObject.put("autoplay", autoPlay)
        jsonObject.put("locale", Util.getCurrentLanguage())
        jsonObject.put("product", Util.getProductName())
        jsonObject.put("product_version", Util.getVersion())
        jsonObject.put("country", Util.getCountryCode())
        jsonObject.put("os", Util.getOS())
        jsonObject.put("os_version", Build.VERSION.RELEASE)
        jsonObject.put("platform", Util.getPlatform())
        jsonObject.put("track_version", Util.getTrackVersion())
        if (feedType == "channel") {
            jsonObject.put("channel_id", channelId)
        } else if (feedType == "playlist") {
            jsonObject.put("channel_id", channelId)
            jsonObject.put("playlist_id", playlistId)
        }
        fireworkWebService.markVideoViewed(encodedId, jsonObject.toString(), FwSDK.getRequestHeader())
                .enqueue(markVideoViewedCallback())
    }

    /**
     * A new video is playing: counts it for the ad placements and the watched-videos events.
     */
    fun incrementVideoPlayedCount() {
        // videoPlayed goes up before the since-ad counter, because assigning that counter runs
        // displayAd, which compares against the new videoPlayed.
        videoPlayed++
        videoCountSinceAdPlayed++
        FwSDK.incrementVideoWatchedCounter(this)
    }

    fun reportRotated(video: Video, degree:Int?) {
        FwSDK.prepareVisitorEvents("engagement:rotate_reveal_video", "embed_player", this, video, degree)
    }

    /**
     * Sends the share report through FwSDK with the same context fields as the other player-side
     * reports.
     */
    fun reportShared(encodedId: String) {
        val contextType = "embed_player"
        val context = getContextByFeedType(feedType)
        val jsonObject = JSONObject()
        jsonObject.put("app_context_type", contextType)
        jsonObject.put("context", context)
        jsonObject.put("embed_instance_id", embedInstanceId)
        jsonObject.put("oauth_app_uid", FwSDK.clientId)
        jsonObject.put("os", Util.getOS())
        jsonObject.put("os_version", Build.VERSION.RELEASE)
        jsonObject.put("platform", Util.getPlatform())
        jsonObject.put("product", Util.getProductName())
        jsonObject.put("product_version", Util.getVersion())
        jsonObject.put("locale", Util.getCurrentLanguage())
        jsonObject.put("country", Util.getCountryCode())
        jsonObject.put("track_version", Util.getTrackVersion())
        if (context == "channel") {
            jsonObject.put("channel_id", channelId)
        } else if (context == "playlist") {
            jsonObject.put("channel_id", channelId)
            jsonObject.put("playlist_id", playlistId)
        }
        FwSDK.reportShareVideo(encodedId, jsonObject.toString())
    }

    /**
     * The click report is sent only when the video has a trackUrl, the visitor event is always
     * queued, and the in-app web activity opens only when the video has an action_url.
     */
    fun handleCta(context: Context, video: Video, tag: String) {
        video.trackUrl?.let {
            actionClicked(video.encoded_id, it)
        }
        FwSDK.prepareVisitorEvents("engagement:click_cta", "embed_player", this, video)
        video.action_url?.let {
            openInBrowser(context, it)
        }
    }
    /**
     * Acts only when the view's tag is a String; any other tag, including null, does nothing.
     */
    fun handleCta(v:View, video:Video)
    {
        val tag = v.tag
        if (tag is String) {
            handleCta(v.context, video, tag)
        }
    }

    /**
     * Opens the URL in FireworkWebClientActivity rather than an external browser; a null URL does
     * nothing.
     */
    private fun openInBrowser(context: Context, actionUrl: String?) {
        actionUrl?.let {
            val intent = Intent(context, FireworkWebClientActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("action_url", actionUrl)
            }
            context.startActivity(intent)
        }
    }

    private fun actionClicked(encodedId: String, trackUrl: String) {
        val contextType = "embed_player"
        val context = getContextByFeedType(feedType)
        val jsonObject = JSONObject()
        jsonObject.put("app_context_type", contextType)
        jsonObject.put("context", context)
        jsonObject.put("embed_instance_id", embedInstanceId)
        jsonObject.put("oauth_app_uid", FwSDK.clientId)
        jsonObject.put("os", Util.getOS())
        jsonObject.put("os_version", Build.VERSION.RELEASE)
        jsonObject.put("platform", Util.getPlatform())
        jsonObject.put("product", Util.getProductName())
        jsonObject.put("product_version", Util.getVersion())
        jsonObject.put("locale", Util.getCurrentLanguage())
        jsonObject.put("country", Util.getCountryCode())
        jsonObject.put("play_uid", playUid)
        jsonObject.put("track_version", Util.getTrackVersion())
        jsonObject.put("video_id", encodedId)
        if (context == "channel") {
            jsonObject.put("channel_id", channelId)
        } else if (context == "playlist") {
            jsonObject.put("channel_id", channelId)
            jsonObject.put("playlist_id", playlistId)
        }
        FwSDK.reportActionClicked(trackUrl, jsonObject.toString())
    }

    /**
     * Channel and playlist feeds load their config in a coroutine, so adConfigChannel keeps its
     * previous value, or null, until the load finishes. Other feed types clear it at once, which
     * makes the app-wide config apply.
     */
    fun checkAdConfigForFeed(videoFeed: AbstractVideoFeed) {
        if (videoFeed is ChannelFeed) {
            launch(FwSDK.nabooExceptionHandler) {
                adConfigChannel = AdConfigFactory.getAdConfigForChannel(videoFeed.channelId)
            }
        } else if (videoFeed is PlaylistFeed) {
            launch(FwSDK.nabooExceptionHandler) {
                adConfigChannel = AdConfigFactory.getAdConfigForChannel(videoFeed.channelId)
            }
        } else {
            adConfigChannel = null
        }
    }

    fun addVideoFeedView(id: Int, videoFeedView: VideoFeedView) {
    }

    fun removeVideoFeedView(id: Int) {
    }

}
