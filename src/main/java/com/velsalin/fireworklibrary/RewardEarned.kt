/*
 * Posts a reward-earned record for the guest user to the rewards endpoint, blocking on the call,
 * then tells the listener on the main thread. The amount passed to the listener is the server's
 * signedResult.data.reward when present, else the requested amount. An HTTP error, a thrown
 * request or a body that is not JSON ends without a callback.
 */
package com.velsalin.fireworklibrary

import android.util.Log

import com.velsalin.fireworkadsservice.models.AdType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

internal suspend fun notifyRewardEarned(videoId: String?, reward: Int, jsonOptions: String?, adType:
AdType, rewardListener: FwSDK.RewardListener?){
    val rewardObject = JSONObject()
    val dataObject = JSONObject()

    dataObject.put("encoded_id", videoId)
    dataObject.put("user_id", FwSDK.guestId)
    dataObject.put("reward", reward)
    dataObject.put("caption", jsonOptions ?: "") //Optional
    dataObject.put("ad_type", adType.name)
    dataObject.put("country", FwSDK.countryCode)
    rewardObject.put("data", dataObject)

    // Exceptions thrown by execute(), such as network failures, are only logged.
    Result.runCatching {
        FwSDK.fireworkWebService.postRewardEarned(Key.REWARDS_URL, rewardObject.toString()).execute()
    }.onSuccess {
        if (it.isSuccessful()) {
            var finReward = reward
            val body = it.body()
            if (body != null) {
                val rawRewardResponse = runCatching { JSONObject(body) }
                    .onFailure { e -> Log.v("ErrorLog", " " + e.message) }
                    .getOrElse { return@onSuccess }
                val unSignedResult = rawRewardResponse.optJSONObject("signedResult")
                val rewardJSONData = unSignedResult?.optJSONObject("data")
                // Example: a request for 10 with a server reply of reward 25 gives the listener
                // 25; any missing field keeps 10.
                finReward = rewardJSONData?.optInt("reward", finReward) ?: finReward
            }

            withContext(Dispatchers.Main) {
                rewardEarnedCallback(rewardListener, videoId, jsonOptions, adType, finReward)
            }

            Log.v("RewardLog", " rewarded successfully posted for user : " + FwSDK.guestId + " ")
        }
    }.onFailure {
        Log.v("ErrorLog", " " + it.message)
    }
}

private fun rewardEarnedCallback(
    rewardListener: FwSDK.RewardListener?, videoId: String?, jsonOptions: String?, adType: AdType, reward: Int
) {
    // A null video id reaches the listener as an empty string.
    rewardListener?.rewardEarned(videoId ?: "", jsonOptions, adType, reward)
}
