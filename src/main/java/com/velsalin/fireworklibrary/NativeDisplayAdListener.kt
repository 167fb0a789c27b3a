package com.velsalin.fireworklibrary

import com.velsalin.fireworkadsservice.FireworkAdService
import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.models.AdModel

/**
 * Passes a native ad load on to the ad listener; a failed load is reported as a null model.
 */
class NativeDisplayAdListener internal constructor(private val adListener: FwSDK.FwAdListener?) :
    FireworkAdService.FireworkNativeAdListener {
    override fun onAdLoaded(adType: AdType?) {
        adListener?.adReceived(adType?.let { AdModel(it) })
        FireworkAdService.fireworkNativeAdListener = null
    }
}
