/*
 * Gathers the device, locale and SDK facts that the library sends with its requests and events,
 * plus helpers for logging and hashing. None of these functions keep state of their own.
 * getPlatform reads FwSDK.DEVICE_TYPE and logger reads FwSDK.applicationContext on every call, so
 * their answers follow those values.
 */
package com.velsalin.fireworklibrary.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.util.Log
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.Key
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object Util {
    private const val SDK_VERSION = "1.0.0"
    private const val TRACK_VERSION = "1"

    /**
     * The OAuth and API host, without a trailing slash.
     */
    val host: String
        get() = Key.FIREWORK_BASE_URL.trimEnd('/')

    fun getCountryCode(): String = Locale.getDefault().country

    fun getCurrentLanguage(): String = Locale.getDefault().language

    fun getOS(): String = "android"

    /**
     * A DEVICE_TYPE of 1 gives "tv"; every other value gives "mobile".
     */
    fun getPlatform(): String = if (FwSDK.DEVICE_TYPE == 1) "tv" else "mobile"

    fun getProductName(): String = "android_sdk"

    fun getVersion(): String = SDK_VERSION

    fun getFireowrkSDKVersion(): String = SDK_VERSION

    fun getTrackVersion(): String = TRACK_VERSION

    fun getAndroidVersion(): String = Build.VERSION.RELEASE ?: ""

    fun getNowTimeISO(): String = isoFormat(TimeZone.getTimeZone("UTC"))

    fun getNowTimeISOLocal(): String = isoFormat(TimeZone.getDefault())

    /**
     * A new formatter is made on each call. Locale.US keeps the digits Latin whatever the device
     * locale is. XXX writes UTC as "Z" and other zones as an offset such as "+04:00".
     */
    private fun isoFormat(zone: TimeZone): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).apply { timeZone = zone }.format(Date())

    fun getUserAgentInfo(context: Context, packageName: String): String {
        // If the package lookup fails, the version reads "unknown", giving a string shaped like
        // pkg/unknown (Android <release>; <model>) android_sdk/1.0.0.
        val version = runCatching { context.packageManager.getPackageInfo(packageName, 0).versionName }.getOrNull()
        return "$packageName/${version ?: "unknown"} (Android ${getAndroidVersion()}; ${Build.MODEL}) " +
                "${getProductName()}/$SDK_VERSION"
    }

    /**
     * Logs at the given level ("e", "w", "d", else verbose); a debugOnly message is dropped unless
     * the app is debuggable.
     */
    fun logger(level: String, tag: String, message: String, debugOnly: Boolean) {
        // With no application context the app counts as not debuggable, so debug-only messages are
        // dropped until FwSDK.applicationContext is set.
        val debuggable = FwSDK.applicationContext?.applicationInfo?.let {
            it.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } ?: false
        if (debugOnly && !debuggable) return
        when (level) {
            "e" -> Log.e(tag, message)
            "w" -> Log.w(tag, message)
            "d" -> Log.d(tag, message)
            else -> Log.v(tag, message)
        }
    }

    fun sha256Hash(text: String): String = hex(MessageDigest.getInstance("SHA-256").digest(text.toByteArray()))

    fun md5(text: String): String = hex(MessageDigest.getInstance("MD5").digest(text.toByteArray()))

    /**
     * Writes two lowercase hex digits per byte, negative bytes included (-1 gives "ff"). A SHA-256
     * result is therefore 64 characters long and an MD5 result 32.
     */
    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
