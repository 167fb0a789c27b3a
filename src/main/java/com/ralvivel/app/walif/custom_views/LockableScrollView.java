package com.ralvivel.app.walif.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose scrolling can be switched off at runtime with setScrollingEnabled; while
 * locked it neither takes touches from its children nor accepts the start of a drag.
 */
public class LockableScrollView  extends ScrollView {

    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean mScrollable = true;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When locked, ACTION_DOWN returns false, which declines the gesture, so the rest
                // of that gesture is not delivered here.
                return mScrollable ? super.onTouchEvent(event) : mScrollable;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When locked, this never intercepts, so touches go straight to the children.
        return mScrollable && super.onInterceptTouchEvent(ev);
    }
}
