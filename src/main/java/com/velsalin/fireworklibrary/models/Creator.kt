/*
 * Serializable creator of a video; every field may be null.
 */
package com.velsalin.fireworklibrary.models

import java.io.Serializable

data class Creator(
    val avatar_url: String?,
    val name: String?,
    val url: String?,
    val username: String?,
    val id: String?
) : Serializable
