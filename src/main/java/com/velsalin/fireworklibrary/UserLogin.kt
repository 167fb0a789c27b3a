/*
 * Starts the user login flow, but only when an application context is set. It stores a fresh
 * random verifier in FwSDK, derives a challenge from its hash and builds the authorize URL. It
 * then opens FireworkWebClientActivity with that URL and the redirect URI. The stored verifier
 * must survive until the code exchange in authorizeUserLogin sends it.
 */
package com.velsalin.fireworklibrary

import android.content.Intent
import android.util.Base64
import com.velsalin.fireworklibrary.utils.Util
import com.velsalin.fireworklibrary.views.FireworkWebClientActivity
import java.util.UUID

internal fun startUserLogin() {
    FwSDK.applicationContext?.let {
        // A new verifier replaces any earlier one, so only the latest login attempt can complete
        // the exchange.
        FwSDK.codeVerifier = null
        FwSDK.codeVerifier = UUID.randomUUID().toString()
        // The code challenge sent to the authorize endpoint is derived from the fresh code verifier
        FwSDK.codeVerifier?.let { verifier ->
            val codeChallenge = Base64.encodeToString(
                Util.sha256Hash(verifier).toByteArray(charset("UTF-8")),
                Base64.DEFAULT
            )
            val actionUrl = Util.host +
                    "/oauth/authorize?response_type=code&redirect_uri=" + FwSDK.redirectUri +
                    "&code_challenge=" + codeChallenge + "&client_id=" + FwSDK.clientId

            val intent = Intent(
                FwSDK.applicationContext,
                FireworkWebClientActivity::
                class.java
            )
            // Android requires this flag because the activity is started from the application
            // context rather than from an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("action_url", actionUrl)
            intent.putExtra("redirect_uri", FwSDK.redirectUri)
            it.startActivity(intent)
        }
    }
}
