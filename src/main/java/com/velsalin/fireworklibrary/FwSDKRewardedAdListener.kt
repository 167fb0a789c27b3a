/*
 * Bridges rewarded-ad callbacks from FireworkAdService into FwSDK. Closing the ad or failing to
 * show it marks the rewarded ad complete on nowPlayingDataModel. Earning a reward passes the
 * amount, without the currency, to FwSDK.rewardEarned. Each of these three callbacks also clears
 * FireworkAdService.fireworkRewardedAdListener, so later events stop reaching this object until a
 * listener is set again.
 */
package com.velsalin.fireworklibrary

import android.util.Log
import com.velsalin.fireworkadsservice.FireworkAdService
import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.models.AdModel

class FwSDKRewardedAdListener internal constructor(private val adListener: FwSDK.FwAdListener?) :
    FireworkAdService.FireworkRewardedAdListener {

    override fun onRewardedAdClosed() {
        FwSDK.nowPlayingDataModel.rewardedAdCompleted()
        FireworkAdService.fireworkRewardedAdListener = null
    }

    override fun onRewardedAdOpened() {
        super.onRewardedAdOpened()
    }

    override fun onRewardedAdFailedToShow() {
        FwSDK.nowPlayingDataModel.rewardedAdCompleted()
        FireworkAdService.fireworkRewardedAdListener = null
    }

    override fun onUserEarnedReward(amount: Int, currency: String) {
        Log.v("AdLog", " Reward received : $amount ")
        FwSDK.rewardEarned("rewardedAd", null, AdType.REWARDED_AD, amount)
        FireworkAdService.fireworkRewardedAdListener = null
    }

    /**
     * A non-null ad type is forwarded as an AdModel, and a null type is forwarded as a null model.
     */
    override fun onAdLoaded(adType: AdType?) {
        adType?.let {
            adListener?.adReceived(AdModel(it))
        } ?: adListener?.adReceived(null)
    }

}
