/*
 * Lazily keeps one NotificationIntentBuilder_ bound to the application context. getInstance_ swaps
 * the view-change notifier out while constructing and initializing it, then restores the previous
 * one.
 */
package com.ralvivel.app.walif.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationIntentBuilder_
        extends NotificationIntentBuilder {

    private Context context_;
    private Object rootFragment_;

    private static NotificationIntentBuilder_ instance_;

    private NotificationIntentBuilder_(Context context) {
        context_ = context;
    }

    private NotificationIntentBuilder_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * Only the first call's context is kept; later calls return that same instance unchanged.
     */
    public static NotificationIntentBuilder_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new NotificationIntentBuilder_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
