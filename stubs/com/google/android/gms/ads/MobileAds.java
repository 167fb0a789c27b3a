// Stand-in for play-services-ads 19 (not served by Maven): SDK start-up (nothing to start).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
