/*
 * Marks the SDK ready by setting up global objects and setting the status to Initialized. It then
 * flags each feed entry and the SDK as authorized, and runs foreground handling.
 */
package com.velsalin.fireworklibrary

import android.content.Context

internal fun markSdkInitialized(applicationContext: Context) {
    FwSDK.initializeGlobalObjects(applicationContext)
    FwSDK.updateSdkStatus(SdkStatus.Initialized, "")

    for (entry in FwSDK.map) {
        entry.value.isAuthorized.value = true
    }
    FwSDK.authorized = true
    FwSDK.processAppForegrounded()
}
