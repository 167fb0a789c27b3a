package com.velsalin.fireworklibrary

/**
 * A failed ad lookup moves on to currentStep + 1 instead of ending the chain here.
 */
internal suspend fun EmbedInstance.getAndQueueAdStep(adUnit: String, placement: String, adTags: ArrayList<AdTag>, currentStep: Int) {
    val adModel = FwSDK.getImaAd(adUnit)
    // Move on to the next ad tag when no ad was loaded or nobody is listening for it
    adModel?.let { adEmitter?.onNext(it) }
        ?: getAndQueueAd(placement, adTags, currentStep + 1)
}
