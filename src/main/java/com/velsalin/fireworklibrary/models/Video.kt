/*
 * Holds one feed or ad video as the video API returns it, as a Serializable data class. Only
 * encoded_id, video_type, duration, playerUrl and autoPlay are var and can change after parsing.
 * The width, height and count fields default to 0 when absent.
 */
package com.velsalin.fireworklibrary.models

import com.velsalin.fireworklibrary.AdConfig
import java.io.Serializable

/**
 * One video of a feed or an ad. The property names are the JSON keys of the video API.
 */
data class Video(
    val id: String? = null,
    val badge: String? = null,
    val file_url: String? = null,
    val vast_tag: String? = null,
    val engagements_url: String? = null,
    val web_share_url: String? = null,
    var encoded_id: String = "",
    var video_type: String? = null,
    val caption: String? = null,
    val variant: String? = null,
    val creator: Creator? = null,
    val hashtags: List<String>? = null,
    val width: Int = 0,
    val height: Int = 0,
    val shares_count: Int = 0,
    val views_count: Int = 0,
    val thumbnail_url: String? = null,
    var duration: Long = 0,
    var playerUrl: String? = null,
    val reveal_type: String? = null,
    val action_type: String? = null,
    val action_url: String? = null,
    val trackUrl: String? = null,
    var autoPlay: Boolean = false,
    val videoPosters: List<Poster>? = null,
    val adConfig: AdConfig? = null
) : Serializable {
    /**
     * Declared in the body, so equals, hashCode, copy and toString leave it out: two videos that
     * differ only here compare equal, and copy sets it back to false.
     */
    var reported = false
}
