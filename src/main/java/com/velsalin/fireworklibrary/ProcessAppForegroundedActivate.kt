package com.velsalin.fireworklibrary

suspend fun processAppForegroundedActivate(){
    // Sends the app-activate visitor event with no extra arguments.
    FwSDK.prepareVisitorEvents("system:activate_app", null, null)
}
