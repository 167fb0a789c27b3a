/*
 * Wraps the Google Mobile Ads SDK for banner, native and rewarded ads in one app-wide singleton,
 * and forwards the SDK's callbacks to three nullable listener properties that the host app sets.
 * Banner views are created and start loading in a single call. Native and rewarded ads are first
 * loaded into private fields, and the matching listener gets onAdLoaded with an AdType on success
 * or null on failure. Set a listener before loading, because any event that arrives while it is
 * null is dropped. setNativeAd and displayRewardedAd do nothing until a load has stored an ad.
 */
package com.velsalin.fireworkadsservice

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.velsalin.fireworkadsservice.models.AdType

object FireworkAdService {

    /**
     * Banner Ads Starts
     * **/

    private val bannerAdListener = object: AdListener(){
        // Clicks and closes stop here, so for banners fireworkAdListener only ever receives
        // onAdLoaded and onAdOpened.
        override fun onAdClicked() {}

        override fun onAdClosed() {}

        override fun onAdLoaded() {
            fireworkAdListener?.onAdLoaded();
        }

        override fun onAdOpened() {
            fireworkAdListener?.onAdOpened();
        }
    }

    /**
     * Returns a view that is already loading, and the caller attaches it to a layout. The ad unit
     * is trimmed, so surrounding whitespace in a configured ID is ignored. Every banner shares
     * bannerAdListener, so events from all banners go to the single fireworkAdListener.
     */
    fun getBannerAdView(adUnit: String, applicationContext: Context): AdView {
        return AdView(applicationContext).apply {
            adSize = AdSize.BANNER
            adUnitId = adUnit.trim();
            loadAd(AdRequest.Builder().build())
            adListener = bannerAdListener;
        }
    }

    /**
     * Banner Ad Ends
     * **/


    /**
     * Native Ads Starts
     * **/
    private var nativeAd: UnifiedNativeAd? = null;

    /**
     * AdvertisingIdClient.getAdvertisingIdInfo is a blocking call that may not run on the main
     * thread. Any exception is printed and swallowed, so the result is null when Play services is
     * missing or the lookup fails.
     */
    fun populateAid(applicationContext: Context): String? {
        var adInfo: AdvertisingIdClient.Info? = null
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return adInfo?.id
    }

    /**
     * Only one native ad is kept, and a newer load destroys the older one before replacing it. A
     * failure is reported as onAdLoaded(null), not as a separate callback.
     */
    fun getNativeDisplayAd(applicationContext: Context, adUnit: String) {
        AdLoader.Builder(applicationContext, adUnit)
            .forUnifiedNativeAd {
                // The previous ad is destroyed before its reference is overwritten, so only the
                // newest native ad holds SDK resources.
                nativeAd?.destroy();
                nativeAd = it;
                fireworkNativeAdListener?.onAdLoaded(AdType.NATIVE_AD);
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    // Failure is passed on as a null AdType, and the error code is discarded.
                    fireworkNativeAdListener?.onAdLoaded(null);
                }
            })
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setVideoOptions(VideoOptions.Builder().setStartMuted(false).build())
                    .setRequestMultipleImages(true)
                    .build()
            )
            .build()
            .loadAd(PublisherAdRequest.Builder().build())
    }

    /**
     * Once this runs, setNativeAd does nothing until getNativeDisplayAd stores a new ad.
     */
    fun destroyNativeAd() {
        nativeAd?.destroy();
        nativeAd = null;
    }

    /**
     * Replaces parent's children with one of three layouts and binds the stored ad's assets into
     * it. The layout must contain R.id.native_ad_view, and its media view must sit inside a
     * ConstraintLayout.
     */
    fun setNativeAd(parent: ViewGroup, inflater: LayoutInflater) {
        nativeAd?.let { ad ->
            parent.removeAllViews()
            val adView: UnifiedNativeAdView
            val isAppInstall: Boolean
            // Picking a layout: an empty or null store means a non-app ad, which uses
            // fw_ad_unified when an icon exists and fw_ad_unified_no_icon when it does not. Any
            // non-empty store, for example "Google Play", selects the app-install layout.
            if (ad.store.isNullOrEmpty()) {
                adView = if (ad.icon != null){
                      inflater
                        .inflate(R.layout.fw_ad_unified, parent, true)
                        .findViewById<UnifiedNativeAdView >(R.id.native_ad_view);
                }
                else {
                    inflater
                        .inflate(R.layout.fw_ad_unified_no_icon, parent, true)
                        .findViewById<UnifiedNativeAdView >(R.id.native_ad_view);
                }
                isAppInstall = false;
            } else {
                Log.v("AdLog"," 3")
                adView = inflater
                    .inflate(R.layout.fw_native_app_install, parent, true)
                    .findViewById<UnifiedNativeAdView>(R.id.native_ad_view);
                isAppInstall = true;
            }
            Log.v("AdLog", " after size : ${parent.childCount}")

            adView.apply {
                setMediaView(findViewById(R.id.media_view))

                val mediaView = adView.mediaView;
                if (mediaView != null) {
                    val mediaContent = ad.mediaContent;
                    if (mediaContent != null) {
                        // The aspect ratio becomes a constraint ratio string, so 1.7777 gives
                        // "1.7777:1" and the media view's height follows its width.
                        val imageAsp = mediaContent.aspectRatio;
                        mediaView.setMediaContent(mediaContent)

                        (mediaView.parent as ConstraintLayout).let { constraints ->
                            val cloneConstraint = ConstraintSet().apply {
                                // Cloning copies the parent's existing constraints so that only
                                // the dimension ratio changes when the set is applied back.
                                clone(constraints)
                                setDimensionRatio(R.id.media_view, "$imageAsp:1")
                            };
                            cloneConstraint.applyTo(constraints);

                        }
                    }
                }


                Log.v(
                    "AdLog",
                    " ${ad.headline}   ${ad.body}   ${ad.callToAction}"
                )
                // The two layout families map fields differently. In app-install layouts,
                // ad_headline holds the headline and ad_body holds the body. In the other layouts,
                // ad_headline shows the advertiser, ad_body shows the headline, and
                // long_description shows the body.
                if (isAppInstall) {
                    findViewById<TextView>(R.id.ad_headline).let {
                        it.text = ad.headline;
                        headlineView = it;
                    }
                } else {
                    findViewById<TextView>(R.id.ad_headline).let {
                        it.text = ad.advertiser
                        advertiserView = it;
                    }
                }
                if (isAppInstall) {
                    // If the body is null or empty, bodyView is never set and the layout's text
                    // stays as it is.
                    if (!ad.body.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.ad_body).let {
                            it.text = ad.body;
                            bodyView = it;
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.ad_body).let {
                        it.text = ad.headline
                        headlineView = it;
                    }
                }
                // findViewById returns null when the inflated layout has no such button. The text
                // is set only on a real view, but callToActionView is assigned either way.
                findViewById<Button>(R.id.ad_cta).apply {
                    if (this != null) {
                        text = ad.callToAction
                    }
                    callToActionView = this;
                }
                if (isAppInstall.not()) {
                    findViewById<TextView>(R.id.long_description).apply {
                        if (this != null) {
                            text = ad.body;
                        }
                        bodyView = this;
                    }
                }

                // The icon is bound only when the ad has one. The light gray background shows
                // behind the drawable.
                ad.icon?.let { icon ->
                    findViewById<ImageView>(R.id.ad_app_icon).apply {
                        this?.background = ColorDrawable(Color.LTGRAY);
                        if (this != null) {
                            setImageDrawable(icon.drawable)
                        }
                        iconView = this
                    }
                }

                // This registers the ad with the view, and it has to come after the asset views
                // are assigned so the SDK can attach clicks and impressions to them.
                setNativeAd(ad)
            }
        }
    }

    /**
     * Native Ads Ends
     * **/


    /**
     * Rewarded Ads Starts
     * **/

    private var rewardedAd: RewardedAd? = null

    /**
     * Each call replaces the stored RewardedAd with a new instance. The result is reported through
     * fireworkRewardedAdListener.onAdLoaded, with REWARDED_AD on success and null on failure.
     */
    fun getRewardedAd(applicationContext: Context, adUnit: String) {
        rewardedAd = RewardedAd(applicationContext, adUnit);

        val adLoadCallback = object : RewardedAdLoadCallback() {
            override fun onRewardedAdLoaded() {
                fireworkRewardedAdListener?.onAdLoaded(AdType.REWARDED_AD);

            }
            override fun onRewardedAdFailedToLoad(adError: LoadAdError) {
                fireworkRewardedAdListener?.onAdLoaded(null);
            }
        }
        rewardedAd?.loadAd(AdRequest.Builder().build(), adLoadCallback)

    }

    fun displayRewardedAd(activity: Activity) {
        // Show-time events go through the shared rewardedAdCallback. Nothing happens if no ad has
        // been created.
        rewardedAd?.show(activity, rewardedAdCallback)
    }

    fun destroyRewardedAd() {
        // Dropping the reference makes displayRewardedAd a no-op until getRewardedAd runs again.
        rewardedAd = null;
    }

    /**
     * Rewarded Ads Ends
     * **/




    /**
     * Interfaces;
     * **/

    var fireworkAdListener: FireworkAdListener? = null

    /**
     * Relays show-time events from the SDK, passing the reward's amount and type through
     * unchanged.
     */
    val rewardedAdCallback = object: RewardedAdCallback(){
        override fun onUserEarnedReward(p0: RewardItem) {
            fireworkRewardedAdListener?.onUserEarnedReward(p0.amount, p0.type);
        }

        override fun onRewardedAdClosed() {
            fireworkRewardedAdListener?.onRewardedAdClosed()
        }

        override fun onRewardedAdOpened() {
            super.onRewardedAdOpened()
            fireworkRewardedAdListener?.onRewardedAdOpened()
        }

        override fun onRewardedAdFailedToShow(p0: AdError?) {
            fireworkRewardedAdListener?.onRewardedAdFailedToShow()
        }
    }

    /**
     * Receives both load results from getRewardedAd and show events from rewardedAdCallback.
     */
    var fireworkRewardedAdListener: FireworkRewardedAdListener? = null

    /**
     * Receives only load results from getNativeDisplayAd.
     */
    var fireworkNativeAdListener: FireworkNativeAdListener? = null

    /**
     * Every method has an empty default, so implementers override only what they need. In the code
     * here, only onAdLoaded and onAdOpened are called.
     */
    interface FireworkAdListener {
        fun onAdLoaded() { }
        fun onAdFailedToLoad(errorCode: Int) { }
        fun onAdOpened() { }
        fun onAdClicked() { }
        fun onAdClosed() { }
        fun onAdLeftApplication() { }
    }

    /**
     * onAdLoaded has no default, so implementers must handle it. A null AdType means the load
     * failed.
     */
    interface FireworkRewardedAdListener {
        fun onAdLoaded(adType: AdType?)
        fun onUserEarnedReward(rewardAmount: Int, rewardType: String) { }
        fun onRewardedAdOpened() { }
        fun onRewardedAdClosed() { }
        fun onRewardedAdFailedToShow() { }
    }

    interface FireworkNativeAdListener {
        /**
         * A null adType signals a failed native load. On success the argument is AdType.NATIVE_AD.
         */
        fun onAdLoaded(adType: AdType?)
    }
}
