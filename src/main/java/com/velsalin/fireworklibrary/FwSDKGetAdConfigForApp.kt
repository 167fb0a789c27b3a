/*
 * Loads the ad configuration for FwSDK.clientId and stores it in FwSDK.adConfigApp.
 */
package com.velsalin.fireworklibrary

internal suspend fun fetchAdConfig() {
    FwSDK.adConfigApp = AdConfigFactory.getAdConfigForApp(FwSDK.clientId)
}
