/*
 * Keeps one LoginService_ for the whole process. It is created on the first getInstance_ call
 * using the application context, and later calls return it and ignore their context argument.
 */
package com.ralvivel.app.walif.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginService_
        extends LoginService {

    private Context context_;
    private Object rootFragment_;

    private static LoginService_ instance_;

    private LoginService_(Context context) {
        context_ = context;
    }

    private LoginService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static LoginService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is set to null while the instance is built and init_ runs,
            // then the previous notifier is restored.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new LoginService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
