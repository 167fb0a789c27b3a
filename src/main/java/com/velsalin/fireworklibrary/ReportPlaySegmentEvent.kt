/*
 * Stamps a play-segment event in place with local event and upload times, then posts it, blocking,
 * when a segment URL is configured.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.utils.Util

import org.json.JSONObject

internal suspend fun sendPlaySegmentEvent(segmentObject: JSONObject) {
    segmentObject.put( "client_event_time", Util.getNowTimeISOLocal())
    segmentObject.put("client_upload_time", Util.getNowTimeISOLocal())

    if (Key.PLAY_SEGMENTS_URL.isNotEmpty()) {
        FwSDK.pixelWebService.playSegments(segmentObject.toString(), FwSDK.headers).execute()
    }
}
