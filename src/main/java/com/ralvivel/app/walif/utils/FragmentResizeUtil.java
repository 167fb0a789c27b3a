package com.ralvivel.app.walif.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

/**
 * Keeps a settings form usable with the soft keyboard open: the fragment's window resizes above
 * the keyboard, and on each layout the field being edited is scrolled back into sight.
 */
public class FragmentResizeUtil {

    public static void setListenerforResize(final LinearLayout mainView, Fragment fragment) {
        fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View focused = mainView.findFocus();
                if (focused != null) {
                    Rect rect = new Rect();
                    focused.getDrawingRect(rect);
                    focused.requestRectangleOnScreen(rect);
                }
            }
        });
    }
}
