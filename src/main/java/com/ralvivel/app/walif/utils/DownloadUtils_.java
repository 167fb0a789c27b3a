/*
 * Lazily creates one shared DownloadUtils_ that holds the application context, so the instance
 * never keeps an Activity alive. The first caller's context is the one used, and later arguments
 * are ignored.
 */
package com.ralvivel.app.walif.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DownloadUtils_
        extends DownloadUtils {

    private Context context_;
    private Object rootFragment_;

    private DownloadUtils_(Context context) {
        context_ = context;
    }

    private DownloadUtils_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private static DownloadUtils_ instance_;

    public static DownloadUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the view-change notifier while the instance is built and restores the
            // previous one afterward, so construction is not bound to whichever notifier was
            // active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DownloadUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
