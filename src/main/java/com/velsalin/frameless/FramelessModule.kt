package com.velsalin.frameless

import android.content.Context
import kotlin.math.abs
import kotlin.math.atan2

/**
 * Stand-in for the "frameless" tilt-to-reveal module: turns gravity readings into the angle at
 * which a frameless video is shown, and a sideways shift while the device is bent past the limit.
 */
class FramelessModule(private val context: Context) {
    interface FramelessAnimateListener {
        fun onAnimate(degree: Double)
    }

    private var listener: FramelessAnimateListener? = null
    var display_rotation_degree = 0.0
        private set
    var display_view_x = 0.0
        private set
    var is_bending = false
        private set
    var is_bouncing = false
        private set

    fun setFramelessAnimateListener(listener: FramelessAnimateListener?) {
        this.listener = listener
    }

    fun on_update_gravity_values(values: FloatArray, translationX: Float): Boolean = update(values, translationX)

    fun on_update_accelerometer_values(values: FloatArray, translationX: Float): Boolean = update(values, translationX)

    /**
     * The angle is the tilt of the device around the screen's normal, limited to +-90 degrees;
     * past that the view is shifted sideways in proportion. Returns whether the angle changed.
     */
    private fun update(values: FloatArray, translationX: Float): Boolean {
        val degree = Math.toDegrees(atan2(values[0].toDouble(), values[1].toDouble()))
        is_bending = abs(degree) > MAX_DEGREE
        val limited = degree.coerceIn(-MAX_DEGREE, MAX_DEGREE)
        display_view_x = if (is_bending) (degree - limited) * BEND_SHIFT else 0.0
        is_bouncing = !is_bending && translationX != 0f
        if (is_bouncing) display_view_x = translationX * BOUNCE_BACK
        if (abs(limited - display_rotation_degree) < MIN_CHANGE && !is_bending && !is_bouncing) return false
        display_rotation_degree = limited
        listener?.onAnimate(limited)
        return true
    }

    private companion object {
        const val MAX_DEGREE = 90.0
        const val MIN_CHANGE = 0.5
        const val BEND_SHIFT = 4.0
        const val BOUNCE_BACK = 0.5
    }
}
