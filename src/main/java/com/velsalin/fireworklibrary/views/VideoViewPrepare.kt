package com.velsalin.fireworklibrary.views

import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.models.Video

/**
 * Blocking, so it runs on Dispatchers.IO before playback starts. A video ad carries a VAST tag:
 * its file is fetched and its impression URLs are reported; other videos need nothing.
 */
internal fun prepareVideoOnIo(video: Video) {
    val vastTag = video.vast_tag
    if (vastTag.isNullOrEmpty()) return
    val vast = runCatching { FwSDK.fireworkWebService.getVastFile(vastTag, FwSDK.getRequestHeader()).execute().body() }
        .getOrNull() ?: return
    Regex("<Impression[^>]*>\\s*(?:<!\\[CDATA\\[)?\\s*([^<\\]\\s]+)").findAll(vast).forEach {
        FwSDK.reportVastEvent(it.groupValues[1])
    }
}
