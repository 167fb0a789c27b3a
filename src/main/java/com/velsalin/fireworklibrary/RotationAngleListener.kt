/*
 * Forwards each rotation angle the player reports to the now-playing rotation emitter, when one
 * exists.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworkplayer.FireworkPlayer

internal class RotationAngleListener : FireworkPlayer.RotationListener {
    override fun rotated(angle: Int) {
        FwSDK.nowPlayingDataModel.rotationAngleEmitter?.onNext(angle)
    }
}
