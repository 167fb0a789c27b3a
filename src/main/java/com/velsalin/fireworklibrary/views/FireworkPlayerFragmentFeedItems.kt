package com.velsalin.fireworklibrary.views

/**
 * Shows the feed's videos already in the pager from the current position; nowPlaying asks for
 * more when the position is near the end.
 */
internal fun loadFeedItems(fragment: FireworkPlayerFragment) {
    fragment.viewPager?.setCurrentItem(fragment.currentPos, false)
    fragment.nowPlaying(fragment.currentPos)
}
