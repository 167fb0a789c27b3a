package com.ralvivel.app.walif.utils.third_party;

import android.view.MotionEvent;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Turns a mostly horizontal fling into a swipe to the left or to the right; subclasses override
 * the side they handle.
 */
public class OnSwipeTouchListener implements PhotoViewAttacher.OnSingleFlingListener {

    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
            if (dx > 0) {
                onSwipeRight();
            } else {
                onSwipeLeft();
            }
            return true;
        }
        return false;
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }
}
