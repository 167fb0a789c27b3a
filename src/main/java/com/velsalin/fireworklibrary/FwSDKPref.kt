package com.velsalin.fireworklibrary

import android.content.SharedPreferences

import androidx.preference.PreferenceManager

// Shared Preferences Class
private object FwSDKPref: () -> SharedPreferences{
    // Returns the default shared preferences of the application context
    operator override fun invoke(): SharedPreferences {
        // Reads FwSDK.applicationContext on every invocation rather than caching the preferences.
        return PreferenceManager.getDefaultSharedPreferences(FwSDK.applicationContext)
    }

}
