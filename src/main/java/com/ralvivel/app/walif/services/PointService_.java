/*
 * Keeps one PointService_ for the whole process. It is created on the first getInstance_ call
 * using the application context, and later calls return it and ignore their context argument.
 */
package com.ralvivel.app.walif.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PointService_
        extends PointService {

    private Context context_;
    private Object rootFragment_;

    private static PointService_ instance_;

    private PointService_(Context context) {
        context_ = context;
    }

    private PointService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static PointService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is set to null during construction and init_, then the
            // previous notifier is restored.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new PointService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
