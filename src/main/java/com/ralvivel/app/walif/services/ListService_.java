/*
 * Keeps one shared ListService, created on first request with the application context and given
 * its userService from UserService_, so every caller shares the same connected and sortBy values.
 */
package com.ralvivel.app.walif.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListService_
    extends ListService
{

    private Context context_;
    private Object rootFragment_;
    private static ListService_ instance_;

    private ListService_(Context context) {
        context_ = context;
    }

    private ListService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static ListService_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the current view-change notifier during construction and restores it
            // afterward, so setup registers nothing with the caller's notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ListService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        userService = UserService_.getInstance_(context_);
    }

}
