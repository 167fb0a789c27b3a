package com.velsalin.fireworklibrary

import kotlin.jvm.internal.Ref
import retrofit2.Response

internal fun fetchPlayParams(
    response: Ref.ObjectRef<Response<String?>>,
    encodedParameters: String
) {
    // Blocking call; the response, or null body, is handed back through the shared ref.
    response.element = FwSDK.fireworkWebService.getPlayParams(
        " https://api.video-platform.example/api/player_urls/$encodedParameters"
    ).execute()
}
