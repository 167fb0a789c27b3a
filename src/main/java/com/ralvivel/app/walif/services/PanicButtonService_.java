/*
 * Keeps one PanicButtonService_ for the whole process. It is built on the first getInstance_ call
 * from the application context, and later calls return that instance whatever context they pass.
 */
package com.ralvivel.app.walif.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PanicButtonService_
        extends PanicButtonService {

    private Context context_;
    private Object rootFragment_;

    private static PanicButtonService_ instance_;

    private PanicButtonService_(Context context) {
        context_ = context;
    }

    private PanicButtonService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static PanicButtonService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is set to null while the instance is built and init_ runs,
            // then the earlier notifier is put back.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new PanicButtonService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
