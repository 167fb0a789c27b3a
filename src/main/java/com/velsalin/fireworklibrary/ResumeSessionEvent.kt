package com.velsalin.fireworklibrary

suspend fun resumeSessionEvent(){
    // Sends the session-resume visitor event with no extra arguments.
    FwSDK.prepareVisitorEvents("session:session_resume", null, null)
}
