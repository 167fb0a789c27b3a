/*
 * Supplies an audio focus listener that ignores every focus change it receives.
 */
package com.velsalin.fireworklibrary

import android.media.AudioManager

/**
 * A no-op AudioFocusChangeListener.
 */
class FwSDKAudioFocusListener internal constructor() :
    AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {}
}
