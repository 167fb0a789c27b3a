package com.velsalin.fireworklibrary.models

import com.velsalin.fireworkadsservice.models.AdType

/**
 * An ad ready to be shown; the ad itself is held by FwSDK or FireworkAdService, this only says its
 * type.
 */
data class AdModel(val adType: AdType)
