/*
 * Keeps one InterestsService_ for the whole process, built on the application context. Because
 * getInstance_ returns the same object every time, the cached interest list is shared by all
 * callers.
 */
package com.ralvivel.app.walif.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InterestsService_
        extends InterestsService
{

    private Context context_;
    private Object rootFragment_;
    /**
     * Once set, it is never cleared, so the interest list it holds lasts as long as the process.
     */
    private static InterestsService_ instance_;

    private InterestsService_(Context context) {
        context_ = context;
    }

    private InterestsService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static InterestsService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is cleared while init_ runs and then restored to the value
            // replaceNotifier returned.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new InterestsService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
