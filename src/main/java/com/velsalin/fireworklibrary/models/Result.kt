package com.velsalin.fireworklibrary.models

/**
 * The outcome of a feed load as VideoFeedView holds it: the videos shown so far, or an error.
 */
data class Result(val videos: List<Video>, val error: String? = null)
