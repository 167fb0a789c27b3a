/*
 * Data holder for a single video file URL, mutable through file_url.
 */
package com.velsalin.fireworklibrary.models

data class VideoUrl(var file_url: String)
