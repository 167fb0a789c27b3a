/*
 * Finishes login once an authorization code arrives. authorizeUserLogin exchanges the code for a
 * token on the IO dispatcher and then reports LoginSuccess or LoginFailed to the listener on the
 * Main dispatcher. The exchange sends the redirect URI and the verifier stored when login started.
 * It then stores the parsed token and queues a session:login visitor event.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.api.FireworkRepository
import com.velsalin.fireworklibrary.utils.UserLoginStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun authorizeUserLogin(code: String) {
    try {
        // Without an application context nothing runs, and the listener hears neither result.
        if (FwSDK.applicationContext == null) {
            return
        }
        withContext(Dispatchers.IO) {
            exchangeUserLoginCode(code)
        }
        withContext(Dispatchers.Main) {
            onUserLoginAuthorizationSuccess()
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            onUserLoginAuthorizationFailure()
        }
    }
}

private suspend fun exchangeUserLoginCode(code: String) {
    val response = FireworkRepository.userLoginGetToken(
        code,
        FwSDK.redirectUri,
        FwSDK.codeVerifier
    )
    val pair = FwSDK.parseResponse(response, true)
    // The token is refreshed only when parsing yields a first value, but the field map and login
    // event are still prepared either way.
    pair.first?.let {
        FwSDK.refreshAccessToken(
            it,
            pair.second
        )
    }

    FwSDK.populateFieldMap(VisitorEvents.getFieldMap())
    FwSDK.prepareVisitorEvents("session:login", null, null)
}

private fun onUserLoginAuthorizationSuccess() {
    FwSDK.userLoginListener?.currentStatus(UserLoginStatus.LoginSuccess, "")
}

private fun onUserLoginAuthorizationFailure() {
    FwSDK.userLoginListener?.currentStatus(UserLoginStatus.LoginFailed, "")
}
