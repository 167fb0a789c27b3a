/*
 * Shows one playable video inside a pager-style playback screen. It wires the video's player,
 * call-to-action button, share and caption views, and an optional banner ad, and drives their
 * animations from player callbacks. A rotation-angle stream from the shared now-playing model
 * fades the caption, reveal and share views as the device tilts. Playing starts a delayed slide-up
 * and colour crossfade of the CTA container, while pausing cancels it and snaps the CTA back.
 * Layout measurements taken once in a global layout listener give the start margin and slide
 * distance that the animators and resetCtaButton rely on.
 */
package com.velsalin.fireworklibrary.views

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Outline
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView


import com.google.android.gms.ads.AdView
import com.velsalin.fireworkadsservice.FireworkAdService
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.databinding.FwPlaybackItemVideoFitBinding

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.launch

class VideoViewFragment : BaseVideoViewFragment<FwPlaybackItemVideoFitBinding>() {

    /**
     * Holds the last rotation angle pushed 20 degrees back toward zero, and the next reading is
     * compared against it to pick a direction.
     */
    var lastAngel = 0
    var direction: Direction = Direction.NONE
    /**
     * Created without a looper argument, so posted UI work runs on the thread that constructed the
     * fragment.
     */
    private val handler = Handler()
    private var colorful: View? = null
    private var light: View? = null
    private var cta: TextView? = null
    private var shareView: View? = null
    private var viewTreeObserver: ViewTreeObserver? = null

    /**
     * Set once the CTA colour crossfade passes 0.9, so the CTA impression is reported at most once
     * for this fragment instance.
     */
    private var ctaImpressionEventReported: Boolean = false

    private var videoDuration: Int = 0

    private var ctaOnGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Root view height captured at first layout; it is the CTA container's resting top margin,
     * which places it at the bottom edge of the root.
     */
    private var initialMargin: Int = 0
    /**
     * Distance in pixels the CTA container slides up; the height animator counts from 0 to this
     * value.
     */
    private var animatedHeight: Int = 0
    private var animatedContainer: LinearLayout? = null
    private var captionView: View? = null
    private var revealContainer: View? = null
    private var descriptionContainer: View? = null
    private var bannerContainer: ViewGroup? = null
    private var adView: AdView? = null

    private var adUnitId: String? = null

    private var adAnimator: ValueAnimator? = null
    private var alphaAnimator: ValueAnimator? = null
    private var heightAnimator: ValueAnimator? = null
    private var animatedContainerAnimator: ValueAnimator? = null

    private var bannerAnimatorSet: AnimatorSet? = null
    private var animatorSet: AnimatorSet? = null
    private var revealDisposable: Disposable? = null
    private var playbackDisposable: Disposable? = null

    /**
     * Built from the platform short animation time on first access and then reused; it falls back
     * to 250 ms if no context is attached yet.
     */
    val longDuration: Long by lazy {
        context?.resources?.getInteger(android.R.integer.config_shortAnimTime)?.toLong() ?: 250L
    }

    override val layoutId: Int get() {
        return R.layout.fw_playback_item_video_fit
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Feeds the video, its position and this fragment as the event and detail-info handler
        // into the binding, then flushes the bindings immediately so the views are populated
        // before they are looked up below.
        viewDataBinding?.apply {
            video = mVideo
            pos = index
            eventHandler = this@VideoViewFragment
            detailInfoInterface = this@VideoViewFragment
            executePendingBindings()
        }
        rootView?.apply {
            playerView = findViewById(R.id.player_view)
            cta = findViewById(R.id.cta)
            animatedContainer = findViewById(R.id.animated_container)
            descriptionContainer = findViewById(R.id.description_container)
            colorful = findViewById(R.id.colorful)
            light = findViewById(R.id.light)
            progressBar = findViewById(R.id.progress_bar)
            bannerContainer = findViewById(R.id.ad_parent_layout)
            captionView = findViewById(R.id.caption)
            revealContainer = findViewById(R.id.reveal_container)
            shareView = findViewById(R.id.share)
            detailInfoLayout = findViewById(R.id.detailInfoLayout)
        }

        // Hands the video to the player and, on Lollipop and later, clips the player to a plain
        // rectangle covering its bounds.
        mVideo?.let {
            playerView?.setVideo(it, index, embedInstance)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                playerView?.setOutlineProvider(object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRect(0, 0, view.width, view.height)
                    }
                })
                playerView?.setClipToOutline(true)
            }
        }

        return viewDataBinding?.root
    }

    /**
     * Tears down in a set order: the ad views and listener go first, then pending posts, the
     * layout listener, the animators and the player listener, and finally the Rx subscriptions,
     * before the base class runs.
     */
    override fun onDestroyView() {
        removeViews(bannerContainer)
        adView?.adListener = null
        // Only clears the service-wide listener if it is still this fragment's own, so a listener
        // registered later by another fragment is left in place.
        if (FireworkAdService.fireworkAdListener === adListenerListener) {
            FireworkAdService.fireworkAdListener = null
        }
        adView?.clearAnimation()
        adView?.destroy()
        adView = null
        // Drops any handlePlaying or handlePaused work still queued, so it cannot touch views
        // after they are released.
        handler.removeCallbacksAndMessages(null)
        viewTreeObserver?.apply {
            removeOnGlobalLayoutListener(ctaOnGlobalLayoutListener)
        }
        viewDataBinding?.eventHandler = null
        animatorSet?.cancel()
        heightAnimator?.removeAllUpdateListeners()
        alphaAnimator?.removeAllUpdateListeners()
        playerView?.addVideoPlaybackStatusListener(null)
        rootView = null
        revealDisposable?.dispose()
        playbackDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Walks depth-first, emptying nested groups before their parent, so every level of the banner
     * hierarchy is detached.
     */
    private fun removeViews(view: ViewGroup?) {
        view?.let {
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                if (child is ViewGroup) {
                    removeViews(child)
                }
            }
            it.removeAllViews()
        }
    }

    /**
     * Posted to the handler, so view changes run on its thread after the callback returns.
     */
    private fun handlePlaying() {
        handler.post {
            revealContainer?.alpha = 1f
            shareView?.alpha = 1f
            animatedContainer?.alpha = 1f
            // Maps the action type without regard to case, e.g. "BUY" becomes the buy string. Any
            // unknown value leaves the CTA text empty, which skips the animation below.
            mVideo?.action_type.let { actionType ->
                if (!actionType.isNullOrEmpty()) {
                    (context)?.let {
                        cta?.apply {
                            text = when (actionType.lowercase(Locale.getDefault())) {
                                "buy" -> it.getString(R.string.fw_buy)
                                "book" -> it.getString(R.string.fw_book_now)
                                "view" -> it.getString(R.string.fw_see_more)
                                "download" -> it.getString(R.string.fw_download)
                                else -> ""
                            }
                        }
                        if (!cta?.text.isNullOrEmpty()) {
                            buildAnimatorSet()?.start()
                        }
                    }
                }
            }
            // Banner ads are requested only for videos not badged "ad". The embed's banner tag is
            // used as the ad unit.
            if (mVideo?.badge != "ad")
                embedInstance?.getBannerAd()?.apply {
                    displayBannerAd(adUnit = tag)
                }
        }
    }

    /**
     * Registers this fragment as the global ad listener before requesting a new view, and destroys
     * any earlier ad view first. The ad only appears once onAdLoaded adds it to the container.
     */
    private fun displayBannerAd(adUnit: String) {
        context?.let { context ->
            FireworkAdService.fireworkAdListener = adListenerListener
            adView?.destroy()
            adView = FireworkAdService.getBannerAdView(adUnit, context.applicationContext)
        }
    }

    /**
     * Fades the banner out first and then fades the description back in. The ad views are removed,
     * and the close event is reported, when the ad alpha reaches exactly 0.
     */
    private fun hideBannerAd() {
        animatedContainerAnimator?.cancel()
        animatedContainerAnimator = ValueAnimator.ofFloat(descriptionContainer?.alpha ?: 0f, 1f)
        animatedContainerAnimator?.duration = longDuration
        animatedContainerAnimator?.addUpdateListener {
            val value = it.animatedValue as Float
            descriptionContainer?.alpha = value
        }

        adAnimator?.cancel()
        adAnimator = ValueAnimator.ofFloat(adView?.alpha ?: 1f, 0f)
        adAnimator?.duration = longDuration
        adAnimator?.addUpdateListener {
            val value = it.animatedValue as Float
            adView?.alpha = value
            if (value == 0f) {
                bannerContainer?.removeAllViews()
                prepareVisitorEvents("ad:admob_banner_closed")
            }
        }
        bannerAnimatorSet = AnimatorSet()
        bannerAnimatorSet?.playSequentially(adAnimator, animatedContainerAnimator)
        bannerAnimatorSet?.start()
    }

    /**
     * Detaches the updaters and drops the cached set, so the next buildAnimatorSet builds fresh
     * animators using the current animatedHeight.
     */
    private fun handlePaused() {
        handler.post {
            heightAnimator?.removeUpdateListener(aAnimatorUpdater)
            alphaAnimator?.removeUpdateListener(alphaAnimatorUpdater)
            animatorSet?.cancel()
            animatorSet = null
            resetCtaButton()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each angle reading becomes an alpha of 100 - 2*|angle|, where angle is clamped to plus
        // or minus 50, and readings under 15 degrees in magnitude give full opacity. Example: a
        // reading of 30 after lastAngel 0 is anticlockwise, so lastAngel becomes 10 and alpha 80.
        // A later reading of -40 is clockwise, so lastAngel becomes -20 and alpha 60. A reading of
        // 80 clamps to 50, so alpha is 0.
        revealDisposable = FwSDK.nowPlayingDataModel.rotationaAngleFlowable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    var newAlpha = 100

                    if (abs(it) >= 15) {
                        val newDirection: Direction
                        if (it < lastAngel) {
                            newDirection = Direction.CLOCKWISE
                            lastAngel = it + 20
                        } else {
                            newDirection = Direction.ANTICLOCKWISE
                            lastAngel = it - 20
                        }
                        direction = newDirection
                        val angel = if (lastAngel > 0) {
                            min(lastAngel, 50)
                        } else {
                            max(lastAngel, -50)
                        }
                        // Both directions use the same formula, so the result depends only on the
                        // magnitude of the clamped angle.
                        when (direction) {
                            Direction.CLOCKWISE -> {
                                newAlpha = if (angel > 0) {
                                    100 - (angel * 2)
                                } else {
                                    100 + (angel * 2)
                                }
                            }
                            Direction.ANTICLOCKWISE -> {
                                newAlpha = if (angel > 0) {
                                    100 - (angel * 2)
                                } else {
                                    100 + (angel * 2)
                                }
                            }
                            else -> {
                            }
                        }
                    }

                    captionView?.alpha = newAlpha / 100f
                    revealContainer?.alpha = newAlpha / 100f
                    shareView?.alpha = newAlpha / 100f
                }


        playerView?.addVideoPlaybackStatusListener(object : VideoView.VideoPlaybackStatusListener {
            override fun playing() {
                handlePlaying()
                // Extra per-play work runs only when sharing is enabled, a base share URL is
                // configured and the video has no player URL. It is launched with the SDK's
                // exception handler.
                if (enableShare.get() && FwSDK.baseShareUrl != null && mVideo?.playerUrl == null) {
                    mVideo?.let { video ->
                        embedInstance?.let {
                            launch(FwSDK.nabooExceptionHandler) {
                                playingWork(video, it)
                            }
                        }
                    }
                }
            }

            override fun paused() {
                handlePaused()
            }

            override fun completed() {
                FwSDK.nowPlayingDataModel.completed(index)
            }

            override fun duration(duration: Long) {
                // Duration is truncated to Int before being passed to setDuration. The log tag is
                // "PlayLog".
                videoDuration = duration.toInt()
                Log.v("PlayLog", " $duration")
                setDuration(videoDuration)
            }

            override fun buffering() {

            }

            override fun currentPosition(currentPosition: Long) {
                setProgress(currentPosition.toInt())
            }

        })

        // A one-shot layout listener, since view sizes are only known after the first layout pass.
        rootView?.let { rv ->
            viewTreeObserver = cta?.viewTreeObserver
            cta?.let { cta ->
                ctaOnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                    mVideo?.let {
                        it.action_type?.apply {
                            // Tags the CTA with the lowercased action type on every layout pass
                            // until the container is found and the listener removes itself.
                            cta.tag = lowercase(Locale.getDefault())
                        }
                    }

                    animatedContainer?.let { animatedContainer ->
                        initialMargin = rv.height
                        viewTreeObserver?.removeOnGlobalLayoutListener(ctaOnGlobalLayoutListener)
                        animatedContainer.visibility = View.VISIBLE

                        playerView?.let {
                            // Example with the status bar shown: root 1920, player 1800 and
                            // container 200 give a slide distance of 320. Without the status bar,
                            // only the container height of 200 is used.
                            animatedHeight = if (FwSDK.displayStatusBar) {
                                rv.height - it.height + animatedContainer.height
                            } else {
                                animatedContainer.height
                            }
                        }
                        // Puts the container at its resting position, hidden at the bottom of the
                        // root, before any animation runs.
                        resetCtaButton()
                    }
                }
                viewTreeObserver?.addOnGlobalLayoutListener(ctaOnGlobalLayoutListener)
            }
        }


    }

    /**
     * Slides the container up by lowering its top margin. With initialMargin 1920 and
     * animatedHeight 320, the margin ends at 1600.
     */
    private val aAnimatorUpdater = ValueAnimator.AnimatorUpdateListener { animation ->
        if (animation != null) {
            val newAnimatedValue = animation.animatedValue as Int
            animatedContainer?.let {
                val params: ViewGroup.MarginLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = initialMargin - newAnimatedValue
                it.requestLayout()
            }
        }
    }

    /**
     * Crossfades the coloured background in and the light one out, so their alphas always add up
     * to 1.
     */
    private val alphaAnimatorUpdater = ValueAnimator.AnimatorUpdateListener { animation ->
        if (animation != null) {
            val newAnimatedValue = animation.animatedValue as Float
            colorful?.alpha = newAnimatedValue
            light?.alpha = 1f - newAnimatedValue

            if (newAnimatedValue > .9 && !ctaImpressionEventReported) {
                ctaImpressionEventReported = true
                prepareVisitorEvents("engagement:create_cta_impression")
                embedInstance?.reportCtaImpression(mVideo)
            }
        }
    }

    /**
     * Creates the set lazily and caches it until handlePaused clears it. Both animators start
     * together, with the slide delayed 1000 ms and the colour fade 1500 ms. The set's medium
     * duration applies to both.
     */
    private fun buildAnimatorSet(): AnimatorSet? {
        if (animatorSet == null) {
            animatorSet = AnimatorSet()
                    .apply {
                        duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
                    }

            alphaAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                startDelay = 1500
                addUpdateListener(alphaAnimatorUpdater)
            }
            heightAnimator = ValueAnimator.ofInt(0, animatedHeight).apply {
                startDelay = 1000
                addUpdateListener(aAnimatorUpdater)
            }

            animatorSet?.play(heightAnimator)
            animatorSet?.play(alphaAnimator)
        }
        return animatorSet
    }

    /**
     * Expects animatedContainer to exist with margin layout params, because the cast does not
     * allow null. It restores the resting margin and the uncoloured look.
     */
    private fun resetCtaButton() {
        val params: ViewGroup.MarginLayoutParams = animatedContainer?.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = initialMargin
        animatedContainer?.requestLayout()
        colorful?.alpha = 0f
        light?.alpha = 1f
    }

    /**
     * Registered with the ad service in displayBannerAd and cleared in onDestroyView only when it
     * is still the registered one.
     */
    private val adListenerListener = object : FireworkAdService.FireworkAdListener {
        override fun onAdLoaded() {
            // Clears any earlier banner and adds the new ad invisible, so it can fade in after the
            // share and CTA views fade out.
            bannerContainer?.removeAllViews()
            val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            adView?.alpha = 0f
            bannerContainer!!.visibility = View.VISIBLE
            bannerContainer?.addView(adView, params)

            animatedContainerAnimator?.cancel()
            animatedContainerAnimator = ValueAnimator.ofFloat(shareView?.alpha ?: 1f, 0f)
            animatedContainerAnimator?.duration = longDuration
            animatedContainerAnimator?.addUpdateListener {
                val value = it.animatedValue as Float
                shareView?.alpha = value
                animatedContainer?.alpha = value
            }

            adAnimator?.cancel()
            adAnimator = ValueAnimator.ofFloat(adView?.alpha ?: 0f, 1f)
            adAnimator?.duration = longDuration
            adAnimator?.addUpdateListener {
                val value = it.animatedValue as Float
                adView?.alpha = value
            }

            bannerAnimatorSet = AnimatorSet()
            // Runs the two animations one after the other: the share and CTA fade finishes before
            // the ad fades in.
            bannerAnimatorSet?.playSequentially(animatedContainerAnimator, adAnimator)
            bannerAnimatorSet?.start()

            prepareVisitorEvents("ad:admob_banner_displayed")
            // Resets the embed's count since a banner was last displayed.
            embedInstance?.sinceBannerDisplayed = 0
        }

        override fun onAdClicked() {
        }

        override fun onAdOpened() {
            // The click event is reported when the ad opens, not in onAdClicked.
            prepareVisitorEvents("ad:admob_banner_clicked")
        }

        override fun onAdClosed() {

        }

        override fun onAdLeftApplication() {

        }

        override fun onAdFailedToLoad(errorCode: Int) {
        }
    }
}
