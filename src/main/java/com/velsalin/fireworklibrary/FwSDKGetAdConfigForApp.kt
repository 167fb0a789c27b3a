package com.velsalin.fireworklibrary

internal suspend fun fwSdkGetAdConfigForApp() {
    // Overwrites any earlier app ad config for the current client id.
    FwSDK.adConfigApp = AdConfigFactory.getAdConfigForApp(FwSDK.clientId)
}
