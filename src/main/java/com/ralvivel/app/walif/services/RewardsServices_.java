/*
 * Keeps one RewardsServices_ for the whole process, created from the application context on the
 * first getInstance_ call. Because later calls return that same instance, the filter selections
 * stored in it are shared by all callers.
 */
package com.ralvivel.app.walif.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RewardsServices_
        extends RewardsServices {

    private Context context_;
    private Object rootFragment_;

    private static RewardsServices_ instance_;

    private RewardsServices_(Context context) {
        context_ = context;
    }

    private RewardsServices_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static RewardsServices_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is set to null while the instance is built and init_ runs,
            // then the previous notifier is restored.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new RewardsServices_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
