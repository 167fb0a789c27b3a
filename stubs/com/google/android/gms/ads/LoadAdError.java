// Stand-in for play-services-ads 19 (not served by Maven): an error loading an ad.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
