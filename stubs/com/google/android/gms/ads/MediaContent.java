// Stand-in for play-services-ads 19 (not served by Maven): a native ad's media.
package com.google.android.gms.ads;

public interface MediaContent {

    float getAspectRatio();
}
