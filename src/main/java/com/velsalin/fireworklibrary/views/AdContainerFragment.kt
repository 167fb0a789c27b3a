/*
 * Hosts an ad slot as a small ViewPager whose pages come from AdPagerAdapter, built from the
 * values passed to setParams. After the view is created it subscribes to the now-playing stream.
 * When the stream names this slot's video, it swaps that video's encoded_id to the ad video's id,
 * records the ad as played and resets the counter of videos since the last ad. When a different id
 * plays after that, it shrinks the pager to one page. setParams must run before the view is
 * created, because the adapter reads these fields only once.
 */
package com.velsalin.fireworklibrary.views

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.adapters.AdPagerAdapter
import com.velsalin.fireworklibrary.models.AdModel
import com.velsalin.fireworklibrary.models.Event
import com.velsalin.fireworklibrary.models.NowPlayingDataModel
import com.velsalin.fireworklibrary.models.Video
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt

class AdContainerFragment: Fragment(), CoroutineScope, ImaViewFragment.SkipImaListener {

    var rootView: View? = null
    var viewPager : FireworkViewPager? = null
    private var nowPlayingDataModel: NowPlayingDataModel? = null
    private val disposables = CompositeDisposable()
    val handler = Handler(Looper.getMainLooper())
    /**
     * Starting page and mode: 1 opens on page 1. Only 0 runs the now-playing logic and the swipe
     * lock.
     */
    var direction = 0
    /**
     * Set after the first matching event. The next matching event then takes the "already
     * displayed" branch.
     */
    var displayed = false
    /**
     * Keeps the video's own id while encoded_id is pointed at the ad video, so it can be restored
     * later.
     */
    var nextVideoEncodedId: String? = null
    var embedInstance: EmbedInstance? = null
    var videoPos: Int = 0
    var video: Video? = null
    var currentAd: AdModel? = null
    var adVideo: Video? = null
    private var gestureDetector: GestureDetector? = null

    /**
     * Built once, on first access in onViewCreated. If video was still null then, it stays null
     * for the fragment's life.
     */
    val adapter by lazy {
        return@lazy video?.let {
            AdPagerAdapter(this, this, videoPos, it, embedInstance, currentAd, adVideo, childFragmentManager)
        }
    }

    private val parentJob = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + parentJob


    /**
     * Call before the fragment's view is created. Later calls do not reach the adapter that was
     * already built.
     */
    fun setParams(direction: Int, videoPos: Int, video: Video, embedInstance: EmbedInstance?, currentAd: AdModel?,
        adVideo: Video?) {
        this.direction = direction
        this.videoPos = videoPos
        this.video = video
        this.embedInstance = embedInstance
        this.currentAd = currentAd
        this.adVideo = adVideo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.rootView = inflater.inflate(R.layout.fw_fragment_ad_container, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = rootView?.findViewById(R.id.ad_view_pager)
        nowPlayingDataModel = FwSDK.nowPlayingDataModel
        viewPager?.adapter = adapter
        viewPager?.adapter?.notifyDataSetChanged()
        // Direction 1 opens on the second page and never takes the direction 0 branches below.
        if (direction == 1) {
            viewPager?.currentItem = 1
        }
        viewPager?.apply {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // Moving onto page 1 in direction 0 locks swiping. After 50 ms it announces
                    // the real video as now playing; onDestroy drops this delayed call if it has
                    // not run.
                    if (direction == 0 && position == 1) {
                        swipeEnabled = false
                        handler.postDelayed({
                            FwSDK.nowPlayingDataModel.setNowPlaying(video?.encoded_id ?: "")
                        }, 50)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            })
        }

        // Kept until onDestroy, not onDestroyView, so events can arrive while viewPager is null.
        val disposable = FwSDK.nowPlayingDataModel.nowPlayingFlowable.subscribe{ onEventDisplayed(it) }
        disposables.add(disposable)
        initGesture()
        // Returning false lets the pager's own touch handling still run after the gesture detector
        // has seen the event.
        viewPager?.setOnTouchListener { _, event ->
            gestureDetector?.onTouchEvent(event)
            false
        }
    }

    /**
     * Example for a video ad: the event "abc" matches video "abc", so nextVideoEncodedId becomes
     * "abc", video becomes "ad1" and "ad1" is announced. A later "ad1" event matches the swapped
     * id, takes the displayed branch and restores "abc".
     */
    private fun onEventDisplayed(event: Event<String>) {
        if (event.peekContent() == video?.encoded_id) {
            when (direction) {
                0 -> {
                    if (currentAd?.adType == AdType.VIDEO_AD && !displayed) {
                        nextVideoEncodedId = video?.encoded_id
                        video?.let {
                            // Falls back to the video's current id when there is no ad video, and
                            // to "" when both are null.
                            it.encoded_id = adVideo?.encoded_id ?: video?.encoded_id ?: ""
                        }
                        FwSDK.nowPlayingDataModel.setNowPlaying(adVideo?.encoded_id ?: "")
                        adVideo?.encoded_id?.let{ encodedId ->
                            embedInstance?.playedAds?.add(encodedId)
                        }
                    } else if (currentAd?.adType == AdType.VIDEO_AD && displayed) {
                        video?.let{ view ->
                            view.encoded_id = nextVideoEncodedId ?: ""
                        }
                        embedInstance?.videoCountSinceAdPlayed = 0
                    } else if ((currentAd?.adType == AdType.NATIVE_AD || currentAd?.adType == AdType.REWARDED_AD) && !displayed) {
                        embedInstance?.videoCountSinceAdPlayed = 0
                        // A native ad is reported once, when it is first shown.
                        if (currentAd?.adType == AdType.NATIVE_AD) {
                            reportNativeAdDisplayed()
                        }
                    }
                    // Set for every ad type, even when none of the branches above ran.
                    displayed = true
                }
            }
        } else {
            // Once the ad has been shown in direction 0, any other id cuts the pager to one page
            // and removes tap navigation.
            if (displayed && direction == 0) {
                adapter?.pages = 1
                adapter?.notifyDataSetChanged()
                viewPager?.setOnTouchListener(null)
            }
        }
        // Runs on every event, matching or not, whenever the ad is a rewarded ad.
        if (currentAd?.adType == AdType.REWARDED_AD) {
            initAutoPlayForRewardedAd()
        }
    }

    private fun reportNativeAdDisplayed() {
        val jsonObject = JSONObject()

        jsonObject.put("app_context_type", "embed_player")
        // A null feed type is treated as DISCOVER when choosing the context.
        jsonObject.put("context", embedInstance?.getContextByFeedType(embedInstance?.feedType ?: FeedType.DISCOVER))
        // Falls back to "unknown" when no video is set.
        jsonObject.put("before_video", video?.encoded_id ?: "unknown")

        FwSDK.reportVisitorEvent("ad:admob_native_displayed", embedInstance, jsonObject)
    }

    override fun onDestroyView() {
        // Drops view references only. Subscriptions and the handler stay alive until onDestroy.
        viewPager?.adapter = null
        viewPager = null
        rootView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        nowPlayingDataModel = null
        handler.removeCallbacksAndMessages(null)
        disposables.clear()
        super.onDestroy()
    }

    private fun initAutoPlayForRewardedAd() {
        var disposable = nowPlayingDataModel?.rewardedAdCompletedObservable
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                // Comparing with `!= false` treats a null activity as destroyed, so a detached
                // fragment does not move the pager.
                if (activity?.isDestroyed != false || activity?.isFinishing != false) {
                    return@subscribe
                }
                viewPager?.setCurrentItem(1, true)
            }

        if (disposable != null) {
            disposables.add(disposable)
        }
    }

    private  fun initGesture(){
        val intScreenSize = this.context?.resources?.displayMetrics?.widthPixels
        // Taps right of this x position go to the next page, the rest go back
        val prevArea = intScreenSize?.div(3) ?: 500
        gestureDetector = GestureDetector(this.context, object: GestureDetector.SimpleOnGestureListener(){
            override fun onSingleTapUp(event: MotionEvent?): Boolean {
                event?.let{
                    val x = it.x.roundToInt()
                    val pager = viewPager
                    if (x > prevArea) {
                        // ViewPager clamps the target item to the valid range, so tapping past the
                        // first or last page stays put.
                        pager?.setCurrentItem((pager?.currentItem ?: 0) + 1, true)
                    } else {
                        pager?.setCurrentItem((pager?.currentItem ?: 0) - 1, true)
                    }
                }
                // Returning false leaves the tap unconsumed by the listener.
                return false
            }
        })
    }

    /**
     * Skipping the IMA ad moves to page 1, just as finishing a rewarded ad does.
     */
    override fun onSkipIma() {
        viewPager?.setCurrentItem(1, true)
    }

    fun disableSwipe() {
        viewPager?.swipeEnabled = false
    }
}
