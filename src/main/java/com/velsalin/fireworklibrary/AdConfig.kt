package com.velsalin.fireworklibrary

/**
 * The ad settings of an app or a channel, by placement type ("interstitial", "display",
 * "preroll").
 */
class AdConfig {
    var id: String = ""
    var dedupDirectAds = false
    val adMap = HashMap<String, Ad>()

    fun addAd(placementType: String, ad: Ad) {
        adMap[placementType] = ad
    }
}
