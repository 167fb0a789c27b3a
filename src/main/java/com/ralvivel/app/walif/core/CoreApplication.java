package com.ralvivel.app.walif.core;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.FacebookSdk;
import com.ralvivel.app.walif.R;
import com.velsalin.fireworklibrary.FwSDK;
import com.velsalin.fireworklibrary.SdkStatus;

/**
 * The application class: it opens the preferences, starts the Facebook SDK and the video library,
 * and follows whether the soft keyboard is showing in the activity on screen.
 */
public class CoreApplication extends GoogleAnalyticsApplication {

    private static final String TAG = "CoreApplication";

    /**
     * The keyboard counts as showing when it covers more than this share of the window's height.
     */
    private static final float KEYBOARD_MIN_HEIGHT_RATIO = 0.15f;

    private boolean keyboardShowing = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The splash screen reads the preferences at once, so they are opened before anything
        // else.
        AppPreferences.initPreferences(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        FwSDK.initialize(getApplicationContext(), getString(R.string.firework_client_id), AppPreferences.getLoggedUserId(), new FwSDK.SdkStatusListener() {
            @Override
            public void currentStatus(SdkStatus status, String extra) {
                Log.d(TAG, "Firework SDK status: " + status + " " + extra);
            }
        });
        registerActivityLifecycleCallbacks(new KeyboardTracker());
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    /**
     * On every layout of the activity window that has focus, measures how much of the window's
     * bottom the visible frame leaves out.
     */
    private class KeyboardTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            final View rootView = activity.getWindow().getDecorView();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!rootView.hasWindowFocus()) {
                        return;
                    }
                    Rect visibleFrame = new Rect();
                    rootView.getWindowVisibleDisplayFrame(visibleFrame);
                    int windowHeight = rootView.getHeight();
                    keyboardShowing = windowHeight - visibleFrame.bottom > windowHeight * KEYBOARD_MIN_HEIGHT_RATIO;
                }
            });
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
