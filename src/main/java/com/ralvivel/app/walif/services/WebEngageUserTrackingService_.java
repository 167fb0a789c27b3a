/*
 * Supplies one shared WebEngageUserTrackingService per process. It is built from the application
 * context the first time getInstance_ runs, so it outlives any Activity passed in, and every later
 * call returns the same object.
 */
package com.ralvivel.app.walif.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public  final class WebEngageUserTrackingService_
    extends WebEngageUserTrackingService
{

    private Context context_;
    private Object rootFragment_;
    private static WebEngageUserTrackingService_ instance_;

    private WebEngageUserTrackingService_(Context context) {
        context_ = context;
    }

    private WebEngageUserTrackingService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static WebEngageUserTrackingService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view-change notifier is set aside during construction and init_, then put
            // back so the caller's notifier is unchanged.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new WebEngageUserTrackingService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
