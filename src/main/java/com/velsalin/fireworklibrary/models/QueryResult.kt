/*
 * Query response: message, status flag, feed id, paging cursor and nullable videos.
 */
package com.velsalin.fireworklibrary.models

data class QueryResult(
    val message: String?,
    val code: Boolean,
    val feedId: String?,
    val nextCursor: String?,
    val videos: ArrayList<Video>?
)
