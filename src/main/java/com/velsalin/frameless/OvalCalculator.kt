package com.velsalin.frameless

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Stand-in for the "frameless" scale calculator: the scale at which a video, rotated by an angle
 * inside its view, still fits the view (fit mode) or still covers it (fill mode).
 */
class OvalCalculator {
    private var fit = false

    fun set_fit() {
        fit = true
    }

    fun get_scale(width: Double, height: Double, videoWidth: Double, videoHeight: Double, angle: Double): Double {
        if (width <= 0 || height <= 0 || videoWidth <= 0 || videoHeight <= 0) return 0.0
        val base = minOf(width / videoWidth, height / videoHeight)
        val w = videoWidth * base
        val h = videoHeight * base
        val c = abs(cos(angle))
        val s = abs(sin(angle))
        return if (fit) {
            minOf(width / (w * c + h * s), height / (w * s + h * c))
        } else {
            maxOf((width * c + height * s) / w, (width * s + height * c) / h)
        }
    }
}
