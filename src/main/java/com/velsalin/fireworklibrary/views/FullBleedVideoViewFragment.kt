/*
 * Drives a full-bleed video page: when the player reports playing, it labels the call-to-action
 * from the video's action type, slides it up and tints it, then fades the profile and reveal
 * overlays. Once playback gets close to the end, it loads a banner ad that fades in where the
 * description and CTA were. A rotation-angle stream dims the overlays as the device tilts. The
 * sizes measured on the first global layout must be set before the first play, or the CTA slide
 * has no distance to travel. A pause cancels the shared animator set and resets the views, and
 * onDestroyView releases the listeners, subscriptions and ad.
 */
package com.velsalin.fireworklibrary.views

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.databinding.FwPlaybackItemVideoFullBleedBinding

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class FullBleedVideoViewFragment : BaseVideoViewFragment<FwPlaybackItemVideoFullBleedBinding>() {

    private var ctaContainer: View? = null
    private var cta: TextView? = null
    private var animatedContainer: LinearLayout? = null
    private var descriptionContainer: View? = null
    private var colorful: View? = null
    private var light: View? = null
    /**
     * Built by buildAnimatorSet and reused while non-null; handlePaused and onDestroyView null it
     * so the next play gets fresh animators.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Set to the root view's height on first layout, so the CTA container starts just below the
     * bottom edge.
     */
    private var initialMargin: Int = 0
    /**
     * Height of the animated container from first layout, and so the distance the CTA slides up;
     * stays 0 until that layout has run.
     */
    private var animatedHeight: Int = 0
    private var ctaOnGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var viewTreeObserver: ViewTreeObserver? = null
    private var marginAnimator: ValueAnimator? = null
    private var alphaAnimator: ValueAnimator? = null
    private var fadeOutAnimator: ValueAnimator? = null
    private var playbackDisposable: Disposable? = null

    private var bannerAnimatorSet: AnimatorSet? = null
    private var animatedContainerAnimator: ValueAnimator? = null
    private var adAnimator: ValueAnimator? = null
    /**
     * Only ever set to true in this class, so the CTA impression is reported at most once per
     * fragment instance.
     */
    private var ctaImpressionEventReported = false

    private var adUnitId: String? = null
    private var bannerContainer: ViewGroup? = null
    private var adView: AdView? = null
    /**
     * Lazy, so the value is fixed on first read; it falls back to 250 if there is no context at
     * that point.
     */
    val longDuration: Long by lazy {
        context?.resources?.getInteger(android.R.integer.config_longAnimTime)?.toLong() ?: 250L
    }

    private var profileContainerView: View? = null
    private var revealContainer: View? = null
    private var shareView: View? = null
    private var captionView: View? = null

    /**
     * Filled by the player's duration callback and compared against playback progress to decide
     * when the banner ad is due.
     */
    private var videoDuration: Int = 0
    private var revealDisposable: Disposable? = null

    /**
     * Updated by the rotation subscriber only when the tilt is at least 15; the subscriber's local
     * variable shadows it.
     */
    var direction = Direction.NONE

    private val handler = Handler(Looper.getMainLooper())

    override val layoutId get() = R.layout.fw_playback_item_video_full_bleed

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        viewDataBinding?.video = mVideo
        viewDataBinding?.pos = index
        viewDataBinding?.eventHandler = this
        viewDataBinding?.detailInfoInterface = this
        viewDataBinding?.executePendingBindings()
        rootView?.let { root ->
            playerView = root.findViewById(R.id.player_view)

            ctaContainer = root.findViewById(R.id.cta_container)
            cta = root.findViewById(R.id.cta)
            animatedContainer = root.findViewById(R.id.animated_container)
            descriptionContainer = root.findViewById(R.id.description_container)
            colorful = root.findViewById(R.id.colorful)
            light = root.findViewById(R.id.light)
            progressBar = root.findViewById(R.id.progress_bar)
            bannerContainer = root.findViewById(R.id.ad_parent_layout)
            captionView = root.findViewById(R.id.caption)

            // Looked up by the same id as captionView, so both fields refer to one view;
            // fadeOutAnimatorUpdater relies on this when it checks captionView's alpha.
            profileContainerView = root.findViewById(R.id.caption)
            revealContainer = root.findViewById(R.id.reveal_container)
            shareView = root.findViewById(R.id.share)

            detailInfoLayout = root.findViewById(R.id.detailInfoLayout)
        }
        mVideo?.let { video ->
            playerView?.setVideo(video, index, embedInstance)
        }
        return viewDataBinding?.root
    }

    private val aAnimatorUpdater = ValueAnimator.AnimatorUpdateListener { animator ->
        if (animator == null) return@AnimatorUpdateListener
        // Runs from 0 up to animatedHeight. For example, with a root 1920 tall and a container 200
        // tall, topMargin goes from 1920 to 1720, which raises the container by its own height.
        val newVal = animator.animatedValue as Int
        animatedContainer?.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = (initialMargin - newVal)
            }
            requestLayout()
        }
    }

    /**
     * Cross-fades the two CTA layers so that their alphas always sum to 1.
     */
    private val alphaAnimatorUpdater = ValueAnimator.AnimatorUpdateListener { animator ->
        if (animator == null) return@AnimatorUpdateListener
        val alpha = animator.animatedValue as Float

        colorful?.alpha = alpha
        light?.alpha = 1.0f - alpha

        // Uses 0.9 rather than 1.0 because the last animated value may not be exactly 1.
        if (alpha > 0.9 && !ctaImpressionEventReported) {
            ctaImpressionEventReported = true
            prepareVisitorEvents("engagement:create_cta_impression")
            embedInstance?.let { embedInstance -> embedInstance.reportCtaImpression(mVideo) }
        }
    }

    private val fadeOutAnimatorUpdater = ValueAnimator.AnimatorUpdateListener { animator ->
        if (animator == null) return@AnimatorUpdateListener
        val alpha = animator.animatedValue as Float
        // At animated value 1 both views reach alpha 0. Since captionView is the same view as
        // profileContainerView, the check below then hides both views, so they stop showing once
        // the fade ends.
        profileContainerView?.alpha = 1 - alpha
        revealContainer?.alpha = 1 - alpha
        if ((captionView?.alpha ?: 1.0f) == 0f) {
            profileContainerView?.visibility = View.INVISIBLE
            revealContainer?.visibility = View.INVISIBLE
        }
    }

    private val adListenerListener: AdListener = object : AdListener() {

        override fun onAdClosed() {

        }

        override fun onAdOpened() {
            Log.v("AdLog", " Ad Opened")
            prepareVisitorEvents("ad:admob_banner_clicked")
        }

        // The ad view is added only once loading has succeeded. It is attached fully transparent,
        // with width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT), so the description can fade
        // out before the banner shows.
        override fun onAdLoaded() {

            bannerContainer?.removeAllViews()
            val layoutParams = ViewGroup.LayoutParams(-1, -2)
            adView?.alpha = 0.0f
            bannerContainer!!.visibility = View.VISIBLE
            bannerContainer?.addView(adView, layoutParams)
            // Running fades are cancelled before being replaced, so two animators never write the
            // same alpha at once.
            animatedContainerAnimator?.cancel()

            // Starts from the description's current alpha rather than 1, so a fade that was
            // interrupted continues smoothly. The CTA container is found again through view on
            // each frame, so it does nothing once the fragment has no view.
            animatedContainerAnimator = ValueAnimator.ofFloat(descriptionContainer?.alpha ?: 1.0f, 0.0f).apply {
                duration = longDuration
                addUpdateListener { animator ->
                    val alpha = animator?.animatedValue as Float
                    descriptionContainer?.alpha = alpha
                    view?.findViewById<ConstraintLayout>(R.id.cta_container)?.alpha = alpha
                }
            }

            adAnimator?.cancel()
            adAnimator = ValueAnimator.ofFloat(adView?.alpha ?: 0.0f, 1.0f).apply {
                duration = longDuration
                addUpdateListener { animator ->
                    val alpha = animator?.animatedValue as Float
                    adView?.alpha = alpha
                }
            }

            bannerAnimatorSet = AnimatorSet()
            // Plays in sequence: the description and CTA finish fading out before the ad starts
            // fading in.
            bannerAnimatorSet?.playSequentially(animatedContainerAnimator, adAnimator)
            bannerAnimatorSet?.start()
            prepareVisitorEvents("ad:admob_banner_displayed")
        }

        override fun onAdClicked() {

        }

        private fun hideBannerAd() {

            animatedContainerAnimator?.cancel()
            animatedContainerAnimator = ValueAnimator.ofFloat(descriptionContainer?.alpha ?: 0.0f, 1.0f).apply {
                duration = longDuration
                addUpdateListener { animator ->
                    val alpha = animator?.animatedValue as Float
                    descriptionContainer?.alpha = alpha
                    view?.findViewById<ConstraintLayout>(R.id.cta_container)?.alpha = alpha
                }
            }

            adAnimator?.cancel()
            adAnimator = ValueAnimator.ofFloat(adView?.alpha ?: 1.0f, 0.0f).apply {
                duration = longDuration
                addUpdateListener { animator ->
                    val alpha = animator?.animatedValue as Float
                    adView?.alpha = alpha
                    if (alpha == 0.0f) {
                        bannerContainer?.removeAllViews()
                        prepareVisitorEvents("ad:admob_banner_closed")
                    }
                }
            }
            bannerAnimatorSet = AnimatorSet()
            bannerAnimatorSet?.playSequentially(adAnimator, animatedContainerAnimator)
            bannerAnimatorSet?.start()
        }
    }

    private fun handlePlaying() {

        // Posted to the main looper so that the view changes happen on the UI thread and after any
        // work already queued there.
        handler.post {

            // Restores the overlays, which a previous fade or rotation dimming may have left
            // transparent.
            profileContainerView?.alpha = 1.0f
            revealContainer?.alpha = 1.0f
            shareView?.alpha = 1.0f

            // handle CTA
            mVideo?.action_type?.let { actionType ->
                if (actionType.isNotEmpty()) {
                    context?.apply {
                        // Action types are matched without regard to case. An unknown type gives
                        // empty text, which turns off the CTA slide below. A null or empty
                        // action_type leaves cta with whatever text it already had.
                        cta?.text = when (actionType.lowercase(Locale.getDefault())) {
                            "view" -> getString(R.string.fw_see_more)
                            "buy" -> getString(R.string.fw_buy)
                            "book" -> getString(R.string.fw_book_now)
                            "download" -> getString(R.string.fw_download)
                            else -> ""
                        }
                    }
                }
            }

            val showAnimation = cta?.text?.isNotEmpty() ?: false
            // Returns the existing set if one is still alive, so a repeated playing() callback
            // without a pause in between does not stack animators.
            val aSet = buildAnimatorSet(showAnimation)
            aSet?.start()

            adUnitId = ""
            // The null check stops repeated playing() callbacks from subscribing more than once.
            // Disposing and nulling after the trigger means the ad is scheduled once per
            // subscription.
            if (playbackDisposable == null) {
                playbackDisposable = playerView?.playbackTracker?.playbackFlowable?.observeOn(AndroidSchedulers.mainThread())?.subscribeOn(AndroidSchedulers.mainThread())
                    ?.subscribe { pair ->

                        val temp = (pair.first + (pair.first * pair.second))

                        // Fires when the computed position is within 1000 of videoDuration, unless
                        // the video itself is badged "ad". The banner is shown 1000 later through
                        // the handler, which onDestroyView clears.
                        if (temp >= videoDuration - 1000 && mVideo?.badge != "ad") {
                            //eligible for ad
                            handler.postDelayed({
                                this.displayBannerAd()
                            }, 1000)
                            playbackDisposable?.dispose()
                            playbackDisposable = null
                        }
                    }
            }
        }
    }

    private fun displayBannerAd() {
        context?.let { context ->
            adUnitId?.let { unitId ->
                adView?.destroy()
                // Built on the application context rather than the fragment's context.
                adView = AdView(context.applicationContext).apply {
                    adSize = AdSize.BANNER
                    adUnitId = unitId.trim()
                    val adRequest = AdRequest.Builder().build()
                    loadAd(adRequest)
                    adListener = adListenerListener
                }
            }
        }
    }

    private fun handlePaused() {

        handler.post {
            // The update listeners are detached before cancelling, so these animators can no
            // longer drive views. Fresh animators with listeners are made on the next play.
            marginAnimator?.removeUpdateListener(aAnimatorUpdater)
            alphaAnimator?.removeUpdateListener(alphaAnimatorUpdater)
            fadeOutAnimator?.removeUpdateListener(fadeOutAnimatorUpdater)
            animatorSet?.cancel()
            animatorSet = null
            // Puts the CTA back below the screen and the overlays back to opaque, ready for the
            // next play to animate again.
            resetCtaButton()
            resetFadeOutViews()
        }
    }

    /**
     * Persists between rotation emissions and is set 20 behind the latest angle, on the side it
     * moved from. Small changes around it therefore still count as movement in one direction.
     */
    var lastAngel = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        revealDisposable = FwSDK.nowPlayingDataModel.rotationaAngleFlowable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { angle ->

                // fade the overlays depending on how far the device is rotated
                var direction = Direction.NONE

                var delta = 100
                val absAngle = abs(angle)
                // Below 15 in either direction, delta stays at 100, so the overlays are fully
                // opaque and lastAngel is left unchanged.
                if (absAngle >= 15) {

                    // Worked examples starting from lastAngel 0. An angle of 30 gives lastAngel 10
                    // and anticlockwise, so angle50 is 10, delta is 80 and alpha is 0.8. An angle
                    // of -40 gives lastAngel -20 and clockwise, so delta is 60. An angle of 80
                    // gives lastAngel 60, capped to 50, so delta is 0 and the overlays disappear.
                    if (angle < lastAngel) {
                        lastAngel = angle + 20
                        direction = Direction.CLOCKWISE
                    } else {
                        lastAngel = angle - 20
                        direction = Direction.ANTICLOCKWISE
                    }

                    this.direction = direction

                    // Clamped to the range -50 to 50, so delta stays between 0 and 100 and alpha
                    // stays between 0 and 1.
                    val angle50 = if (lastAngel > 0) {
                        min(lastAngel, 50)
                    } else {
                        max(lastAngel, -50)
                    }

                    when (direction) {
                        Direction.ANTICLOCKWISE, Direction.CLOCKWISE -> {
                            if (angle50 > 0) {
                                delta = 100 - (angle50 * 2)
                            } else {
                                delta = 100 + (angle50 * 2)
                            }
                        }
                        else -> {}
                    }
                }

                val alpha = delta / 100f

                profileContainerView?.alpha = alpha
                revealContainer?.alpha = alpha
                shareView?.alpha = alpha
            }

        playerView?.addVideoPlaybackStatusListener(object : VideoView.VideoPlaybackStatusListener {
            override fun buffering() {
                Log.v("PlayLog", " Buffering")
            }

            override fun playing() {
                handlePlaying()
                Log.v("PlayLog", " Playing")
            }

            override fun paused() {
                handlePaused()
                Log.v("PlayLog", " Paused")
            }

            override fun completed() {
                // Tells the shared now-playing model that this page's index has finished.
                FwSDK.nowPlayingDataModel.completed(index)
            }

            override fun duration(duration: Long) {
                videoDuration = duration.toInt()
                setDuration(videoDuration)
            }

            override fun currentPosition(currentPosition: Long) {
                setProgress(currentPosition.toInt())
            }
        })

        rootView?.let { rootView ->

            viewTreeObserver = cta?.viewTreeObserver
            cta?.let { cta ->
                ctaOnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                    mVideo?.action_type?.let { ctaTag -> cta.tag = ctaTag.lowercase(Locale.getDefault()) }
                    animatedContainer?.apply {
                        animatedHeight = height
                        initialMargin = rootView.height
                        // Removes itself straight away, so the measurement and reset run only once
                        // per view.
                        this@FullBleedVideoViewFragment.viewTreeObserver?.removeOnGlobalLayoutListener(ctaOnGlobalLayoutListener)
                        visibility = View.VISIBLE
                        // Places the container at initialMargin, just off the bottom, before it is
                        // made visible, so it appears only when it slides in.
                        resetCtaButton()
                    }
                }
                viewTreeObserver?.addOnGlobalLayoutListener(ctaOnGlobalLayoutListener)
            }
        }
    }

    private fun resetCtaButton() {
        (animatedContainer?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = initialMargin
        animatedContainer?.requestLayout()
        colorful?.alpha = 0f
        light?.alpha = 1f
    }

    private fun resetFadeOutViews() {
        profileContainerView?.apply {
            alpha = 1.0f
        }
        revealContainer?.apply {
            alpha = 1.0f
        }
        profileContainerView?.visibility = View.VISIBLE
        // The reveal container is shown only for "frameless" videos and is otherwise taken out of
        // the layout with GONE.
        if (mVideo?.video_type == "frameless") {
            revealContainer?.visibility = View.VISIBLE
        } else {
            revealContainer?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // Clears pending posts first, including a delayed displayBannerAd or a queued play or
        // pause handler, so none of them run against views that are being released.
        handler.removeCallbacksAndMessages(null)
        viewTreeObserver?.removeOnGlobalLayoutListener(ctaOnGlobalLayoutListener)
        viewDataBinding?.eventHandler = null
        animatorSet?.cancel()
        animatorSet = null
        marginAnimator?.removeUpdateListener(aAnimatorUpdater)
        alphaAnimator?.removeUpdateListener(alphaAnimatorUpdater)
        fadeOutAnimator?.removeUpdateListener(fadeOutAnimatorUpdater)
        // Passing null to the player's listener registration.
        playerView?.addVideoPlaybackStatusListener(null)
        playerView = null
        bannerContainer?.removeAllViews()
        adView?.adListener = null
        // The listener is detached before destroy, so the ad view calls no more callbacks into
        // this fragment.
        adView?.destroy()
        adView = null
        rootView = null
        revealDisposable?.dispose()
        playbackDisposable?.dispose()
        // Called last, after this class has let go of everything the base view state is still
        // holding.
        super.onDestroyView()
    }


    private fun buildAnimatorSet(enableCTAanimation: Boolean): AnimatorSet? {
        if (animatorSet == null) {

            animatorSet = AnimatorSet()
                .apply {
                    // A duration set on an AnimatorSet applies to all of its children, so every
                    // animator here runs for the medium animation time after its own start delay.
                    duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
                }
            if (enableCTAanimation) {

                alphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                    .apply {
                        startDelay = 1500
                        addUpdateListener(alphaAnimatorUpdater)
                    }

                // Captures animatedHeight at build time. If first layout has not run yet, the
                // slide goes from 0 to 0 and the CTA stays off-screen.
                marginAnimator = ValueAnimator.ofInt(0, animatedHeight)
                    .apply {
                        startDelay = 1000
                        addUpdateListener(aAnimatorUpdater)
                    }
                // Each animator is passed to its own play() call, so none is chained to another.
                // They start together and are staggered only by their start delays: the slide at
                // 1000, the tint at 1500 and the overlay fade at 3000.
                animatorSet!!.play(marginAnimator)
                animatorSet!!.play(alphaAnimator)
            }
            // Added whether or not there is a CTA, so the overlays always fade out after a play
            // starts.
            fadeOutAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                .apply {
                    startDelay = 3000
                    addUpdateListener(fadeOutAnimatorUpdater)
                }

            animatorSet!!.play(fadeOutAnimator)
        }

        return animatorSet
    }
}
