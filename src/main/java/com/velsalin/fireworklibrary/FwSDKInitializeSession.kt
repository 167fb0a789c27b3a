/*
 * Starts an SDK session. It authorizes the client and guest ids against the OAuth token endpoint
 * and assigns a new session id. Then it sets URLs, parses the token response, runs populateAid,
 * fills the field map and queues login, launch and session-create visitor events.
 */
package com.velsalin.fireworklibrary

import android.content.Context
import com.velsalin.fireworklibrary.api.FireworkRepository
import com.velsalin.fireworklibrary.utils.Util

internal suspend fun loadGlobalObjectsOnIo(applicationContext: Context) {
    val json = FireworkRepository.authorize(
        "${Util.host}/oauth/token",
        FwSDK.clientId,
        FwSDK.guestId
    )

    FwSDK.sessionId = FwSDK.newSessionId()

    FwSDK.setUrls()
    FwSDK.parseResponse(json)
    FwSDK.populateAid(applicationContext)
    FwSDK.populateFieldMap(VisitorEvents.getFieldMap())

    FwSDK.prepareVisitorEvents("session:login", null, null)
    FwSDK.prepareVisitorEvents("system:launch_app", null, null)
    FwSDK.prepareVisitorEvents("session:session_create", null, null)
}
