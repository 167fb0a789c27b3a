package com.velsalin.fireworklibrary

import kotlinx.coroutines.CoroutineScope

/**
 * A failed ad lookup moves on to currentStep + 1 instead of ending the chain here.
 */
internal suspend fun EmbedInstance.getAndQueueAdStep(adUnit: String, placement: String, adTags: ArrayList<AdTag>, currentStep: Int) {
    val adModel = FwSDK.getImaAd(adUnit)
    // Move on to the next ad tag when no ad was loaded or nobody is listening for it
    adModel?.let { adEmitter?.onNext(it) }
        ?: getAndQueueAd(placement, adTags, currentStep + 1)
}

/**
 * The IMA step of getAndQueueAd as a coroutine block for the embed instance's scope.
 */
internal fun imaAdRequest(
    adUnit: String, embedInstance: EmbedInstance, placement: String, adTags: ArrayList<AdTag>, currentStep: Int
): suspend CoroutineScope.() -> Unit = { embedInstance.getAndQueueAdStep(adUnit, placement, adTags, currentStep) }
