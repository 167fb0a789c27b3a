/*
 * Shows one ad of the given AdType, but only once the now-playing stream reports this fragment's
 * videoId, and then stops listening. The subscription starts in onViewCreated and is disposed
 * after the ad is shown, or in onDestroy if it never was. onDestroyView empties the container and
 * destroys the matching ad.
 */
package com.velsalin.fireworklibrary.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.velsalin.fireworkadsservice.FireworkAdService
import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R

import io.reactivex.disposables.Disposable

/**
 * With a null adType the fragment still subscribes and consumes matching events, but shows
 * nothing.
 */
class AdmobFragment(
    val adType: AdType? = null,
    private val videoId: String? = null
) : Fragment() {

    var nativeAdContainer: FrameLayout? = null
    var rootView: View? = null
    var displayed = false

    var disposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fw_admob_fragment, container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The container is looked up here rather than in onCreateView, so it is null until the
        // view exists.
        rootView?.run {
            nativeAdContainer = findViewById(R.id.native_ad_container)
        }

        // Shows the ad once, when the video this fragment belongs to starts playing
        disposable = FwSDK.nowPlayingDataModel.nowPlayingFlowable.subscribe {
            // Short-circuit order matters: getContentIfNotHandled is only called for this
            // fragment's own video, and a null from it skips the event.
            if (it.peekContent() == videoId && it.getContentIfNotHandled() != null) {
                when (adType) {
                    AdType.NATIVE_AD -> {
                        nativeAdContainer?.let {
                            FireworkAdService.setNativeAd(
                                it,
                                LayoutInflater.from(activity)
                            )
                        }
                    }
                    AdType.REWARDED_AD -> {
                        activity?.let {
                            FireworkAdService.displayRewardedAd(it)
                        }
                    }
                    else -> {
                    }
                }
                // Disposing here ends the subscription after the first match, so the ad is shown
                // once per view.
                disposable?.dispose()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Covers the case where the matching video never played and the subscription is still
        // live.
        disposable?.dispose()
    }

    override fun onDestroyView() {
        // The ad's views are removed before the ad is destroyed.
        nativeAdContainer?.let {
            it.removeAllViews()
        }

        when (adType) {
            AdType.NATIVE_AD -> {
                FireworkAdService.destroyNativeAd()
            }
            AdType.REWARDED_AD -> {
                FireworkAdService.destroyRewardedAd()
            }
            else -> {
            }
        }

        // Dropped so the fragment holds no reference to the destroyed view hierarchy.
        rootView = null

        super.onDestroyView()
    }
}
