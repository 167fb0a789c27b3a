package com.velsalin.fireworklibrary

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

/**
 * The player is laid out below a transparent status bar: the window draws behind it and the
 * player's top margin makes room for it.
 */
internal fun makeStatusBarForVideoFit(activity: Activity) {
    activity.window.statusBarColor = Color.TRANSPARENT
    activity.window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
}

internal fun View.setMarginTop(margin: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).topMargin = margin
    requestLayout()
}
