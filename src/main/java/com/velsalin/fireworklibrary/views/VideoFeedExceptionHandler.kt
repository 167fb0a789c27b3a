/*
 * Logs any uncaught exception from a coroutine whose context holds this element at verbose level
 * under the ErrorLog tag, in place of the default uncaught-exception handling.
 */
package com.velsalin.fireworklibrary.views

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class VideoFeedExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.v("ErrorLog", " Graph API  $exception")
    }
}
