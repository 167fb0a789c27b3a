/*
 * Supplies the pages of a pager where an ad page sits before the main video, or, when pages is 1,
 * a single page with only the video. getItem picks the ad fragment from adType, which comes from
 * the AdModel passed in. IMA ads get an ImaViewFragment filled from FwSDK.imaVideoAd. Video ads
 * get a player for videoAd. Every other type falls back to AdmobFragment. Player pages read their
 * full-screen, share and autoplay settings from VideoPlayerProperties.
 */
package com.velsalin.fireworklibrary.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.VideoPlayerProperties
import com.velsalin.fireworklibrary.models.AdModel
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworklibrary.views.AdContainerFragment
import com.velsalin.fireworklibrary.views.AdmobFragment
import com.velsalin.fireworklibrary.views.BaseVideoViewFragment
import com.velsalin.fireworklibrary.views.FullBleedVideoViewFragment
import com.velsalin.fireworklibrary.views.ImaViewFragment
import com.velsalin.fireworklibrary.views.VideoViewFragment

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED, so the ad and
 * the video do not both run as resumed fragments.
 */
class AdPagerAdapter(
    private val containerFragment: AdContainerFragment,
    private val skipListener: ImaViewFragment.SkipImaListener,
    private val videoPos: Int,
    val video: Video,
    val embedInstance: EmbedInstance?, currentAd: AdModel?,
    private val videoAd: Video?,
    fragmentManager: FragmentManager
) :
    FragmentStatePagerAdapter(
        fragmentManager,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {

    /**
     * With 2, position 0 is the ad and position 1 is the video. With 1, only the video is shown.
     * getCount returns this value directly.
     */
    var pages = 2
    var adType: AdType? = currentAd?.adType
    /**
     * Filled only when the IMA page is built, with whatever FwSDK.imaVideoAd holds at that moment,
     * which may be null.
     */
    var adVideo: Video? = null

    override fun getItem(position: Int): Fragment {
        // With a single page, every position gets the main video, whatever adType is.
        if (pages == 1) return videoViewFragment()
        return when (position) {
            0 -> {
                when (adType) {
                    AdType.IMA_AD -> imaViewFragment()
                    // Uses the videoAd given to the constructor, not adVideo.
                    AdType.VIDEO_AD -> videoAdFragment(videoAd)
                    else -> admobFragment()
                }
            }
            else -> {
                videoViewFragment()
            }
        }
    }

    override fun getCount(): Int = pages

    private fun admobFragment(): Fragment {
        return AdmobFragment(adType, video.encoded_id).apply {
            retainInstance = false
        }
    }

    private fun imaViewFragment(): Fragment {
        val fragmentRewarded = ImaViewFragment()

        val currentVideo = FwSDK.imaVideoAd
        adVideo = currentVideo
        // If FwSDK holds no IMA video, the fragment is still returned with its listener set, but
        // it has no video.
        currentVideo?.let {
            fragmentRewarded.setVideo(currentVideo, video.encoded_id, embedInstance)
        }

        fragmentRewarded.retainInstance = false
        fragmentRewarded.setSkipImaListener(skipListener)
        // Building the IMA page turns off swiping in the container fragment, and nothing in this
        // adapter turns it back on.
        containerFragment.disableSwipe()
        return fragmentRewarded
    }

    private fun videoAdFragment(videoAd: Video?): Fragment {
        val fragment: BaseVideoViewFragment<*> =
            if (VideoPlayerProperties.fullScreenPlayer) FullBleedVideoViewFragment() else VideoViewFragment()
        fragment.retainInstance = false
        // Sharing is always off on the ad video page, while the main video page follows
        // VideoPlayerProperties.share.
        fragment.enableShare.set(false)
        fragment.autoPlayOnComplete = VideoPlayerProperties.autoPlayOnComplete

        videoAd?.let {
            fragment.setVideo(videoAd, videoPos, embedInstance)
        }

        return fragment
    }

    private fun videoViewFragment(): Fragment {
        val fragment: BaseVideoViewFragment<*> =
            if (VideoPlayerProperties.fullScreenPlayer) FullBleedVideoViewFragment() else VideoViewFragment()
        fragment.retainInstance = false
        fragment.enableShare.set(VideoPlayerProperties.share)
        fragment.autoPlayOnComplete = VideoPlayerProperties.autoPlayOnComplete

        fragment.setVideo(video, videoPos, embedInstance)
        return fragment
    }

    /**
     * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
     * changing pages or adType takes effect.
     */
    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
