/*
 * Ad kinds of the ad service; AdModel carries one to listeners.
 */
package com.velsalin.fireworkadsservice.models

enum class AdType {
    IMA_AD,
    VIDEO_AD,
    NATIVE_AD,
    REWARDED_AD
}
