/*
 * Lazily creates one shared GPSUtils_ that holds the application context rather than the caller's,
 * so no Activity is retained. Whichever context arrives first is kept, and later arguments have no
 * effect.
 */
package com.ralvivel.app.walif.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GPSUtils_
        extends GPSUtils {

    private Context context_;
    private Object rootFragment_;

    private GPSUtils_(Context context) {
        context_ = context;
    }

    private GPSUtils_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private static GPSUtils_ instance_;

    public static GPSUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            // Detaches the current view-change notifier during construction and puts it back once
            // init_ has run.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new GPSUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
