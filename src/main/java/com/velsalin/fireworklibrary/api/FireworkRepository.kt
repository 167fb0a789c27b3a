package com.velsalin.fireworklibrary.api

import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.utils.Util
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * The tracking posts (sent in the background, answers ignored) and the token requests (blocking;
 * they must run off the main thread).
 */
object FireworkRepository {
    private var aid: String? = null

    private val ignored = object : Callback<String?> {
        override fun onResponse(call: Call<String?>, response: Response<String?>) {}
        override fun onFailure(call: Call<String?>, t: Throwable) {
            Util.logger("e", "NabooTrackingLog", " Failed - $t", false)
        }
    }

    fun setAid(aid: String?) {
        this.aid = aid
    }

    fun reportThumbnailImpression(json: String, headers: HashMap<String, String>, service: FireworkWebService) {
        service.thumbnailImpression(json, headers).enqueue(ignored)
    }

    fun reportViewPortVideos(json: String, headers: HashMap<String, String>, service: FireworkWebService, begin: Boolean) {
        (if (begin) service.scrollVideos(json, headers) else service.scrollVideosEnd(json, headers)).enqueue(ignored)
    }

    fun reportEmbedCtaImpression(json: String, headers: HashMap<String, String>, service: FireworkWebService) {
        service.postEmbedCtaImpression(json, headers).enqueue(ignored)
    }

    fun reportActionClicked(json: String, headers: HashMap<String, String>, service: FireworkWebService, url: String) {
        service.actionClicked(url, json, headers).enqueue(ignored)
    }

    fun reportShareVideo(id: String, json: String, headers: HashMap<String, String>, service: FireworkWebService) {
        service.shareVideo(id, json, headers).enqueue(ignored)
    }

    /**
     * A guest session token for the app's client id and the device's guest id.
     */
    fun authorize(url: String, clientId: String, guestId: String): JSONObject {
        return token(url, JSONObject().put("grant_type", "guest").put("client_id", clientId).put("guest_id", guestId))
    }

    /**
     * Exchanges the code of the sign-in page for the user's tokens (PKCE: the verifier of this
     * sign-in attempt goes along).
     */
    fun userLoginGetToken(code: String, redirectUri: String?, codeVerifier: String?): JSONObject {
        return token(
            "${Util.host}/oauth/token",
            JSONObject().put("grant_type", "authorization_code").put("client_id", FwSDK.clientId)
                .put("code", code).put("redirect_uri", redirectUri).put("code_verifier", codeVerifier)
        )
    }

    private fun token(url: String, body: JSONObject): JSONObject {
        body.put("advertising_id", aid)
        val response = FwSDK.fireworkWebService.createSession(url, body.toString()).execute()
        val text = response.body()
        if (!response.isSuccessful || text == null) throw IOException("Token request failed: ${response.code()}")
        return JSONObject(text)
    }
}
