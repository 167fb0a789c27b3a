/*
 * Defines the ad-config source contract and a shared parser that turns a JSON string into an
 * AdConfig. The parser reads the top-level flags, then reads each placement with its ad tags and
 * hands it to addAd under its placement_type.
 */
package com.velsalin.fireworklibrary

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

interface AdConfigRepository {
    suspend fun getAdConfigForApp(id: String): AdConfig?
    suspend fun getAdConfigForChannel(id: String): AdConfig?

    @Throws(JSONException::class)
    fun parseAdConfig(jsonStr: String?): AdConfig? {
        // Null, empty or shorter-than-12-character input returns null without parsing; longer
        // malformed text makes JSONObject throw JSONException to the caller.
        if (jsonStr.isNullOrEmpty() || jsonStr.length < 12) return null
        val jsonObject = JSONObject(jsonStr)
        val adConfig = AdConfig().apply {
            dedupDirectAds = jsonObject.optBoolean("dedupe_direct_ads", false)
            id = jsonObject.optString("id", "")
            // A missing "placements" array leaves the config with only its top-level fields.
            val plcArray: JSONArray? = jsonObject.optJSONArray("placements")
            if (plcArray != null) {
                for (j in 0 until plcArray.length()) {
                    val placementObj = plcArray.optJSONObject(j) ?: continue
                    val plcKey = placementObj.optString("placement_type") ?: continue
                    val list = ArrayList<AdTag>()
                    val adTagsArray = placementObj.optJSONArray("ad_tags")
                    if (adTagsArray != null) {
                        for (k in 0 until adTagsArray.length()) {
                            val adTagObj = adTagsArray.optJSONObject(k)
                            // Arguments are positional: id, ad_tag, ad_sdk, ad_format,
                            // ad_insertion_method; absent keys become empty strings.
                            val adTag = AdTag(
                                adTagObj.optString("id", ""),
                                adTagObj.optString("ad_tag") ?: "",
                                adTagObj.optString("ad_sdk") ?: "",
                                adTagObj.optString("ad_format") ?: "",
                                adTagObj.optString("ad_insertion_method") ?: ""
                            )
                            list.add(adTag)
                        }
                    }

                    // Interstitial placements are shifted two slots earlier
                    if (plcKey.lowercase() == "interstitial") {
                        // The type check ignores case, but addAd gets plcKey as written. An
                        // interval of 3 and an offset of 2 become 1 and 0, and absent values
                        // become -2, while refresh_interval is not shifted.
                        addAd(
                            plcKey,
                            Ad(
                                placementObj.optString("id", ""),
                                placementObj.optInt("ad_video_interval", 0) - 2,
                                placementObj.optInt("initial_offset", 0) - 2,
                                placementObj.optInt("refresh_interval", 0),
                                list
                            )
                        )
                    } else {
                        // Every other placement type keeps its values, with absent integers read
                        // as 0.
                        addAd(
                            plcKey,
                            Ad(
                                placementObj.optString("id", ""),
                                placementObj.optInt("ad_video_interval", 0),
                                placementObj.optInt("initial_offset", 0),
                                placementObj.optInt("refresh_interval", 0),
                                list
                            )
                        )
                    }
                }
            }
        }

        return adConfig
    }

}
