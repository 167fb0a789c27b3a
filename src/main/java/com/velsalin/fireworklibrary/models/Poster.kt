/*
 * Poster image of a video; it is serializable, and every field may be null.
 */
package com.velsalin.fireworklibrary.models

import java.io.Serializable

data class Poster(
    val aspect_ratio: String?,
    val format: String?,
    val id: String?,
    val url: String?,
    val video_poster_type: String?
) : Serializable
