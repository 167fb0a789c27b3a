/*
 * Downloads a claimed prize as a PDF by appending the prize id to the prize-download endpoint and
 * handing the result to DownloadUtils.
 */
package com.ralvivel.app.walif.utils;

import android.content.Context;

import org.androidannotations.annotations.EBean;

@EBean
public class RewardsUtils {

    public static final String LOG_TAG = "WalifRewardsUtils";

    public static DownloadUtils.DownloadOperationState downloadClaimedReward(Context context, String prizeId){
        return DownloadUtils.downloadPDFFile(context,
                WalifEndpointUtils.getDownloadPrizeEndPoint() + prizeId,
                prizeId, false);
    }
}
