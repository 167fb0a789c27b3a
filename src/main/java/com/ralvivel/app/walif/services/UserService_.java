/*
 * Supplies one shared UserService per process. It is created lazily from the application context
 * the first time getInstance_ runs, and that same object is returned on every later call.
 */
package com.ralvivel.app.walif.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public  final class UserService_
    extends UserService
{

    private Context context_;
    private Object rootFragment_;
    private static UserService_ instance_;

    private UserService_(Context context) {
        context_ = context;
    }

    private UserService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static UserService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is replaced with null around construction and init_, then
            // the previous one is put back.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new UserService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
