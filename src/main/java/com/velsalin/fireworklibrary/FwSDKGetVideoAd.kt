/*
 * Requests one video ad for the current client and screen size, parses the first entry of the
 * response's ads array into FwSDK.videoAd, and reports the outcome to the optional listener. On
 * success, videoAd is set and a VIDEO_AD model is sent. An empty ads array, a non-2xx response or
 * a thrown request error clears videoAd and sends null. A null body sends nothing. The request
 * uses execute(), so it blocks the calling thread.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.models.AdModel
import com.velsalin.fireworklibrary.models.Creator
import com.velsalin.fireworklibrary.models.Poster
import com.velsalin.fireworklibrary.models.Video
import kotlinx.coroutines.delay
import org.json.JSONObject

internal suspend fun fetchVideoAd(
    adSettingId: String?,
    placementId: String?,
    adId: String?,
    listener: FwSDK.FwAdListener?
) {
    delay(500)
    // Without an application context there is no screen size to send, so the whole request is
    // skipped and the listener is never called.
    FwSDK.applicationContext?.resources?.let {
        // runCatching turns errors thrown by execute() into a failed Result. The JSON parsing
        // further down is outside it, so parsing errors propagate to the caller.
        val result = kotlin.runCatching {
            // Null ids are sent as empty strings. Width and height are the device display size in
            // pixels.
            FwSDK.fireworkWebService.getVideoAd(
                FwSDK.clientId,
                "android_sdk",
                adSettingId ?: "",
                placementId ?: "",
                adId ?: "",
                it.displayMetrics.widthPixels,
                it.displayMetrics.heightPixels,
                FwSDK.headers
            ).execute()
        }
        if (result.isSuccess) {
            val response = result.getOrThrow()
            if (response.isSuccessful) {
                response.body()?.let { body ->
                    val ads = JSONObject(body).getJSONArray("ads")
                    // Only the first ad in the array is used, and any others are ignored.
                    if (ads.length() > 0) {
                        val json = ads.get(0) as JSONObject
                        val id = json.optString("id")
                        val badge = json.optString("badge")
                        val fileUrl = json.optString("file_url")
                        val vastTag = json.optString("vast_tag")
                        val engagementUrl = json.optString("engagements_url")
                        val url = json.optString("url")
                        // encoded_id is required: getString throws if the key is missing, whereas
                        // the optString reads around it fall back to an empty string.
                        val encodedId = json.getString("encoded_id")
                        // When the key is absent, video_type defaults to a single space, not an
                        // empty string.
                        val videoType = json.optString("video_type", " ")
                        val caption = json.optString("caption", "")
                        val variant = json.optString("variant")
                        val posters = mutableListOf<Poster>()
                        // Posters are optional, so a missing array leaves the list empty. Each
                        // poster field defaults to an empty string.
                        json.optJSONArray("video_posters")
                            ?.run {
                                for (index in 0 until this.length()) {
                                    val poster = this.get(index) as JSONObject
                                    posters.add(
                                        Poster(
                                            poster.optString("aspect_ratio"),
                                            poster.optString("format"),
                                            poster.optString("id"),
                                            poster.optString("url"),
                                            poster.optString("video_poster_type")
                                        )
                                    )
                                }
                            }
                        val creator =
                            json.optJSONObject("creator")?.let {
                                Creator(
                                    it.optString("avatar_url", null),
                                    it.optString("name", null),
                                    it.optString("url", null),
                                    it.optString("username", null),
                                    it.optString("id", null)
                                )
                            }
                        val thumbnailUrl = json.optString("thumbnail_url")
                        val actionType = json.optString("action_type")
                        val actionUrl = json.optString("action_url")
                        val trackUrl = json.optString("track_url")
                        // Arguments are positional, so their order must match the Video
                        // constructor. The zero and null slots are filled with constants instead
                        // of values from the response.
                        FwSDK.videoAd = Video(
                            id, badge, fileUrl, vastTag,
                            engagementUrl, url, encodedId,
                            videoType, caption, variant,
                            creator, null, 0, 0, 0, 0, thumbnailUrl, 0, null, null,
                            actionType, actionUrl, trackUrl, false, posters, null
                        )
                        listener?.adReceived(AdModel(AdType.VIDEO_AD))
                    } else {
                        FwSDK.videoAd = null
                        listener?.adReceived(null)
                    }
                }
            } else {
                FwSDK.videoAd = null
                listener?.adReceived(null)
            }
        }
        // This is true only when execute() threw, which excludes the success branch above. As a
        // result, the listener is called at most once per request.
        if (result.exceptionOrNull() != null) {
            FwSDK.videoAd = null
            listener?.adReceived(null)
        }
    }
}
