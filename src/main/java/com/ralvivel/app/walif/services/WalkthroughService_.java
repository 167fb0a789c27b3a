/*
 * Supplies one shared WalkthroughService per process, created lazily from the application context
 * on the first getInstance_ call. Because every caller gets the same object, they all see the same
 * five walkthrough flags until resetWalkthrough clears them.
 */
package com.ralvivel.app.walif.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public  final class WalkthroughService_
    extends WalkthroughService
{

    private Context context_;
    private Object rootFragment_;
    private static WalkthroughService_ instance_;

    private WalkthroughService_(Context context) {
        context_ = context;
    }

    private WalkthroughService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static WalkthroughService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is cleared while the instance is built and then restored.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new WalkthroughService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
