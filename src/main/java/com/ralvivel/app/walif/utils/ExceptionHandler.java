/*
 * Turns API exceptions into UI events: each one is printed, recorded in Crashlytics and, based on
 * its HTTP status code, posted as a matching event on the default EventBus for subscribers. A
 * single instance is created on the first getInstance call and reused after that. Silent
 * exceptions are ignored, and unknown errors produce an event only when a remote config flag
 * allows it.
 */
package com.ralvivel.app.walif.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.exceptions.events.NetworkIssue;
import com.ralvivel.app.walif.exceptions.events.ServerIssue;
import com.ralvivel.app.walif.exceptions.events.UnknownIssue;
import com.ralvivel.app.walif.fragments.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionHandler {

    public static final String ERROR_CODE = "errorCode";
    public static final String TOKEN_EXP_MSG = "USER_TOKEN_EXPIRED";

    private static ExceptionHandler errorHandler;


    public static ExceptionHandler getInstance() {
        if (ExceptionHandler.errorHandler == null) {
            synchronized (ExceptionHandler.class) {
                if (ExceptionHandler.errorHandler == null) {
                    ExceptionHandler.errorHandler = new ExceptionHandler();
                }
            }
        }
        return ExceptionHandler.errorHandler;
    }

    /**
     * A 403 whose body has errorCode USER_TOKEN_EXPIRED posts a token-expiry event, and any other
     * 403 posts a forbidden event. A status of 0 posts a network issue and 504 posts a server
     * issue, both carrying showingProgress. Every other code goes to handleUnknownException.
     */
    public void handleException(HiDubaiApiCommonException exception, boolean showingProgress) {
        exception.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(exception);
        if (exception.getHttpStatusCode() == 403) {
            if (hasTokenExpiryMessageInBody(exception.getMessage())) {
                EventBus.getDefault().post(new BaseFragment.TokenExpiryException());
            } else {
                EventBus.getDefault().post(new BaseFragment.HttpForbiddenException());
            }
        } else if (exception.getHttpStatusCode() == 0) {
            EventBus.getDefault().post(new NetworkIssue(showingProgress));
        } else if (exception.getHttpStatusCode() == 504) {
            EventBus.getDefault().post(new ServerIssue(showingProgress));
        } else {
            handleUnknownException(exception);
        }
    }

    /**
     * Same dispatch, with showingProgress set to false.
     */
    public void handleException(HiDubaiApiCommonException exception) {
        boolean showingProgress = false;
        handleException(exception, showingProgress);
    }

    public void handleSilentException(HiDubaiApiSilentException exception) {
        // Do nothing
    }

    /**
     * Nothing is posted unless the showMessageForUnknownErrors remote config value reads true.
     * This method does not record to Crashlytics itself.
     */
    public void handleUnknownException(Exception exception) {
        exception.printStackTrace();
        if (FirebaseRemoteConfig.getInstance().getBoolean("showMessageForUnknownErrors")) {
            EventBus.getDefault().post(new UnknownIssue());
        }
    }

    /**
     * For example, {"errorCode":"USER_TOKEN_EXPIRED"} returns true. A body without that key, with
     * another code, or that is not valid JSON returns false.
     */
    public static boolean hasTokenExpiryMessageInBody(String message) {
        boolean res = false;
        try {
            JSONObject json = new JSONObject(message);
            res = json.has(ERROR_CODE) && json.getString(ERROR_CODE).equals(TOKEN_EXP_MSG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;
    }
}
