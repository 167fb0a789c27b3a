/*
 * Reports a session-resume visitor event through FwSDK with no extra data.
 */
package com.velsalin.fireworklibrary

internal suspend fun sendResumeSession(){
    FwSDK.prepareVisitorEvents("session:session_resume", null, null)
}
