package com.velsalin.fireworklibrary

/**
 * One ad placement of an ad config: where the first ad goes, how often the next ones come, and the
 * ad tags to try in order.
 */
data class Ad(
    val id: String,
    val videoInterval: Int,
    val inititalOffset: Int,
    val refreshInterval: Int,
    val adTags: ArrayList<AdTag>
)
