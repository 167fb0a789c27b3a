/*
 * Keeps one lazily created GoogleAnalyticsUtils instance per process, bound to the application
 * context.
 */
package com.ralvivel.app.walif.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoogleAnalyticsUtils_ extends GoogleAnalyticsUtils {


    private Context context_;
    /**
     * Shared by all callers once created; the context from the first call decides it.
     */
    private static GoogleAnalyticsUtils_ instance_;
    private Object rootFragment_;

    private GoogleAnalyticsUtils_(Context context) {
        context_ = context;
    }

    private GoogleAnalyticsUtils_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static GoogleAnalyticsUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the view-change notifier during construction, then restores the previous one
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Using the application context keeps the static instance from holding an Activity.
            instance_ = new GoogleAnalyticsUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
