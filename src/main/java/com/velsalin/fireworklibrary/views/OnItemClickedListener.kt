package com.velsalin.fireworklibrary.views

/**
 * Clicks on a feed's videos. A host app's listener may take over playback by returning true from
 * the feed form.
 */
interface OnItemClickedListener {
    fun onItemClicked(position: Int)

    fun onItemClicked(position: Int, feedId: Int): Boolean = false

    fun onItemClicked(position: Int, caption: String, encodedId: String, duration: Long) {}
}
