/*
 * Hosts the player fragment and picks the window style before any content is inflated. onCreate
 * uses VideoPlayerProperties.fullScreenPlayer, or else whether a 16:9 portrait frame fits under
 * the status bar, to choose an immersive theme or a status-bar theme. It records that choice in
 * FwSDK.displayStatusBar. It then hands the start position and feed id from the intent to the
 * FireworkPlayerFragment in R.id.player_fragment. onResume applies the matching layout: immersive
 * flags, or a top margin equal to the status bar inset.
 */
package com.velsalin.fireworklibrary

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.velsalin.fireworklibrary.views.FireworkPlayerFragment
import com.velsalin.fireworklibrary.views.VideoFeedFactory

class PlaybackActivity: AppCompatActivity() {

    // True when a 16:9 portrait video fits below the status bar
    private val displayStatusBar: Boolean
        get() {
            val metrics = resources.displayMetrics
            val width = metrics.widthPixels
            val height = metrics.heightPixels
            // Looks up the platform status bar height dimension; a non-positive id falls back to
            // 0, so the whole screen height counts as free.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            val statusBarHeight = if (resourceId > 0) { // Check if the resource identifier is valid
                resources.getDimensionPixelSize(resourceId)
            } else {
                // Resource identifier not found
                0
            }

            // Integer math, for example width 1080 gives 1080*16/9 = 1920; with height 2340 and a
            // 63px bar, 1920 <= 2277, so the status bar can stay visible.
            val aspectRatioFitHeight = width * 16 / 9
            val displayFullScreen = aspectRatioFitHeight <= height - statusBarHeight
            return displayFullScreen
        }

    private var currentPos = 0
    private var feedId = Int.MIN_VALUE
    private var enablePlayerFullScreen = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enablePlayerFullScreen = VideoPlayerProperties.fullScreenPlayer
        // requestWindowFeature and setTheme must run before setContentView below, since window
        // features cannot be requested once content is set.
        if (enablePlayerFullScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            (window).setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            setTheme(R.style.FireworkSDK_NoActionBar_FullScreen)
            FwSDK.displayStatusBar = false
        } else {
            // Even without the full-screen setting, a screen too short for a 16:9 frame under the
            // status bar falls back to full screen.
            if (displayStatusBar) {
                setTheme(R.style.Theme_AppCompat_NoActionBar)
                FwSDK.displayStatusBar = true
            } else {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                (window as Window).setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                setTheme(R.style.FireworkSDK_NoActionBar_FullScreen)
                FwSDK.displayStatusBar = false
            }
        }
        kotlin.run {
            intent?.apply {
                // Reads the start index from the "poisition" extra, keeping 0 when it is absent.
                currentPos = getIntExtra("poisition", currentPos)
            }
        }
        setContentView(R.layout.fw_activity_playback)
        (supportFragmentManager.findFragmentById(R.id.player_fragment) as FireworkPlayerFragment).currentPos =
            currentPos
        (supportFragmentManager.findFragmentById(R.id.player_fragment) as FireworkPlayerFragment).setRetainInstance(
            false
        )
        // A missing intent or extra yields feed id 0.
        feedId = intent?.getIntExtra("feed_id", 0) ?: 0
        // Closes the screen when VideoFeedFactory holds no feed for this id.
        if (VideoFeedFactory.getVideoFeed(feedId) == null) {
            finish()
        }
        (supportFragmentManager.findFragmentById(R.id.player_fragment) as FireworkPlayerFragment).setParameters(
            feedId
        )
    }

    /**
     * Immersive sticky mode keeps the status and navigation bars hidden; a swipe shows them only
     * briefly.
     */
    private fun fullScreen() {
        val parent =
            (findViewById<View>(R.id.parent_layout) as ConstraintLayout)
        parent.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    override fun onResume() {
        super.onResume()
        if (!enablePlayerFullScreen) {
            makeStatusBarForVideoFit(this)
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.parent_layout)) { view, insets ->
                val linearLayout =
                    findViewById<View>(R.id.parent_layout)
                // Pushes the parent layout below the status bar by the top inset, then consumes
                // the insets so child views do not apply them again.
                linearLayout.setMarginTop(insets.systemWindowInsetTop)
                insets.consumeSystemWindowInsets()
            }
        } else {
            fullScreen()
        }
    }

    override fun onBackPressed() {
        // On API 29, a task-root activity finishes with its exit transition when neither it nor
        // the primary navigation fragment's child manager has back stack entries.
        if (Build.VERSION.SDK_INT == 29 && isTaskRoot) {
            val currentFragment = supportFragmentManager.primaryNavigationFragment
            val fragmentManager = currentFragment?.childFragmentManager
            if ((fragmentManager?.backStackEntryCount ?: 0) == 0 && supportFragmentManager.backStackEntryCount == 0) {
                finishAfterTransition()
            }
        }
        // The fragment runs its own back handling first; the activity then finishes in every case.
        if (supportFragmentManager.findFragmentById(R.id.player_fragment) != null) {
            val fireworkPlayerFragment =
                (supportFragmentManager.findFragmentById(R.id.player_fragment) as FireworkPlayerFragment)
            fireworkPlayerFragment.onBackPressed()
        }
        finish()
    }

}
