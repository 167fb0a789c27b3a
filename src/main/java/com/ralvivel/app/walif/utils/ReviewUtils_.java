/*
 * Generated subclass that hands out one shared ReviewUtils_. getInstance_ creates it on the first
 * call from the application context, detaching the current OnViewChangedNotifier while init_ runs
 * and restoring it afterwards. Later calls return that same instance whatever context they pass.
 */
package com.ralvivel.app.walif.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReviewUtils_
    extends ReviewUtils
{

    private Context context_;
    private Object rootFragment_;
    private static ReviewUtils_ instance_;

    private ReviewUtils_(Context context) {
        context_ = context;
    }

    private ReviewUtils_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static ReviewUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ReviewUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
