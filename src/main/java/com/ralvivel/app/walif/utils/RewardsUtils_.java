/*
 * Generated subclass that hands out one shared RewardsUtils_. getInstance_ builds it on the first
 * call from the application context, detaching the current OnViewChangedNotifier during init_ and
 * restoring it afterwards. Later calls return the same instance whatever context they pass.
 */
package com.ralvivel.app.walif.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RewardsUtils_
    extends RewardsUtils
{

    private Context context_;
    private Object rootFragment_;
    private static RewardsUtils_ instance_;

    private RewardsUtils_(Context context) {
        context_ = context;
    }

    private RewardsUtils_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static RewardsUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new RewardsUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
