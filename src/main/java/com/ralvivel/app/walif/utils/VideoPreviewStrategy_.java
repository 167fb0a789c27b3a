/*
 * Keeps a single process-wide VideoPreviewStrategy_ bound to the application context. getInstance_
 * builds it only on the first call, storing the application context rather than the caller's, and
 * later calls return that object whatever context they pass. During construction the view-change
 * notifier is swapped for null and the previous one is restored afterwards.
 */
package com.ralvivel.app.walif.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoPreviewStrategy_
    extends VideoPreviewStrategy
{

    private static VideoPreviewStrategy_ instance_;
    private Context context_;
    private Object rootFragment_;

    private VideoPreviewStrategy_(Context context) {
        context_ = context;
    }

    private VideoPreviewStrategy_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static VideoPreviewStrategy_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(null);
            instance_ = new VideoPreviewStrategy_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
