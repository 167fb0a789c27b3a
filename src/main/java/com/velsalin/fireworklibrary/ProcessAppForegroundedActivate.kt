/*
 * Reports an app-activate visitor event through FwSDK with no extra data.
 */
package com.velsalin.fireworklibrary

internal suspend fun reportForegroundPixels(){
    FwSDK.prepareVisitorEvents("system:activate_app", null, null)
}
