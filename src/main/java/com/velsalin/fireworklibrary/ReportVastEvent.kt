/*
 * Calls the given VAST tracking URL with the SDK request headers, blocking.
 */
package com.velsalin.fireworklibrary

internal suspend fun sendVastEvent(uRL: String){
    FwSDK.pixelWebService.reportVastEvent(uRL, FwSDK.getRequestHeader()).execute()

}
