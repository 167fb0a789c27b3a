package com.velsalin.fireworklibrary.models

/**
 * Content that is handled once: getContentIfNotHandled gives it the first time only, peekContent
 * always.
 */
class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content
}
