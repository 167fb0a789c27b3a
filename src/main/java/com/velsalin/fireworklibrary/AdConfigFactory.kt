package com.velsalin.fireworklibrary

import kotlinx.coroutines.coroutineScope

object AdConfigFactory {
    /**
     * App ids and channel ids share this one map, so the same id string gets whichever config was
     * cached first. Null results are never stored, so a failed fetch is retried on the next call.
     */
    private val adConfigMap = HashMap<String, AdConfig>()

    // Returns the cached config for the id, fetching and caching it on a miss
    suspend fun getAdConfigForApp(id: String): AdConfig? {
        return coroutineScope {
            adConfigMap[id] ?: AdConfigRepositoryImpl.getAdConfigForApp(id)?.also { adConfigMap[id] = it }
        }
    }

    /**
     * Same lookup as getAdConfigForApp, but a miss is fetched by channel id.
     */
    suspend fun getAdConfigForChannel(id: String): AdConfig? {
        return coroutineScope {
            adConfigMap[id] ?: AdConfigRepositoryImpl.getAdConfigForChannel(id)?.also { adConfigMap[id] = it }
        }
    }

}
