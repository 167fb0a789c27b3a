/*
 * Returns the package name of the context held by FwSDK, or the text "null" when no context is
 * set.
 */
package com.velsalin.fireworklibrary

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object FwSDKBundleId : Lambda<String>(0), Function0<String> {
    override fun invoke(): String = FwSDK.applicationContext?.packageName.toString()
}
