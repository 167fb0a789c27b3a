/*
 * Keeps one BusinessPartnersService_ for the whole process, built on the application context.
 * getInstance_ creates it on the first call and returns that same object on every later call.
 */
package com.ralvivel.app.walif.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessPartnersService_
        extends BusinessPartnersService
{

    private Context context_;
    private Object rootFragment_;
    /**
     * Once set, it is never cleared; every caller shares this one instance.
     */
    private static BusinessPartnersService_ instance_;

    private BusinessPartnersService_(Context context) {
        context_ = context;
    }

    private BusinessPartnersService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static BusinessPartnersService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is swapped out while init_ runs and swapped back
            // straight after, so construction is not tied to it.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new BusinessPartnersService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
