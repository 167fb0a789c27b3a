/*
 * Keeps one ExploreService_ for the whole process, built on the application context. getInstance_
 * creates it on the first call and returns that same object afterwards.
 */
package com.ralvivel.app.walif.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExploreService_
        extends ExploreService
{

    private Context context_;
    private Object rootFragment_;
    /**
     * Once set, it is never cleared; every caller shares this one instance.
     */
    private static ExploreService_ instance_;

    private ExploreService_(Context context) {
        context_ = context;
    }

    private ExploreService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static ExploreService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is cleared while init_ runs and then restored to the value
            // replaceNotifier returned.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ExploreService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
