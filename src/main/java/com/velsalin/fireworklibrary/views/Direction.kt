/*
 * Three turn states: none, clockwise and anticlockwise.
 */
package com.velsalin.fireworklibrary.views

enum class Direction {
    NONE,
    CLOCKWISE,
    ANTICLOCKWISE
}
