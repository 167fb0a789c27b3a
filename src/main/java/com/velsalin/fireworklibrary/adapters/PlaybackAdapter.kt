/*
 * Feeds a pager with one page per entry of videoList, and builds an AdContainerFragment for a
 * position flagged for an ad. An ad is queued through setAd, as an AdModel or as a Video wrapped
 * as VIDEO_AD, or through checkForPreRollAd, which looks up the first "preroll" tag in the embed's
 * ad config. getItem uses up the queued ad: once the container is built it resets displayAd,
 * currentAd and adVideo, so each queued ad fills one page. Entries without file_url get
 * VideoNotAvailableFragment, and the rest get a player set up from VideoPlayerProperties.
 */
package com.velsalin.fireworklibrary.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.VideoPlayerProperties
import com.velsalin.fireworklibrary.models.AdModel
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworklibrary.views.AdContainerFragment
import com.velsalin.fireworklibrary.views.BaseVideoViewFragment
import com.velsalin.fireworklibrary.views.FullBleedVideoViewFragment
import com.velsalin.fireworklibrary.views.VideoNotAvailableFragment
import com.velsalin.fireworklibrary.views.VideoViewFragment

class PlaybackAdapter(private val supportFragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(supportFragmentManager) {
    var videoList = ArrayList<Video>()
    var adVideo: Video? = null
    var currentAd: AdModel? = null
    var rewardedAd: RewardedAd? = null
    var nativeAd: UnifiedNativeAd? = null

    /**
     * The position where an IMA_AD ad is shown even when displayAd is false.
     */
    var prerollPos = 0
    var currentVideo = -1

    var displayAd = false
    var feedOver = false
    var embedInstance: EmbedInstance? = null

    /**
     * Stores prerollPos even when no ad is found. Returns true only if the config has a "preroll"
     * group with at least one tag and FwSDK.getImaSyncAd returns an ad for the first tag.
     */
    fun checkForPreRollAd(prerollPos: Int): Boolean {
        this.prerollPos = prerollPos

        embedInstance?.let {
            val adConfig = embedInstance?.adConfig
            adConfig?.adMap?.get("preroll")?.let { adGroup ->
                if (adGroup.adTags.isNotEmpty()) {
                    FwSDK.getImaSyncAd(adGroup.adTags[0].tag)?.let { ad ->
                        setAd(ad)
                        // Resetting the flag after setAd means the ad is matched by position
                        // alone; for IMA_AD ads that position is prerollPos.
                        displayAd = false
                        return true
                    }
                }
            }
        }
        return false
    }

    fun addData(videos: List<Video>) {
        this.videoList.addAll(videos)
        // notifyDataSetChanged lets the pager pick up the new count from getCount.
        notifyDataSetChanged()
    }

    fun setAd(currentAd: AdModel) {
        displayAd = true
        this.currentAd = currentAd
    }

    fun setAd(videoAd: Video){
        displayAd = true
        // Wraps the video as a VIDEO_AD model and keeps the video in adVideo, so getItem passes
        // both to the container.
        currentAd = AdModel(AdType.VIDEO_AD)
        adVideo = videoAd
    }

    /**
     * IMA_AD ads match prerollPos or the flag; any other type matches only the flag. Example: IMA
     * ad, prerollPos 0, flag false gives true at pos 0 and false at pos 1.
     */
    private fun displayAd(pos: Int): Boolean {
        return when (currentAd?.adType) {
            AdType.IMA_AD -> (prerollPos == pos || displayAd)
            else -> {
                displayAd
            }
        }
    }

    override fun getItem(pos: Int): Fragment {
        return when {
            displayAd(pos) -> {
                val fragment = AdContainerFragment()

                fragment.setParams(0, pos, videoList[pos], embedInstance, currentAd, adVideo)
                // getItem also runs for neighbouring pages that the pager builds ahead, so the
                // queued ad lands on the first matching position built after it was set.
                displayAd = false
                fragment.retainInstance = false
                adVideo = null
                currentAd = null
                fragment
            }
            videoList[pos].file_url == null -> {
                val fragment = VideoNotAvailableFragment()
                fragment.retainInstance = false
                fragment
            }
            else -> {
                videoList[pos].file_url
                if(videoList[pos].file_url == null){
                    val fragment = VideoNotAvailableFragment()
                    fragment.retainInstance = false
                    fragment

                } else {
                    val fragment: BaseVideoViewFragment<*> =
                        if (VideoPlayerProperties.fullScreenPlayer) FullBleedVideoViewFragment() else VideoViewFragment()
                    fragment.retainInstance = false
                    // Sharing is also turned off for entries whose video_type is
                    // "open_auction_ad".
                    fragment.enableShare.set(VideoPlayerProperties.share && videoList[pos].video_type != "open_auction_ad")
                    fragment.autoPlayOnComplete = VideoPlayerProperties.autoPlayOnComplete
                    fragment.setVideo(videoList[pos], pos, embedInstance)
                    fragment
                }
            }
        }
    }

    override fun getCount(): Int {
        return videoList.size
    }

    fun cleanUp() {
        // Destroys the native ad before dropping it. The rewarded ad and the ad video are only set
        // to null.
        nativeAd?.destroy()
        nativeAd = null
        rewardedAd = null
        adVideo = null
    }
}
