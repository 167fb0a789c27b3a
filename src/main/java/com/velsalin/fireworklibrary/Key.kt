package com.velsalin.fireworklibrary

import java.util.Properties

/**
 * The servers' base URLs, from endpoints.properties on the class path; a system property of the
 * same name overrides a value.
 */
object Key {
    private val endpoints = Properties().apply {
        Key::class.java.classLoader?.getResourceAsStream("endpoints.properties")?.use { load(it) }
    }

    private fun setting(key: String): String = System.getProperty(key) ?: endpoints.getProperty(key, "")

    val FIREWORK_BASE_URL: String = setting("firework.url")
    val PIXEL_URL: String = setting("firework.pixel.url")
    val REWARDS_URL: String = setting("firework.rewards.url")
    var PLAY_SEGMENTS_URL = ""
    var VISITOR_EVENTS_URL = ""
}
