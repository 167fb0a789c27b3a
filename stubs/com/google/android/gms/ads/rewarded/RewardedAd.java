// Stand-in for play-services-ads 19 (not served by Maven): a rewarded ad that never loads: loading fails and showing fails.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {

    private static final String DOMAIN = "com.google.android.gms.ads";

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        // Always fails with no fill on the main thread, whereas the real ad requests one from the
        // network.
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onRewardedAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad", DOMAIN)));
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        callback.onRewardedAdFailedToShow(new AdError(AdRequest.ERROR_CODE_NO_FILL, "No ad loaded", DOMAIN));
    }
}
