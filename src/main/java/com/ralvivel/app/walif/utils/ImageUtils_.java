/*
 * Lazily keeps one ImageUtils_ bound to the application context; getInstance_ builds it on the
 * first call with the view-change notifier swapped out, then restores the previous notifier.
 */
package com.ralvivel.app.walif.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageUtils_
        extends ImageUtils {

    private Context context_;
    private Object rootFragment_;

    private static ImageUtils_ instance_;

    private ImageUtils_(Context context) {
        context_ = context;
    }

    private ImageUtils_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * Later calls return the same instance and ignore their context argument.
     */
    public static ImageUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ImageUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
