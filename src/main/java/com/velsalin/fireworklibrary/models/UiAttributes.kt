package com.velsalin.fireworklibrary.models

/**
 * How a VideoFeedView draws its items, read from its XML attributes.
 */
data class UiAttributes(
    val customLayout: Int,
    val showTitle: Boolean,
    val textStyle: Int,
    val imageStyle: Int,
    val titlePosition: Int,
    val share: Boolean
)
