package com.velsalin.fireworklibrary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Visitor events go out synchronously, so they are sent on Dispatchers.IO.
 */
internal suspend fun sendVisitorEvent(eventType: String, embedInstance: EmbedInstance?, eventProperties: JSONObject?) {
    withContext(Dispatchers.IO) {
        VisitorEvents.reportVisitorEvent(eventType, embedInstance, eventProperties)
    }
}

internal suspend fun sendAppLaunchEvent(event: Map<String, String>) {
    withContext(Dispatchers.IO) {
        VisitorEvents.reportAppLaunchEvent(event)
    }
}

/**
 * After a failed start no session exists: nothing is authorized until the SDK starts again.
 */
internal fun resetInitExceptionHandler() {
    FwSDK.authorized = false
    FwSDK.sessionId = ""
}
