/*
 * Supplies one shared SplashService per process. It is built lazily on the first getInstance_ call
 * from the application context, so it never holds a caller's Activity, and every later call
 * returns the same object.
 */
package com.ralvivel.app.walif.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public  final class SplashService_
    extends SplashService
{

    private Context context_;
    private Object rootFragment_;
    private static SplashService_ instance_;

    private SplashService_(Context context) {
        context_ = context;
    }

    private SplashService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static SplashService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is swapped out while the instance is built and put
            // back afterwards, so setup in init_ is not tied to the caller's notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SplashService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
