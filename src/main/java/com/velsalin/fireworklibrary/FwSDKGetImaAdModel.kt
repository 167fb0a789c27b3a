/*
 * Prepares an IMA interstitial after a two-second pause. A non-null ad unit is stored in
 * FwSDK.imaVideoAd as the file URL, and an IMA_AD model is returned. A null ad unit returns null
 * and leaves imaVideoAd unchanged.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.models.AdModel
import com.velsalin.fireworklibrary.models.Video
import kotlinx.coroutines.delay

internal suspend fun fetchImaAd(adUnit: String?): AdModel? {
    delay(2000)
    return if (adUnit == null) {
        null
    } else {
        FwSDK.imaVideoAd = Video(
            id = "ima_interstitial",
            badge = "ima_interstitial",
            encoded_id = "ima_interstitial",
            file_url = adUnit,
            thumbnail_url = "",
            videoPosters = null,
            adConfig = null
        )
        return AdModel(AdType.IMA_AD)
    }
}
