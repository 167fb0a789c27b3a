/*
 * Runs SDK startup as three steps in a fixed order, switching between the IO and Main dispatchers.
 */
package com.velsalin.fireworklibrary

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun initializeSdkData(applicationContext: Context) {
    withContext(Dispatchers.IO) { loadGlobalObjectsOnIo(applicationContext) }

    // Each withContext suspends until its block returns, so the SDK is marked initialized only
    // after loading and before the ad fetch.
    withContext(Dispatchers.Main) { markSdkInitialized(applicationContext) }

    withContext(Dispatchers.IO) { finishInitializationTasks() }
}

/**
 * With the session started, the app's ad settings are fetched.
 */
private fun finishInitializationTasks() {
    FwSDK.getAdConfigForApp()
}
