/*
 * Keeps one VideoUtils_ per process, made on the first getInstance_ call from the caller's
 * application context. Any later call returns that object and ignores its argument. While the
 * constructor and init_ run, the current view-change notifier is replaced with null and then put
 * back.
 */
package com.ralvivel.app.walif.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoUtils_
        extends VideoUtils {

    private static VideoUtils_ instance_;
    private Context context_;
    private Object rootFragment_;

    private VideoUtils_(Context context) {
        context_ = context;
    }

    private VideoUtils_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static VideoUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                    .replaceNotifier(null);
            instance_ = new VideoUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
