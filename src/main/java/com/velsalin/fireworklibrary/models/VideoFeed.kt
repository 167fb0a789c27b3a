package com.velsalin.fireworklibrary.models

/**
 * A page of the embed video feed.
 */
data class VideoFeed(val videos: List<Video>?)
