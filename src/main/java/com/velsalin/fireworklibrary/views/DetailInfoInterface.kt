package com.velsalin.fireworklibrary.views

import android.view.View
import com.velsalin.fireworklibrary.models.Video

/**
 * The buttons of the video detail panel.
 */
interface DetailInfoInterface {
    fun performShare(v: View, video: Video)
    fun performDismiss()
}
