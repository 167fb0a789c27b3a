// Stand-in for play-services-ads 19 (not served by Maven): a reward.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {

    int getAmount();

    String getType();
}
