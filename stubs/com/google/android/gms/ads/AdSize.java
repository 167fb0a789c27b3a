// Stand-in for play-services-ads 19 (not served by Maven): an ad size.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
