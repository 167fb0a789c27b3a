/*
 * Stages of SDK start and content loading, including their failure states.
 */
package com.velsalin.fireworklibrary

enum class SdkStatus {
    Initialized,
    InitializationFailed,
    LoadingContent,
    ContentLoaded,
    LoadingContentFailed
}
