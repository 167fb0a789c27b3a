/*
 * A static map holds one instance per listener. Each instance registers itself as a global layout
 * listener on the activity's root view. Every layout pass recomputes whether the keyboard is open,
 * and the callback fires only when that answer changes.
 */
package com.ralvivel.app.walif.utils.third_party;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells listeners when the soft keyboard opens or closes in an activity. The keyboard counts as
 * open while the visible part of the window is shorter than the content by more than a fifth of
 * the screen. Listeners stay registered until removeAllKeyboardToggleListeners.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    /**
     * Keeps each registered instance, and its root view, reachable until it is removed.
     */
    private static final Map<SoftKeyboardToggleListener, KeyboardUtils> listeners = new HashMap<>();

    private final View rootView;
    private final SoftKeyboardToggleListener callback;
    /**
     * Null until the first layout pass, so the first pass always reports a state.
     */
    private Boolean visible;

    private KeyboardUtils(Activity activity, SoftKeyboardToggleListener listener) {
        callback = listener;
        rootView = activity.findViewById(android.R.id.content).getRootView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        // Re-adding the same listener first detaches its old instance, so it never receives
        // doubled callbacks.
        removeKeyboardToggleListener(listener);
        listeners.put(listener, new KeyboardUtils(activity, listener));
    }

    public static void removeAllKeyboardToggleListeners() {
        for (KeyboardUtils keyboardUtils : listeners.values()) {
            keyboardUtils.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardUtils);
        }
        listeners.clear();
    }

    private static void removeKeyboardToggleListener(SoftKeyboardToggleListener listener) {
        KeyboardUtils keyboardUtils = listeners.remove(listener);
        if (keyboardUtils != null) {
            keyboardUtils.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardUtils);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        int screenHeight = rootView.getRootView().getHeight();
        // For example, a 2000 px screen gives a 400 px threshold. A visible frame of 1200 px (800
        // hidden) reads as open; one of 1900 px (100 hidden) reads as closed.
        boolean open = screenHeight - frame.height() > screenHeight / 5;
        // The null check comes first, so unboxing visible is safe.
        if (visible == null || visible != open) {
            visible = open;
            callback.onToggleSoftKeyboard(open);
        }
    }
}
