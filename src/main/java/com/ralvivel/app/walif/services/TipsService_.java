/*
 * Supplies one shared TipsService per process, built lazily from the application context on the
 * first getInstance_ call. Because the same object is returned every time, its tips list is shared
 * by all callers.
 */
package com.ralvivel.app.walif.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public  final class TipsService_
    extends TipsService
{

    private Context context_;
    private Object rootFragment_;
    private static TipsService_ instance_;

    private TipsService_(Context context) {
        context_ = context;
    }

    private TipsService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static TipsService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view-change notifier is cleared during construction and init_, then
            // restored for the caller.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new TipsService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
