/*
 * Builds a shared ad stream that hands its emitter to FwSDK.displayAdEmitter when the first
 * subscriber connects. Under backpressure it keeps only the latest ad.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.models.AdModel
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object FwSDKDisplayAdObservable : Lambda<Flowable<AdModel>>(0),
    Function0<Flowable<AdModel>> {
    override fun invoke() = Flowable.create<AdModel>({ emitter ->
        FwSDK.displayAdEmitter = emitter
    }, BackpressureStrategy.LATEST).share().publish().refCount()
}
