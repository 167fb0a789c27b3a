/*
 * Returns the host app's version name from the package manager. It gives "Not Available" when no
 * context is set, the lookup throws or the version name is null.
 */
package com.velsalin.fireworklibrary

object VersionNameLookup : () -> String {
    override operator fun invoke() : String {
        var version: String? = null
        return FwSDK.applicationContext?.let {
            it.let {
                try {
                    version = it.packageManager.getPackageInfo(it.packageName, 0)?.versionName
                } catch (e: Exception) {
                    version = "Not Available"
                }
            }
            version
        } ?: "Not Available"
    }
}
