/*
 * Global player settings; setting loop flips autoPlayOnComplete to its opposite and copies the
 * value to FireworkPlayer.repeat.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworkplayer.FireworkPlayer

object VideoPlayerProperties {
    var fullScreenPlayer: Boolean = false

    var loop = false
        set(value) {
            field = value
            autoPlayOnComplete = !value
            FireworkPlayer.repeat = value
        }

    var share = true
    var autoPlayOnComplete = !loop
    var branding = true


}
