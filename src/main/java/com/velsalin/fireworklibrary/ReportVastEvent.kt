package com.velsalin.fireworklibrary

private suspend fun reportVastEvent(uRL: String){
    // Runs execute() synchronously on the calling thread.
    FwSDK.pixelWebService.reportVastEvent(uRL, FwSDK.requestHeader).execute()

}
