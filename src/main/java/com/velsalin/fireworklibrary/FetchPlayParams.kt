package com.velsalin.fireworklibrary

import retrofit2.Response

internal fun playFetch(encodedParameters: String?): Response<String?> {
    // Blocking call; the response, or null body, is returned to the caller.
    return FwSDK.fireworkWebService.getPlayParams(
        "${Key.FIREWORK_BASE_URL}api/player_urls/$encodedParameters"
    ).execute()
}
