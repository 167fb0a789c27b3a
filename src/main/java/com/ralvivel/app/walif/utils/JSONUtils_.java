/*
 * Lazily keeps one JSONUtils_ bound to the application context; getInstance_ builds it on the
 * first call with the view-change notifier swapped out, then restores the previous notifier.
 */
package com.ralvivel.app.walif.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JSONUtils_
        extends JSONUtils {

    private Context context_;
    private Object rootFragment_;

    private static JSONUtils_ instance_;

    private JSONUtils_(Context context) {
        context_ = context;
    }

    private JSONUtils_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * Later calls return the same instance and ignore their context argument.
     */
    public static JSONUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new JSONUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
